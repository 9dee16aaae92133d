package com.huawei.hvi.ability.stats.data;

/**
 * 值类型
 *
 */
public enum ValueType {
    /**
     * int类型
     */
    TYPE_INT,

    /**
     * String类型
     */
    TYPE_STRING,

    /**
     * boolean类型
     */
    TYPE_BOOLEAN,

    /**
     * jsonObject类型
     */
    TYPE_JSON_OBJECT,

    /**
     * json array类型
     */
    TYPE_JSON_ARRAY,


}
