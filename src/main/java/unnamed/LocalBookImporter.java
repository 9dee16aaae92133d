/*
 * Imports one local book file into the app's book database. Each tryAnalyBook overload reads the
 * file's properties through LayoutCore and builds a BookItem whose fields and cover handling
 * depend on the view mode the source object reports. It then inserts that item through the shared
 * DBAdapter. Mode 12 files go to PDFBooksAdapter instead, and mode 5 files whose properties give
 * resource type 2 are exported through CartoonUtil; no book row is written by this class in either
 * case. The two overloads differ only in their input type and in the test that decides whether
 * magazine resource fields are copied.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.PDFBooksAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.Book_PDF;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

/**
 * 本地书籍导入器
 *
 */
public final class LocalBookImporter {

    /**
     * Fetched once from DBAdapter.getInstance() when the importer is built and used for every
     * insert.
     */
    public DBAdapter dbAdapter;

    public LocalBookImporter() {
        dbAdapter = DBAdapter.getInstance();
    }

    /**
     * Returns true when a book row was written, a PDF was handled or a cartoon export ran. Returns
     * false when item is null, when it is neither selected nor forced by shouldSelect, when the
     * name is "help", or when anything threw. bookStore chooses the insert path below and is also
     * passed on to the PDF store.
     */
    public boolean tryAnalyBook(BookTypeResolver item, boolean shouldSelect, boolean bookStore) {
        boolean isAdded = false;
        try {
            if (item == null)
                return isAdded;
            // shouldSelect overrides the item's own selection; for example, mSelected false with
            // shouldSelect true still goes on to import.
            if (!item.mSelected && !shouldSelect)
                return isAdded;
            String path = item.getFullPath();
            // Target cover path for this file; every branch that sets mCoverPath uses it, whether
            // or not a file exists there yet.
            String coverFile = PATH.getCoverPathName(path);
            // May be null; every branch guards its reads of pro, so a book can still be built from
            // the path alone.
            Book_Property pro = LayoutCore.getFileBookProperty(path);
            int viewMode = item.getViewMode();
            BookItem book = null;
            int resourceType = -1;
            boolean bImport = true;
            switch (viewMode) {
                // Modes 8, 9 and 10 share one branch: no cover is extracted, and a cover found at
                // the older path layout is renamed to the current cover name.
                case 8:
                case 9:
                case 10:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                    }
                    File cover = new File(PATH.getCoverPathByOld(path));
                    if (cover.exists()) {
                        cover.renameTo(new File(coverFile));
                    }
                    book.mCoverPath = coverFile;
                    break;
                // For mode 5 the properties also supply the name and a resource type; resource
                // type 1 copies the magazine id and name onto the book.
                case 5:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                        book.mName = pro.getBookName();
                        resourceType = pro.getZYBookType();
                        if (resourceType == 1) {
                            book.mResourceType = resourceType;
                            book.mResourceId = pro.getBookMagazineId();
                            book.mResourceName = pro.getBookMagazineName();
                        } else if (resourceType == 2) {
                            CartoonUtil.exportBook(path, String.valueOf(book.mBookID), pro.getCartoonPaintId(),
                                    1, 4);
                            return true;
                        }
                    }
                    // A cover is extracted only when the book has no id and no cover exists yet.
                    // The core library writes a raw cover to a temporary name in the cover
                    // directory, built from the hash code of the path. That file is turned into a
                    // thumbnail at coverFile and then deleted. A thumbnail failure is only logged,
                    // and the import goes on.
                    if (book.mBookID == 0 && !(new File(coverFile).exists()) && resourceType != 2) {
                        String threeCoverFile = PATH.getCoverDir() + book.mFile.hashCode();
                        if (core.extractCover(book.mFile, threeCoverFile)) {
                            try {
                                BitmapUtil.createThumnail(threeCoverFile, coverFile);
                                FILE.delete(threeCoverFile);
                            } catch (Exception e) {
                                LOG.e(e);
                            }
                        }
                    }
                    book.mCoverPath = coverFile;
                    break;
                // Mode 24 reads the name and resource type like mode 5, but it neither copies
                // magazine fields nor exports; the same cover extraction follows.
                case 24:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                        book.mName = pro.getBookName();
                        resourceType = pro.getZYBookType();
                    }
                    if (book.mBookID == 0 && !(new File(coverFile).exists()) && resourceType != 2) {
                        String threeCoverFile = PATH.getCoverDir() + book.mFile.hashCode();
                        if (core.extractCover(book.mFile, threeCoverFile)) {
                            try {
                                BitmapUtil.createThumnail(threeCoverFile, coverFile);
                                FILE.delete(threeCoverFile);
                            } catch (Exception e) {
                                LOG.e(e);
                            }
                        }
                    }
                    book.mCoverPath = coverFile;
                    break;
                // Mode 2 reads only author and id, then uses the same cover extraction without the
                // resource type condition.
                case 2:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                    }
                    if (book.mBookID == 0 && !(new File(coverFile).exists())) {
                        String threeCoverFile = PATH.getCoverDir() + book.mFile.hashCode();
                        if (core.extractCover(book.mFile, threeCoverFile)) {
                            try {
                                BitmapUtil.createThumnail(threeCoverFile, coverFile);
                                FILE.delete(threeCoverFile);
                            } catch (Exception e) {
                                LOG.e(e);
                            }
                        }
                    }
                    book.mCoverPath = coverFile;
                    break;
                // Mode 12 is kept out of the book table. The PDF store adds the file only when its
                // identity is not already known there. The method reports success either way, and
                // book stays null so the insert below is skipped.
                case 12:
                    boolean isExist = PDFBooksAdapter.getInstance().isFileIdentityExist(path);
                    if (!isExist) {
                        Book_PDF pdfBook = PDFBooksAdapter.getInstance().addBookToLocalBookStore(path, bookStore);
                        pdfBook.toBookItem().mCoverPath = pdfBook.getCoverPath();
                    }
                    // PDF 书籍由 PDFBooksAdapter 处理，不再插入书籍表
                    isAdded = true;
                    break;
                // Any other mode gets a plain book with author and id but no cover path.
                default:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                    }
                    break;
            }
            // A book named exactly "help" is never imported.
            if (book == null || book.mName.equals("help"))
                bImport = false;

            if (bImport) {
                // Fields set on every imported book: its view mode as type, a source value of 4,
                // the current time as read time, and a default class string that the bookStore
                // path may replace below.
                book.mType = viewMode;
                book.mBookSrc = 4;
                book.mReadTime = System.currentTimeMillis();
                book.mClass = "书架";

                // EPUB items also take resource id, name and type from the properties, overwriting
                // any set earlier in the mode 5 branch.
                if (pro != null && item.isEpub()) {
                    book.mResourceId = pro.getBookMagazineId();
                    book.mResourceName = pro.getBookMagazineName();
                    book.mResourceType = pro.getZYBookType();
                }
                // For a book store import, the file's parent folder name becomes the book's class
                // and the row goes through localInsertBook. The exceptions are a path with fewer
                // than two segments, or a parent folder with the same name as the last segment of
                // the storage directory. Example: with storage "/sdcard", the file
                // "/sdcard/Novels/a.txt" has parent "Novels", so its class is "Novels";
                // "/sdcard/a.txt" has parent "sdcard", so it goes through insertBook.
                if (bookStore) {
                    String[] pathArray = book.mFile.split("/");
                    String storageFileDir = StorageUtil.getStorageDir();
                    String[] storageNameArray = storageFileDir.split("/");
                    // Used when the storage directory splits into no parts at all, as "/" does.
                    String storageName = "0";
                    if (storageNameArray.length > 0) {
                        storageName = storageNameArray[storageNameArray.length - 1];
                    }
                    if (!(pathArray.length < 2 || storageName.equals(pathArray[pathArray.length - 2]))) {
                        book.mClass = pathArray[pathArray.length - 2];
                        dbAdapter.localInsertBook(book, 3);
                    } else {
                        dbAdapter.insertBook(book);
                    }
                } else {
                    dbAdapter.insertBook(book);
                }
                isAdded = true;
            }
        } catch (Exception e) {
            // Exceptions from any step, the database inserts included, end here, and the method
            // returns whatever isAdded held at that point.
            LOG.E("LOG", "LocalTryStream tryAnalyBook Error:" + e.getMessage());
        }
        return isAdded;
    }

    /**
     * Follows the same flow as the overload above, but reads the path and the selection flag from
     * a LocalBookFile; only the resource field test further down differs.
     */
    public boolean tryAnalyBook(LocalBookFile localBookFile, boolean shouldSelect, boolean bookStore) {
        boolean isAdded = false;
        try {
            if (localBookFile == null)
                return isAdded;
            // As above, shouldSelect lets an unselected file through.
            if (!localBookFile.mSelect && !shouldSelect)
                return isAdded;
            String path = localBookFile.mFilePath;
            String coverFile = PATH.getCoverPathName(path);
            Book_Property pro = LayoutCore.getFileBookProperty(path);
            int viewMode = localBookFile.getViewMode();
            BookItem book = null;
            int resourceType = -1;
            boolean bImport = true;
            switch (viewMode) {
                case 8:
                case 9:
                case 10:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                    }
                    File cover = new File(PATH.getCoverPathByOld(path));
                    if (cover.exists()) {
                        cover.renameTo(new File(coverFile));
                    }
                    book.mCoverPath = coverFile;
                    break;
                case 5:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                        book.mName = pro.getBookName();
                        resourceType = pro.getZYBookType();
                        if (resourceType == 1) {
                            book.mResourceType = resourceType;
                            book.mResourceId = pro.getBookMagazineId();
                            book.mResourceName = pro.getBookMagazineName();
                        } else if (resourceType == 2) {
                            CartoonUtil.exportBook(path, String.valueOf(book.mBookID), pro.getCartoonPaintId(),
                                    1, 4);
                            return true;
                        }
                    }
                    if (book.mBookID == 0 && !(new File(coverFile).exists()) && resourceType != 2) {
                        String threeCoverFile = PATH.getCoverDir() + book.mFile.hashCode();
                        if (core.extractCover(book.mFile, threeCoverFile)) {
                            try {
                                BitmapUtil.createThumnail(threeCoverFile, coverFile);
                                FILE.delete(threeCoverFile);
                            } catch (Exception e) {
                                LOG.e(e);
                            }
                        }
                    }
                    book.mCoverPath = coverFile;
                    break;
                case 24:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                        book.mName = pro.getBookName();
                        resourceType = pro.getZYBookType();
                    }
                    if (book.mBookID == 0 && !(new File(coverFile).exists()) && resourceType != 2) {
                        String threeCoverFile = PATH.getCoverDir() + book.mFile.hashCode();
                        if (core.extractCover(book.mFile, threeCoverFile)) {
                            try {
                                BitmapUtil.createThumnail(threeCoverFile, coverFile);
                                FILE.delete(threeCoverFile);
                            } catch (Exception e) {
                                LOG.e(e);
                            }
                        }
                    }
                    book.mCoverPath = coverFile;
                    break;
                case 2:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                    }
                    if (book.mBookID == 0 && !(new File(coverFile).exists())) {
                        String threeCoverFile = PATH.getCoverDir() + book.mFile.hashCode();
                        if (core.extractCover(book.mFile, threeCoverFile)) {
                            try {
                                BitmapUtil.createThumnail(threeCoverFile, coverFile);
                                FILE.delete(threeCoverFile);
                            } catch (Exception e) {
                                LOG.e(e);
                            }
                        }
                    }
                    book.mCoverPath = coverFile;
                    break;
                case 12:
                    // As above, a file already known to the PDF store is not added again but still
                    // counts as added.
                    boolean isExistInBookStore = PDFBooksAdapter.getInstance().isFileIdentityExist(path);
                    if (!isExistInBookStore) {
                        Book_PDF pdfBook = PDFBooksAdapter.getInstance().addBookToLocalBookStore(path, bookStore);
                        pdfBook.toBookItem().mCoverPath = pdfBook.getCoverPath();
                    }
                    // PDF 书籍由 PDFBooksAdapter 处理，不再插入书籍表
                    isAdded = true;
                    break;
                default:
                    book = new BookItem(path);
                    if (pro != null) {
                        book.mAuthor = pro.getBookAuthor();
                        book.mBookID = pro.getBookId();
                    }
                    break;
            }
            if (book == null || book.mName.equals("help"))
                bImport = false;

            if (bImport) {
                book.mType = viewMode;
                book.mBookSrc = 4;
                book.mReadTime = System.currentTimeMillis();
                book.mClass = "书架";

                // Instead of an EPUB flag, BookTypeResolver must compute an initial book type of 5
                // from the path before the resource fields are copied.
                if (pro != null && BookTypeResolver.getInitBookType(localBookFile.mFilePath)
                        == 5) {
                    book.mResourceId = pro.getBookMagazineId();
                    book.mResourceName = pro.getBookMagazineName();
                    book.mResourceType = pro.getZYBookType();
                }
                // Chooses between the class-by-folder insert and the plain insert by the same path
                // comparison as the overload above.
                if (bookStore) {
                    String[] pathArray = book.mFile.split("/");
                    String storageFileDir = StorageUtil.getStorageDir();
                    String[] storageNameArray = storageFileDir.split("/");
                    String storageName = "0";
                    if (storageNameArray.length > 0) {
                        storageName = storageNameArray[storageNameArray.length - 1];
                    }
                    if (!(pathArray.length < 2 || storageName.equals(pathArray[pathArray.length - 2]))) {
                        book.mClass = pathArray[pathArray.length - 2];
                        dbAdapter.localInsertBook(book, 3);
                    } else {
                        dbAdapter.insertBook(book);
                    }
                } else {
                    dbAdapter.insertBook(book);
                }
                isAdded = true;
            }
        } catch (Exception e) {
            LOG.E("LOG", "LocalTryStream tryAnalyBook Error:" + e.getMessage());
        }
        return isAdded;
    }
}
