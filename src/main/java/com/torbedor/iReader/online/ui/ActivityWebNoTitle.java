/*
 * Full-screen variant of ActivityWeb. After the parent's setup, it removes pull-to-refresh, hides
 * the status bar and the web title bar, and lays a back image over the top-left corner. The close
 * gesture is always off, and both the back key and the back image finish the activity. Results
 * with code 4100 from activities it started are forwarded as JavaScript callbacks into the top
 * fragment's web view.
 */
package com.torbedor.iReader.online.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;

import unnamed.JsBridgeActions;

public class ActivityWebNoTitle extends ActivityWeb {
    public ImageView backButton;

    @SuppressLint("RtlHardcoded")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These helpers read the top cover fragment, so they run only after super.onCreate.
        doRemovePullToRefresh();

        // 隐藏状态栏
        hideSystemStatusBar();
        disableTitleBar();

        backButton = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LEFT is used rather than START, so lint's RTL warning is suppressed on the method.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        backButton.setImageResource(R.drawable.game_center__html_game_view__back_icon);
        // addContentView layers the button over the existing content instead of replacing it.
        addContentView(backButton, params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is attached here, and it relies on onCreate having already created
        // backButton.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean isEnableGuesture() {
        // Always false, whatever the startBookShelf value used by the parent's check.
        return false;
    }

    /**
     * remove default web title
     */
    public void disableTitleBar() {
        // Changes nothing unless the top fragment is a WebFragment whose title bar is present and
        // visible.
        if (getCoverFragmentManager().getTopFragment() != null && getCoverFragmentManager().getTopFragment() instanceof WebFragment) {
            ViewGroup titleBar = ((WebFragment) getCoverFragmentManager().getTopFragment()).getTitleBar();
            if (titleBar != null) {
                if (titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 禁用下拉刷新
     */
    public void doRemovePullToRefresh() {
        if (getCoverFragmentManager().getTopFragment() != null && getCoverFragmentManager().getTopFragment() instanceof WebFragment) {
            ((WebFragment) getCoverFragmentManager().getTopFragment()).getProgressWebView().disablePullToRefresh();
        }
    }

    @Override
    public void finish() {
        // super.finish runs ActivityWeb.finish, which clears the download receiver's web view, and
        // when startBookShelf is set it opens the bookshelf.
        setResult(24576);
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 4100 is handled. If data is null, the read throws, the error is logged,
        // and CallBacker stays empty, so no callback is made.
        if (resultCode == 4100) {
            String CallBacker = "";
            String CallBackExtra = "";
            try {
                CallBacker = data.getStringExtra("CallBackMethod");
                CallBackExtra = data.getStringExtra("CallBackExtra");
            } catch (Throwable e) {
                LOG.e(e);
            }
            // The callback fires only with a non-empty method name; CallBackExtra may still be
            // null or empty.
            if (!TextUtils.isEmpty(CallBacker)) {
                WebView webview = getWebView();
                if (webview != null) {
                    JsBridgeActions.onJSCallBackServer(webview, CallBacker, CallBackExtra);
                }
            }
        }
        // The superclass receives every result, including the handled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null when the top fragment is missing or is not a WebFragment.
     */
    public WebView getWebView() {
        if (getCoverFragmentManager().getTopFragment() != null && getCoverFragmentManager().getTopFragment() instanceof WebFragment) {
            return ((WebFragment) getCoverFragmentManager().getTopFragment()).getWebView();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true consumes the back key, so the superclass handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
