// Stand-in for the CloudJS interface IJsActionbar: the action bar of a CloudJS web page.
package com.huawei.hwcloudjs.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

public interface IJsActionbar {
    String getActionbarTitle();

    String textcolorID();

    boolean isShow();

    void setControlIcon(Context context, WebView webView, String url, View moreView, Menu optionMenu);

    void handleOptionsItemSelected(MenuItem item);

    Drawable getActionbarBackground();

    Drawable getBackLayoutBackground();

    ActionbarClickListenner getStartClickListenner();

    Drawable getStartIcon();

    void setContext(Context context);
}
