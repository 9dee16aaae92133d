package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * Reports that a database was created or upgraded (to the app log).
 */
public final class DatabaseEventDispatcher {
    private static final String TAG = "DBCM_DatabaseEventDispatcher";

    private static final DatabaseEventDispatcher INSTANCE = new DatabaseEventDispatcher();

    private DatabaseEventDispatcher() {
    }

    public static DatabaseEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void notifyDatabaseCreate(String databaseName, Database db) {
        AppLog2.i(TAG, "database created: " + databaseName);
    }

    public void notifyDatabaseUpgrade(String databaseName, Database db, int oldVersion, int newVersion) {
        AppLog2.i(TAG, "database upgraded: " + databaseName + " from " + oldVersion + " to " + newVersion);
    }
}
