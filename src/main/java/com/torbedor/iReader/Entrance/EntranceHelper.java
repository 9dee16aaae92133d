package com.torbedor.iReader.Entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.tools.LOG;

/**
 * Opens the main screens from outside entrances (launcher shortcuts, widgets): from the current
 * activity when there is one, else from the application context in a new task.
 */
public final class EntranceHelper {

    public static final String TAG = "EntranceHelper";

    private EntranceHelper() {
    }

    private static Context context() {
        Activity current = APP.getCurrActivity();
        return current != null ? current : APP.getAppContext();
    }

    private static Intent shelfIntent(Context context, boolean clearTop) {
        Intent intent = new Intent(context, ActivityBookShelf.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** brings the bookshelf (main screen) to the front */
    public static void openBookShelf() {
        Context context = context();
        try {
            context.startActivity(shelfIntent(context, true));
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Opens url in the app's web page (ActivityOnline, extra "url").
     *
     * @param extras        more extras for the page, may be null
     * @param overBookShelf opens the bookshelf first, so Back from the page lands on it
     * @param clearTop      the bookshelf drops the screens above it (with overBookShelf)
     */
    public static void openOnlineUrl(String url, Bundle extras, boolean overBookShelf, boolean clearTop) {
        if (TextUtils.isEmpty(url)) {
            if (overBookShelf) {
                openBookShelf();
            }
            return;
        }
        Context context = context();
        Intent online = new Intent(context, ActivityOnline.class);
        if (extras != null) {
            online.putExtras(extras);
        }
        online.putExtra("url", url);
        try {
            if (overBookShelf) {
                Intent shelf = shelfIntent(context, clearTop);
                shelf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(new Intent[]{shelf, online});
            } else {
                if (!(context instanceof Activity)) {
                    online.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(online);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
