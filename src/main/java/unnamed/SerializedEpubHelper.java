/*
 * Static helpers for serialized books: they add shelf rows to the database, cancel or query the
 * five chapter-pack download tasks kept per book, check which local pieces exist, unpack a
 * downloaded archive and open a book by posting a message to the app. tryOpenExitEpub and
 * trySaveRelEBKToShelf both turn a path into an epub path under the book directory and look up its
 * row. They use that row's own file instead when its type is not 24 and the file differs. Shelf
 * row swaps here go to the bookshelf edit manager through handleRelEbkWhenBookShelfEdit, so an
 * ongoing edit selection keeps current row IDs.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;
import com.torbedor.iReader.core.serializedEpub.bean.DownloadInfo;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 连载类
 *
 */
public final class SerializedEpubHelper {

    public static final String serializedEpubTag = "SERIALIZEDEPUB";

    /**
     * Construction always throws, so the class is used only through its static members.
     */
    public SerializedEpubHelper() {
        throw new AssertionError();
    }

    /**
     * Builds a shelf row for the file at bookPath and inserts it. The result is false only if
     * something throws; a row ID of -1 from the insert does not change it. Resource fields come
     * from the catalog, or default to 0 and an empty name when the catalog is null.
     */
    public static boolean insertBookToShelf(BookCatalog catalog, BookItem curBook, String bookPath, int bookId, int chapId) {
        boolean result = true;
        try {
            BookItem item = new BookItem();
            item.mFile = bookPath;
            item.mName = FILE.getNameNoPostfix(item.mFile);
            item.mName = PATH.getBookNameNoQuotation(item.mName);
            item.mCoverPath = PATH.getCoverPathName(item.mFile);
            item.mBookID = bookId;
            String url = URL.URL_EPUB_HEADER_DOWNLOAD + bookId;
            item.mDownUrl = URL.appendURLParam(url);
            item.mReadTime = System.currentTimeMillis();
            // New rows start with the current time as read time, type 24 and a zero download
            // status and size.
            item.mType = 24;
            item.mDownStatus = 0;
            item.mDownTotalSize = 0;
            // Subtracts one from chapId and clamps at 0 to get the chapter index for the position:
            // chapId 5 gives index 4, and chapId 1, 0 or a negative value gives 0.
            item.mReadPosition = core.createPosition(chapId - 1 > 0 ? chapId - 1 : 0, 0, false);
            item.mResourceId = catalog != null ? catalog.catalogResInfo.resourceId : 0;
            item.mResourceName = catalog != null ? catalog.catalogResInfo.resourceName : "";
            item.mResourceType = catalog != null ? catalog.catalogResInfo.resourceType : 0;
            item.mResourceVersion = catalog != null ? catalog.catalogResInfo.resourceVersion : 0;

            // The new row ID is stored on the item before it is passed on, so the edit selection
            // gets the new row. A value of -1 makes the edit helper only drop the old row.
            long rowId = DBAdapter.getInstance().insertBook(item);
            item.mID = rowId;
            if (curBook != null) {
                handleRelEbkWhenBookShelfEdit(curBook.mID, rowId == -1 ? null : item);
            }
        } catch (Throwable e) {
            // The error is reported and logged, and the method returns false instead of passing it
            // on.
            CrashHandler.throwCustomCrash(e);
            LOG.e(e);
            result = false;
        }
        return result;
    }

    /**
     * Delegates to the task manager to cancel the background tasks it keeps for this book ID.
     */
    public static void cancelAllBackgroundTask(int bookId) {
        ReadOrderTaskManager.getInstance().cancelAllBackgroundTask(bookId);
    }

    /**
     * Cancels under each of the five pack download keys for this book, one after another.
     * hasPackDownloadTask checks the same five keys.
     */
    public static void cancelAllPackDownloadTask(int bookId) {
        String bookIdStr = bookId + "";

        String tagKey = getPackDownloadPurchasedTaskKey(bookIdStr);
        ReadOrderTaskManager.getInstance().cancelTask(tagKey);

        tagKey = getPackDownloadFastTaskKey(bookIdStr);
        ReadOrderTaskManager.getInstance().cancelTask(tagKey);

        tagKey = getPackDownloadReaderTaskKey(bookIdStr);
        ReadOrderTaskManager.getInstance().cancelTask(tagKey);

        tagKey = getPackDownloadWebTaskKey(bookIdStr);
        ReadOrderTaskManager.getInstance().cancelTask(tagKey);

        tagKey = getPackDownloadSaveshelfTaskKey(bookIdStr);
        ReadOrderTaskManager.getInstance().cancelTask(tagKey);
    }


    /**
     * Each key is a shared prefix, the book ID string and a suffix from 1 to 5 that differs per
     * getter; book 123 gives ChapPackDownloadTask_123_1 here and ChapPackDownloadTask_123_5 for
     * the save-to-shelf key.
     */
    public static String getPackDownloadPurchasedTaskKey(String bookId) {
        return "ChapPackDownloadTask_" + bookId + "_1";
    }

    public static String getPackDownloadFastTaskKey(String bookId) {
        return "ChapPackDownloadTask_" + bookId + "_4";
    }


    public static String getPackDownloadReaderTaskKey(String bookId) {
        return "ChapPackDownloadTask_" + bookId + "_2";
    }

    public static String getPackDownloadWebTaskKey(String bookId) {
        return "ChapPackDownloadTask_" + bookId + "_3";
    }

    public static String getPackDownloadSaveshelfTaskKey(String bookId) {
        return "ChapPackDownloadTask_" + bookId + "_5";
    }


    // 更新联排编辑的数据
    public static void handleRelEbkWhenBookShelfEdit(long oldRowId, BookItem newItem) {
        // Acts only when the old row is part of the current edit selection; otherwise the edit
        // manager is left untouched.
        boolean isBookEditing = BookShelfEditManager.getInstance().isContainItem(oldRowId);
        if (isBookEditing) {

            // Marks editing as active and drops the old row. If a new item is given, it is added
            // as a fresh entry copied from the book item's fields, so callers pass null to only
            // remove the old row.
            BookShelfEditManager.getInstance().editing = true;
            BookShelfEditManager.getInstance().removeItem(oldRowId);

            if (newItem != null) {
                BookInfo4 selectItem = new BookInfo4();
                selectItem.rowId = newItem.mID;
                selectItem.bookName = newItem.mName;
                selectItem.bookType = newItem.mType;
                selectItem.hasCustomCover = newItem.mIsUserDefCover;
                selectItem.coverPath2 = newItem.mCoverPath;
                selectItem.filePath = newItem.mFile;
                selectItem.bookId = newItem.mBookID;
                // Any positive new chapter count becomes true; 0 or a negative count gives false.
                selectItem.hasNewChapter = (newItem.mNewChapCount > 0);
                selectItem.author = newItem.mAuthor;
                selectItem.readSummary = newItem.mReadSumary;
                selectItem.readPosition = newItem.mReadPosition;
                selectItem.readPercent = String.valueOf(newItem.mReadPercent);

                BookShelfEditManager.getInstance().addItem(selectItem);
            }
        }
    }

    /**
     * Returns true as soon as any of the five keys has a task, checking the save-to-shelf key
     * first; returns false only when none does.
     */
    public static boolean hasPackDownloadTask(int bookId) {
        String bookIdStr = bookId + "";

        String tagKey = getPackDownloadSaveshelfTaskKey(bookIdStr);
        if (ReadOrderTaskManager.getInstance().hasTask(tagKey)) {
            return true;
        }

        tagKey = getPackDownloadPurchasedTaskKey(bookIdStr);
        if (ReadOrderTaskManager.getInstance().hasTask(tagKey)) {
            return true;
        }

        tagKey = getPackDownloadFastTaskKey(bookIdStr);
        if (ReadOrderTaskManager.getInstance().hasTask(tagKey)) {
            return true;
        }

        tagKey = getPackDownloadReaderTaskKey(bookIdStr);
        if (ReadOrderTaskManager.getInstance().hasTask(tagKey)) {
            return true;
        }

        tagKey = getPackDownloadWebTaskKey(bookIdStr);
        if (ReadOrderTaskManager.getInstance().hasTask(tagKey)) {
            return true;
        }

        return false;
    }

    public static boolean haveChapList(int bookId) {
        String chapListPath = PATH.getChapListPathName_New(bookId);
        if (FILE.isExist(chapListPath)) {
            return true;
        }
        return false;
    }

    /**
     * The head file is looked up in the book's serialized directory, under the name derived from
     * chapPath.
     */
    public static boolean haveHeadFile(String chapPath, int bookId) {
        String headFileName = PATH.getRealSerializedepubBookName(chapPath);
        String headFilePath = PATH.getSerializedEpubBookDir(bookId) + headFileName;
        if (FILE.isExist(headFilePath)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the resource directory exists and lists at least one entry. A null listing,
     * which File.list returns on an I/O error, counts as empty.
     */
    public static boolean havePubRes(int bookId) {
        String bookDirPath = PATH.getSerializedEpubBookResDir(bookId);
        File tempFile = new File(bookDirPath);
        if (FILE.isDirExist(bookDirPath)) {
            String[] array = tempFile.list();
            if (array != null && array.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks in the book directory for any file whose name ends in zycp. A missing directory or a
     * null listing yields false.
     */
    public static boolean isChapFileExit(int bookId) {
        String bookDirPath = PATH.getSerializedEpubBookDir(bookId);
        boolean exit = false;
        File tempFile = new File(bookDirPath);
        if (FILE.isDirExist(bookDirPath)) {

            File[] array = tempFile.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    if (name.endsWith("zycp")) {
                        return true;
                    }
                    return false;
                }

            });

            if (array != null && array.length > 0) {
                exit = true;
            }
        }

        return exit;
    }

    /**
     * 判断是否需要下载预置zip
     */
    public static boolean isNeedDownloadPreZip(String bookPath, int bookId) {
        // A download is needed only with a non-empty path, a positive book ID and none of the
        // resource directory, chapter list or head file present. The checks stop at the first miss
        // in this order, so a found resource directory skips the file checks.
        return !StringUtil.isEmptyNull(bookPath)
                && bookId > 0
                && !havePubRes(bookId)
                && !haveChapList(bookId)
                && !haveHeadFile(bookPath, bookId);
    }

    /**
     * Shortcut that opens with book ID 0, without saving to the shelf and without URL parameters.
     */
    public static void openBook(final String bookPath, int requestChapID, boolean onlineRead) {
        openBook(bookPath, 0, requestChapID, onlineRead, false, null);
    }

    /**
     * True means the request was handled: an existing epub was opened, a tip was shown or a
     * download status was changed. False tells the caller to carry on its own way. It gives up at
     * once with no current activity, an empty path, the text browser in front, or a fee screen
     * started with value 1.
     */
    public static boolean tryOpenExitEpub(int openFrom, int chapId, String bookPath, int bookId, boolean saveShelf, String openParams) {
        if (APP.getCurrActivity() == null || StringUtil.isEmptyNull(bookPath)) {
            return false;
        }
        if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
            return false;
        }

        if (APP.getCurrActivity() instanceof ActivityFee &&
                ((ActivityFee) APP.getCurrActivity()).getStartFrom() == 1) {
            return false;
        }

        //查询得到可阅Epub
        String epubPathName = bookPath.replace(FILE.getExt(bookPath), "epub");
        epubPathName = PATH.getBookDir() + epubPathName;
        BookItem curBook = DBAdapter.getInstance().queryBook(epubPathName, String.valueOf(bookId));
        // A row whose type is not 24 and whose file differs from the derived path wins, so a book
        // stored elsewhere is used from its real location; otherwise the derived path is kept.
        String exitEpubPath = curBook != null && curBook.mType != 24 &&
                !TextUtils.equals(epubPathName, curBook.mFile) ? curBook.mFile : epubPathName;

        // A path with no dot at all is rejected before the file system is touched.
        if (!exitEpubPath.contains(".")) {
            return false;
        }

        // With the file missing, a row whose type is not 24 and whose download status is neither 0
        // nor 4 counts as a download in progress. The dialog is hidden, a tip is shown, the task
        // status is changed and true is returned.
        if (!FILE.isExist(exitEpubPath)) {
            if (curBook != null && curBook.mType != 24 &&
                    (curBook.mDownStatus != 0 && curBook.mDownStatus != 4)) {
                APP.hideProgressDialog();
                APP.showToast(APP.getString(R.string.book_download_complete_tip));
                DownloadTaskManager6.getInstance().changeTaskStatus(exitEpubPath);
                return true;
            }
            return false;
        }
        Book_Property bookProperty = LayoutCore.getFileBookProperty(exitEpubPath);
        // A file whose properties cannot be read, or for which isZYEpubTrail is true, is not
        // opened here.
        if (bookProperty == null || bookProperty.isZYEpubTrail()) {
            return false;
        }

        // For openFrom 3 or -1 the fee state is set to success, message 607 is sent and the book
        // is opened online. For any other value an existing row counts as handled, with a tip for
        // 4 only, and no row returns false.
        if (openFrom == 3 || openFrom == -1) {
            ReadOrderDispatcher.getInstance().setCurrFeeSuccess(true);
            APP.sendEmptyMessage(607);
            //更新阅读进度
            if (curBook != null && openFrom == -1 && chapId > 0) {
                // Only for -1 with a positive chapId, the stored position moves to index chapId
                // minus one before opening, e.g. chapId 3 gives index 2.
                curBook.mReadPosition = core.createPosition(chapId - 1, 0, false);
                DBAdapter.getInstance().updateBook(curBook);
            }
            openBook(exitEpubPath, 0, chapId, true, saveShelf, openParams);
        } else if (curBook != null) {
            if (openFrom == 4) {
                APP.hideProgressDialog();
                APP.showToast(APP.getString(R.string.bookshelf_exit_tip));
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 将连载图书保存到书架
     */
    public static boolean trySaveRelEBKToShelf(BookCatalog catalog, DownloadInfo mDownloadInfo, BookItem newItem) {
        if (mDownloadInfo == null) {
            return false;
        }
        //Head文件相关数据
        int bookId = mDownloadInfo.bookId;
        int chapterId = mDownloadInfo.chapterId;
        String headFileName = PATH.getRealSerializedepubBookName(mDownloadInfo.bookName);
        String headFilePath = PATH.getSerializedEpubBookDir(bookId) + headFileName;
        // A row already stored for the head file path means the book is on the shelf, so nothing
        // is saved and false is returned.
        BookItem detial = DBAdapter.getInstance().queryBook(headFilePath);
        if (detial != null) {
            return false;
        }

        //查询得到有效EPUB
        String epubPathName = headFileName.replace(FILE.getExt(headFileName), "epub");
        epubPathName = PATH.getBookDir() + epubPathName;
        //查询联排Epub的书籍数据
        BookItem relEbkBook = DBAdapter.getInstance().queryBook(epubPathName, String.valueOf(bookId));
        String exitEpubPath = epubPathName;
        boolean isSave = false;

        //非连载类型时使用其实际路径
        if (relEbkBook != null && relEbkBook.mType != 24) {
            if (!TextUtils.equals(epubPathName, relEbkBook.mFile)) {
                exitEpubPath = relEbkBook.mFile;
            }
        }
        // Replacement needs all of these: the file exists, the row has type 5, and its properties
        // report isZYEpubTrail. That row is then deleted and the serialized book takes its place,
        // through insertBookToShelf when newItem is null or by inserting newItem directly. Only
        // the insertBookToShelf path sets isSave.
        if (FILE.isExist(exitEpubPath) && relEbkBook != null && relEbkBook.mType == 5) {

            Book_Property bookProperty = LayoutCore.getFileBookProperty(exitEpubPath);

            if (bookProperty != null && bookProperty.isZYEpubTrail()) {
                // The old row ID is kept before deletion so the edit selection can swap it for the
                // new row.
                long lastRowId = relEbkBook.mID;
                BookController.deleteBookByBookItem(relEbkBook);

                if (newItem == null) {
                    isSave = insertBookToShelf(catalog, relEbkBook, headFilePath, bookId, chapterId);
                } else {
                    newItem.mID = DBAdapter.getInstance().insertBook(newItem);
                    handleRelEbkWhenBookShelfEdit(lastRowId, newItem.mID == -1 ? null : newItem);
                }
            }
        }

        // relBookId stays 0 without a catalog, which skips the related-book branch.
        int relBookId = 0;
        if (catalog != null) {
            relBookId = catalog.relBookId;
        }

        //删除关联书籍
        if (catalog != null && relBookId > 0) {

            BookItem relBook = DBAdapter.getInstance().queryBookID(relBookId);
            if (relBook != null) {
                int relBookType = relBook.mType;
                if (relBookType == 9 || relBookType == 10) {

                    long rowId = relBook.mID;
                    BookController.deleteBookByBookItem(relBook);

                    if (!isSave && newItem != null) {
                        newItem.mID = DBAdapter.getInstance().insertBook(newItem);
                        handleRelEbkWhenBookShelfEdit(rowId, newItem.mID == -1 ? null : newItem);
                        return true;
                    }

                    if (!isSave) {
                        return insertBookToShelf(catalog, relBook, headFilePath, bookId, chapterId);
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }

            return false;
        }

        // Without a related book, the result is whether the replacement above inserted through
        // insertBookToShelf.
        if (!isSave) {
            return false;
        }

        return true;
    }

    /**
     * Extracts zipPath into the book's serialized directory. Returns false for a null path or any
     * exception, and true otherwise. Whenever a path was given, the archive is closed and deleted
     * and the checker ended in the finally block, whether or not extraction worked.
     */
    public static boolean unZipSerializedEpub(int bookId, String zipPath, String exitEpubPath) {
        if (zipPath == null) {
            return false;
        }

        boolean result = true;

        // Start, per-entry size and name, per-chunk length, entry count and end checks frame the
        // extraction; an entry that fails the size or name check is skipped entirely.
        UnzipChecker checker = new UnzipChecker();
        ZipFile zipFile = null;
        try {
            String path = PATH.getSerializedEpubBookDir(bookId);

            File folder = new File(path);
            // Creates the destination directory tree if it is missing, so entries can be written
            // straight under it.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            zipFile = new ZipFile(zipPath);

            checker.checkUnzipStart();

            Enumeration<? extends ZipEntry> entryEnum = zipFile.entries();
            while (entryEnum.hasMoreElements()) {
                ZipEntry zipEntry = entryEnum.nextElement();
                // 跳过大小或名称不合法的条目
                if (checker.checkEntrySize(zipEntry) && checker.checkEntryName(zipEntry)) {

                    // A stream is opened for every accepted entry, directories included, and
                    // closed after the entry is handled.
                    InputStream in = zipFile.getInputStream(zipEntry);
                    if (zipEntry.isDirectory()) {
                        // Directory entries become single-level directories under the book
                        // directory, and an existing one is kept.
                        File dirFile = new File(path + zipEntry.getName());
                        dirFile.setReadable(true);
                        dirFile.setWritable(true);
                        if (!dirFile.exists()) {
                            dirFile.mkdir();
                        }
                    } else {
                        String destPath;
                        // Names ending in .catalog go to the book's chapter list path, names
                        // ending in .zyepub go to exitEpubPath, and anything else keeps its
                        // archive-relative name under the book directory.
                        if (zipEntry.getName().endsWith(".catalog")) {
                            destPath = PATH.getChapListPathName_New(bookId);
                            FILE.createDirWithFile(destPath); // the chapter lists have a folder of their own
                        } else if (zipEntry.getName().endsWith(".zyepub")) {
                            destPath = exitEpubPath;
                        } else {
                            destPath = path + zipEntry.getName();
                        }
                        File destFile = new File(destPath);
                        // An existing destination file is left as it is, and the entry's data is
                        // not read.
                        if (!destFile.exists()) {
                            destFile.createNewFile();
                            destFile.setReadable(true);
                            destFile.setWritable(true);
                            // Copies through a 1 MiB buffer. The loop ends at end of stream, or
                            // right after writing a chunk the checker rejects, which leaves a
                            // partly written file.
                            byte[] buffer = new byte[1024 * 1024 * 1];
                            FileOutputStream out = new FileOutputStream(destFile);
                            try {
                                int read;
                                while ((read = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, read);

                                    if (!checker.checkUnzipMaxFileSize(read)) {
                                        break;
                                    }
                                }
                            } finally {
                                // The output is closed even when a read or write throws; the
                                // exception then reaches the outer catch.
                                out.close();
                            }
                        }
                    }
                    in.close();

                    // Each handled entry is counted. When the checker rejects the count,
                    // extraction stops and returns true, and the finally block still closes and
                    // deletes the archive.
                    if (!checker.checkUnzipEntryNum(1))
                        return true;
                }
            }
        } catch (Exception e) {
            // Any failure is reported and logged and sets the result to false instead of being
            // passed on.
            CrashHandler.throwCustomCrash(e);
            LOG.e(e);
            result = false;
        } finally {
            FILE.close(zipFile);
            FILE.delete(zipPath);
            checker.checkUnzipEnd();
        }
        return result;
    }

    /**
     * Marks the book as current and posts message 110 with a bundle of the open settings. If
     * APP.canBookOpen rejects the path, it sends the add-to-welcome message, reports the error and
     * posts nothing.
     */
    public static void openBook(final String bookPath, int bookId, int requestChapID, boolean onlineRead, boolean saveToShelf, String openParams) {
        OpenBookReporter.reportNode("打开书籍_openBook_准备打开书籍");
        if (!APP.canBookOpen(bookPath)) {
            BookDownloadHandler.sendAddToWelcomeActivity(saveToShelf);
            OpenBookReporter.reportOpenBookError("canBookOpen校验失败");
            return;
        }
        LOG.D("Ad_msg", "openBook  " + Util.getDatatime());
        TimeLogger.start("打开书籍消息","发送消息");
        APP.setCurrBook(bookPath, 3);
        Message msg = new Message();
        msg.what = 110;
        Bundle bundle = new Bundle();
        bundle.putString("BookPathName", bookPath);
        // Stores a chapter index: requestChapID minus one, or 0 when it is 0 or less; e.g. 1 gives
        // 0 and 6 gives 5.
        bundle.putInt("ChapID", requestChapID > 0 ? (requestChapID - 1) : 0);
        bundle.putInt("BookId", bookId);
        bundle.putBoolean("FromWeb", true);
        bundle.putBoolean("OnlineRead", onlineRead);
        bundle.putBoolean("startShelef", saveToShelf);
        bundle.putString("url_params", openParams);
        msg.setData(bundle);
        // The same bundle is also given to the open-book manager before sending, so both hold the
        // same values.
        OpenBookManager.getInstance().setOpenBookBundle(bundle);
        APP.sendMessage(msg);
    }


}
