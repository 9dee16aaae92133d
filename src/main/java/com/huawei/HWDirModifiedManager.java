/*
 * Moves the app's data folder from the first existing of three older locations to the current root
 * path, then rewrites stored paths that pointed into the old folder. changePath does the move.
 * Only once the target folder exists does it update book records in the main database, the day
 * background image setting, the saved book and cover directories, the font flags and the download
 * table paths. isNeedModifyDir applies the same conditions without changing anything. Both act
 * only when Utils.getEMUISDKINT() returns at least API level 14 and the target folder does not yet
 * exist.
 */
package com.huawei;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.fileDownload.FileDownloadTable;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.PathUtil;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;

public class HWDirModifiedManager {

    private static final HWDirModifiedManager mHWDirModifiedManager = new HWDirModifiedManager();

    public static HWDirModifiedManager getInstance() {
        return mHWDirModifiedManager;
    }

    private HWDirModifiedManager() {

    }

    public void changePath() {
        final String oldPath = Environment.getExternalStorageDirectory().toString() + File.separator + "HWiReader";
        final String oldPath_New = Environment.getExternalStorageDirectory().toString() + File.separator + "Android/data/Huawei/HwReader";
        final String oldPath32 = IreaderApplication.getInstance().getExternalFilesDir("").getAbsolutePath() + File.separator + "Android/data/Huawei/HwReader";
        final String currentPath = PathUtil.getRootDir() + "HWiReader";
        boolean oldDirExist;
        boolean currentDirExist;
        if (Utils.getEMUISDKINT() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 依次查找存在的旧目录
            String sourcePath = oldPath32;
            // The search order is oldPath32, then oldPath_New, then oldPath. sourcePath ends on
            // the first that exists, or on oldPath when none does; in that case oldDirExist stays
            // false and nothing moves.
            oldDirExist = FILE.isDirExist(oldPath32);
            if (!oldDirExist) {
                sourcePath = oldPath_New;
                oldDirExist = FILE.isDirExist(oldPath_New);
            }
            if (!oldDirExist) {
                sourcePath = oldPath;
                oldDirExist = FILE.isDirExist(oldPath);
            }
            currentDirExist = FILE.isDirExist(currentPath);
            // An existing target folder is never overwritten or merged into; migration only fills
            // an absent one.
            if (!currentDirExist && oldDirExist) {// 目标目录没有、原目录有
                HWDirModifiedManager.getInstance().reNameDir(sourcePath, currentPath);
                // The rename result is not relied on; the target's existence decides. A failed
                // rename therefore leaves every stored path untouched.
                if (!FILE.isDirExist(currentPath)) {
                    return;
                }
                // Paths are rewritten only after the files are in place, so no stored path is
                // switched to the new folder before it exists.
                HWDirModifiedManager.getInstance().changeDBDir(sourcePath, currentPath);
                HWDirModifiedManager.getInstance().changeImgBg(sourcePath, currentPath);
                HWDirModifiedManager.getInstance().changeBookDir();
                HWDirModifiedManager.getInstance().changeImgDir();
                HWDirModifiedManager.getInstance().changeFont(sourcePath, currentPath);
            }

        } else {
            Utils.getEMUISDKINT();
        }

    }

    /**
     * Mirrors changePath's checks with no side effects, returning true exactly when changePath
     * would attempt the rename.
     */
    public boolean isNeedModifyDir() {
        final String oldPath = Environment.getExternalStorageDirectory().toString() + File.separator + "HWiReader";
        final String oldPath_New = Environment.getExternalStorageDirectory().toString() + File.separator + "Android/data/Huawei/HwReader";
        final String oldPath32 = IreaderApplication.getInstance().getExternalFilesDir("").getAbsolutePath() + File.separator + "Android/data/Huawei/HwReader";
        final String currentPath = PathUtil.getRootDir() + "HWiReader";
        boolean oldDir1Exist;
        boolean currentDirExist;

        boolean is32Android = false;
        if (Utils.getEMUISDKINT() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            is32Android = true;
        } else {
            is32Android = false;
        }

        oldDir1Exist = FILE.isDirExist(oldPath32);
        if (!oldDir1Exist) {
            oldDir1Exist = FILE.isDirExist(oldPath_New);
        }
        if (!oldDir1Exist) {
            oldDir1Exist = FILE.isDirExist(oldPath);
        }

        currentDirExist = FILE.isDirExist(currentPath);
        /** 获取设备高于4.0的才判断是否需要迁移文件夹 */
        /** 如果当前路径存在就不启动去切换路径了,否则去修改路径 */
        if (is32Android && oldDir1Exist && !currentDirExist) {
            LOG.E("pdf", " ");
            return true;
        }
        return false;
    }

    /**
     * File.renameTo moves the folder in one step and copies nothing, so it can fail, for example
     * across storage volumes; its result is only logged.
     */
    private void reNameDir(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newPathFile = new File(newPath);
        boolean b = oldFile.renameTo(newPathFile);
        Log.e("HWDirModified","TRUE"+b);
    }

    /**
     * Holds the DBAdapter lock for the whole rewrite and updates every book inside one
     * transaction. Any exception leaves the transaction unmarked as successful, so endTransaction
     * rolls back all the book updates together.
     */
    public void changeDBDir(final String oldPath, final String newPath) {
        // 数据库修改中的书籍路径
        synchronized (DBAdapter.getInstance()) {
            DBAdapter.getInstance().init();
            DBAdapter.getInstance();
            ArrayList<BookItem> listBook = DBAdapter.queryALLBook();
            DBAdapter.getInstance().beginTransaction();
            try {
                for (int i = 0; i < listBook.size(); i++) {
                    DBAdapter.getInstance().updateBookWithId(listBook.get(i), oldPath, newPath);
                }
                DBAdapter.getInstance().setTransactionSuccessful();
            } catch (Exception e) {
                LOG.e(e);
            } finally {
                DBAdapter.getInstance().endTransaction();
            }
        }
    }

    public void changeImgBg(String oldPath, String newPath) {
        String dayBgImgPath = APP.getAppContext().getSharedPreferences("theme_user", APP.getPreferenceMode())
                .getString("DayBgImgPath", null);
        // Example: with oldPath /s/old and newPath /r/HWiReader, a stored /s/old/bg/day.jpg
        // becomes /r/HWiReader/bg/day.jpg. A stored path outside oldPath, or no stored path at
        // all, is left as it is.
        if (dayBgImgPath != null) {
            // The new path keeps the old path's tail that follows the oldPath prefix.
            if (dayBgImgPath.startsWith(oldPath)) {
                // 重新拼装图片存放绝对路径
                String dayBgImgPathNew = newPath
                        + dayBgImgPath.substring(oldPath.length());
                Util.setSetting(APP.getAppContext().getSharedPreferences("theme_user", APP.getPreferenceMode()),
                        "DayBgImgPath", dayBgImgPathNew);
            }
        }
    }

    public void changeBookDir() {
        // Records the current book directory under LastlocalNewPath; changeImgDir saves the cover
        // directory the same way under LastlocalCoverPath.
        String localNewPath = PATH.getBookDir();
        SPHelper.getInstance().setString("LastlocalNewPath", localNewPath);
    }

    public void changeImgDir() {
        String localNewPathCover = PATH.getCoverDir();
        SPHelper.getInstance().setString("LastlocalCoverPath", localNewPathCover);
    }

    public synchronized void changeFont(String oldPath, String newPath) {
        // The three flags are set to false before the download table is touched.
        SPHelper.getInstance().setBoolean("hasCheckedFont", false);
        SPHelperTemp.getInstance().setBoolean("KEY_UZIP_CHARISSIL", false);
        SPHelperTemp.getInstance().setBoolean("KEY_UZIP_HYQH", false);

        // Opens the download database through its own helper, so a missing table is created from
        // FileDownloadTable's schema.
        FileDownloadDBHelper mDbHelper = new FileDownloadDBHelper();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + "TBFileDownload", null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
                ContentValues cv = new ContentValues();
                // Rows outside oldPath are skipped. A matching row gets newPath plus its tail, and
                // the WHERE clause on the old FilePath also updates any other row holding the same
                // path.
                if (filePath.startsWith(oldPath)) {
                    filePath.indexOf(PATH.PRI_HW_ROOT_DIR);
                    String filePathNew = newPath
                            + filePath.substring(oldPath.length());
                    cv.put("FilePath", filePathNew);
                    db.update("TBFileDownload", cv, "FilePath= ?", new String[]{filePath});
                }
            }
        }
        db.close();
        if (cursor != null)
            cursor.close();

    }

    /**
     * Opens the TBFileDownload database at version 1. The empty onUpgrade and onDowngrade leave
     * the schema unchanged whatever version is on disk. The onDowngrade override replaces
     * SQLiteOpenHelper's default, which throws.
     */
    private class FileDownloadDBHelper extends SQLiteOpenHelper {
        private FileDownloadDBHelper() {
            super(IreaderApplication.getInstance(), "TBFileDownload", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(FileDownloadTable.getCreateTableSQL());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
