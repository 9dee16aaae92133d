/*
 * Manages the cloud book store in the cloud.db database. checkDB repairs or restores that file
 * from a per-user backup, and the query methods read cloud book rows through BookShelfDao2's
 * shared instance. The class is a lazily created singleton; close shuts the DAO and drops the
 * instance, so the next getInstance builds a fresh one. searchSql is the only per-instance state:
 * it starts without ordering, and checkDB swaps in a version sorted by updatetime, so checkDB
 * should run before searches that rely on that order. Most list queries return null instead of an
 * empty list when nothing matches.
 */
package unnamed;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudBookManager
{
    /**
     * Format string with five %s slots, filled by queryBookBySearch: the first four take the whole
     * keyword for author, name, pinyin and pinyinall, and the fifth takes its first character for
     * pinyin. Each %% becomes a literal % wildcard, so the keyword abc yields like '%abc%'. Rows
     * with status 1 are left out.
     */
    public String searchSql = "select * from " + BookShelfDao2.getCloudTableName()
            + " where status <> 1 and (" + "author" + " like '%%%s%%'" + " or " + "name" + " like '%%%s%%' or " + "pinyin" + " like '%%%s%%' or " + "(" + "pinyinall" + " like '%%%s%%' and " + "pinyin" + " like '%%%s%%'))";
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built object; close
     * sets it back to null.
     */
    public static volatile CloudBookManager instance;

    /**
     * Moves aside a cloud.db that lacks the cloud table. The backup is named from the user name
     * stored in the database, and the DAO is closed before the copy so the file is not in use. The
     * database is then deleted.
     */
    private void backupDatabase(File databaseFile)
    {
        File backupFile = new File(PATH.getBackupDir() + BookShelfDao2.getBackUpDBName(BookShelfDao2.getInstance().getUserNameOfDB()));
        BookShelfDao2.getInstance().close();
        new FileUtils3().copy(databaseFile, backupFile);
        APP.getAppContext().deleteDatabase("cloud.db");
    }

    /**
     * Copies the current account's backup over databaseFile when one exists. If the restored copy
     * still lacks the cloud table, both the database and the backup are deleted, so that backup is
     * not restored again. With no backup, nothing happens.
     */
    private void restoreDatabase(File databaseFile)
    {
        File backupFile = new File(PATH.getBackupDir() + BookShelfDao2.getBackUpDBName(Account.getInstance().getUserName()));
        if (backupFile.exists()) {
            if (new FileUtils3().copy(backupFile, databaseFile)) {
                if (!BookShelfDao2.getInstance().hasTable(BookShelfDao2.getCloudTableName()))
                {
                    BookShelfDao2.getInstance().close();
                    APP.getAppContext().deleteDatabase("cloud.db");
                    backupFile.delete();
                }
            }
        }
    }

    public static CloudBookManager getInstance()
    {
        if (instance == null) {
            synchronized (CloudBookManager.class)
            {
                if (instance == null) {
                    instance = new CloudBookManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters here. A file missing the cloud table is first backed up and deleted, and only
     * then does restoreDatabase try the account's backup; a missing file goes straight to restore.
     * Unused books are purged in either case, and searchSql is then rebuilt with order by
     * updatetime desc.
     */
    public void checkDB()
    {
        File databaseFile = new File(PATH.getDataBaseDir() + "cloud.db");
        if (databaseFile.exists())
        {
            if (!BookShelfDao2.getInstance().hasTable(BookShelfDao2.getCloudTableName()))
            {
                backupDatabase(databaseFile);
                restoreDatabase(databaseFile);
            }
        }
        else {
            restoreDatabase(databaseFile);
        }
        BookShelfDao2.getInstance().deleteUnuseBooks();

        searchSql = "select * from " + BookShelfDao2.getCloudTableName()
                + " where status <> 1 and (" + "author" + " like '%%%s%%'" + " or " + "name" + " like '%%%s%%' or "
                + "pinyin" + " like '%%%s%%' or " + "(" + "pinyinall" + " like '%%%s%%' and " + "pinyin" + " like '%%%s%%')) order by updatetime desc";
    }

    /**
     * After this, getInstance returns a new object whose searchSql is the unordered form until
     * checkDB runs again.
     */
    public void close()
    {
        BookShelfDao2.getInstance().close();
        instance = null;
    }

    public boolean deleteCloudBook(String bookId)
    {
        return BookShelfDao2.getInstance().hideCloudBook(bookId);
    }

    /**
     * Counts rows whose status is not 1. A null cursor, an empty result or any exception gives 0,
     * and the cursor is closed in every case.
     */
    public int getCloudBookTotalCount()
    {
        Cursor cursor = null;
        try
        {
            String sql = "select count(*) from " + BookShelfDao2.getCloudTableName() + " where status <> 1";
            cursor = BookShelfDao2.getInstance().execRawQuery(sql);
            if ((cursor != null) && (cursor.moveToFirst()))
            {
                return cursor.getInt(0);
            }
            return 0;
        }
        catch (Exception ex)
        {
            LOG.e(ex);
            return 0;
        }
        finally
        {
            Util.close(cursor);
        }
    }

    public void insertOrUpdateCloudBooks(List<BookRecord> book)
    {
        BookShelfDao2.getInstance().insertOrUpdateCloudBooks(book);
    }

    public List<BookRecord> queryAllBookSortByName()
    {
        return BookShelfDao2.getInstance().queryAllBookSortByName();
    }

    public List<BookRecord> queryBookBySearch(String inputText)
    {
        // Null or empty input returns null rather than an empty list, as does a search with no
        // rows or an exception.
        if ((inputText == null) || ("".equals(inputText))) {
            return null;
        }
        Cursor cursor = null;
        try
        {
            // Quotes are doubled so the input stays inside the SQL string literals
            String keyword = inputText.replace("'", "''");
            // Only the first character goes into the fifth slot, where it is matched against
            // pinyin while the whole input is matched against pinyinall. For input O'Neil, keyword
            // is O''Neil and firstChar is O.
            String firstChar = String.valueOf(inputText.charAt(0)).replace("'", "''");
            String selectAllSql = String.format(searchSql, new Object[] { keyword, keyword, keyword, keyword, firstChar });

            cursor = BookShelfDao2.getInstance().execRawQuery(selectAllSql);
            List<BookRecord> localBooks = BookShelfDao2.cursorToCloudBooks(cursor);
            if ((localBooks != null) && (localBooks.size() > 0)) {
                return localBooks;
            }
            return null;
        }
        catch (Exception ex)
        {
            LOG.e(ex);
            return null;
        }
        finally
        {
            Util.close(cursor);
        }
    }

    /**
     * Walks the cursor by position and returns null, not an empty list, when the cursor is null or
     * empty. needEncrypt is passed straight to the DAO.
     */
    public List<BookRecord> queryBookSortBought(boolean needEncrypt)
    {
        List<BookRecord> booklist = null;
        Cursor cursor = BookShelfDao2.getInstance().rawQueryAllBookSortBought(needEncrypt);
        int bookCount = cursor != null ? cursor.getCount() : 0;
        if (bookCount > 0)
        {
            booklist = new ArrayList<>(cursor.getCount());
            for (int i = 0; i < bookCount; i++)
            {
                cursor.moveToPosition(i);
                BookRecord book = BookRecord.buildByCursor(cursor);
                booklist.add(book);
            }
        }
        Util.close(cursor);
        return booklist;
    }

    /**
     * Starts from all cloud books ordered by update time and removes those whose bookid appears in
     * DBAdapter's shelf table. Removal uses BookRecord.equals against records that carry only
     * mBookId. An exception is logged, and the list is returned as far as it got, possibly null.
     */
    public List<BookRecord> queryBooksExcludeBookshelf()
    {
        List<BookRecord> excludeBooks = null;
        Cursor cursor = null;
        try
        {
            excludeBooks = getInstance().qureyBookSortByTime();
            String sql = "select bookid from " + DBAdapter.TABLENAME_BOOKLIST;
            cursor = DBAdapter.getInstance().execRawQuery(sql);
            if ((cursor != null) && (cursor.getCount() > 0))
            {
                List<BookRecord> booksInShelf = new ArrayList<>();
                while (cursor.moveToNext())
                {
                    BookRecord record = new BookRecord();
                    record.mBookId = cursor.getInt(cursor.getColumnIndex("bookid"));
                    booksInShelf.add(record);
                }
                if (excludeBooks != null) {
                    excludeBooks.removeAll(booksInShelf);
                }
            }
        }
        catch (Exception ex)
        {
            LOG.e(ex);
        }
        finally
        {
            Util.close(cursor);
        }
        return excludeBooks;
    }
    /**
     * Returns null when the cursor is null or empty; otherwise it returns one BookRecord per row,
     * in the DAO's order.
     */
    public List<BookRecord> qureyBookSortByTime()
    {
        List<BookRecord> booklist = null;
        Cursor cursor = BookShelfDao2.getInstance().queryBookSortByUpdateTime();
        if ((cursor != null) && (cursor.getCount() > 0))
        {
            Date date = new Date();
            booklist = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                BookRecord book = BookRecord.buildByCursor(cursor);
                date.setTime(book.mUpdateTime);
                booklist.add(book);
            }
        }
        Util.close(cursor);
        return booklist;
    }

    /**
     * Paged variant: start and limit are handed to the DAO unchanged.
     */
    public List<BookRecord> qureyBookSortByUpdateTime(int start, int limit)
    {
        return BookShelfDao2.getInstance().queryBookSortByUpdateTime(start, limit);
    }

    /**
     * The caller receives the open cursor and is responsible for closing it.
     */
    public Cursor qureyBookSortByUpdateTime()
    {
        return BookShelfDao2.getInstance().queryBookSortByUpdateTime();
    }
}
