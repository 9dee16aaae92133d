/*
 * Stores server-provided strings in a singleton that lazily opens an MMKV store, copying the
 * existing SharedPreferences file into it once. If MMKV setup throws a RuntimeException, it falls
 * back to plain SharedPreferences under the same name. Reads, writes and init first ensure setup,
 * and writes are refused once the backing file exceeds 2 KB. clearALL wipes whichever store is
 * active, and on MMKV it keeps the migration flag set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.mmkv.MMKVInitializer;
import com.torbedor.iReader.tools.FILE;

/**
 * 服务端数据持久化，存储在MMKV或SharedPreferences中
 */
public final class ServerPreferences {
    public static ServerPreferences instance = null;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;
    public static final String FILE_NAME = "iReaderServer.xml";

    private static final String MIGRATE_KEY = "has_migrate";

    @SuppressLint("CommitPrefEdits")
    private void ensureInitialized() {
        // A null in either field triggers setup, so a fresh instance initializes on its first
        // read, write or init call.
        if (prefs == null || editor == null) {
            try {
                MMKVInitializer.initialize(IreaderApplication.getInstance());
                MMKV mmkv = MMKV.mmkvWithID(FILE_NAME);
                // The flag lives in MMKV itself and is written only after the import, so the
                // SharedPreferences copy runs once per MMKV store.
                boolean has = mmkv.decodeBool(MIGRATE_KEY, false);
                if (!has) {
                    SharedPreferences sp = IreaderApplication.getInstance().getSharedPreferences(FILE_NAME, APP.getPreferenceMode());
                    mmkv.importFromSharedPreferences(sp);
                    mmkv.encode(MIGRATE_KEY, true);
                }
                // The MMKV object serves as both the SharedPreferences and the Editor.
                editor = mmkv.edit();
                prefs = mmkv;
            } catch (RuntimeException e) {
                prefs = IreaderApplication.getInstance().getSharedPreferences(FILE_NAME, APP.getPreferenceMode());
                editor = prefs.edit();
            }
        }
    }

    public static ServerPreferences getInstance() {
        synchronized (ServerPreferences.class) {
            if (instance == null) {
                instance = new ServerPreferences();
            }

            return instance;
        }
    }

    public synchronized String getString(String key, String defValue) {
        ensureInitialized();
        return prefs.getString(key, defValue);
    }

    public void init() {
        ensureInitialized();
    }

    /**
     * @return 存储文件超过大小限制时返回 false
     */
    public synchronized boolean setString(String key, String value) {
        ensureInitialized();
        // Checks the file of whichever backend is active. A file over 2048 bytes blocks every
        // later write until it is cleared, while a file at or under the limit accepts the write
        // even if that pushes it over.
        if (prefs instanceof MMKV) {
            // 权衡mmkv的单个文件大小
            int limitSize = 2 * 1024;
            if (FILE.getSize(PATH.mmkv_path + FILE_NAME) > limitSize) {
                return false;
            }
        } else {
            int limitSize = 2 * 1024;
            if (FILE.getSize(PATH.getSharePrefsDir() + FILE_NAME) > limitSize) {
                return false;
            }
        }

        editor.putString(key, value);

        // MMKV edits take effect without a commit, so only the SharedPreferences editor is
        // committed.
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
        return true;

    }

    @SuppressLint("ApplySharedPref")
    public void clearALL() {
        try {
            if (prefs instanceof MMKV) {
                MMKV mmkv = (MMKV) prefs;
                mmkv.clearAll();
                // Sets the flag again after the wipe, so the next setup does not re-import the old
                // SharedPreferences file.
                mmkv.encode(MIGRATE_KEY, true);
            } else {
                // Deletes the file, then clears the loaded preferences and commits.
                FILE.delete(PATH.getSharePrefsDir() + FILE_NAME);
                prefs.edit().clear().commit();
            }
        } catch (Exception e) {
        }
    }
}
