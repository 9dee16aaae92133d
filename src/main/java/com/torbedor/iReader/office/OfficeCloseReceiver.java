package com.torbedor.iReader.office;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

/**
 * Receives WPS Office's "file closed" broadcast (action cn.wps.moffice.file.close, registered by
 * GlobalReceiverRegistry) for an office document opened from the shelf, and stores where the
 * user stopped: extras CloseFile (path), ViewProgress (0..1), ViewScale, ViewScrollX / Y. The
 * book's read time becomes now, so the shelf can put it first.
 */
public class OfficeCloseReceiver extends BroadcastReceiver {

    public static final String TAG = "OfficeCloseReceiver";
    public static final String ACTION_CLOSE = "cn.wps.moffice.file.close";
    public static final String KEY_CLOSE_FILE = "CloseFile";
    public static final String KEY_VIEW_PROGRESS = "ViewProgress";
    public static final String KEY_VIEW_SCALE = "ViewScale";
    public static final String KEY_VIEW_SCROLL_X = "ViewScrollX";
    public static final String KEY_VIEW_SCROLL_Y = "ViewScrollY";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_CLOSE.equals(intent.getAction())) {
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String path = extras.getString(KEY_CLOSE_FILE);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            BookItem book = DBAdapter.getInstance().queryBook(path);
            if (book == null) {
                return;
            }
            if (extras.containsKey(KEY_VIEW_PROGRESS)) {
                book.mReadPercent = number(extras.get(KEY_VIEW_PROGRESS));
            }
            if (extras.containsKey(KEY_VIEW_SCALE)) {
                book.mReadZoom = (int) number(extras.get(KEY_VIEW_SCALE));
            }
            if (extras.containsKey(KEY_VIEW_SCROLL_X)) {
                book.mReadOffsetX = number(extras.get(KEY_VIEW_SCROLL_X));
            }
            if (extras.containsKey(KEY_VIEW_SCROLL_Y)) {
                book.mReadOffsetY = number(extras.get(KEY_VIEW_SCROLL_Y));
            }
            book.mReadTime = System.currentTimeMillis();
            DBAdapter.getInstance().updateBook(book);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /** extras arrive as float, int or string depending on the WPS version */
    private static float number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value != null) {
            try {
                return Float.parseFloat(value.toString());
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        return 0f;
    }
}
