/*
 * Copies the app's database and reading-preference files between app storage and the directory in
 * basePath, in either direction, on its own thread. run picks the direction from isBackup. Each
 * step copies one file with FileUtils3 and stops at the first failed required copy, showing a
 * failure toast chosen by operation. After a successful restore it rebuilds several tables,
 * reloads shelf data, migrates shelf items when the backup has no shelf table, notifies the
 * current screen and the app, and stops playback of a book found in the restored database. The
 * main-thread handler is used only for that last step.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.ActivityMySetting;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.io.File;

public class DataBackupThread extends Thread {

    /**
     * Directory prefix for the backup files. File names are appended to it directly, so it must
     * end with a separator.
     */
    public String basePath;
    /**
     * Selects the toast text. Only "bak" and "restore" are recognised; any other value makes
     * showFailToast and showSuccessToast show nothing.
     */
    public String operation;
    /**
     * When true, files are copied from app storage into basePath; when false, they are copied from
     * basePath back into app storage.
     */
    public boolean isBackup;
    /**
     * Bound to the main looper when the thread object is built, so runnables posted from run
     * execute on the main thread.
     */
    public Handler handler;

    public DataBackupThread(boolean isBackup, String basePath, String operation) {
        super();
        this.isBackup = isBackup;
        this.basePath = basePath;
        this.operation = operation;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shows the failure message that matches operation, and does nothing for any other operation
     * value.
     */
    private void showFailToast() {
        if (operation.equals("bak")) {
            APP.showToast(APP.getAppContext().getResources().getString(R.string.backup_data_fail));
        } else if (operation.equals("restore")) {
            APP.showToast(APP.getAppContext().getResources().getString(R.string.restore_data_fail));
        }
    }

    /**
     * For a restore this also calls addOtherMagazine, closes the settings screen if it is in
     * front, and broadcasts message code 910037 through APP. None of this happens for a backup.
     */
    private void showSuccessToast() {
        if (operation.equals("bak")) {
            APP.showToast(APP.getAppContext().getResources().getString(R.string.backup_data_succ));
        } else if (operation.equals("restore")) {
            APP.showToast(APP.getAppContext().getResources().getString(R.string.restore_data_succ));
            DBAdapter.getInstance().addOtherMagazine();

            // 退出我的设置界面
            Activity curr = APP.getCurrActivity();
            if (curr != null && curr instanceof ActivityMySetting) {
                curr.finish();
                Util.overridePendingTransition(curr, R.anim.push_right_in, R.anim.push_right_out);
            }

            Message msg = Message.obtain();
            msg.what = 910037;
            APP.sendMessage(msg);
        }
    }

    /**
     * Counts sqlite_master rows whose type is table and whose name is
     * DBAdapter.TABLENAME_SHELFITEM in the file at path, which is opened read-only. If the file
     * cannot be opened or queried, the error is logged, count stays -1 and the result is false,
     * the same as a missing table.
     */
    private synchronized boolean isShelfTableExists(String path) {
        int count = -1;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            String sql = "select count(*) from sqlite_master where type == ? and name == ?";
            String[] params = {"table", DBAdapter.TABLENAME_SHELFITEM};
            cursor = db.rawQuery(sql, params);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            LOG.E("SQL", e.getMessage());
        } finally {
            Util.close(cursor);
            Util.close(db);
        }
        // count is 1 when the table exists and 0 when it does not; -1 means the query failed.
        return count > 0;
    }

    @Override
    public void run() {
        FileUtils3 file = new FileUtils3();
        // Path of the database copy inside basePath. Only the restore branch reads it, to check
        // for the shelf table.
        String backupFile = basePath + "iReader.db";

        if (isBackup) {
            // backup db
            File dbSrc = new File(PATH.getDataBaseDir() + "iReader.db");
            File dbDest = new File(basePath + "iReader.db");
            // The database is copied first. If that copy fails, nothing else is copied and the
            // failure toast is shown.
            if (!file.copyFile(dbSrc, dbDest)) {
                APP.showToast(APP.getAppContext().getResources().getString(R.string.backup_data_fail));
                return;
            }

            // backup Seting.xml
            File settingSrc = new File(PATH.getSharePrefsDir() + "ReadSetting.xml");
            File settingDest = new File(basePath + "ReadSetting.xml");
            // Each preference file is optional: a missing source is skipped, but a source that
            // exists and fails to copy ends the backup.
            if (settingSrc.exists() && !file.copyFile(settingSrc, settingDest)) {
                showFailToast();
                return;
            }
            // Deleting the old copy keeps a settings file from an earlier backup from being
            // restored alongside the new database.
            if (!settingSrc.exists()) {
                file.delete(settingDest);
            }

            //theme Seting.xml
            File themeuserSrc = new File(PATH.getSharePrefsDir() + "theme_user.xml");
            File themeuserDest = new File(basePath + "theme_user.xml");
            if (themeuserSrc.exists() && !file.copyFile(themeuserSrc, themeuserDest)) {
                showFailToast();
                return;
            }
            if (!themeuserSrc.exists()) {
                file.delete(themeuserDest);
            }

            // backup GeneralSeting.xml
            File generalSettingSrc = new File(PATH.getSharePrefsDir() + "GeneralSetting.xml");
            File generalSettingDest = new File(basePath + "GeneralSetting.xml");
            if (generalSettingSrc.exists() && !file.copyFile(generalSettingSrc, generalSettingDest)) {
                showFailToast();
                return;
            }
            if (!generalSettingSrc.exists()) {
                file.delete(generalSettingDest);
            }

            //backup PDF阅读器书签
            if (PluginManager.isInstall("pluginwebdiff_pdf")) {
                File pdfDbSrc = new File(PATH.getDataBaseDir() + "db_local_bookmarks");
                File pdfDbDst = new File(basePath + "db_local_bookmarks");
                file.copyFile(pdfDbSrc, pdfDbDst);
            }

            // 发消息使数据重新加载
            Handler readHandler = APP.getCurrHandler();
            // Code 2005 goes to the current screen's handler, if there is one. With no handler the
            // backup still succeeds.
            if (readHandler != null) {
                readHandler.sendEmptyMessage(2005);
            }

            showSuccessToast();
        } else {
            // restore db
            File dbDest = new File(PATH.getDataBaseDir() + "iReader.db");
            File dbSrc = new File(basePath + "iReader.db");
            // The database is restored before anything else; if that copy fails, the preference
            // files are left untouched.
            if (!file.copyFile(dbSrc, dbDest)) {
                showFailToast();
                return;
            }

            // These table setups run only after the restored database file is in place.
            TableInitializer.reset();
            TableInitializer.initSignTB();

            TableInitializer.initIdeaTB();

            TableInitializer.initPercentIdeaTB();

            OpenModeManager.getInstance().initOpenModeDB();

            // restore Setting.xml
            File settingDest = new File(PATH.getSharePrefsDir() + "ReadSetting.xml");
            File settingSrc = new File(basePath + "ReadSetting.xml");
            // As in the backup, a preference file absent from basePath is skipped. One that exists
            // but fails to copy ends the restore after the database has already been replaced.
            if (settingSrc.exists() && !file.copyFile(settingSrc, settingDest)) {
                showFailToast();
                return;
            }

            // If the backup holds no saved reading settings, the in-memory reading config is reset
            // rather than keeping the values from before the restore.
            if (!settingSrc.exists()) {
                ConfigMgr.getInstance().getReadConfig().reset();
            }

            // restore theme Setting.xml
            File themeuserDest = new File(PATH.getSharePrefsDir() + "theme_user.xml");
            File themeuserSrc = new File(basePath + "theme_user.xml");
            if (themeuserSrc.exists() && !file.copyFile(themeuserSrc, themeuserDest)) {
                showFailToast();
                return;
            }

            if (!themeuserSrc.exists()) {
                ConfigMgr.getInstance().getGeneralConfig().reset();
            }

            // restore GeneralSeting.xml
            File generalSettingDest = new File(PATH.getSharePrefsDir() + "GeneralSetting.xml");
            File generalSettingSrc = new File(basePath + "GeneralSetting.xml");
            if (generalSettingSrc.exists() && !file.copyFile(generalSettingSrc, generalSettingDest)) {
                showFailToast();
                return;
            }

            //恢复PDF阅读器书签
            if (PluginManager.isInstall("pluginwebdiff_pdf")) {
                File pdfDbDst = new File(PATH.getDataBaseDir() + "db_local_bookmarks");
                File pdfDbSrc = new File(basePath + "db_local_bookmarks");
                file.copyFile(pdfDbSrc, pdfDbDst);
            }

            // Shelf data is refreshed after all files are in place and before the shelf table
            // check.
            ShelfDataManager.getInstance().onDataChanged();

            // Checks the backup copy in basePath, not the restored file. For a backup without the
            // shelf item table, ShelfItemTableMigrator creates the shelf item data.
            if (!isShelfTableExists(backupFile)) {// 备份文件中是否有书架表
                ShelfItemTableMigrator migration = new ShelfItemTableMigrator();
                migration.createShelfItemTableDatas();
            }
            // 信息更新
            Handler readHandler = APP.getCurrHandler();
            // Code 2004 goes to the current screen's handler here, while the backup branch sends
            // 2005.
            if (readHandler != null) {
                readHandler.sendEmptyMessage(2004);
            }

            showSuccessToast();

            // If the chapter being played belongs to a book found in the restored database,
            // playback is stopped. The stop is posted to the main-thread handler rather than run
            // on this worker thread.
            ChapterBean mChapter = ClubPlayerController.getInstance().getCurPlayTasker();
            if (mChapter != null && DBAdapter.getInstance().queryBookID(mChapter.mBookId, mChapter.mType) != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ClubPlayerController.getInstance().stop();
                    }
                });
            }
        }

    }
}
