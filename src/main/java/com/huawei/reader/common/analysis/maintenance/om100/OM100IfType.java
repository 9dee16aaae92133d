/*
 * Maps the two OM100 login interfaces, getting ST and getting AT, to the codes IF1 and IF2 that
 * getIfType returns.
 */
package com.huawei.reader.common.analysis.maintenance.om100;

/**
 * OM100登录if type
 */
public enum OM100IfType {
    /**
     * 获取ST
     */
    GET_ST("IF1"),
    /**
     * 获取AT
     */
    GET_AT("IF2");

    public String ifType;

    OM100IfType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
