/*
 * Reports user queries made on the account page. Each method wraps one V012IfType code in a new
 * V012Event and passes it to MonitorBIAPI.onReportV012UserQuery; the methods share no state and
 * need no call order.
 */
package com.huawei.reader.common.analysis.operation.v012;

import com.huawei.reader.common.analysis.operation.MonitorBIAPI;

/**
 * 我的页用户查询
 */
public class V012Util {
    /**
     * 查询收藏列表
     */
    public static void reportQueryCollections() {
        V012Event event = new V012Event(V012IfType.QUERY_COLLECT.getIfType());
        MonitorBIAPI.onReportV012UserQuery(event);
    }

    /**
     * 查询有声订购历史
     */
    public static void reportQueryAudioOrderHistory() {
        // Audio order history is reported with QUERY_VOICE_ORDER, whose code is "IF11".
        V012Event event = new V012Event(V012IfType.QUERY_VOICE_ORDER.getIfType());
        MonitorBIAPI.onReportV012UserQuery(event);
    }

    /**
     * 查询已购图书
     */
    public static void reportQueryBookOrderHistory() {
        V012Event event = new V012Event(V012IfType.QUERY_PURCHASED_BOOK.getIfType());
        MonitorBIAPI.onReportV012UserQuery(event);
    }
}
