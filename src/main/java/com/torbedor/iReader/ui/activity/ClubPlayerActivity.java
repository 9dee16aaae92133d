/*
 * Opens the bookstore plugin's ClubPlayerFragment in a transparent window, keeping the query of
 * the "url" extra. If the current activity is already a ClubPlayerActivity showing that fragment
 * on top, the new instance finishes at once. setCurrAcvitity also keeps an existing
 * ClubPlayerActivity registered as current, so a second one does not replace it.
 * TranslucentWindowHelper is told about resume and stop, and closing plays a push-to-bottom
 * animation.
 */
package com.torbedor.iReader.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;

import unnamed.PageRouter;
import unnamed.TranslucentWindowHelper;

public class ClubPlayerActivity extends ActivityBase {
    public final String idParamName = "id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity currActivity = APP.getCurrActivity();
        if (currActivity instanceof ClubPlayerActivity) {
            try {
                // The check matches the top fragment's class name by substring. Any exception,
                // such as a null top fragment, is swallowed and creation simply goes on.
                if (((ClubPlayerActivity) currActivity).getCoverFragmentManager() != null && ((ClubPlayerActivity) currActivity).getCoverFragmentManager().getTopFragment().getClass().getName().contains("ClubPlayerFragment")) {
                    finish();
                    return;
                }
            } catch (Throwable e) {
            }
        }
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getDecorView().setBackgroundDrawable(null);
        } catch (Throwable e) {
            LOG.e(e);
        }
        WrapNoSaveStateFrameLayout rootView = new WrapNoSaveStateFrameLayout(ClubPlayerActivity.this);
        ClubPlayerActivity.this.setContentView(rootView);
        ActivityFee.init();
        Bundle bundle = getSafeIntent().getExtras();
        // Only the query of the incoming URL is kept. A url with query id=7&x=1 gives the plugin
        // URL plus "?id=7&x=1"; one with no query gives the bare plugin URL, which then replaces
        // "url" in the bundle.
        String pluginUrl = PageRouter.makePluginUrl("pluginwebdiff_bookstore") + "/ClubPlayerFragment";
        if (bundle != null) {
            try {
                String targetUrl = bundle.getString("url");
                if (!TextUtils.isEmpty(targetUrl)) {
                    Uri uri = Uri.parse(targetUrl);
                    pluginUrl = pluginUrl + (uri.getQuery() != null ? "?" + uri.getQuery() : "");
                }
                bundle.putString("url", pluginUrl);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        // With no extras the router gets the bare plugin URL and a null bundle. If no fragment
        // comes back, the activity closes.
        BaseFragment pluginFragment = PageRouter.getPluginFragment(pluginUrl, bundle);
        if (pluginFragment != null) {
            getCoverFragmentManager().startFragment(pluginFragment, ClubPlayerActivity.this);
        } else {
            finish();
        }
    }

    @Override
    public void setCurrAcvitity() {
        // Registers as current only when the current activity is missing or not a
        // ClubPlayerActivity, so the first instance stays current.
        Activity currActivity = APP.getCurrActivity();
        if (currActivity == null || !(currActivity instanceof ClubPlayerActivity)) {
            super.setCurrAcvitity();
        }
    }

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        TranslucentWindowHelper.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        TranslucentWindowHelper.onStop(this);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the page pushes out to the bottom.
        Util.overridePendingTransition(ClubPlayerActivity.this, R.anim.anim_none, R.anim.push_bottom_out);
    }
}
