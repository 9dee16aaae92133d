package com.torbedor.iReader.online.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

/**
 * The cashier: shows the fee page (extra "feeUrl", else "url") of a book, chapter or pack.
 * "start_from" tells who opened it: 1 the reader, 2 another screen.
 */
public class ActivityFee extends ActivityOnline {
    public static final String EXTRA_START_FROM = "start_from";

    private int mStartFrom;

    /** Prepares the web views for the cashier pages: their cookies (session) are kept. */
    public static void init() {
        try {
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Throwable ignored) {
            // no web view on this device
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init();
        mStartFrom = getSafeIntent().getIntExtra(EXTRA_START_FROM, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageUrl(Bundle extras) {
        if (extras == null) {
            return null;
        }
        String feeUrl = extras.getString("feeUrl");
        return TextUtils.isEmpty(feeUrl) ? extras.getString("url") : feeUrl;
    }

    public int getStartFrom() {
        return mStartFrom;
    }
}
