package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the monitor's database and hands out its tables. Each table is created from its columns:
 * the first is the integer row id, the others are text.
 */
public final class DaoManager {
    private static final String DB_NAME = "monitor.db";
    private static final int DB_VERSION = 1;

    private static volatile DaoManager instance;

    private final VersionTable versionTable = new VersionTable();

    private DaoManager() {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(GlobalConfig.appContext, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(createSql(versionTable));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        versionTable.attach(helper.getWritableDatabase());
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public VersionTable getVersionTable() {
        return versionTable;
    }

    private static String createSql(BaseTable<?> table) {
        String[] columns = table.getColumns();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getTableName())
            .append(" (").append(columns[0]).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 1; i < columns.length; i++) {
            sql.append(", ").append(columns[i]).append(" TEXT");
        }
        return sql.append(')').toString();
    }
}
