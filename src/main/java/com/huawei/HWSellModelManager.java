/*
 * Seeds the bookshelf with a fixed "+" entry and with bundled demo books, and moves two speech
 * files into the app's folder. The constructor picks INTERNALL_DIRECTORY once. initResBooks writes
 * the "+" row, then a worker thread fills mInternalBooks from readDirectory and passes it to
 * initInternalBook, which inserts one row per book and then messages the current APP handler.
 * copyTTS2Ireader runs separately on its own thread.
 */
package com.huawei;

import android.text.TextUtils;

import aw.e_2;
import aw.g_2;

import bw.h_2;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.ui.v_2;
import com.torbedor.iReader.cartoon.ae_2;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.ag_2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 华为定制管理类，主要内容是拷贝定制图书，根据rom不同，选取不同的内置图书文件夹
 */
public class HWSellModelManager {
    /**
     * Created when the class loads, so the constructor, and with it the choice of
     * INTERNALL_DIRECTORY, runs once per process.
     */
    private static final HWSellModelManager mHWSellModelManager = new HWSellModelManager();
    public static final String WEIGHT_NET_BOOK_PATH = "Net_Book_Path";
    private List<Integer> mInsertBookIds;

    public static HWSellModelManager getInstance() {
        return mHWSellModelManager;
    }

    /**
     * Tries two candidate folders in an order set by Utils.isAboveEmui10(). When it is true, the
     * folder beside the app-specific external files folder comes first and the ag_2.c() path is
     * the fallback; otherwise the order is reversed.
     */
    private HWSellModelManager() {
        if (Utils.isAboveEmui10()) {
            try {
                // Example: if getExternalFilesDir returns <data>/files, the candidate is
                // <data>/EbookDemo. getExternalFilesDir can return null, which makes getParent
                // throw and sends control to the catch.
                File file = new File(IreaderApplication.getInstance().getExternalFilesDir("").getParent() + "/EbookDemo/");
                INTERNALL_DIRECTORY = file.getAbsolutePath();
                // getAbsolutePath drops the trailing slash, so it is added back. Later paths are
                // built as INTERNALL_DIRECTORY + name, and every branch leaves the field ending in
                // "/".
                if (!TextUtils.isEmpty(INTERNALL_DIRECTORY) && !INTERNALL_DIRECTORY.endsWith("/")) {
                    INTERNALL_DIRECTORY = INTERNALL_DIRECTORY + "/";
                }
            } catch (Exception e) {
                INTERNALL_DIRECTORY = "/sdcard/Android/data/com.huawei.hwireader/EbookDemo/";
                e.printStackTrace();
            }
            if (!FILE.isDirExist(INTERNALL_DIRECTORY)) {
                INTERNALL_DIRECTORY = ag_2.c() + "/EbookDemo/";
            }
        } else {
            INTERNALL_DIRECTORY = ag_2.c() + "/EbookDemo/";
            if (!FILE.isDirExist(INTERNALL_DIRECTORY)) {
                try {
                    File file = new File(IreaderApplication.getInstance().getExternalFilesDir("").getParent() + "/EbookDemo/");
                    INTERNALL_DIRECTORY = file.getAbsolutePath();
                    if (!TextUtils.isEmpty(INTERNALL_DIRECTORY) && !INTERNALL_DIRECTORY.endsWith("/")) {
                        INTERNALL_DIRECTORY = INTERNALL_DIRECTORY + "/";
                    }
                } catch (Exception e) {
                    INTERNALL_DIRECTORY = "/sdcard/Android/data/com.huawei.hwireader/EbookDemo/";
                    e.printStackTrace();
                }
            }
        }
    }

    String INTERNALL_DIRECTORY;

    /**
     * 判断是否是通过在demo机运行
     */
    public boolean isDemoVersion() {
        // Calls the hidden android.os.SystemProperties.get(String) through reflection; the method
        // is static, so the receiver given to invoke is ignored. Returns true when either property
        // equals "demo" in any letter case; a reflection failure leaves both values empty and
        // yields false.
        boolean isDemo = false;
        String vendor = "";
        String country = "";
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method m = clz.getDeclaredMethod("get", String.class);
            vendor = (String) m.invoke(clz, "ro.hw.vendor");
            country = (String) m.invoke(clz, "ro.hw.country");
        } catch (Exception e) {
            LOG.e(e);
            vendor = "";
            country = "";
        }
        boolean isVendorDemo = "demo".equalsIgnoreCase(vendor);
        boolean isCountryDemo = "demo".equalsIgnoreCase(country);
        if (isVendorDemo || isCountryDemo) {
            isDemo = true;
        }
        return isDemo;
    }

    public synchronized void initResBooks() {
        //DB update
        v_2 shelfItemCreator = new v_2();
        // The flag is set only once the shelf-item table is seen to exist. Until then, each call
        // checks the table again and, if it is absent, calls shelfItemCreator.a().
        boolean hasCreateShelfItemTable = SPHelperTemp.getInstance().getBoolean("bookshelfItemCreate", false);
        if (!hasCreateShelfItemTable) {
            if (DBAdapter.getInstance().queryShelfItemTableExist()) {
                SPHelperTemp.getInstance().setBoolean("bookshelfItemCreate", true);
            } else {
                shelfItemCreator.a();
            }
        }
        //初始化“+” 和几本内置的书籍
        addPlus();
        // Returns at once; the books are inserted later by the scan thread, after the "+" row has
        // been written.
        searchFileLocal();
    }

    /**
     * Filled by the scan thread and read by initInternalBook on that same thread; cleared on the
     * calling thread before each scan starts.
     */
    List<g_2> mInternalBooks = new ArrayList<g_2>();

    private void searchFileLocal() {
        mInternalBooks.clear();
        new Thread(new Runnable() {
            public void run() {
                g_2 bookInfo;
                ArrayList<aw.e_2> listFile = readDirectory(INTERNALL_DIRECTORY);
                e_2 fileinfo = null;

                int num = listFile == null ? 0 : listFile.size();
                for (int i = 0; i < num; i++) {
                    bookInfo = new g_2();
                    fileinfo = listFile.get(i);
                    // An entry lacking a or g still adds a g_2 with nothing copied. Otherwise b
                    // and c become INTERNALL_DIRECTORY followed by g and by h.
                    if (fileinfo.a != null && fileinfo.g != null) {
                        bookInfo.a = fileinfo.g;
                        bookInfo.h = fileinfo.c;
                        bookInfo.b = INTERNALL_DIRECTORY + fileinfo.g;
                        bookInfo.c = INTERNALL_DIRECTORY + fileinfo.h;
                    }
                    mInternalBooks.add(bookInfo);
                }
                initInternalBook();
            }
        }).start();

    }

    /**
     * Lists the folder twice and collects entries inside the filters' accept callbacks, ignoring
     * the arrays that listFiles returns. Pass one wraps each readable regular file the
     * EXTFILTER_EPUB filter accepts. Pass two gives each accepted image to the first unmatched
     * book whose g equals h_2.c(filename). The result holds matched books in image-listing order,
     * then the unmatched ones; for example, two books where only the second has an image give
     * [second, first].
     */
    public ArrayList<aw.e_2> readDirectory(String strDirectory) {
        if (strDirectory.endsWith("/")) {
            // 删除最后一个 "/"
            strDirectory = strDirectory.substring(0, strDirectory.length() - 1);
        }

        final ArrayList<aw.e_2> result = new ArrayList<aw.e_2>();
        File rootDir = new File(strDirectory);

        // A missing folder other than "/" carries on: File.listFiles returns null for a
        // non-directory without calling the filter, so an empty list comes back rather than null.
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            if (strDirectory.equals("/")) {
                return null;
            }
        }

        // 查找epub文件
        String[] arrExts = bw.e_2.EXTFILTER_EPUB;
        rootDir.listFiles(new bw.e_2(arrExts, true) {
            @Override
            public boolean accept(File dir, String filename) {
                boolean isSelect = super.accept(dir, filename);
                if (isSelect) {
                    if (!mFile.canRead() || !mFile.isFile()) {
                        return false;
                    }
                    aw.e_2 bookInfo = new aw.e_2(mFile);

                    result.add(bookInfo);
                }

                return isSelect;
            }
        });
        ArrayList<aw.e_2> tmpList = new ArrayList<aw.e_2>();
        tmpList.addAll(result);
        result.clear();
        // 过滤图片文件
        arrExts = bw.e_2.EXTFILTER_IMG;
        rootDir.listFiles(new bw.e_2(arrExts, true) {
            @Override
            public boolean accept(File dir, String filename) {
                boolean isSelect = super.accept(dir, filename);
                if (isSelect) {
                    if (!mFile.canRead() || !mFile.isFile()) {
                        return false;
                    }

                    Iterator<aw.e_2> i = tmpList.iterator();
                    while (i.hasNext()) {
                        aw.e_2 bookInfo = i.next();
                        String bookName = bookInfo.g;
                        String coverName = h_2.c(filename);

                        if (TextUtils.isEmpty(bookName) || TextUtils.isEmpty(coverName) || !bookName.equals(coverName))
                            continue;

                        bookInfo.h = filename;
                        result.add(bookInfo);
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        // Together with the break, each book gets at most one image and each image
                        // at most one book.
                        i.remove();
                        break;
                    }
                }

                return isSelect;
            }
        });
        if (!tmpList.isEmpty()) {
            // 未匹配到封面的图书仍在tmpList中
            result.addAll(tmpList);
            tmpList.clear();
        }

        return result;
    }

    /**
     * 创建 ＋，点击入口添加网络书籍
     */
    private void addPlus() {
        // Writes the "+" entry keyed by WEIGHT_NET_BOOK_PATH, with type 13, weight -1000 and not
        // hidden. A missing row is inserted after rows with a null path are deleted. An existing
        // row is updated only when its path is empty or its weight is not -1000, so a row that is
        // already correct is not rewritten.
        BookItem book = new BookItem();
        book.mFile = WEIGHT_NET_BOOK_PATH;
        book.mType = 13;
        book.mShelfOrderWeight = -1000;
        book.mShelfHide = false;
        BookItem bookItem = DBAdapter.getInstance().queryBook(book.mFile);//按照文件path调用查询DB中的图书，未查到返回为null
        if (bookItem == null) {//数据库中的数据为空
            String sql = "delete from " + DBAdapter.TABLENAME_BOOKLIST + " where path is null";
            DBAdapter.getInstance().execSQL(sql);//删除DB中path为空的书籍数据
            DBAdapter.getInstance().insertBookFirst(book, 100000000, 5);
        } else {//数据库中的数据不为空
            if (!TextUtils.isEmpty(bookItem.mFile)) {//路径不为空，书籍的书架权重不为“＋” 则更新书籍
                if (bookItem.mShelfOrderWeight != -1000) {
                    bookItem.mShelfOrderWeight = -1000;
                    bookItem.mShelfHide = false;
                    bookItem.mFile = book.mFile;
                    DBAdapter.getInstance().updateBook(bookItem);
                }
            } else {//路径为空时
                bookItem.mShelfOrderWeight = -1000;
                bookItem.mShelfHide = false;
                bookItem.mFile = book.mFile;
                DBAdapter.getInstance().updateBook(bookItem);
            }
        }
    }

    /**
     * Builds one BookItem per g_2: path INTERNALL_DIRECTORY + a + ".epub", id parsed from d (0
     * when empty), hidden when e is 1. A null element ends the loop. Any Throwable, such as a
     * NumberFormatException from a non-numeric d, also ends it and skips the handler message.
     */
    public synchronized void initInternalBook() {
        BookItem item;
        int length = mInternalBooks == null ? 0 : mInternalBooks.size();
        int order;
        String filePath;
        if (mInsertBookIds == null) {
            mInsertBookIds = new ArrayList<Integer>();
        }
        try {
            for (int i = 0; i < length; i++) {
                g_2 bookInfo = mInternalBooks.get(i);
                if (bookInfo == null) {
                    break;
                }

                filePath = INTERNALL_DIRECTORY + bookInfo.a + ".epub";
                item = new BookItem(filePath);
                item.mName = Util.getClearBookName(bookInfo.a);
                item.mAuthor = "";
                item.mCharset = "UTF-16LE";
                item.mType = e_2.a(bookInfo.a + ".epub");
                item.mResourceType = bookInfo.h;
                item.mShelfHide = bookInfo.e == 1 ? true : false;
                item.mBookID = TextUtils.isEmpty(bookInfo.d) ? 0 : Integer.parseInt(bookInfo.d);
                item.mResourceId = bookInfo.i;
                item.mResourceName = bookInfo.g;
                item.mCoverPath = bookInfo.c;
                DBAdapter dbadapter = DBAdapter.getInstance();
                // The order is read again for every book, and the new one goes in one below it: if
                // queryFirstOrder returns 5, the first book gets 4; if it then returns 4, the next
                // gets 3.
                order = DBAdapter.getInstance().queryFirstOrder();
                // When ae_2.c accepts the resource type h, the book goes to ae_2.a instead of
                // insertBookFirst.
                if (ae_2.c(bookInfo.h)) {
                    ae_2.a(String.valueOf(item.mBookID), 1, 1, item.mName, item.mAuthor, 4);
                } else {
                    dbadapter.insertBookFirst(item, order - 1, 1);
                }
            }
            if (APP.getCurrHandler() != null) {
                ((APP.getCurrHandler())).sendEmptyMessage(10112);
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * Returns at once; the lock covers only starting the thread. For each of the two bw_2 names,
     * it tries File.renameTo from the system folder into the TTS folder, then calls h_2.a(folder,
     * name). If renaming fails and the target is absent, a true result from h_2.a(name, folder)
     * leads to deleting the source and making the same final call.
     */
    public synchronized void copyTTS2Ireader() {
        new Thread() {
            public void run() {
                try {
                    File file = new File(FILE.getPath_TTS_Init_Folder());
                    File tempFile1;
                    File tempFile2;
                    if (!FILE.isDirExist(file.getParentFile().getPath())) {
                        file.getParentFile().mkdirs();
                    }
                    if (!FILE.isDirExist(file.getPath())) {
                        file.mkdirs();
                    }
                    String from = "/system/etc/fonotts/";
                    if (Utils.isAboveEmui10()) {
                        from = "/product/etc/fonotts/";
                    }
                    tempFile1 = new File(from + bw_2.FILE_NAME);
                    tempFile2 = new File(FILE.getPath_TTS_Init_Folder() + bw_2.FILE_NAME);
                    if (tempFile1.renameTo(tempFile2)) {
                        h_2.a(FILE.getPath_TTS_Init_Folder(), bw_2.FILE_NAME);
                    } else {
                        if (!tempFile2.exists() && h_2.a(bw_2.FILE_NAME, FILE.getPath_TTS_Init_Folder())) {
                            if (!tempFile1.canWrite()) {
                                tempFile1.setWritable(true);
                            }
                            if (tempFile1.exists()) {
                                tempFile1.delete();
                            }
                            h_2.a(FILE.getPath_TTS_Init_Folder(), bw_2.FILE_NAME);
                        }
                    }
                    tempFile1 = new File(from + bw_2.FILE_NAME_TXT);
                    tempFile2 = new File(FILE.getPath_TTS_Init_Folder() + bw_2.FILE_NAME_TXT);
                    if (tempFile1.renameTo(tempFile2)) {
                        h_2.a(FILE.getPath_TTS_Init_Folder(), bw_2.FILE_NAME_TXT);
                    } else {
                        if (!tempFile2.exists() && h_2.a(bw_2.FILE_NAME_TXT, FILE.getPath_TTS_Init_Folder())) {
                            if (!tempFile1.canWrite()) {
                                tempFile1.setWritable(true);
                            }
                            if (tempFile1.exists()) {
                                tempFile1.delete();
                            }
                            h_2.a(FILE.getPath_TTS_Init_Folder(), bw_2.FILE_NAME_TXT);
                        }
                    }
                } catch (Exception e) {
                    // An exception on the first file also skips the second one.
                    LOG.E("HuaWei", "CopyTTS Failed");
                }
            }
        }.start();
    }
}
