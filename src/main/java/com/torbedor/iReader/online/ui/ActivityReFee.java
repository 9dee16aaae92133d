package com.torbedor.iReader.online.ui;

import android.app.Activity;

/**
 * The cashier opened again for a page that still has to be paid (BookBrowserFragment message 627,
 * CartoonUtil.onStartFee): the fee page of extra "url". It is an ActivityFee; the only
 * difference is that it always answers its caller with RESULT_OK when it closes, so the reader
 * re-checks the chapter (a payment made in the page is known to the server, not to this screen).
 */
public class ActivityReFee extends ActivityFee {

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
    }
}
