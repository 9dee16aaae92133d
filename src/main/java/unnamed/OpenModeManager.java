/*
 * Lazily created singleton that makes sure the open-mode table exists and forwards reads and
 * writes of per-file open modes to DBAdapter.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;

public class OpenModeManager {

    public static volatile OpenModeManager instance;

    public static OpenModeManager getInstance() {

        if (instance == null) {

            synchronized (OpenModeManager.class) {

                if (instance == null) {

                    // The table is checked and created before the instance is published to the
                    // volatile field, so no thread sees a manager whose table setup has not run.
                    OpenModeManager manager = new OpenModeManager();

                    manager.initOpenModeDB();

                    instance = manager;

                }

            }

        }

        return instance;

    }

    public void initOpenModeDB() {

        if (!DBAdapter.getInstance().isTBExist("openmode")) {
            DBAdapter.getInstance().createOpenModeTB();

        }

    }

    public void clearOpenMode(String fileName) {

        DBAdapter.getInstance().deleteOpenType(fileName);

    }

    public void clearOpenModeAC() {

        DBAdapter.getInstance().clearOpenModeAC();

    }

    public ChapterInfo3 queryCartoonOpenType(String path,
                                             boolean isNeedCreate) {

        // isNeedCreate is passed unchanged to the DBAdapter query.
        return DBAdapter.getInstance().queryCartoonOpenType(path,
                isNeedCreate);

    }

    public void insertOpenModeAC(ChapterInfo3 chapterInfo) {

        DBAdapter.getInstance().insertOpenModeAC(chapterInfo);

    }

}
