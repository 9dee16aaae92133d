package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.torbedor.iReader.app.IreaderApplication;

public class IdeaDbHelper extends BaseDbHelper {

    public static final String DB_NAME = "idea.db";

    public static final int DB_VERSION = 3;

    public IdeaDbHelper(String dbPath) {
        // dbPath is used as a prefix unchanged, so it must end with a path separator. A null or
        // empty path uses the bare file name.
        super(IreaderApplication.getInstance(), !StringUtil.isEmpty(dbPath) ? dbPath + DB_NAME : DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is created before its index, which refers to it. idea.db holds the server idea
        // cache and its per-position idea counts, the two DAOs that open IdeaDbAdapter.
        db.execSQL(ServerIdeaDao.getInstance().getTableSql());
        db.execSQL(ServerIdeaDao.getInstance().getIndexSql());

        db.execSQL(ServerIdeaNumDao.getInstance().getTableSql());
        db.execSQL(ServerIdeaNumDao.getInstance().getIndexSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
