/*
 * Maps the two V018 material event kinds to string codes: click to "2" and exposure to "1".
 */
package com.huawei.reader.common.analysis.operation.v018;

/**
 * V018类型
 *
 */
public enum V018Type {
    /**
     * 素材点击
     */
    CLICK_TYPE("2"),

    /**
     * 素材展现
     */
    EXPOSURE_TYPE("1");

    public String type;

    V018Type(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
