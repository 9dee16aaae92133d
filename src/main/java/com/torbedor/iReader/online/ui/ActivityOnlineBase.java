package com.torbedor.iReader.online.ui;

import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * Base of the small activities other apps start into this one (e.g. WeChat's pay-result entry
 * WXPayEntryActivity): an ActivityBase that never shows the warm-start splash ad, since it only
 * passes a result on and closes.
 */
public class ActivityOnlineBase extends ActivityBase {

    @Override
    public boolean isSupportStartShowAd() {
        return false;
    }
}
