/*
 * Builds and holds the content URI of an "events" path served by a provider whose authority is the
 * given prefix plus ".DiagnosisDataContentProvider". One instance is kept in a static field.
 * getInstance(String) must run before the no-argument getInstance, which otherwise throws
 * IllegalStateException. The remaining constants are keys, codes and limits for callers; this
 * class does not read them itself.
 */
package unnamed;

import android.net.Uri;

public class DiagnosisDataStore {
    public static DiagnosisDataStore instance;
    public static final String ACTION_DELETE_ALL = "DB_DELETE_ALL";
    public static final int CODE_FAILED = -2;
    public static final int CODE_NONE = -1;
    public static final String EVENTS_PATH = "events";
    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_EVENT_NAME = "event_name";
    public static final String KEY_DATA = "data";
    public static final String KEY_DIAGNOSIS_DATA = "diagnosis_data";
    public static final String KEY_RESULT = "result";
    public static final String KEY_TYPE = "type";
    public static final String KEY_VALUE = "value";
    public final static int MAX_RETRY_COUNT = 5;
    public static final String TYPE_NINE = "9";
    public static final String TYPE_ONE = "1";

    public final Uri uri;

    public DiagnosisDataStore(String authority) {
        uri = Uri.parse("content://" + authority + ".DiagnosisDataContentProvider/" + EVENTS_PATH);
    }

    /**
     * Only the first call's authority counts. Later calls with a different authority still receive
     * the existing instance.
     */
    public static DiagnosisDataStore getInstance(String authority) {
        if (instance == null) {
            instance = new DiagnosisDataStore(authority);
        }
        return instance;
    }

    public static DiagnosisDataStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("The static method getInstance(String packageName) should " +
                    "be called before calling getInstance()");
        }
        return instance;
    }

    public Uri getUri() {
        return uri;
    }
}
