/*
 * Opens one SQLite database, idea.db, through an IdeaDbHelper and keeps one shared adapter for the
 * process. open calls init, init calls openOrCreateDatabase(true), and open then takes a writable
 * database from helper. close closes mDB and drops the shared instance. openOrCreateDatabase uses
 * the idea directory on external storage when StorageUtil.hasSdcard(false) is true, and the app's
 * database path otherwise.
 */
package unnamed;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

public class IdeaDbAdapter extends AbsDBAdapter {

    /**
     * Declared volatile so the double-checked read in getInstance sees a fully built adapter and
     * not a half-built one.
     */
    public static volatile IdeaDbAdapter instance;

    public static IdeaDbAdapter getInstance() {
        if (instance == null) {
            synchronized (IdeaDbAdapter.class) {
                if (instance == null)
                    instance = new IdeaDbAdapter();
            }
        }

        return instance;
    }

    public IdeaDbAdapter() {
    }

    @Override
    public void init() {
        if (helper == null || mDB == null) {
            openOrCreateDatabase(true);
        }
    }

    @Override
    public void open() {
        if (!isOpen()) {
            init();
            mDB = helper.getWritableDatabase();
        }
    }

    @Override
    public void close() {
        if (mDB != null) {
            mDB.close();
            // After close, instance is null, so the next getInstance call builds a new adapter
            // instead of handing back the closed one.
            synchronized (IdeaDbAdapter.class) {
                instance = null;
            }
        }
    }

    public IdeaDbHelper helper;

    public void openOrCreateDatabase(boolean isOpen) {
        String filePath = "";
        File file;
        File del = null;
        if (StorageUtil.hasSdcard(false)) {
            filePath = PATH.getIdeaDir();
            FILE.createDir(filePath); // SQLite's open makes no folders above the file's own
            file = new File(filePath + "idea.db");
            try {
                del = IreaderApplication.getInstance().getDatabasePath("idea.db");
            } catch (Exception e) {
                LOG.e(e);
            }
        } else {
            file = IreaderApplication.getInstance().getDatabasePath("idea.db");
            del = new File(PATH.getIdeaDir() + "idea.db");
        }

        // idea.db is kept in only one place. The copy at the location not in use is deleted on
        // every call, as long as del could be resolved.
        if (del != null && del.exists()) {
            del.delete();
        }

        synchronized (this) {
            // init passes isOpen true, so from there helper and mDB are rebuilt even when the file
            // already exists. A failure is logged and leaves both fields as they were.
            if (!file.exists() || isOpen) {
                try {
                    helper = new IdeaDbHelper(filePath);
                    mDB = helper.getWritableDatabase();

                } catch (Throwable e) {
                    LOG.e(e);
                }


            }
        }
    }
}
