package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the tables of DAO classes to their current schema on a database upgrade, keeping their
 * rows: each table is renamed aside, created anew, filled with the columns that both versions
 * have, and the old copy dropped. Tables that did not exist yet are created.
 */
public final class DbMigrationHelper {
    private static final String TAG = "DBCM_DbMigrationHelper";

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private static final DbMigrationHelper INSTANCE = new DbMigrationHelper();

    private DbMigrationHelper() {
    }

    public static DbMigrationHelper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void migrate(Database db, Class[] daoClasses) {
        if (db == null || daoClasses == null) {
            return;
        }
        for (Class daoClass : daoClasses) {
            if (daoClass == null) {
                continue;
            }
            try {
                migrateTable(db, daoClass, new DaoConfig(db, (Class<? extends AbstractDao<?, ?>>) daoClass));
            } catch (RuntimeException e) {
                AppLog2.e(TAG, "migrate failed for " + daoClass.getName(), e);
            }
        }
        // Tables of DAO classes added in this version.
        DaoMaster.createAllTables(db, true);
    }

    private void migrateTable(Database db, Class daoClass, DaoConfig config) {
        String table = config.tablename;
        String temp = table + TEMP_SUFFIX;
        if (!tableExists(db, table)) {
            createTable(db, daoClass, true);
            return;
        }
        db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
        createTable(db, daoClass, false);
        List<String> oldColumns = columnsOf(db, temp);
        List<String> common = new ArrayList<>();
        for (String column : columnsOf(db, table)) {
            if (oldColumns.contains(column)) {
                common.add("\"" + column + "\"");
            }
        }
        if (!common.isEmpty()) {
            String columns = TextUtils.join(",", common);
            db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
    }

    /**
     * Calls the DAO class's static createTable(Database, boolean).
     */
    @SuppressWarnings("unchecked")
    private static void createTable(Database db, Class daoClass, boolean ifNotExists) {
        try {
            Method method = daoClass.getMethod("createTable", Database.class, boolean.class);
            method.invoke(null, db, ifNotExists);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create table of " + daoClass.getName(), e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
            new String[] {table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
