/*
 * Opens the task SQLite database at schema version 4 and builds its tables from SQL supplied by
 * TaskDbAdapter. A new file gets those tables. A downgrade drops the task tables and creates them
 * again. An upgrade runs the create statements and sets a flag that callers can read. The shared
 * instance always uses the unprefixed database name.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

public class TaskDbHelper extends SQLiteOpenHelper {
    public static TaskDbHelper instance;
    public boolean upgraded = false;

    public TaskDbHelper(String userName) {
        // A non-empty user name is prepended to the file name, so each user gets a separate
        // database. An empty name falls back to the shared task.db.
        super(IreaderApplication.getInstance(), StringUtil.isEmpty(userName) ? "task.db" : userName + "task.db", null, 4);
    }

    public TaskDbHelper() {
        super(IreaderApplication.getInstance(), "task.db", null, 4);
    }

    private void dropTables(SQLiteDatabase db) {

        // Seven tables are dropped here, while createTables creates four.
        db.execSQL("drop table if exists featuretask");
        db.execSQL("drop table if exists todayReadTask");
        db.execSQL("drop table if exists histroyReadTime");
        db.execSQL("drop table if exists todayAccumalateReadTime");
        db.execSQL("drop table if exists todayDuration");
        db.execSQL("drop table if exists histroyDuration");
        db.execSQL("drop table if exists todayAccumalateDuration");
    }

    private void createTables(SQLiteDatabase db) {

        db.execSQL(TaskDbAdapter.getInstance().getSQLCreateFeatureTask());
        db.execSQL(TaskDbAdapter.getInstance().getSqlCreateTodayReadTask());
        db.execSQL(TaskDbAdapter.getInstance().getSqlCreateHistroyReadTime());
        db.execSQL(TaskDbAdapter.getInstance().getSqlCreateTodayReadTime());
    }

    public static TaskDbHelper getInstance() {
        // Double-checked locking builds the instance at most once per lock entry, and it always
        // uses the no-argument constructor, so it is tied to task.db.
        if (instance == null) {
            synchronized (TaskDbHelper.class) {
                if (instance == null) {
                    instance = new TaskDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOG.E("TaskMgr", "onDowngrade " + "\noldVersion = " + oldVersion + ", newVersion =" + newVersion);
        // Dropping before creating discards all stored task data on any downgrade.
        dropTables(db);
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOG.E("TaskMgr", "onUpgrade " + "\noldVersion = " + oldVersion + ", newVersion =" + newVersion);
        // The create statements run against the existing database, and no tables are dropped
        // first.
        createTables(db);
        // The flag stays set for the rest of this helper's life and is never cleared in this
        // class.
        upgraded = true;
    }

}
