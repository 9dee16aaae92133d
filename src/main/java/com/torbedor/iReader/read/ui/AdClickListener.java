/*
 * Opens the ad URL held by the updater when its view is tapped.
 */
package com.torbedor.iReader.read.ui;

import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.tools.Util;

import unnamed.SchemeUtil2;

public class AdClickListener implements View.OnClickListener {
    public final VipBottomLayoutUpdater updater;

    public AdClickListener(VipBottomLayoutUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        // Ignored during a quick repeat click, with no ad item or with an empty URL; otherwise the
        // fragment's ad state is updated, with isSvip == 1 giving the flag, before the URL opens.
        if (!Util.inQuickClick() && updater.adItem != null && !TextUtils.isEmpty(updater.adItem.mUrl)) {
            BookBrowserFragment.updateVipAdState(updater.fragment, updater.adItem.isSvip == 1, true);
            SchemeUtil2.startURL(updater.adItem.mUrl, "");
        }
    }
}
