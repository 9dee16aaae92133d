/*
 * Static helpers for the cartoon reader: they build cache keys, format sizes and network labels,
 * and store or restore reading positions as marked strings. They create, update and look up
 * cartoon records on the bookshelf database, and parse two JSON formats: a book's chapter list
 * with pricing and free chapters, and one chapter's page list. Tall strip pages in that page list
 * are cut into pieces at most 1000 units high. The openCartoon overloads all end in the
 * six-argument version, which checks the ids and builds the reader intent. Shared state is limited
 * to the lazily built bitmap decode options.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.batch.ui.SelectionsFragment;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.cartoon.ui.ActivityCartoonChapters;
import com.torbedor.iReader.online.ui.ActivityReFee;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫画工具类
 */

public class CartoonUtil {

    /**
     * Written into BookItem.mDownTotalSize by inserCartoon2DB; the isDBCartoon checks compare
     * against this value to tell cartoon records apart from other shelf entries.
     */
    public static final int CARTOON_DB_TYPE = 4369;

    /**
     * Keys read by parseHeader from the chapter header JSON; bookID, bookName, chapID, chapName
     * and pageList are required there, the rest are optional.
     */
    public static final String BOOK_ID_KEY = "bookID";
    public static final String BOOK_NAME_KEY = "bookName";

    public static final String CHAP_ID_KEY = "chapID";
    public static final String CHAP_NAME_KEY = "chapName";
    public static final String PAGE_COUNT_KEY = "pageCount";

    public static final String EPUB_URL_KEY = "epubURL";

    /**
     * Per-page keys inside the pageList array; index, type, url, width and height are required,
     * size defaults to 0.
     */
    public static final String PAGE_LIST_KEY = "pageList";
    public static final String INDEX_KEY = "index";
    public static final String TYPE_KEY = "type";
    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";
    public static final String URL_KEY = "url";
    public static final String SIZE_KEY = "size";

    public static final String READ_TYPE_KEY = "readType";
    public static final String OPEN_TYPE_KEY = "openType";

    public static BitmapFactory.Options decodeOptions;

    public static final int CARTOON_READ_FLAGS = 4352;

    public static final int OPEN_FLAG_ON = 1;

    public static final int MAX_PAGE_SLICES = 3;
    /**
     * Read positions are stored as START + paintId + SEPARATOR + pageId + END, e.g. chapter 3,
     * page 7 gives "$##3-7##$" followed by a JSON suffix; convertReadPostion writes this and
     * getReadPaint parses it.
     */
    public static final String READ_MARK_START = "$##";
    public static final String READ_MARK_END = "##$";
    public static final String READ_MARK_SEPARATOR = "-";

    public static final int PAGE_SIZE_LIMIT = 2000;
    public static final int THREAD_LIMIT = 8;
    public static final String BOOK_ID_EXTRA = "bookId";

    public static final String INITIAL_OPEN_TYPE_KEY = "initialOpenType";
    public static final String CUSTOM_OPEN_TYPE_KEY = "customOpenType";

    public static final String READ_TYPE_EXTRA_KEY = "readType";
    /**
     * FIRST_PAGE is the lowest chapter and page id openCartoon accepts; smaller values are raised
     * to it.
     */
    public static final int FIRST_PAGE = 1;
    /**
     * INVALID_ID doubles as the "no request code" marker in openCartoon: 0 starts the activity
     * normally instead of for a result.
     */
    public static final int INVALID_ID = 0;
    public static final int ERROR_CODE = -100009;
    public static final int DEFAULT_OPEN_TYPE = 1;

    public static final String MSG_CARTOON_ID_NULL = "cartoonId is null";
    public static final String MSG_FILE_NOT_EXIST = "File is No exsit";
    public static final String MSG_FILE_PARSE_ERROR = "File is Parser Error";


    /**
     * Keys of the chapter-list JSON parsed by onParserList; attr is required and holds the book
     * fields, while priceInfo, accountInfo, freecp and chapters may be absent.
     */
    public static final String JSON_ATTR = "attr";
    public static final String JSON_PRICE_INFO = "priceInfo";
    public static final String JSON_ACCOUNT_INFO = "accountInfo";

    public static final String JSON_BOOK_ID = "bookId";
    public static final String JSON_BOOK_NAME = "bookName";
    public static final String JSON_TOTAL_CP = "totalcp";
    public static final String JSON_AUTHOR = "author";
    public static final String JSON_CS = "cs";
    public static final String JSON_VERSION = "version";
    public static final String JSON_TIMESTAMP = "timestamp";
    public static final String JSON_FREE_CP = "freecp";

    public static final String JSON_CHAPTERS = "chapters";
    public static final String JSON_ID = "id";
    public static final String JSON_CHAPTER_NAME = "chapterName";
    public static final String JSON_SIZE = "size";

    public static final String JSON_BASE_PRICE = "basePrice";
    //动漫支付信息
    public static final String FEE_UNIT_KEY = "feeUnit";
    /**
     * Read from accountInfo, while FEE_UNIT_KEY is read from priceInfo; both fall back to 0 when
     * their object is missing.
     */
    public static final String TOTAL_AMOUNT_KEY = "total_amount";


    /**
     * Creates the options once and hands every caller the same instance, so a field a caller
     * changes on it affects all later decodes. RGB_565 stores two bytes per pixel and drops alpha.
     */
    public static BitmapFactory.Options getDecodeOptions() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        return decodeOptions;
    }

    /**
     * Example: cartoon "123", chapter 4 gives "123_4"; the prefixed variants below keep core and
     * page entries from colliding with this key.
     */
    public static String getCacheKey(String cartoonId, int paintId) {
        return cartoonId + "_" + paintId;
    }

    public static String getCoreKey(String cartoonId, int paintId, boolean flag) {
        return "Core_" + cartoonId + "_" + paintId + "_" + flag;
    }

    public static String getPageCacheKey(String cartoonId, int paintId, int pageId) {
        return "PageCache_" + cartoonId + "_" + paintId + "_" + pageId;
    }

    /**
     * Maps DeviceInfor.parserNetType codes to a label: -1 gives the "invalid" string, 1 gives
     * "WLAN", 2, 3 and 4 give the mobile-network string, and any other code falls through to "2G".
     */
    public static String getNetworkType() {
        int netType = DeviceInfor.parserNetType();
        if (netType == -1) {
            return APP.getString(R.string.cartoon_net_invalid);
        }
        if (netType == 1) {
            return "WLAN";
        }
        if (netType == 2 || netType == 3 || netType == 4) {
            return APP.getString(R.string.mobile_network);
        }
        return "2G";
    }

    /**
     * Converts bytes to megabytes, then switches to gigabytes only above 1024 MB. Example:
     * 5,242,880 bytes is "5.00MB"; 3,221,225,472 bytes is 3072 MB, so "3.00GB". Exactly 1024 MB
     * still prints as "1024.00MB".
     */
    public static String convertDownSize(long downtotalsize) {
        float size = downtotalsize / 1024.0f / 1024.0f;
        DecimalFormat df = new DecimalFormat("0.00");
        if (size > 1024) {
            return df.format(size / 1024.0f) + "GB";
        } else {
            return df.format(size) + "MB";
        }
    }

    public static final void convertReadPostion(BookItem bi, int mPaintId, int mPageId) {
        // Overwrites any earlier position; the JSON tail after the end marker is ignored by
        // getReadPaint, which only reads between the markers.
        bi.mReadPosition = READ_MARK_START + mPaintId + READ_MARK_SEPARATOR + mPageId + READ_MARK_END + "{\"modelIndexSupport\":0}";
    }

    /**
     * Returns {paintId, pageId} and defaults to {1, 1}. Example: "$##3-7##$..." gives {3, 7}. A
     * null mark, missing markers, a missing separator or a non-number throws inside the try and is
     * swallowed. If only the second value fails to parse, the first stays updated.
     */
    public static final int[] getReadPaint(String mark) {
        int[] id = new int[2];
        id[0] = 1;
        id[1] = 1;
        try {
            int start = mark.indexOf(READ_MARK_START);
            int end = mark.indexOf(READ_MARK_END);
            String makeStr = mark.substring(start + READ_MARK_START.length(), end);
            String[] r = makeStr.split(READ_MARK_SEPARATOR);
            id[0] = Integer.parseInt(r[0]);
            id[1] = Integer.parseInt(r[1]);
        } catch (Exception e) {
        }
        return id;
    }

    public static final boolean isLoadingPage(CartoonChapter.CartoonPage page) {
        // A null page, or a page whose pageIndex is Integer.MIN_VALUE or Integer.MAX_VALUE, counts
        // as a loading page rather than real content.
        return page == null || page.pageIndex == Integer.MIN_VALUE || page.pageIndex == Integer.MAX_VALUE;
    }

    public static final String getSharePath(String value) {
        return PATH.getCacheDir() + "Share_Cartoon_Pic" + value;
    }

    /**
     * Returns "" rather than throwing when the file does not exist, and callers such as
     * getMaxChapId rely on that to get a null parse.
     */
    public static final String read(String fileName) throws IOException {

        File cf = new File(fileName);
        if (!cf.exists()) {
            return "";
        }
        ByteArrayOutputStream outArray = null;
        BufferedInputStream in = null;
        try {
            outArray = new ByteArrayOutputStream();
            in = new BufferedInputStream(new FileInputStream(cf));
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns 0 or -1, then decodes the whole buffer as
            // UTF-8 at once, so a multi-byte character split across chunks is not broken.
            while (true) {
                int offset = in.read(buffer, 0, buffer.length);
                if (offset > 0) {
                    outArray.write(buffer, 0, offset);
                } else {
                    break;
                }
            }
            buffer = outArray.toByteArray();
            return new String(buffer, "UTF-8");
        } finally {
            FILE.close(in);
            FILE.close(outArray);
        }
    }

    /**
     * Sorts the list in place by ascending paintId; null and lists shorter than two are left
     * unchanged.
     */
    public static final void sortPaintTasker(ArrayList<PaintDownloadController> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<PaintDownloadController>() {

            @Override
            public int compare(PaintDownloadController lhs, PaintDownloadController rhs) {

                return Integer.compare(lhs.paintId, rhs.paintId);
            }
        });
    }

    /**
     * 更新书架数据库
     */
    public static final void updateBook(BookItem bi) {
        // A null item is ignored so callers can pass a failed lookup straight through.
        if (bi == null) {
            return;
        }

        // A null or empty name becomes "" so the pinyin helpers always receive a string.
        String name = TextUtils.isEmpty(bi.mName) ? "" : bi.mName;

        bi.mPinYin = core.getPinYinStr(name);
        bi.mPinYinAll = SearchLocalBookUtil.getPinYin(name);
        bi.mReadTime = System.currentTimeMillis();
        bi.mLastUpdateDate = System.currentTimeMillis();

        // The cover path is only rebuilt from the name when one exists, so an unnamed book keeps
        // its previous cover path.
        if (!StringUtil.isEmpty(name)) {
            bi.mCoverPath = PATH.getCoverDir() + name + ".jpg";
        }

        DBAdapter.getInstance().updateBook(bi);

        // Records are moved to the front of the shelf only when the shelf is sorted by time, and
        // not for items whose mBookSrc is 5.
        if (BookSHUtil.isTimeSort() && bi.mBookSrc != 5) {
            DBAdapter.getInstance().pushBookToFirstOrder(bi.mID);
        }
    }

    /**
     * Defaults isScanLocalBooks to true for the three-argument version.
     */
    public static final long inserCartoon2DB(BookItem book, boolean updatePath) {
        return inserCartoon2DB(book, updatePath, true);
    }

    public static final long inserCartoon2DB(BookItem book, boolean updatePath, boolean isScanLocalBooks) {
        // Returns -1 for a null book, the same result type the database calls return as the new
        // row id.
        if (book == null) {
            return -1;
        }

        // These two fields tag the record as a cartoon before it is written; isDBCartoon later
        // depends on mDownTotalSize.
        book.mDownTotalSize = CARTOON_DB_TYPE;
        book.mType = 5;

        // With updatePath the record goes through insertUpdateBook keyed by mBookID; otherwise a
        // plain insert is done and isScanLocalBooks is passed along.
        if (updatePath) {
            return DBAdapter.getInstance().insertUpdateBook(book, book.mBookID);
        } else {
            return DBAdapter.getInstance().insertBook(book, isScanLocalBooks);
        }

    }

    public static final boolean isDBCartoon(BookItem item) {
        return item != null && item.mDownTotalSize == CARTOON_DB_TYPE;
    }

    /**
     * Same check as above for callers that only hold the stored size column.
     */
    public static final boolean isDBCartoon(int downtotalsize) {
        return downtotalsize == CARTOON_DB_TYPE;
    }

    /**
     * True only for action codes 11 and 9.
     */
    public static final boolean isSendMessage(int action) {
        return (11 == action) || 9 == action;
    }

    /**
     * True only when the type is 2.
     */
    public static final boolean isResCartoon(int type) {
        return 2 == type;
    }

    /**
     * 返回NumColums
     */
    public static int getNumColumns(Context context) {
        // Fits as many 115dp items as the screen width minus a 15dp margin allows, but never fewer
        // than three. Example: if the conversions give 45 and 345 pixels on a 1080-pixel screen,
        // (1080 - 45) / 345 = 3.
        int screenWidth = DeviceInfor.DisplayWidth();
        int minSpWidth = Util.dipToPixel2(context, 15);
        int itemWidth = Util.dipToPixel2(context, 115);
        int num = (screenWidth - minSpWidth) / (itemWidth);
        if (num < 3) {
            num = 3;
        }
        return num;

    }

    /**
     * Does nothing when a record for bookId already exists. Otherwise it moves the file to the
     * chapter's paint path unless it is already there, then inserts a new record at page pageId
     * with no chapter name.
     */
    public static final void exportBook(final String oldPath, String bookId, int chapId, int pageId, final int bookSrc) {
        BookItem bi = getBookItem(bookId);
        if(bi != null){
            return;
        }
        String newPath = PATH.getPaintPath(bookId, String.valueOf(chapId));
        if (!newPath.equals(oldPath))
            FILE.rename(oldPath, newPath);
        // 书籍加入书库后，应当立即生成封面文件;
        insert(bookId, chapId, pageId, null, bookSrc, false, null);
    }

    public static final BookItem insert(String bookId, int chapId, int pageId) {
        // Shorthand for inserting with no chapter name, source 0 and no cloud path.
        return insert(bookId, chapId, pageId, null);
    }


    public static final BookItem insert(String bookId, int chapId, int pageId, String chapName) {
        return insert(bookId, chapId, pageId, chapName, 0, false, null);
    }

    public static final BookItem insert(String bookId, int chapId, int pageId, String chapName, final int src, boolean isCloudBook, String cloudBookPath) {
        return insert(bookId, chapId, pageId, chapName, src, isCloudBook, cloudBookPath, true);
    }

    public static final BookItem insert(String bookId, int chapId, int pageId, String chapName, final int src, boolean isCloudBook, String cloudBookPath, boolean isScanLocalBooks) {
        // bookId must be a decimal integer; a non-numeric id makes Integer.parseInt throw
        // NumberFormatException to the caller.
        if (StringUtil.isEmptyNull(bookId)) {
            return null;
        }

        BookItem bi = DBAdapter.getInstance().queryBookID(Integer.parseInt(bookId));

        // A cloud book always gets a fresh record even when one exists, and is then written
        // through the insert-or-update path keyed by its book id.
        if (bi == null || isCloudBook) {// 数据库没有数据
            bi = new BookItem(PATH.getPaintPath(bookId, String.valueOf(chapId)));

            if (!StringUtil.isEmpty(chapName)) {
                bi.mName = chapName;
            }

            bi.mBookID = Integer.parseInt(bookId);
            bi.mReadTime = System.currentTimeMillis();
            bi.mLastUpdateDate = System.currentTimeMillis();

            bi.mBookSrc = src;

            convertReadPostion(bi, chapId, pageId);

            String bookName = "";

            // The chapter name is used as the book name; the 《 and 》 marks are stripped only for
            // the cover file name, so mName keeps them.
            if (chapName != null)
                bookName = chapName.replace("《", "").replace("》", "");

            if (!StringUtil.isEmpty(bookName)) {
                bi.mCoverPath = PATH.getCoverDir() + bookName + ".jpg";
            }
            bi.mID = inserCartoon2DB(bi, isCloudBook, isScanLocalBooks);

            // Cloud books hand their temporary path to the app as message 122; local inserts are
            // moved to the front of the shelf and may fetch a cover instead.
            if (isCloudBook) {
                Bundle bundle = new Bundle();
                bundle.putString("cloudBookPathTmp", cloudBookPath);
                APP.sendMessage(122, bi.mFile, bundle);
            } else {
                DBAdapter.getInstance().pushBookToFirstOrder(bi.mID);
                //封面有变化的暂不处理
                String coverUrl = URL.URL_COVER_DOWNLOAD + bookId;
                coverUrl = URL.appendURLParam(coverUrl);
                // The cover request is made only on the main thread and only when no cover file
                // exists yet, so calls from other threads never download it.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    String coverPath = PATH.getCoverPathName(PATH.getPaintPath(bookId, String.valueOf(chapId)));
                    if (!FILE.isExist(coverPath)) {
                        VolleyLoader.getInstance().get(coverUrl, coverPath, null);
                    }
                }
            }
            //处理首次阅读漫画
            CartoonHelper.setFristOpenBook(true);
        } else {
            //处理首次阅读漫画
            CartoonHelper.setFristOpenBook(false);
        }

        return bi;
    }

    /**
     * Unlike insert, an existing record is renamed to chapName and passed through updateBook,
     * which also refreshes pinyin, timestamps and cover path. New records get source 0 by default
     * and no cover download.
     */
    public static final BookItem updateOrInsert(String bookId, int chapId, int pageId, String chapName) {
        BookItem bi = DBAdapter.getInstance().queryBookID(Integer.parseInt(bookId));

        if (bi == null) {// 数据库没有数据
            bi = new BookItem(PATH.getPaintPath(bookId, String.valueOf(chapId)));

            bi.mBookID = Integer.parseInt(bookId);
            bi.mReadTime = System.currentTimeMillis();
            bi.mLastUpdateDate = System.currentTimeMillis();

            convertReadPostion(bi, chapId, pageId);

            bi.mName = chapName;
            bi.mID = inserCartoon2DB(bi, false);

            DBAdapter.getInstance().pushBookToFirstOrder(bi.mID);
            //处理首次阅读漫画
            CartoonHelper.setFristOpenBook(true);
        } else {
            //处理首次阅读漫画
            CartoonHelper.setFristOpenBook(false);
            //更新书籍数据
            bi.mName = chapName;
            updateBook(bi);
        }

        return bi;
    }

    /**
     * Inserts with author and source set, but leaves existing records unchanged and never
     * downloads a cover.
     */
    public static final BookItem insert(String bookId, int chapId, int pageId, String chapName, String author, int bookSrc) {
        BookItem bi = DBAdapter.getInstance().queryBookID(Integer.parseInt(bookId));
        if (bi == null) {// 数据库没有数据
            bi = new BookItem(PATH.getPaintPath(bookId, String.valueOf(chapId)));

            bi.mBookID = Integer.parseInt(bookId);
            bi.mReadTime = System.currentTimeMillis();
            bi.mLastUpdateDate = System.currentTimeMillis();

            bi.mName = chapName;
            bi.mAuthor = author;
            bi.mBookSrc = bookSrc;

            convertReadPostion(bi, chapId, pageId);

            bi.mID = inserCartoon2DB(bi, false);
            DBAdapter.getInstance().pushBookToFirstOrder(bi.mID);
            //首次阅读漫画
            CartoonHelper.setFristOpenBook(true);
        } else {
            //首次阅读漫画
            CartoonHelper.setFristOpenBook(false);
        }
        return bi;
    }

    public static final BookItem getBookItem(String bookId) {
        // Empty or null ids return null; any other id must parse as an int or the call throws.
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        String bookPath = bookId;
        return DBAdapter.getInstance().queryBookID(Integer.parseInt(bookPath));
    }

    /**
     * 打包成BGRA格式
     */
    public static byte[] getBGRA(Bitmap bitmap) {
        // Output is row-major, four bytes per pixel. Pixel (i, j) starts at (j * width + i) * 4,
        // e.g. pixel (2, 1) of a 10-wide image starts at byte 48.
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        byte[] BGRA = new byte[bWidth * bHeight * 4];
        for (int i = 0; i < bWidth; i++) {
            for (int j = 0; j < bHeight; j++) {
                int pixel = bitmap.getPixel(i, j);
                int at = (j * bWidth + i) * 4;
                // getPixel returns packed ARGB, so the low byte is blue, then green, then red; the
                // top byte is masked after the shift because the sign-extending shift would
                // otherwise leave ones above it.
                BGRA[at + 0] = (byte) (pixel & 0x000000ff);
                BGRA[at + 1] = (byte) ((pixel & 0x0000ff00) >> 8);
                BGRA[at + 2] = (byte) ((pixel & 0x00ff0000) >> 16);
                BGRA[at + 3] = (byte) (((pixel & 0xff000000) >> 24) & 0xff);
            }
        }
        return BGRA;
    }

    //漫画解析方法

    public static final CartoonDownload onParserList(String json) throws JSONException {
        // An empty or null string yields null instead of a JSONException.
        if (TextUtils.isEmpty(json))
            return null;

        JSONObject jsonObj = new JSONObject(json);

        JSONObject attr = jsonObj.getJSONObject(JSON_ATTR);// 必有

        JSONObject priceInfo = jsonObj.optJSONObject(JSON_PRICE_INFO);
        JSONObject accountInfo = jsonObj.optJSONObject(JSON_ACCOUNT_INFO);
        JSONArray freecp = jsonObj.optJSONArray(JSON_FREE_CP);

        // These attr fields are all required, and any missing one throws JSONException to the
        // caller; timestamp alone falls back to 0.
        String bookId = attr.getString(JSON_BOOK_ID);
        String name = attr.getString(JSON_BOOK_NAME);
        int totalcp = attr.getInt(JSON_TOTAL_CP);
        String author = attr.getString(JSON_AUTHOR);
        String cs = attr.getString(JSON_CS);
        int version = attr.getInt(JSON_VERSION);
        long timestamp = attr.optLong(JSON_TIMESTAMP);
        int basePrice = priceInfo != null ? priceInfo.optInt(JSON_BASE_PRICE) : 0;
        int feeUnit = priceInfo != null ? priceInfo.optInt(CartoonUtil.FEE_UNIT_KEY) : 0;
        int total_amount = accountInfo != null ? accountInfo.optInt(CartoonUtil.TOTAL_AMOUNT_KEY) : 0;
        CartoonDownload task = new CartoonDownload();
        task.mVersion = version;
        task.mCartoonId = bookId;
        task.mCartoonAuthor = author;
        task.mCartoonName = name;
        task.mCartoonTotalPaint = totalcp;
        task.mCartoonStatus = cs;
        task.timeStamp = timestamp;
        task.feeUnit = feeUnit;
        task.price = basePrice;
        task.totalAmount = total_amount;

        // A missing freecp array leaves the free list empty, so every chapter is then marked not
        // free.
        int freeLen = freecp == null ? 0 : freecp.length();
        ArrayList<Integer> freeCps = new ArrayList<Integer>(freeLen);
        for (int i = 0; i < freeLen; i++) {
            freeCps.add(freecp.getInt(i));
        }

        JSONArray chapters = jsonObj.optJSONArray(JSON_CHAPTERS);

        if (chapters != null) {
            for (int i = 0, size = chapters.length(); i < size; i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                int chapterId = chapter.getInt(JSON_ID);
                String chapterName = chapter.getString(JSON_CHAPTER_NAME);
                int chaptersize = chapter.optInt(JSON_SIZE);

                CartoonPaintDownloadData curr = new CartoonPaintDownloadData(bookId, chapterId, chapterName, chaptersize);
                // Example: freecp [1, 2] with chapters 1 to 3 marks chapters 1 and 2 free and
                // chapter 3 not free. The book-level fee unit, price and balance are copied onto
                // every chapter.
                curr.isFree = freeCps.contains(chapterId);
                curr.feeUnit = task.feeUnit;
                curr.price = task.price;
                curr.totalAmount = task.totalAmount;
                task.add(curr);

            }

        }

        return task;
    }

    public static final void openCartoon(FeeRecord rec) {

        // The head's book id must be numeric. The chapter opens at page 1 without a request code,
        // and a missing record or head only shows an error toast.
        if (rec != null && rec.mHead != null) {
            openCartoon(Integer.parseInt(rec.mHead.mBookId), rec.mHead.mChapID, FIRST_PAGE, false, INVALID_ID, null);
        } else {
            APP.showToast(R.string.book_open_error);
        }

    }

    public static final void showLoading(String id) {
        // onCancel casts its argument to String and cancels the fee request with that id, so the
        // value passed as the last argument must be that id.
        APP.showProgressDialog(APP.getString(R.string.opening_tip), new APP.s() {

            @Override
            public void onCancel(Object obj) {
                String id = (String) obj;
                FeeManager.getInstance().cancelFee(id);
            }
        }, id);
    }

    public static final void showDownLoading(String id) {
        // Same dialog as showLoading, but cancelling stops the header download with that id
        // instead of the fee request.
        APP.showProgressDialog(APP.getString(R.string.opening_tip), new APP.s() {

            @Override
            public void onCancel(Object obj) {
                String id = (String) obj;
                CartoonHeadManager.getInstance().cancel(id);
            }
        }, id);
    }

    public static final void openCartoonChapters(String id, int paintId, String bookName) {
        Intent intent = new Intent(APP.getAppContext(), ActivityCartoonChapters.class);
        intent.putExtra("cartoonId", id);
        intent.putExtra("bookName", bookName);
        intent.putExtra("readingChapterId", paintId);
        APP.startActivity(intent);
    }

    public static final void openCartoonChapterDownload(String cartoonId, String cartoonName, int pageId) {
        // Repeated taps within the guard's interval return early without opening a second page.
        if (ClickGuard.avoidQuickClick("cartoon_chapter_download_onclick")) {
            return;
        }
        SelectionsFragment fragment = new SelectionsFragment();
        Bundle args = new Bundle();
        // The route receives these args: request type 28, the cartoon id and a total count of -1.
        args.putString("id", cartoonId);
        args.putInt("reqType", 28);
        args.putInt("totalCount", -1);
        fragment.setArguments(args);
        PageRouter.startActivityOrFragmentForResult(true, APP.getCurrActivity(), PageRouter.makePageUrl("SelectionsFragment"), args, -1, true);
    }

    public static final void onStartFee(Activity a, String url) {
        Intent in = new Intent();
        in.setClass(APP.getAppContext(), ActivityReFee.class);
        in.putExtra("url", url);
        APP.startActivity(in);
        // The slide-in animation is applied to the caller's activity, so a must be the activity
        // starting the fee page.
        Util.overridePendingTransition(a, R.anim.push_left_in, 0);
    }

    /**
     * Returns the number of chapters in the locally saved chapter list. A missing file gives ""
     * from read, hence a null parse and 0. Parse and read failures are logged and also give 0.
     */
    public static final int getMaxChapId(String bookId) {
        int chap = 0;
        String listFile = PATH.getPaintListPath(bookId);
        try {
            CartoonDownload list = onParserList(read(listFile));
            if (list != null) {
                chap = list.getSize();
            }
        } catch (JSONException e) {
            LOG.e(e);
        } catch (IOException e) {
            LOG.e(e);
        }
        return chap;
    }

    public static final void openCartoon(int bookid, int chid, int pageId) {
        openCartoon(bookid, chid, pageId, false);
    }

    public static final void openCartoon(int bookid, int chid, int pageId, boolean isNewInstance) {
        openCartoon(bookid, chid, pageId, isNewInstance, INVALID_ID, null);
    }

    public static final void openCartoon(int bookid, int chid, int pageId, Bundle extra) {
        openCartoon(bookid, chid, pageId, false, INVALID_ID, extra);
    }

    public static final void openCartoon(int bookid, int chid, int pageId, int requestCode) {
        openCartoon(bookid, chid, pageId, false, requestCode, null);
    }

    public static final void openCartoon(int bookid, int chid, int pageId,
                                         boolean isNewInstance, int requestCode, Bundle extra) {

        // A chapter id below 1 is raised to 1 before validation, so only a book id or page id of 0
        // reaches the error toast.
        if (chid < FIRST_PAGE) {
            chid = FIRST_PAGE;
        }

        if (bookid == INVALID_ID || chid == INVALID_ID || pageId == INVALID_ID) {// 没有数据
            APP.showToast(R.string.book_open_error);
            return;
        }
        // Negative page ids are raised to 1 only after the check, e.g. -3 opens page 1 but 0 shows
        // an error.
        if (pageId < FIRST_PAGE) {
            pageId = FIRST_PAGE;
        }
        Intent intent = new Intent();
        intent.setClass(APP.getAppContext(), ActivityCartoon.class);
        intent.putExtra("cartoonId", String.valueOf(bookid));
        intent.putExtra("paintId", chid);
        intent.putExtra("pageId", pageId);
        // SINGLE_TOP together with CLEAR_TOP reuses an existing reader at the top of the stack.
        // isNewInstance drops SINGLE_TOP, so the reader is recreated instead.
        if (!isNewInstance) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Extras are added after the ids, so a key such as "paintId" in extra replaces the value
        // set above.
        if (extra != null) {
            intent.putExtras(extra);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (requestCode == INVALID_ID) {
            APP.startActivity(intent);
        } else {
            APP.startActivityForResult(intent, requestCode);
        }
    }

    public static final boolean openEpubCartoon(String epubPath) {
        Book_Property bp = LayoutCore.getFileBookProperty(epubPath);

        // Only files whose properties mark them as cartoons are handled; any other file, or one
        // with no readable properties, returns false so the caller can open it another way.
        if (bp != null && bp.isZYCartoon()) {// 如果是动漫类型
            int bookID = bp.getBookId();
            int chapID = bp.getCartoonPaintId();
            int pageID = DEFAULT_OPEN_TYPE;
            // 要把epub移到cartoon目录下
            String oldPath = epubPath;
            String newPath = PATH.getPaintPath(String.valueOf(bookID),
                    String.valueOf(chapID));

            // The file is moved into the cartoon chapter path only when nothing exists there yet;
            // if a copy already exists the original stays where it was and the existing copy is
            // opened.
            if (!FILE.isExist(newPath)) {
                FILE.rename(oldPath, newPath);
            }
            // Opens at page 1 with request code 0, which is INVALID_ID, so the reader is started
            // normally rather than for a result.
            CartoonUtil.openCartoon(bp.getBookId(),
                    chapID, pageID, 0);
            return true;
        }

        return false;
    }

    /**
     * Returns null for empty input or any JSON error, including a missing required key. Otherwise
     * it returns the header with its renumbered pages.
     */
    public static final CartoonChapter parseHeader(String input) {
        if (StringUtil.isEmpty(input))
            return null;
        try {
            JSONObject json = new JSONObject(input);
            CartoonChapter head = new CartoonChapter();
            head.mBookId = json.getString(BOOK_ID_KEY);
            head.mBookName = json.getString(BOOK_NAME_KEY);
            head.mChapID = json.getInt(CHAP_ID_KEY);
            head.mChapName = json.getString(CHAP_NAME_KEY);
            head.mEpubURL = json.optString(EPUB_URL_KEY);

            head.mReadType = json.optInt(READ_TYPE_KEY);
            head.mOpenType = json.optInt(OPEN_TYPE_KEY);

            JSONArray pageList = json.getJSONArray(PAGE_LIST_KEY);

            if (pageList != null && pageList.length() > 0) {
                int page_count = 0;
                List<CartoonChapter.CartoonPage> pages = new ArrayList<CartoonChapter.CartoonPage>();
                for (int i = 0, len = pageList.length(); i < len; i++) {
                    //PageId = Pages(由0开始) + 1
                    CartoonChapter.CartoonPage curr = new CartoonChapter.CartoonPage(head);
                    JSONObject sub = pageList.getJSONObject(i);
                    curr.pageIndex = sub.getInt(INDEX_KEY);
                    curr.type = sub.getString(TYPE_KEY);
                    curr.url = sub.getString(URL_KEY);
                    curr.width = sub.getInt(WIDTH_KEY);
                    curr.height = sub.getInt(HEIGHT_KEY);
                    curr.size = sub.optInt(SIZE_KEY);

                    curr.chapter = head;
                    // sourceIndex keeps the page's index from the JSON, while pageIndex is
                    // renumbered below to count from 1 across the whole chapter.
                    curr.sourceIndex = curr.pageIndex;
                    curr.offsetTop = 0;
                    curr.offsetBottom = curr.height;

                    // One strip-style page switches the whole chapter to line reading.
                    if (curr.hasCartoonLine())
                        head.changeReaderTypeToLine();

                    // 条漫按1000的高度切分成多页
                    if (curr.hasCartoonLine()) {
                        // Strip pages are sliced into 1000-high pieces plus a remainder. Example:
                        // height 2500 with page_count 0 gives slices 0-1000, 1000-2000 and
                        // 2000-2500 with indexes 1, 2 and 3, after which page_count is 3. A height
                        // of exactly 2000 gives two slices and no remainder. A height of 0 adds no
                        // page.
                        int yushu = curr.height % 1000;
                        int shang = curr.height / 1000;

                        int j = 0;
                        for (; j < shang; j++) {// 前几页
                            CartoonChapter.CartoonPage curr2 = new CartoonChapter.CartoonPage(head);
                            curr2.type = curr.type;
                            curr2.width = curr.width;
                            curr2.url = curr.url;

                            curr2.sourceIndex = curr.pageIndex;

                            curr2.height = 1000;
                            curr2.pageIndex = page_count + j + 1;

                            curr2.offsetTop = j * 1000;
                            curr2.offsetBottom = curr2.offsetTop + 1000;
                            curr2.size = curr.size;
                            curr2.chapter = head;
                            pages.add(curr2);
                        }
                        if (yushu != 0) {
                            CartoonChapter.CartoonPage curr3 = new CartoonChapter.CartoonPage(head);
                            curr3.type = curr.type;
                            curr3.width = curr.width;
                            curr3.url = curr.url;

                            curr3.sourceIndex = curr.pageIndex;

                            curr3.pageIndex = page_count + j + 1;
                            curr3.height = yushu;

                            curr3.offsetTop = j * 1000;
                            curr3.offsetBottom = curr3.offsetTop + yushu;
                            curr3.size = curr.size;
                            curr3.chapter = head;
                            pages.add(curr3);
                            // The remainder slice's index was computed before this increment;
                            // together with adding j below, page_count grows by the total number
                            // of slices.
                            page_count++;
                        }

                        page_count = page_count + j;
                    } else {

                        // Ordinary pages are numbered consecutively after any earlier slices,
                        // whatever their JSON index.
                        ++page_count;
                        curr.pageIndex = page_count;

                        pages.add(curr);
                    }
                }
                // mPages is only replaced when at least one page was produced, so it keeps its
                // default otherwise.
                if (pages.size() > 0) {
                    head.mPages = pages;
                }
            }
            return head;
        } catch (JSONException e) {
            LOG.E("CartoonLoader", "parseHeader()---json parse exception");
        }
        return null;
    }

}
