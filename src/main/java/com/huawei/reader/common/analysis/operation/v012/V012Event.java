/*
 * Minimal analytics event on CustomFieldHolder that carries only an interface type, serialized
 * under "iftype".
 */
package com.huawei.reader.common.analysis.operation.v012;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public final class V012Event extends CustomFieldHolder {
    @SerializedName("iftype")
    public String ifType;

    /**
     * Leaves ifType null; there is no setter, so only the public field can fill it later.
     */
    public V012Event() {
    }

    public V012Event(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
