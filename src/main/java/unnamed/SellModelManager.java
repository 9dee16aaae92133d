/*
 * Sets up a shelf of bundled books. initResBooks picks a base directory, makes sure it exists with
 * a .nomedia marker, prepares the shelf-item table once, keeps a fixed network-book row in the
 * database, and then scans the directory on a worker thread. readDirectory pairs each readable
 * epub with an image of matching name as its cover. initInternalBook inserts each resulting entry
 * at the top of the shelf or into the cartoon store, then signals the current handler. basePath
 * and internalBooks are shared state filled by these setup steps, which the copy and insert
 * methods read.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.Utils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SellModelManager {

    public static final SellModelManager INSTANCE = new SellModelManager();

    public final static String TAG = "HWSellModelManager";

    public static final String NET_BOOK_PATH = "Net_Book_Path";

    /**
     * Ends with a slash once initDirectories has run, because paths are built by plain
     * concatenation such as basePath + name.
     */
    public String basePath;

    public List<Integer> bookIds;
    /**
     * Filled by the background scan and read by initInternalBook; an entry is added for every
     * scanned file, even one whose name is null, and then its fields stay unset.
     */
    public List<BookEntry> internalBooks ;

    public static SellModelManager getInstance() {
        return INSTANCE;
    }

    /**
     * From EMUI 10 on, the app-specific external folder is preferred, with the shared-storage
     * EbookDemo folder used when that one is missing. Below EMUI 10 the shared folder is
     * preferred, and the app-specific one is used only when the shared folder does not exist.
     */
    private void initDirectories() {
        internalBooks = new ArrayList<>();
        if (Utils.isAboveEmui10()) {
            try {
                // Taking getParent of the files dir places EbookDemo beside files; a null result
                // from getExternalFilesDir throws and leads to the fixed fallback path.
                File file = new File(IreaderApplication.getInstance().getExternalFilesDir("").getParent() + "/EbookDemo/");
                basePath = file.getAbsolutePath();
                if (!TextUtils.isEmpty(basePath) && !basePath.endsWith("/")) {
                    basePath += "/";
                }
            } catch (Exception e) {
                basePath = "/sdcard/Android/data/com.huawei.hwireader/EbookDemo/";
                LOG.e(e);
            }
            if (!FILE.isDirExist(basePath)) {
                basePath = StorageUtil.getSDCardDir() + "/EbookDemo/";
            }
        } else if(!FILE.isDirExist(basePath = StorageUtil.getSDCardDir() + "/EbookDemo/")){
            try {
                File file = new File(IreaderApplication.getInstance().getExternalFilesDir("").getParent() + "/EbookDemo/");
                basePath = file.getAbsolutePath();
                if (!TextUtils.isEmpty(basePath) && !basePath.endsWith("/")) {
                    basePath += "/";
                }
            } catch (Exception e) {
                basePath = "/sdcard/Android/data/com.huawei.hwireader/EbookDemo/";
                LOG.e(e);
            }
        }
    }

    private void scanBookDirectory() {
        // Cleared on the calling thread before the worker starts, so a repeated scan begins from
        // an empty list.
        internalBooks.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result is treated as zero books.
                ArrayList<BookTypeResolver> books = readDirectory(basePath);
                int size = books == null ? 0 : books.size();
                for (int i = 0; i < size; i++) {
                    BookEntry bookBean = new BookEntry();

                    BookTypeResolver bookTypeResolver = books.get(i);
                    if (bookTypeResolver.mFile != null && bookTypeResolver.mFileName != null) {
                        bookBean.fileName = bookTypeResolver.mFileName;
                        bookBean.resourceType = bookTypeResolver.mBookType;
                        bookBean.filePath = basePath + bookTypeResolver.mFileName;
                        bookBean.coverPath = basePath + bookTypeResolver.mFileCoverPath;
                    }

                    internalBooks.add(bookBean);
                }
                // Runs on the worker thread only after the list is filled, so the database inserts
                // happen off the caller's thread.
                initInternalBook();
            }
        }).start();
    }

    /**
     * Keeps one fixed shelf row for network books, keyed by NET_BOOK_PATH, with weight -1000 and
     * shown. When the row is missing, rows whose path column equals the string null are deleted
     * and then it is inserted. An existing row is rewritten only when its path is empty or its
     * weight is not -1000.
     */
    private void ensureNetBookItem() {
        final BookItem netBook = new BookItem();
        netBook.mFile = NET_BOOK_PATH;
        netBook.mType = 13;
        netBook.mShelfOrderWeight = -1000;
        netBook.mShelfHide = false;
        BookItem localBookItem = DBAdapter.getInstance().queryBook(netBook.mFile);
        if (localBookItem == null) {
            DBAdapter.getInstance().delete(DBAdapter.TABLENAME_BOOKLIST, "path is ?", new String[]{"null"});
            DBAdapter.getInstance().insertBookFirst(netBook, 100000000, 5);
        } else if (TextUtils.isEmpty(localBookItem.mFile) || localBookItem.mShelfOrderWeight != -1000) {
            localBookItem.mShelfOrderWeight = -1000;
            localBookItem.mShelfHide = false;
            localBookItem.mFile = netBook.mFile;
            DBAdapter.getInstance().updateBook(localBookItem);
        }
    }

    /**
     * 复制ireader的TTS插件到下载目录
     */
    public synchronized void copyTTS2Ireader() {
        // Copies basePath + plugin_tts to the download path on a new thread; synchronized guards
        // only the thread start, not the copy. A missing source raises FileNotFoundException, an
        // IOException, which is logged.
        new Thread() {
            @Override
            public void run() {
                FileInputStream in_TTS = null;
                try {
                    String path = basePath + "plugin_tts";
                    in_TTS = new FileInputStream(path);
                    String downloadPath = FileDownloadConfig.getDownloadFullPath("plugin_tts");
                    // The copy runs only if creating the empty target file reports success.
                    if (FILE.createEmptyFile(downloadPath)) {
                        FILE.copy(in_TTS, downloadPath);
                    }
                } catch (IOException e) {
                    LOG.e(e);
                } finally {
                    // in_TTS is still null here when opening the source failed.
                    FILE.close(in_TTS);
                }
            }
        }.start();
    }

    /**
     * 创建.nomedia文件
     */
    public void createNoMedia() {
        // The directory is checked again after creation because creating it can fail. The .nomedia
        // marker, which tells the Android media scanner to skip the folder's images, is made only
        // once.
        if (!FILE.isDirExist(basePath)) {
            FILE.createDir(basePath);
        }
        if (FILE.isDirExist(basePath)) {
            if (!FILE.isExist(basePath + ".nomedia")) {
                FILE.createEmptyFile(basePath + ".nomedia");
            }
        }
    }


    public synchronized void initInternalBook() {
        // A null list counts as zero entries; a null entry stops the loop, so later entries are
        // not inserted.
        int size = internalBooks == null ? 0 : internalBooks.size();
        if (bookIds == null) {
            bookIds = new ArrayList<>();
        }
        try {
            for (int i = 0; i < size; i++) {
                BookEntry bookEntry = internalBooks.get(i);
                if (bookEntry == null) {
                    break;
                }

                // The stored name is used as a base with .epub appended: a name A gives basePath +
                // A.epub.
                String path = basePath + bookEntry.fileName + ".epub";
                BookItem bookItem = new BookItem(path);
                bookItem.mName = Util.getClearBookName(bookEntry.fileName);
                bookItem.mAuthor = "";
                bookItem.mCharset = "UTF-16LE";
                bookItem.mType = BookTypeResolver.getInitBookType(bookEntry.fileName + ".epub");
                bookItem.mResourceType = bookEntry.resourceType;
                bookItem.mShelfHide = bookEntry.hideFlag == 1;
                // An empty bookId maps to 0; a non-numeric one throws NumberFormatException, which
                // the outer catch logs, ending the whole loop and skipping the handler message.
                bookItem.mBookID = TextUtils.isEmpty(bookEntry.bookId) ? 0 : Integer.parseInt(bookEntry.bookId);
                bookItem.mResourceId = bookEntry.resourceId;
                bookItem.mResourceName = bookEntry.resourceName;
                bookItem.mCoverPath = bookEntry.coverPath;
                DBAdapter dbAdapter = DBAdapter.getInstance();
                // Queried once per entry as one less than the current first order value; for
                // example, a first order of 10 gives 9.
                int maxOrder = dbAdapter.queryFirstOrder() - 1;

                // Cartoon resources go to CartoonUtil instead of the book list.
                if (CartoonUtil.isResCartoon(bookEntry.resourceType)) {
                    CartoonUtil.insert(String.valueOf(bookItem.mBookID), 1, 1, bookItem.mName, bookItem.mAuthor, 4);
                } else {
                    dbAdapter.insertBookFirst(bookItem, maxOrder, 1);
                }

            }
            // Sent once after all entries, including when the list is empty, and only if a handler
            // currently exists.
            if (APP.getCurrHandler() != null) {
                APP.getCurrHandler().sendEmptyMessage(10112);
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }


    public synchronized void initResBooks() {
        // Order matters: this call sets basePath before createNoMedia and the scan use it.
        initDirectories();
        createNoMedia();

        ShelfItemTableMigrator tableMigrator = new ShelfItemTableMigrator();
        // The shelf-item table is prepared once. If the table already exists, only the flag is
        // set; otherwise the migrator creates its data, and this method leaves the flag unset.
        if (!SPHelperTemp.getInstance().getBoolean("bookshelfItemCreate", false)) {
            if (DBAdapter.getInstance().queryShelfItemTableExist()) {
                SPHelperTemp.getInstance().setBoolean("bookshelfItemCreate", true);
            } else {
                tableMigrator.createShelfItemTableDatas();
            }
        }

        ensureNetBookItem();
        scanBookDirectory();
    }

    /**
     * Reads two system properties through SystemProperties.get via reflection; any failure leaves
     * them empty and yields false. Either property equal to demo, ignoring case, makes the result
     * true.
     */
    public boolean isDemoVersion() {
        String vendor = "";
        String country = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class);
            String vendorValue = (String) get.invoke(cls, "ro.hw.vendor");
            country = (String) get.invoke(cls, "ro.hw.country");
            // vendor is assigned only after both reads succeed, so a failure on the second read
            // still leaves it empty.
            vendor = vendorValue;
        } catch (Exception e) {
            LOG.e(e);
        }
        return "demo".equalsIgnoreCase(vendor) || "demo".equalsIgnoreCase(country);
    }

    /**
     * Strips one trailing slash, then returns books that have a same-named cover image first,
     * followed by books without one.
     */
    public ArrayList<BookTypeResolver> readDirectory(String dir) {
        if (dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        File file = new File(dir);

        boolean validFile = true;
        if (!file.exists() || !file.isDirectory()) {
            if (dir.equals("/")) {
                validFile = false;
            }
        }

        if (!validFile) {
            return null;
        }

        final ArrayList<BookTypeResolver> files = new ArrayList<>();
        // The listing's return value is ignored; results are collected inside the filters, so a
        // missing directory yields an empty list. currentFile from FileTypeFilter is checked only
        // after super.accept approves the name.
        file.listFiles(new FileTypeFilter(FileTypeFilter.epubExtensions, true) {
            @Override
            public boolean accept(File dir, String name) {
                boolean accepted = super.accept(dir, name);
                if (accepted) {
                    if (!currentFile.canRead() || !currentFile.isFile())
                        accepted = false;
                    else {
                        BookTypeResolver f = new BookTypeResolver(currentFile);
                        files.add(f);
                    }

                }
                return accepted;
            }
        });

        final ArrayList<BookTypeResolver> covers = new ArrayList<>();
        // Books move into covers so that files can be rebuilt with matched books first.
        covers.addAll(files);
        files.clear();
        file.listFiles(new FileTypeFilter(FileTypeFilter.imageExtensions, true) {
            @Override
            public boolean accept(File dir, String name) {
                boolean accepted = super.accept(dir, name);
                if (accepted) {
                    if (!currentFile.canRead() || !currentFile.isFile())
                        return false;
                    for (Iterator<BookTypeResolver> iterator = covers.iterator(); iterator.hasNext(); ) {
                        BookTypeResolver book = iterator.next();
                        String fileName = book.mFileName;
                        // Compares the book's mFileName with the name returned by
                        // getFileExtensionName; the first equal book takes the cover and leaves
                        // covers, so each image goes to at most one book.
                        String imgName = FileUtils3.getFileExtensionName(name);
                        if ((TextUtils.isEmpty(fileName) || TextUtils.isEmpty(imgName)) ? true : false) {
                            continue;
                        }
                        if (fileName.equals(imgName)) {
                            book.mFileCoverPath = name;
                            files.add(book);
                            iterator.remove();
                            break;
                        }
                    }
                }
                return accepted;
            }
        });
        // Books with no matching image are appended after the matched ones, with mFileCoverPath
        // left unset.
        if (!covers.isEmpty()) {
            files.addAll(covers);
            covers.clear();
        }
        return files;
    }
}
