/*
 * Opens every unfiltered database described by the config files under the app's "database" asset
 * folder, and keeps one greenDAO DaoSession per database name in a shared map. Construction of the
 * single eager instance runs the loading, so AppContext must already hold a context when the class
 * is first touched. If loading fails while encryption is configured, the database files are
 * deleted once and loading runs again. A flag stops that rebuild from repeating. Callers reach
 * sessions through the map and release them with closeDbConnections.
 */
package com.huawei.hvi.ability.component.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.db.dao.DaoMaster;
import com.huawei.hvi.ability.component.db.dao.DaoSession;
import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;
import com.huawei.hvi.ability.component.db.manager.base.config.DbConfig;
import com.huawei.hvi.ability.component.db.manager.base.config.EncryptionConfig;
import com.huawei.hvi.ability.component.db.manager.upgrade.UpgradeHelper;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FileUtils2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库管理类
 *
 */
public final class DatabaseManager {
    /**
     * Built when the class loads, so every caller shares this one manager and the databases it has
     * already opened.
     */
    public static final DatabaseManager INSTANCE = new DatabaseManager(AppContext.getContext());

    public static final String TAG = "DBCM_DatabaseManager";

    public Context mContext;

    public DaoMaster daoMaster;

    public UpgradeHelper helper;

    public Database databaseEncrypted;

    public SQLiteDatabase database;

    public String databaseName;

    public int dbVersionCode;

    public boolean isEncrypted;

    public DaoSession daoSession;

    /**
     * Becomes true once a rebuild has deleted the files, so a later failed load does not start
     * another rebuild and the recursion ends.
     */
    public boolean deleteResult = false;

    /**
     * Keyed by database name; a config that repeats a name replaces the earlier session.
     */
    public Map<String, DaoSession> daoSessionMap = new HashMap<>();

    public DatabaseManager(Context context) {
        mContext = context;
        this.loadDatabaseConfig();
    }

    /**
     * getInstance
     */
    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取数据库配置信息
     *
     */
    private void loadDatabaseConfig() {
        // Stays false if a failure happens before the encryption setting is read, and then no
        // rebuild is tried.
        boolean isEncryptNotConfig = false;
        try {
            String[] list = mContext.getAssets().list("database");

            for (int i = 0; i < list.length; i++) {
                String fileName = list[i];
                if (ConfigMgr.getInstance().isFiltered(fileName)) {
                    Logger.i(TAG, "database " + fileName + "is filtered.");
                } else {
                    String configFile = "database/" + list[i];
                    // Loading must come before the getters below, which return whatever config was
                    // loaded last.
                    ConfigMgr.getInstance().loadConfig(mContext, configFile);

                    databaseName = ConfigMgr.getInstance().getDatabaseName();
                    dbVersionCode = ConfigMgr.getInstance().getCurrentDbVersion();
                    isEncrypted = ConfigMgr.getInstance().isEncrypted();
                    helper = new UpgradeHelper(mContext, databaseName, null, dbVersionCode);

                    isEncryptNotConfig = EncryptionConfig.getInstance().isEncrypted();
                    // The encrypted handle is used only when both the database config and
                    // EncryptionConfig ask for encryption; otherwise a plain writable SQLite
                    // database backs the DaoMaster.
                    if (isEncrypted && isEncryptNotConfig) {
                        databaseEncrypted = helper.getEncryptedWritableDb(
                                EncryptionConfig.getInstance().getEncryptKey());
                        daoMaster = new DaoMaster(databaseEncrypted);
                    } else {
                        database = helper.getWritableDatabase();
                        daoMaster = new DaoMaster(database);
                    }

                    daoSession = daoMaster.newSession();
                    daoSessionMap.put(databaseName, daoSession);
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "database read assets fail", e);
        } catch (Exception e) {
            Logger.e(TAG, "database init fail", e);
            // A failure abandons any remaining config files; the rebuild reloads all of them from
            // the start.
            if (!deleteResult && isEncryptNotConfig) {
                rebaseDataBase();
            }
        } catch (Error e) {
            Logger.e(TAG, "database load error", e);
        }
        // Runs on every way out of the load, including after a rebuild whose own reload has
        // already called it.
        EncryptionConfig.getInstance().clearEncryptKey();
    }

    /**
     * 重建数据库
     *
     */
    private void rebaseDataBase() {
        try {
            // Unlike loading, this pass skips ConfigMgr filtering and parses each asset with
            // fastjson directly.
            String[] list = mContext.getAssets().list("database");
            for (int i = 0; i < list.length; i++) {
                String configFile = "database/" + list[i];

                String configJson = FileUtils2.getJsonFromFile(mContext, configFile);
                DbConfig dbConfig = JSON.parseObject(configJson, DbConfig.class);
                if (dbConfig == null) {
                    Logger.e(TAG, "load db config failed...");
                    continue;
                }

                // Replaces "files" in the app files path to reach the databases folder, e.g.
                // ".../app/files/" becomes ".../app/" followed by "databases/" and the name.
                String databaseFile = AppContext.getFileDirPath()
                    .replace("files", "") + "databases/" + dbConfig.getName();
                Logger.d(TAG, "databaseFile = " + databaseFile);

                boolean isExistDB = FileUtils2.isFileExists(databaseFile);
                if (isExistDB) {
                    Logger.i(TAG, "isExistDB is true, need delete database file!");
                    boolean result = FileUtils2.deleteFile(databaseFile);
                    if (result) {
                        Logger.i(TAG, "delete database success：" + dbConfig.getName());
                    } else {
                        Logger.i(TAG, "delete database failed：" + dbConfig.getName());
                        // A failed delete ends the rebuild without setting deleteResult or
                        // reloading.
                        return;
                    }
                }
            }
            // Set before reloading, so a failure during the reload ends in logging rather than
            // another rebuild.
            deleteResult = true;
            loadDatabaseConfig();
        } catch (IOException e) {
            Logger.e(TAG, "database read assets fail", e);
        }
    }

    /**
     * 关闭数据库连接
     */
    public void closeDbConnections() {
        // With no sessions, this returns before any handle or helper is closed.
        List<DaoSession> list = CollectionUtils.objToList(daoSessionMap, DaoSession.class);
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        for (DaoSession daoSession : list) {
            if (daoSession != null) {
                // Clears each session's cached entities before the connections under them are
                // closed.
                daoSession.clear();
            }
        }

        // These fields hold only the handles from the last loaded config, and the sessions stay in
        // the map after closing.
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }

        if (databaseEncrypted != null) {
            databaseEncrypted.close();
            databaseEncrypted = null;
        }

        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Returns the live map, so changes made by callers act on the manager's own map.
     */
    public Map<String, DaoSession> getDaoSessionMap() {
        return daoSessionMap;
    }
}
