// Stand-in for the CloudJS native message OnShowMsg: tells a page's JS bridge that the page is shown (its activity resumed).
package com.huawei.hwcloudjs.service.jsapi;

public class OnShowMsg {
    @Override
    public String toString() {
        return "onShow";
    }
}
