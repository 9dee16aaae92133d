package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;


/**
 * Opens the main database (DBAdapter.DATABASE_NAME) and creates its tables from DBAdapter's
 * create statements; the book extension tables (book_ext and its healthy-mode copy) are defined
 * here from DBAdapter's KEY_BOOK_EXT_* columns. Every statement is "create if not exists", so an
 * upgrade adds missing tables and keeps the data.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "DatabaseHelper";
    public static final int DATABASE_VERSION = 1;

    private static volatile DatabaseHelper instance;

    private DatabaseHelper() {
        super(IreaderApplication.getInstance(), DBAdapter.DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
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
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOG.E(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        DBAdapter adapter = DBAdapter.getInstance();
        String[] statements = {
                DBAdapter.getSQLCreateBookList(),
                adapter.getSQLCreateBookListBackup(),
                adapter.getSQLCreateShelfItem(),
                adapter.getSQLCreateShelfItemBackup(),
                adapter.getSQLCreateHighLightList(),
                adapter.getSQLCreateMarkList(),
                adapter.getSQLCreateHistoryList(),
                adapter.getSQLCreateOpenMode(),
                adapter.getSQLCreateMagazine(),
                adapter.getSQLCreateMagazineBackup(),
                adapter.getSQLCreateDownloadList(),
                adapter.getSQLCreateBatchDownloadList(),
                adapter.getSQLCreateSign(),
                adapter.getSQLCreateExtraTable(),
                adapter.getSQLCreateTxtUploadTable()
        };
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }
}
