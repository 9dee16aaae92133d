// Stand-in for the CloudJS native message OnHideMsg: tells a page's JS bridge that the page is hidden (its activity paused).
package com.huawei.hwcloudjs.service.jsapi;

public class OnHideMsg {
    @Override
    public String toString() {
        return "onHide";
    }
}
