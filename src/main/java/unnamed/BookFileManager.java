/*
 * Deletes or renames a book file along with its derived cache and cover files, and keeps the
 * database record in step. Both operations compute the companion paths from the book path through
 * PATH before touching anything. The boolean result comes from the database, or from the file
 * rename when no record exists.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;

/**
 * 书籍文件管理类
 */

public final class BookFileManager {

    public DBAdapter dbAdapter;

    public BookFileManager() {
        dbAdapter = DBAdapter.getInstance();
    }

    /**
     * 删除书籍
     * @param bookPath 书籍路径
     * @return 数据库删除是否成功
     */
    public boolean tryDeleteBook(String bookPath) {
        String cachePath = PATH.getBookCachePathName(bookPath) + ".cache";
        String coverPath = PATH.getCoverPathName(bookPath);
        // The record is removed first, and the three file deletions run whatever the database
        // returned, so a false result can still leave the files deleted.
        boolean result = dbAdapter.deleteBook(bookPath);
        FILE.delete(bookPath);
        FILE.delete(coverPath);
        FILE.delete(cachePath);
        return result;
    }

    /**
     * 书籍重命名
     * @param oldBookPath 旧书籍路径
     * @param newBookPath 新书籍路径
     * @return 是否重命名成功
     */
    public boolean tryReNameBook(String oldBookPath, String newBookPath) {
        String oldCachePath = PATH.getBookCachePathName(oldBookPath) + ".cache";
        String newCachePath = PATH.getBookCachePathName(newBookPath) + ".cache";
        String oldCoverPath = PATH.getCoverPathName(oldBookPath);
        String newCoverPath = PATH.getCoverPathName(newBookPath);
        BookItem book = dbAdapter.queryBook(oldBookPath);
        /* 1. 文件系统重命名 */
        boolean result = FILE.rename(oldBookPath, newBookPath);
        // Cache and cover renames only follow a successful book rename, and their own results are
        // ignored, so a missing cache or cover does not fail the rename.
        if (result) {
            FILE.rename(oldCachePath, newCachePath);
            FILE.rename(oldCoverPath, newCoverPath);
        }
        /* 2. 数据库名 */
        if (book != null && result) {
            book.setFileName(newBookPath);
            // The cover path is moved only when the record pointed at the derived cover location;
            // a cover stored elsewhere is left unchanged.
            if (oldCoverPath.equals(book.mCoverPath)) {
                book.mCoverPath = newCoverPath;
            }
            // With a record present, success means the update changed at least one row.
            result = (dbAdapter.updateBook(book) > 0);
        }
        return result;
    }
}
