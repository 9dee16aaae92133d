package unnamed;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.greendao.database.Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the app's databases, one per config file in assets/database (those that the ability SDK
 * did not filter out), and keeps their sessions by database name.
 */
public final class DaoSessionManager {
    private static final String TAG = "DBCM_DaoSessionManager";

    private static final String CONFIG_DIR = "database";

    private static final DaoSessionManager INSTANCE = new DaoSessionManager();

    private final Map<String, DaoSession> daoSessionMap = new HashMap<>();

    private final List<DatabaseUpgradeHelper> helpers = new ArrayList<>();

    private DaoSessionManager() {
    }

    public static DaoSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads every database config and opens its database (creating or upgrading its tables). Runs
     * once; later calls find the sessions open.
     */
    public synchronized void loadDatabaseConfig() {
        if (!daoSessionMap.isEmpty()) {
            return;
        }
        Context context = AppContext2.getContext();
        if (context == null) {
            AppLog2.e(TAG, "loadDatabaseConfig: no context");
            return;
        }
        String[] configFiles;
        try {
            configFiles = context.getAssets().list(CONFIG_DIR);
        } catch (IOException e) {
            AppLog2.e(TAG, "database read assets fail", e);
            return;
        }
        if (configFiles == null) {
            return;
        }
        for (String fileName : configFiles) {
            if (ConfigMgr.getInstance().isFiltered(fileName)) {
                AppLog2.i(TAG, "database " + fileName + " is filtered.");
                continue;
            }
            openDatabase(context, CONFIG_DIR + "/" + fileName);
        }
    }

    private void openDatabase(Context context, String configFile) {
        try {
            // Each database registers only the DAO classes of its own config.
            ConfigMgr.getInstance().clearCache();
            ConfigMgr.getInstance().loadConfig(context, configFile);
            String databaseName = ConfigMgr.getInstance().getDatabaseName();
            if (TextUtils.isEmpty(databaseName)) {
                AppLog2.e(TAG, "no database name in " + configFile);
                return;
            }
            DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(context, databaseName, null,
                ConfigMgr.getInstance().getCurrentDbVersion());
            Database database = helper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(database);
            daoSessionMap.put(databaseName, daoMaster.newSession());
            helpers.add(helper);
        } catch (RuntimeException e) {
            AppLog2.e(TAG, "database init fail: " + configFile, e);
        }
    }

    /**
     * The open sessions by database name (e.g. "hwread.db"), as the session type that the caller
     * names.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends DbDaoSession> Map<String, T> getDaoSessionMap() {
        if (daoSessionMap.isEmpty()) {
            loadDatabaseConfig();
        }
        return (Map<String, T>) (Map<String, ?>) new HashMap<>(daoSessionMap);
    }

    /**
     * Empties the sessions' caches and closes the databases; the next getDaoSessionMap opens them
     * again.
     */
    public synchronized void closeDbConnections() {
        for (DaoSession session : daoSessionMap.values()) {
            if (session != null) {
                session.clear();
            }
        }
        for (DatabaseUpgradeHelper helper : helpers) {
            helper.close();
        }
        daoSessionMap.clear();
        helpers.clear();
    }
}
