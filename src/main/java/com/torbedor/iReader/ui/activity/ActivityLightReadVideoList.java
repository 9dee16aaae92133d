/*
 * Opens a page that PageRouter builds from the intent's "url" and extras, inside a frame layout
 * that does not save state. Before the page is built, it sets the status bar mode and reads the
 * finish-animation and full-screen extras. The full-screen extra is what decides night support.
 * Swipe gestures follow the url's "enableGesture" parameter, and finish picks either no animation
 * or the push-right pair.
 */
package com.torbedor.iReader.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;

import unnamed.PageRouter;
import unnamed.StatusBarHelper;

public class ActivityLightReadVideoList extends ActivityBase {

    public static final String EXTRA_SHOW_FINISH_ANIM = "isShowFinishAnim";
    /**
     * 内容是否全屏
     */
    public static final String EXTRA_FULL_SCREEN_CONTENT = "isFullScreenContent";

    /**
     * Stays true when the url is null or empty. It becomes false when a url is present but has no
     * "enableGesture" parameter.
     */
    private boolean enableGesture = true;

    private boolean isStopped;

    private boolean isActive = true;

    private boolean isFromLogin;

    private boolean showFinishAnim = true;

    private boolean fullScreenContent = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarMode(this,false);
        // Each extra defaults to true when missing.
        isFromLogin = getSafeIntent().getBooleanExtra("isFromLogin", true);
        showFinishAnim = getSafeIntent().getBooleanExtra(EXTRA_SHOW_FINISH_ANIM, true);
        fullScreenContent = getSafeIntent().getBooleanExtra(EXTRA_FULL_SCREEN_CONTENT, true);
        WrapNoSaveStateFrameLayout root = new WrapNoSaveStateFrameLayout(this);
        setContentView(root);
        String url = null;
        try {
            url = getSafeIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                // the page url can control whether gestures are allowed
                Uri uri = Uri.parse(url);
                // Unlike ActivityContainer, the default here is false. "...?enableGesture=true"
                // allows swiping, while a url without the parameter blocks it.
                enableGesture = uri.getBooleanQueryParameter("enableGesture", false);
            }
        } catch (Throwable e) {
        }
        BaseFragment fragment = PageRouter.getFragment(url,getSafeIntent().getExtras());
        if (fragment == null) {
            // When no fragment can be built, the activity finishes and the page is never started.
            finish();
        } else {
            getCoverFragmentManager().startFragment(fragment,root);
        }
    }

    @Override
    public boolean isEnableGuesture() {
        return enableGesture;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set true here and false in onStart.
        isStopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    public boolean isSupportNight() {
        return fullScreenContent;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources mean no animation; otherwise the push-right pair plays.
        if (!showFinishAnim) {
            Util.overridePendingTransition(this, 0, 0);
        } else {
            Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isChangeNavigationBarColor(){
        return Utils.needHandleNavigationBarColor();
    }
}
