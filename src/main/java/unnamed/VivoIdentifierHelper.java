/*
 * Reports whether a device identifier is supported and fetches its value. Support is decided by a
 * system property cached in a LazyValue, and both isOaidSupported and isEnabled return that same
 * cached answer. getStatus queries a fixed content provider URI and reads the "value" column of
 * the first row. It returns an empty StatusInfo when the query fails or finds no row.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

public final class VivoIdentifierHelper implements AppStatusProvider {
    public static final LazyValue<Boolean> IS_OAID_SUPPORTED = new LazyValue<Boolean>() {
        @Override
        public Boolean compute() {
            // Supported only when the property is exactly "1"; a missing property falls back to
            // "0", which reads as unsupported.
            return "1".equals(getSystemProperty("persist.sys.identifierid.supported", "0"));
        }
    };

    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is a hidden platform API, so any failure, including the class being
            // unavailable, is swallowed and the default is returned.
            value = SystemProperties.get(propName, defaultValue);
        } catch (Throwable e) {
        }
        return value;
    }

    public static boolean isOaidSupported() {
        return IS_OAID_SUPPORTED.get();
    }

    @Override
    public boolean isEnabled(Context context) {
        return IS_OAID_SUPPORTED.get();
    }

    @Override
    public StatusInfo getStatus(Context context) {
        StatusInfo statusInfo = new StatusInfo();
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        if (uri != null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    // Only the first row is read. Any exception is logged, and statusText stays at
                    // its default.
                    statusInfo.statusText = cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Throwable t) {
                Logger5.log("", t);
            } finally {
                // Closing in finally releases the cursor whether the query succeeded, found
                // nothing, or threw.
                CloseUtils.close(cursor);
            }
        }
        return statusInfo;
    }
}
