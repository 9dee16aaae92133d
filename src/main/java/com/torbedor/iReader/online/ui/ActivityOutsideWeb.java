package com.torbedor.iReader.online.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.Entrance.EntranceHelper;

/**
 * A web page opened from outside the app (a link from another app): the page of the "url"
 * extra, or of the "url" query parameter of the intent's data. It shows no warm-start ad, and
 * when it was the first screen of the task, closing it opens the bookshelf.
 */
public class ActivityOutsideWeb extends ActivityOnline {

    @Override
    public boolean isSupportStartShowAd() {
        return false;
    }

    @Override
    public String getPageUrl(Bundle extras) {
        String url = super.getPageUrl(extras);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        Intent intent = getSafeIntent();
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return null;
        }
        try {
            url = data.getQueryParameter("url");
        } catch (Exception e) {
            url = null;
        }
        if (TextUtils.isEmpty(url) && ("http".equals(data.getScheme()) || "https".equals(data.getScheme()))) {
            url = data.toString();
        }
        return url;
    }

    @Override
    public void finish() {
        boolean root = isTaskRoot();
        super.finish();
        if (root) {
            EntranceHelper.openBookShelf();
        }
    }
}
