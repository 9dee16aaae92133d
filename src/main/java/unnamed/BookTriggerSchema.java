/*
 * Keeps the mark list and highlight tables in step with the book list. It creates two SQLite
 * triggers that fire after a row is deleted from the book list table and delete that book's rows
 * from the other two tables. A lazily created shared instance exposes the method that installs
 * both triggers.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.torbedor.iReader.DB.DBAdapter;

public final class BookTriggerSchema {

    public static BookTriggerSchema instance;

    public static String bookMarkTrigger = "BookMarkTrigger";

    public static String bookHighlightTrigger = "BookHightTrigger";

    public static String bookHighlightExtTrigger = "BookHightEXTTrigger";

    /**
     * IF NOT EXISTS lets this statement run again on a database that already has the trigger
     * without failing. old.id is the id of the deleted book row, which is matched against
     * markbookid.
     */
    public static String createBookMarkTriggerSql = "CREATE TRIGGER IF NOT EXISTS " + bookMarkTrigger + " AFTER DELETE ON " + DBAdapter.TABLENAME_BOOKLIST + " FOR EACH ROW " + " BEGIN DELETE FROM marklist WHERE markbookid= old.id ; END";

    public static String createBookHighlightTriggerSql = "CREATE TRIGGER IF NOT EXISTS " + bookHighlightTrigger + " AFTER DELETE ON " + DBAdapter.TABLENAME_BOOKLIST + " FOR EACH ROW " + " BEGIN DELETE FROM highlight WHERE bookid= old.id ; END";

    public static BookTriggerSchema getInstance() {
        if (instance == null) {
            instance = new BookTriggerSchema();
        }
        return instance;
    }


    /**
     * The database must already contain the book list table, since both triggers are attached to
     * it.
     */
    public void onCreateTrigger(SQLiteDatabase db) {
        db.execSQL(createBookHighlightTriggerSql);
        db.execSQL(createBookMarkTriggerSql);
    }
}
