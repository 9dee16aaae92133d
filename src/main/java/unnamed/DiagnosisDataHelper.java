/*
 * SQLite helper for the "diagnosis_data" database at version 5, holding one events table with a
 * data text, a created_at integer and a type text per row, plus an index on created_at. Any
 * upgrade, from whatever old version, drops the table and creates it again, so stored rows are
 * discarded.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DiagnosisDataHelper extends SQLiteOpenHelper {

    private static final int VERSION = 5;
    private static final String TABLE = "events";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_TIME = "created_at";
    private static final String COLUMN_TYPE = "type";
    public static final String CREATE = String.format("CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL, %s INTEGER NOT NULL, %s TEXT NOT NULL);",
            TABLE, COLUMN_DATA, COLUMN_TIME, COLUMN_TYPE);
    public static final String CREATE_TIME_INDEX = String.format("CREATE INDEX IF NOT EXISTS time_idx ON %s (%s);", TABLE,
            COLUMN_TIME);

    public DiagnosisDataHelper(Context context) {
        super(context, "diagnosis_data", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE);
        sqLiteDatabase.execSQL(CREATE_TIME_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping the table also removes time_idx, so both CREATE statements can run again.
        sqLiteDatabase.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE));
        sqLiteDatabase.execSQL(CREATE);
        sqLiteDatabase.execSQL(CREATE_TIME_INDEX);
    }

}
