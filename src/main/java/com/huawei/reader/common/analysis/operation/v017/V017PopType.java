/*
 * Maps each pop-up to its string type code. Dialogs use "1" to "11", and each floating window uses
 * its page's dialog code plus 30; for example, the bookshelf dialog is "1" and the bookshelf
 * floating window is "31".
 */
package com.huawei.reader.common.analysis.operation.v017;

/**
 * 弹窗弹出分类
 */
public enum V017PopType {
    BOOK_SHELF_POP("1"),                //书架弹窗
    SIGN_POP("2"),                      //签到弹窗
    BOOK_CITY_POP("3"),                 //书城弹窗
    LISTENING_CHANNEL_POP("4"),         //听书频道弹窗
    MY_PAGE_POP("5"),                   //我的页面弹窗
    SYSTEM_PUSH_SWITCH_OPEN_POP("6"),   //系统推送开关开启弹窗
    CATEGORY_POP("7"),                  //分类页弹窗
    DISCOVERY_POP("8"),                 //发现页弹窗
    OTHER("9"),                         //其它
    RANK_POP("10"),                     //榜单页弹窗
    VIP_POP("11"),                      //会员页弹窗

    /**
     * The floating-window codes skip "36" and "39", in line with there being no floating entries
     * for the push-switch dialog ("6") or for OTHER ("9").
     */
    BOOK_SHELF_FLOAT("31"),             //书架悬浮窗
    SIGN_FLOAT("32"),                   //签到悬浮窗
    BOOK_CITY_FLOAT("33"),              //书城悬浮窗
    LISTENING_CHANNEL_FLOAT("34"),      //听书频道悬浮窗
    MY_PAGE_FLOAT("35"),                //我的页面悬浮窗
    CATEGORY_FLOAT("37"),               //分类页悬浮窗
    DISCOVERY_FLOAT("38"),              //发现页悬浮窗
    RANK_FLOAT("40"),                   //榜单页悬浮窗
    VIP_FLOAT("41");                    //会员页悬浮窗

    public String type;

    V017PopType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
