/*
 * Search-interaction analytics event on CustomFieldHolder holding the query, key type, search key,
 * search operation type, associated content id and association key, all as strings. It has only
 * the implicit no-argument constructor. Every field therefore starts null and is filled through
 * setters or direct writes.
 */
package com.huawei.reader.common.analysis.operation.v014;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class V014Event extends CustomFieldHolder {
    /**
     * The query goes out under "srch_query", while the other fields use their Java names as keys.
     */
    @SerializedName("srch_query")
    public String searchQuery;

    public String keyType;

    public String schKey;

    public String schOperType;

    public String accContentId;

    public String associationKey;

    public String getAccContentId() {
        return accContentId;
    }

    public String getAssociationKey() {
        return associationKey;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getSchKey() {
        return schKey;
    }

    public String getSchOperType() {
        return schOperType;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setAccContentId(String accContentId) {
        this.accContentId = accContentId;
    }

    public void setAssociationKey(String associationKey) {
        this.associationKey = associationKey;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setSchKey(String schKey) {
        this.schKey = schKey;
    }

    public void setSchOperType(String schOperType) {
        this.schOperType = schOperType;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
