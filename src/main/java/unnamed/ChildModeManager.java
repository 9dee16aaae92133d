/*
 * Asks a system content provider on a background thread whether child mode is on, and hands the
 * answer to the listener on the UI thread. The listener is called at most once, and only when the
 * query returns a row; a null cursor, an empty result or any thrown error leaves it uncalled.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.Util;

public class ChildModeManager {
    /**
     * Implement this interface to listen to the results of the child mode query
     */
    public interface ChildModeListener {
        /**
         * @param isChild Whether it is in child mode
         */
        void isChild(boolean isChild);
    }

    /**
     * Get child mode switch status
     */
    public static void getChildModeState(ChildModeListener childModeListener) {
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Everything inside is caught as Throwable, so a failing query or column read ends
                // silently without calling the listener.
                try {
                    Uri URI = Uri.parse("content://com.huawei.hwid.api.provider/child_mode_on");
                    Cursor cursor = APP.getAppContext().getContentResolver().query(URI, null, null, null, null);
                    try {
                    if (cursor != null && cursor.moveToFirst()) {
                        final int childMode = cursor.getInt(cursor.getColumnIndex("isChildMode"));
                        if (childModeListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only stored values 1 and 2 count as child mode; for example,
                                    // 0 reports false and 2 reports true.
                                    childModeListener.isChild(childMode == 1 || childMode == 2);
                                }
                            });
                        }
                    }
                    } finally {
                        // Runs whether or not a result was posted, so the cursor is closed on
                        // every path once the query has returned.
                        Util.close(cursor);
                    }
                } catch (Throwable e) {

                }
            }
        });
    }
}
