// Stand-in for the PPS ads SDK callback UrlCallback: receives the URL of a privacy statement or the failure.
package com.huawei.opendevice.open;

public interface UrlCallback {
    void onUrl(String url);

    void onError(String reason);
}
