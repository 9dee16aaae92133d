/*
 * Pairs one spId with one spBookId; the two-argument constructor is the only one declared, so
 * every instance starts with both values, though either may be null and both can be replaced later
 * through the setters.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class SpBookIdRelation extends CustomFieldHolder {
    public String spId;

    public String spBookId;

    public SpBookIdRelation(String spId, String spBookId) {
        this.spId = spId;
        this.spBookId = spBookId;
    }

    public String getSpBookId() {
        return this.spBookId;
    }

    public String getSpId() {
        return this.spId;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
