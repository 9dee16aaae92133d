/*
 * This opens the chapter-vote SQLite database for one user and creates its vote-count and
 * failed-vote tables from statements supplied by ChapVoteDb.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.torbedor.iReader.app.IreaderApplication;

public class ChapterVoteDbHelper extends BaseDbHelper {

    public ChapterVoteDbHelper(String uid) {
        // A uid of "42" opens "42chapvote.db"; an empty uid uses the shared "chapvote.db". The
        // schema version is 1.
        super(IreaderApplication.getInstance(), !StringUtil.isEmpty(uid) ? uid + "chapvote.db" : "chapvote.db", null, 1);
    }

    private void createTables(SQLiteDatabase db){
        db.execSQL(ChapVoteDb.getInstance().getSQLCreateVoteCount());
        db.execSQL(ChapVoteDb.getInstance().getSQLCreateFailVote());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Instead of the platform default for a downgrade, this re-runs the same create statements
        // used by onCreate.
        createTables(db);
    }
}
