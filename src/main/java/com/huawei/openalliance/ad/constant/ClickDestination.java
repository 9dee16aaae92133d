/*
 * String constants for click targets; note FASTAPP holds "quickapp" and AGMINIMARKET holds
 * "appminimarket".
 */
package com.huawei.openalliance.ad.constant;

public interface ClickDestination {

    String APP = "app";

    String APPMARKET = "appmarket";

    String AGMINIMARKET = "appminimarket";

    String FASTAPP = "quickapp";

    String WEB = "web";

    String DOWNLOAD = "download";

}
