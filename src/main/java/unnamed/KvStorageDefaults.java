/*
 * Static defaults for an IKVStorage in which every operation throws UnsupportedOperationException.
 * A caller gets an exception, never a result, and the storage argument is never read.
 */
package unnamed;

import com.ss.ttvideoengine.database.IKVStorage;

public final class KvStorageDefaults {
    public static boolean clear(IKVStorage iKVStorage) {
        throw new UnsupportedOperationException("Not implemented on this kv store");
    }

    public static String getString(IKVStorage iKVStorage, String key) {
        throw new UnsupportedOperationException("Not implemented on this kv store");
    }

    public static boolean putString(IKVStorage iKVStorage, String key, String value) {
        throw new UnsupportedOperationException("Not implemented on this kv store");
    }

    public static boolean removeString(IKVStorage iKVStorage, String key) {
        throw new UnsupportedOperationException("Not implemented on this kv store");
    }
}
