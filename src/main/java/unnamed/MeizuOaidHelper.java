/*
 * Reads an identifier value from a system content provider and reports whether that provider is
 * installed. isEnabled checks for the provider authority through supportChecker, a LazyValue2
 * whose compute receives the context as its first argument. getStatus queries the provider and
 * wraps the value it finds in a StatusInfo.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

public final class MeizuOaidHelper implements AppStatusProvider {
    /**
     * Any exception, including a missing or non-Context first argument, yields false.
     */
    public LazyValue2<Boolean> supportChecker = new LazyValue2<Boolean>() {
        @Override
        public Boolean compute(Object... initParam) {
            try {
                Context context = (Context) initParam[0];
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    if (pm.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null) {
                        return true;
                    }
                }
            } catch (Exception ignore) {
            }
            return false;
        }
    };

    @Override public StatusInfo getStatus(Context context) {
        final Uri URI = Uri.parse("content://com.meizu.flyme.openidsdk/");
        final ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String[] projections = new String[] {"oaid"};
            // A null cursor means no result, so the caller gets null rather than a StatusInfo.
            cursor = contentResolver.query(URI, null, null, projections, null);
            if (cursor == null) {
                return null;
            }
            StatusInfo status = new StatusInfo();
            String oaid;
            // A closed cursor or a missing "value" column still returns a StatusInfo, with statusText
            // left null.
            if (!cursor.isClosed()) {
                // The reported text comes from the "value" column of the first row.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex("value");
                oaid = index >= 0 ? cursor.getString(index) : null;
            } else {
                oaid = null;
            }
            status.statusText = oaid;
            return status;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override public boolean isEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return supportChecker.get(context);
    }
}
