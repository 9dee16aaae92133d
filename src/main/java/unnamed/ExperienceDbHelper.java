/*
 * Lazily builds one shared SQLite helper for "experience.db" at schema version 1, using the
 * application instance as context; onCreate runs the read-table DDL supplied by
 * ExperienceDbAdapter, while upgrade and downgrade do nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.app.IreaderApplication;

public class ExperienceDbHelper extends SQLiteOpenHelper {
    
    public static ExperienceDbHelper INSTANCE;
    
    public static ExperienceDbHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (ExperienceDbHelper.class) {
                // Checked again inside the lock so that two threads passing the first check
                // together still construct just one helper.
                if (INSTANCE == null) {
                    INSTANCE = new ExperienceDbHelper();
                }
            }
        }
        return INSTANCE;
    }
    
    public ExperienceDbHelper() {
        super(IreaderApplication.getInstance(), "experience.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(ExperienceDbAdapter.getInstance().getSQLCreateReadTable());
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
