/*
 * Shows a PageRouter plugin fragment for the "url" extra in a transparent window and finishes when
 * nothing resolves. A new intent resolves again and pushes the fragment. It is dropped only when
 * the URL's id query parameter equals the key of a top fragment of the same class, so the same
 * page is not stacked twice. Activities started from here slide in from the left, and closing
 * pushes out to the right.
 */
package com.torbedor.iReader.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;

import unnamed.PageRouter;
import unnamed.StringUtil;

public class SubscribeDetailActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getDecorView().setBackgroundDrawable(null);
        } catch (Throwable e) {
            LOG.e(e);
        }
        WrapNoSaveStateFrameLayout rootView = new WrapNoSaveStateFrameLayout(SubscribeDetailActivity.this);
        SubscribeDetailActivity.this.setContentView(rootView);

        String url = "";
        try {
            // If reading fails the URL stays "", but a missing extra gives null; both go to the
            // router as they are.
            url = getSafeIntent().getStringExtra("url");
        } catch (Throwable e) {
            LOG.e(e);
        }
        BaseFragment fragment = PageRouter.getPluginFragment(url, getSafeIntent().getExtras());
        if (fragment != null) {
            getCoverFragmentManager().startFragment(fragment, SubscribeDetailActivity.this);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(SubscribeDetailActivity.this, R.anim.anim_none, R.anim.push_right_out);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // This reads from getSafeIntent rather than from the intent parameter.
            String url = getSafeIntent().getStringExtra("url");
            BaseFragment fragment = PageRouter.getPluginFragment(url, getSafeIntent().getExtras());
            if (fragment != null) {
                Uri uri = Uri.parse(url);
                String id = uri.getQueryParameter("id");
                // For example, with id=12 and a same-class top fragment keyed "12" the intent is
                // ignored, while key "13" pushes a new fragment. A missing id, a missing manager,
                // a null top fragment, an empty key or another class all push directly.
                if (!StringUtil.isEmptyNull(id) && getCoverFragmentManager() != null) {
                    BaseFragment baseFragment = getCoverFragmentManager().getTopFragment();
                    if (baseFragment != null && !StringUtil.isEmptyNull(baseFragment.getFragmentKey()) && baseFragment.getClass().getName().equals(fragment.getClass().getName())) {
                        if (id.equals(baseFragment.getFragmentKey())) {
                            return;
                        } else {
                            getCoverFragmentManager().startFragment(fragment, SubscribeDetailActivity.this);
                        }
                    } else {
                        getCoverFragmentManager().startFragment(fragment, SubscribeDetailActivity.this);
                    }
                } else {
                    getCoverFragmentManager().startFragment(fragment, SubscribeDetailActivity.this);
                }
            } else {
                // A URL that does not resolve on a new intent closes the whole activity, and any
                // exception in this handling is only logged.
                finish();
            }
        } catch (Exception e) {
            LOG.e(e);

        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity launched from here plays push_left_in with no exit animation for this
        // one.
        Util.overridePendingTransition(SubscribeDetailActivity.this, R.anim.push_left_in, 0);
    }
}
