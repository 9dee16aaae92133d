/*
 * Supplies the action bar settings for the embedded web page: the app name as the title, a color
 * resource name for text, an always-shown bar and a back icon tinted for the theme. The start
 * button's listener steps back through the WebView history and finishes the hosting Activity once
 * no history is left. setContext must run before getStartIcon, because the icon is loaded through
 * the stored context.
 */
package com.huawei.thirdasset;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.apm.applog.R;
import com.huawei.hwcloudjs.api.ActionbarClickListenner;
import com.huawei.hwcloudjs.api.IJsActionbar;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.loader.ThemeManager;

public class JsActionbarClass implements IJsActionbar {

    /**
     * Set only by setContext; getStartIcon reads it without a null check, so it must be assigned
     * before the icon is requested.
     */
    public Context mcontext;

    @Override
    public String getActionbarTitle() {
        return APP.getString(R.string.app_name);
    }

    @Override
    public String textcolorID() {
        // Returns a resource name as text, not a numeric resource id.
        return "color_common_text_primary";
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public void setControlIcon(Context context, WebView webView, String url, View mMoreView, Menu optionmenu) {

    }

    @Override
    public void handleOptionsItemSelected(MenuItem item) {

    }

    @Override
    public Drawable getActionbarBackground() {
        return null;
    }

    @Override
    public Drawable getBackLayoutBackground() {
        return null;
    }

    @Override
    public ActionbarClickListenner getStartClickListenner() {
        return new ActionbarClickListenner() {
            @Override
            public void onActionbarClickListener(String url, String title, WebView webview, String otherUrl) {
                if (webview != null) {
                    // Back goes through page history first, so the Activity closes only when the
                    // WebView has no earlier page to return to.
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        Context context = webview.getContext();
                        // A WebView built on a non-Activity context is left open, since there is
                        // nothing here to finish.
                        if (context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            }
        };
    }

    @Override
    public Drawable getStartIcon() {
        Drawable drawable = this.mcontext.getResources().
                getDrawable(com.huawei.hwireader.R.drawable.titlebar_navi_back_icon);
        if (ThemeManager.getInstance().isDarkTheme()) {
            // mutate() gives this drawable its own state, so the dark-theme tint does not spread
            // to other users of the same resource.
            drawable.mutate().setColorFilter(APP.getColor(com.huawei.hwireader.R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            // In a light theme any filter is removed, so the icon keeps its own colors.
            drawable.mutate().setColorFilter(null);
        }
        return drawable;
    }

    @Override
    public void setContext(Context context) {
        this.mcontext = context;
    }

}
