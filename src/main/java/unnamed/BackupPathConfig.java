/*
 * Stores the key, using an empty string when it is null or empty, and derives both backup file
 * paths in the backup directory from its SHA-256 hash with .lexp and .sexp extensions.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.Sha256Util;

public abstract class BackupPathConfig {
    public String key;

    public void init(String key) {
        this.key = key;
        if (TextUtils.isEmpty(key)) {
            this.key = "";
        }

        key = Sha256Util.getSha256(this.key);

        BackupPaths.lexpPath = PATH.getBackupDir() + key + ".lexp";
        BackupPaths.sexpPath = PATH.getBackupDir() + key + ".sexp";
    }
}
