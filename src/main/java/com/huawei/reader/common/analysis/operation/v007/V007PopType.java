/*
 * Maps each pop-up dialog, named by the page or trigger it belongs to, to a string code. The codes
 * run from "1" to "11" in the order the constants are declared, with OTHER at "9" between the
 * page-specific entries, and getPopType returns the code placed in a report.
 */
package com.huawei.reader.common.analysis.operation.v007;

/**
 * 弹窗分类
 */
public enum V007PopType {
    BOOK_SHELF_DIALOG("1"),              //书架弹窗
    SIGN_DIALOG("2"),                    //签到弹窗
    BOOK_CITY_DIALOG("3"),               //书城弹窗
    LISTENING_CHANNEL("4"),              //听书频道弹窗
    MY_PAGE_DIALOG("5"),                 //我的页面弹窗
    SYSTEM_PUSH_SWITCH_OPEN_POP("6"),    //系统推送开关开启弹窗
    CATEGORY_POP("7"),                   //分类页弹窗
    DISCOVERY_POP("8"),                  //发现页弹窗
    OTHER("9"),                          //其它
    RANK_POP("10"),                      //榜单页弹窗
    VIP_POP("11");                      //会员页弹窗

    public String popType;

    V007PopType(String popType) {
        this.popType = popType;
    }

    public String getPopType() {
        return popType;
    }
}
