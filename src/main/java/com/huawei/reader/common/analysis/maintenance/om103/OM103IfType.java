/*
 * Maps each interface in the order and payment flow to the short code string that getIfType
 * supplies as the ifType value of an OM103 maintenance event.
 */
package com.huawei.reader.common.analysis.maintenance.om103;

/**
 * 运维统计103接口ifType
 */
public enum OM103IfType
{
    /**
     * 查询会员商品列表;服务之间的接口
     */
    QUERY_MEMBER_PRODUCT("IF1"),

    /**
     * 支付中心会员商品下单;服务之间的接口
     */
    CREATE_MEMBER_ORDER("IF2"),

    /**
     * 订购/通知支付结果;服务之间的接口
     */
    PAY("IF3"),

    /**
     * 查询会员状态;服务之间的接口
     */
    QUERY_MEMBER_OPEN("IF4");

    public String ifType;

    OM103IfType(String ifTypeStr)
    {
        ifType = ifTypeStr;
    }

    public String getIfType()
    {
        return ifType;
    }
}
