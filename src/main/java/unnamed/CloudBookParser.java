/*
 * Turns cloud bookshelf JSON into CloudBookInfo and CloudBook objects, and drives opening or
 * downloading a cloud book. downloadBook either resumes an existing serialized-epub task or
 * requests the book's detail. CloudBookAddListener handles that response: it parses bookInfo with
 * cloudBookjson2Obj and then does one of three things. It switches the CloudBook to a serialized
 * .zyepub form and queues a chapter pack download, or opens the local file, or starts or resumes a
 * file download. Listener callbacks are posted through the supplied Handler, and the passed
 * CloudBook is changed in place. The other static helpers build and split unique keys for books,
 * marks and highlights, and supply comparators for sorting them.
 */
package unnamed;

import android.os.Handler;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;
import com.torbedor.iReader.core.serializedEpub.bean.ChapPackFeeInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudBookParser {
    /**
     * JSON keys and request parameter names; only some of them are read in this class, by
     * cloudBookjson2Obj, parseCloudBook and the detail URL built in downloadBook.
     */
    public static final String BOOKS = "books";
    public static final String BOOK_ID = "bookid";
    /* 书名 */
    public static final String NAME = "name";
    /* 书的createTime */
    public static final String CTIME = "ctime";
    public final static String REL_EBK_ID = "relEbkId";
    /* 是资产 */
    public final static String IS_ASSET = "isAsset";

    /* 书type */
    public static final String BOOK_TYPE = "bookType";
    /**
     * DEL_ITEMS and DEL_ITEMS_KEY hold the same literal, as do the DEL_LIST pair; each is a
     * separate constant, so editing one leaves the other's value unchanged.
     */
    public static final String DEL_ITEMS = "delItems";
    public static final String DEL_ITEMS_KEY = "delItems";
    public static final String CHAPTER_ID_PARAM = "chapterId";
    public static final String DEL_LIST = "delList";
    public static final String DEL_LIST_KEY = "delList";
    public static final String SID = "sid";
    public static final String BOOK_LIST = "bookList";
    public static final String ANONYMOUS = "anonymous";
    public static final String PARAGRAPH_ID = "paragraphId";
    public static final String PARAGRAPH_OFFSET = "paragraphOffset";

    public static final String BOOK_BASE = "bookbase";
    public static final String BOOK_MARKS = "bookmarks";
    public static final String BOOK_MARKS_KEY = "bookmarks";
    public static final String BOOK_MARKS_VER_LIST = "bookmarksVerList";
    public static final String BOOK_NOTES = "booknotes";
    public static final String BOOK_NOTES_VER_LIST = "booknotesVerList";
    public static final String BOOK_SCALE_NOTES = "bookScaleNotes";
    public static final String BOOK_SCALE_NOTES_VER_LIST = "bookScaleNotesVerList";

    public static final String BOOK_MARKS_MD5 = "bookmarksmd5";

    public static final String BOOK_NOTES_MD5 = "booknotesmd5";
    public static final String NOTE_NUM = "notenum";
    public static final String NOTE_SCALE_NUM = "noteScaleNum";
    public static final String VERSION_LIST = "versionlist";
    public static final String READ_POSITION = "readpostion";
    public static final String READ_PERCENT = "readpercent";
    public static final String NOTES_TYPE = "notesType";
    public static final String MSG = "msg";
    public static final String CHAPTER_NAME = "chaptername";
    public static final String TOTAL_PAGES = "totalPages";
    public static final String VERSION_ID = "versionId";
    public static final String DEVICE_NAME = "deviceName";

    public static final String BOOK_SCALE_NOTES_MD5 = "bookScaleNotesMd5";
    public static final String STYLE = "style";
    public static final String STATUS = "status";
    public static final String MARK_POSITION = "markpostion";
    public static final String MARK_STYLE = "markstyle";
    public static final String MARK_PERCENT = "markpercent";
    public static final String MARK_SUMMARY = "marksummary";
    public static final String MARK_NUM = "marknum";
    public static final String MARK_TIME = "marktime";
    public static final String COLOR = "color";
    public static final String POSITION_START = "positionstart";
    public static final String POSITION_END = "positionend";
    public static final String POSITION_START_L = "positionstartl";
    public static final String POSITION_END_L = "positionendl";
    public static final String SUMMARY = "summary";
    public static final String REMARK = "remark";
    public static final String FROM_TYPE = "fromType";
    /**
     * TYPE_KEY, TYPE_PARAM, TYPE_FIELD and TYPE_CODE all hold the same key; the parsers in this
     * class read TYPE_CODE.
     */
    public static final String TYPE_KEY = "type";
    public static final String TYPE_PARAM = "type";
    public static final String TYPE_FIELD = "type";
    public static final String UNIQUE_CHECKS_KEY = "uniquecheks";
    public static final String UNIQUE_CHECKS = "uniquecheks";
    public static final String UNIQUE_CHECK = "uniquecheck";
    public static final String UPDATE_TIME = "updatetime";
    public static final String TOTAL_COUNT = "total";
    public static final String TOTAL = "total";
    public static final String TYPE_CODE = "type";
    public static final String RES = "res";
    public static final String USR = "usr";
    public static final String RGT = "rgt";
    public static final String CLOUD_TYPE = "cloudType";
    public static final String CLOUD_DISK_TYPE = "cloudDiskType";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String SIGN_SALT = "1234@5678&0000";
    public static final String DOWNLOAD_URL = "downloadUrl";
    /* 固定值 */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final String BOOK_CATALOG = "bookCatalog";
    public static final String VERSION = "Version";
    public static final String GET_DRM_AUTH = "getDrmAuth";
    public static final String DATA = "data";
    public final static int ATTR_PLACEHOLDER = 0x14;
    public final static String NOTE_COUNT = "noteCount";
    public final static String AUTHOR = "author";
    public final static String SUFFIX = "suffix";

    public final static String ORDER_ID = "orderId";
    public final static String LCID = "lcid";
    public final static String GENRE_NAME = "genreName";
    public final static String GENRE_ID = "genreId";
    public final static String CHAPTER_ID = "chapterId";
    public final static String CLOUD_TAG = "Cloud";

    /**
     * Builds a CloudBookInfo from one bookInfo object, returning null when anything throws.
     * Missing bookid, name, type, downloadUrl, updatetime or suffix, or an unparsable date, makes
     * getString or parse throw, which discards the whole object.
     */
    public static CloudBookInfo cloudBookjson2Obj(JSONObject json) {
        CloudBookInfo cloudBookInfo = null;
        try {
            cloudBookInfo = new CloudBookInfo();
            cloudBookInfo.bookId = json.getString(BOOK_ID);
            cloudBookInfo.name = json.getString(NAME);
            cloudBookInfo.type = json.getInt(TYPE_CODE);
            cloudBookInfo.downloadUrl = json.getString(DOWNLOAD_URL);
            String createTime = json.getString(UPDATE_TIME);
            cloudBookInfo.suffix = json.getString(SUFFIX);
            
            // The optional fields fall back to fixed defaults: version 0, DRM auth on, noteCount
            // 0, author empty, chapterId 1, sid 1.
            cloudBookInfo.version = json.optInt(VERSION, 0);
            cloudBookInfo.getDrmAuth = json.optBoolean(GET_DRM_AUTH, true);

            cloudBookInfo.noteCount = json.optInt(NOTE_COUNT, 0); // 可能为0
            cloudBookInfo.author = json.optString(AUTHOR, ""); // 可能为空字符串
            cloudBookInfo.chapterId = json.optInt(CHAPTER_ID, 1); // 可能为空
            cloudBookInfo.sid = json.optInt(SID, 1); // 可能为空
            // Starts false so that a missing catalog, or one that parses to null, leaves the book
            // treated as a plain file download.
            cloudBookInfo.isSerialEpub = false;

            String bookCatalogStr = json.optString(BOOK_CATALOG);
            // The catalog arrives as a nested JSON string, so it is parsed a second time into a
            // BookCatalog bean.
            BookCatalog bookCatalog = JSON.parseObject(bookCatalogStr, BookCatalog.class);
            cloudBookInfo.bookCatalog = bookCatalog;
            if (bookCatalog != null) {
                // The book counts as a serialized epub only when both downloadType and bookType
                // are 1; any other pair keeps isSerialEpub false.
                if (bookCatalog.downloadType == 1 && bookCatalog.bookType == 1) {
                    cloudBookInfo.isSerialEpub = true;
                }
            }

            // The update time is read as local wall-clock text in this exact pattern and stored as
            // epoch milliseconds; a value in any other format throws and discards the result.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date d = format.parse(createTime);
            cloudBookInfo.updateTime = d.getTime();
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
        return cloudBookInfo;
    }

    /**
     * type 为 1 且书籍目录下不存在该文件时返回 1，否则返回 0。
     */
    public static int getEpubSerialFlag(String fileName, int resType) {
        // The result is stored as CloudBook.mEpubSerial by parseCloudBook, so a type 1 book with
        // no local copy in the book directory is treated as serialized.
        int epubSerial = 0;
        if (resType == 1) {
            // 不存在原文件
            if (!FILE.isExist(PATH.getBookDir() + fileName)) {
                epubSerial = 1;
            }
        }
        return epubSerial;
    }

    /**
     * Starts opening a cloud book; a null item or listener makes it return without doing anything.
     */
    public static void downloadBook(CloudBook item, Handler handler, ImageView icon, DownloadListener2 listener) {
        if (item == null || listener == null) {
            return;
        }
        // Finishes any bookshelf task for this id before deciding how to fetch the book.
        BookShelfTaskManager.getInstance().finish(item.mBookId);
        // A serialized book that already has a read-order download task for its path only has that
        // task's status toggled, with no new network request.
        if (item.isEpubSerial() && ReadOrderTaskManager.getInstance().getDownloadManager().isHaveTask(item.getFilePath())) {
            ReadOrderTaskManager.getInstance().getDownloadManager().changeTaskStatus(item.getFilePath());
        } else {
            CachedHttpRequest httpRequest = new CachedHttpRequest();
            CloudBookAddListener l = new CloudBookAddListener(item, handler, listener, icon);
            httpRequest.setOnHttpEventListener(l);
            // Asks the detail endpoint for this book with cloudType=1 and the latest chapter id,
            // then passes the URL through URL.appendURLParam.
            String url = URL.URL_CLOUDBOOK_DETAIL + "?" + CLOUD_TYPE + "=1&bookId=" + item.mBookId + "&"
                    + LCID + "=" + item.mLastestCid;
            url = URL.appendURLParam(url);
            // The progress dialog shown here is hidden by CloudBookAddListener on events 0 and 5;
            // other events leave it as it is.
            APP.showProgressDialog(APP.getString(R.string.opening_tip));
            httpRequest.getUrlString(url);
        }
    }

    /** 下载完成监听器 */
    public interface DownloadListener2 extends CloudBookHelper.CloudDownloadCallback {
        /**
         * Called with the book's file path once a download has been queued or resumed; the shown
         * callers always pass false for bQuickDownload.
         */
        void onDownloadSuccess(String file, boolean bQuickDownload);

        /**
         * Called when the book's file already exists locally, with the icon passed to
         * downloadBook.
         */
        void openBook(CloudBook book, ImageView v);

        /**
         * Called after a serialized book's path is changed from .zyepub to .epub; the id stays the
         * same and the new full path is passed.
         */
        void updateCloudAdapter(final int oldBookId, final String newFileName);

        /**
         * Called after a book is switched to serialized form, with its previous id and the changed
         * CloudBook.
         */
        void updateCloudAdapter(final int oldBookId, final CloudBook newBook);
    }

    /**
     * Handles the detail response for one CloudBook, changing that book's id, path and flags in
     * place and reporting back to the listener through the handler.
     */
    public final static class CloudBookAddListener implements HttpEventListener {
        public final CloudBook book;
        public final Handler handler;
        public final DownloadListener2 listener;
        public final ImageView view;

        public CloudBookAddListener(CloudBook book, Handler handler, DownloadListener2 listener, ImageView view) {
            this.book = book;
            this.handler = handler;
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
            // Event 0 only hides the dialog and shows the network error toast; event 5 carries the
            // response body as a String in data.
            switch (event) {
                case 0:
                    APP.hideProgressDialog();
                    APP.showToast(R.string.download_net_error_tips);
                    break;
                case 5:
                    APP.hideProgressDialog();
                    if (data != null) {
                        try {
                            JSONObject json = new JSONObject((String) data);
                            // A missing res object gives null here, and the getString below then
                            // throws into the catch, which shows the add-to-shelf error toast.
                            JSONObject res = json.optJSONObject(RES);

                            // bookInfo is itself a JSON string, so it is parsed again before
                            // cloudBookjson2Obj.
                            String bookInfosStr = res.getString("bookInfo");
                            JSONObject bookInfosJson = new JSONObject(bookInfosStr);
                            CloudBookInfo cloudBookInfo = CloudBookParser.cloudBookjson2Obj(bookInfosJson);
                            if (cloudBookInfo != null) {
                                if (cloudBookInfo.isSerialEpub) {
                                    int newBookId = Integer.parseInt(cloudBookInfo.bookId);
                                    // The book is converted when the server id differs from the
                                    // local one, or when the local path is still a plain .epub
                                    // even though the ids match.
                                    if (newBookId != book.mBookId || book.getFilePath().endsWith(".epub")) {
                                        final int oldBookId = book.mBookId;
                                        book.mBookId = newBookId;
                                        book.mEpubSerial = 1;
                                        book.mResType = 1;
                                        // The path is read after mBookId and the flags are
                                        // updated, and whatever file exists there is deleted
                                        // before the new .zyepub path is set.
                                        String epubPath = book.getFilePath();
                                        if (FILE.isExist(epubPath)) {
                                            FILE.delete(epubPath);
                                        }
                                        // The new path is the serialized directory for the new id
                                        // plus the server name with .zyepub, for example id 7 and
                                        // name "A" give that directory followed by "A.zyepub".
                                        epubPath = PATH.getSerializedEpubBookDir(book.mBookId) + cloudBookInfo.name + ".zyepub";
                                        book.setFilePath(epubPath);
                                        // The stored row under the old id is replaced by the
                                        // changed book, so the shelf database follows the id
                                        // change.
                                        BookShelfDao2.getInstance().delAndInsert(oldBookId, book);
                                        // 通知更新 cloud adapter 数据
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                listener.updateCloudAdapter(oldBookId, book);
                                            }

                                        });
                                    }

                                    // 添加下载数据
                                    ChapPackFeeInfo feeInfo = new ChapPackFeeInfo();
                                    // Filled in on every serialized response, whether or not the
                                    // id changed; sid, which defaults to 1, is used as the first
                                    // chapter index.
                                    feeInfo.bookName = cloudBookInfo.name + ".zyepub";
                                    feeInfo.bookId = newBookId;
                                    feeInfo.startIndex = cloudBookInfo.sid;
                                    feeInfo.downloadURL = cloudBookInfo.downloadUrl;
                                    // The pack download is dispatched on the handler's thread
                                    // through ChapPackDownloadTask, after any updateCloudAdapter
                                    // post queued above.
                                    handler.post(new ChapPackDownloadTask(cloudBookInfo, feeInfo));
                                } else {
                                    // A book that was serialized locally but is no longer
                                    // serialized on the server has its .zyepub path swapped for
                                    // the same base name with .epub in the book directory.
                                    if (book.isEpubSerial()) {
                                        if (book.getFilePath().endsWith(".zyepub")) {
                                            String newFileName = PATH.getBookDir() + FILE.getNameNoPostfix(book.getFilePath()) + ".epub";
                                            book.setFilePath(newFileName);
                                            handler.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // 通知更新 cloud adapter 数据
                                                    listener.updateCloudAdapter(book.mBookId, newFileName);
                                                }

                                            });
                                        }
                                    }
                                    // 待下载任务FilePath 要与cloudbook相同
                                    if (FILE.isExist(book.getFilePath())) {// 存在，直接打开
                                        PluginRely.addToBookShelf(book.mBookId);

                                        // 打开该在线书
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.openBook(book, view);
                                            }
                                        });

                                    } else {// 不存在，去下载
                                        // 是否已有下载任务
                                        if (DownloadTaskManager6.getInstance().isHaveTask(book.getFilePath())) {
                                            // 显示任务状态为开始
                                            DownloadTaskManager6.getInstance().startTask(book.getFilePath());
                                        } else {
                                            // Download options always carry the DRM flag and
                                            // version; the resource fields are added only when the
                                            // catalog and its catalogResInfo are both present.
                                            HashMap<String, Object> option = new HashMap<String, Object>();
                                            option.put("getDRMAuth", cloudBookInfo.getDrmAuth);
                                            option.put("bookVersion", cloudBookInfo.version);
                                            if (cloudBookInfo.bookCatalog != null && cloudBookInfo.bookCatalog.catalogResInfo != null) {
                                                option.put("resourceName", cloudBookInfo.bookCatalog.catalogResInfo.resourceName);
                                                option.put("resourceId", cloudBookInfo.bookCatalog.catalogResInfo.resourceId);
                                                option.put("resourceType", cloudBookInfo.bookCatalog.type);
                                                option.put("resourceVersion", cloudBookInfo.bookCatalog.catalogResInfo.resourceVersion);
                                            }
                                            // Starts a new task for this id and path using the
                                            // server download URL after URL.appendURLParam; the 0
                                            // and true arguments are passed as they stand.
                                            DownloadTaskManager6.getInstance().startTask(book.mBookId, book.getFilePath(), 0, URL.appendURLParam(cloudBookInfo.downloadUrl), true,
                                                    option);
                                        }

                                        // Marked as on the shelf whether a new task was started or
                                        // an existing one was resumed.
                                        book.mIsInBookShelf = true;
                                        // 下载任务添加成功
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onDownloadSuccess(book.getFilePath(), false);
                                            }
                                        });
                                    }
                                }
                            } else {
                                APP.showToast(R.string.add_to_shelf_error_tips);
                            }
                        } catch (Exception e) {
                            APP.showToast(R.string.add_to_shelf_error_tips);
                            LOG.e(e);
                        }
                    }
                    break;
            }
        }

        /**
         * Posted to the handler so that the pack dispatch and the listener callback run on that
         * handler's thread.
         */
        private class ChapPackDownloadTask implements Runnable {

            private CloudBookInfo cloudBookInfo;
            private ChapPackFeeInfo feeInfo;

            public ChapPackDownloadTask(CloudBookInfo cloudBookInfo, ChapPackFeeInfo feeInfo) {
                this.cloudBookInfo = cloudBookInfo;
                this.feeInfo = feeInfo;
            }

            @Override
            public void run() {
                // After dispatching, the book is flagged as on the shelf and reported as
                // downloaded right away; the callback only reacts later, and only to failure.
                ReadOrderDispatcher.getInstance().dispatchChapPackDownload(cloudBookInfo.bookCatalog, 4, feeInfo, new PackAcceptCallback(),
                        null);

                book.mIsInBookShelf = true;
                listener.onDownloadSuccess(book.getFilePath(), false);
            }

            /**
             * Reports only failure, as a toast; success is already signalled by run.
             */
            class PackAcceptCallback implements UpdateCallback {

                @Override
                public void update(ObserverList observerList, boolean success, Object data) {
                    if (!success) {
                        APP.showToast(APP.getString(R.string.pack_accept_fail));
                    }
                }

            }
        }
    }

    /**
     * 返回书籍的唯一标识：书籍 ID 或文件 MD5
     */
    public static String getFileUnique(BookItem item) {
        // The key is the book id as text for id-keyed books and the file's MD5 otherwise; an empty
        // string means no key could be made.
        String uni = "";
        if (item == null) {
            return "";
        }
        // Books that the cartoon check recognises by mDownTotalSize are keyed by id before any
        // file check, so they get a key even when the file is missing.
        if (CartoonHeadUtil.isDBCartoon(item.mDownTotalSize)) {
            uni = String.valueOf(item.mBookID);
            return uni;
        }

        // Every other book needs an existing file, even those keyed only by id.
        if (StringUtil.isEmpty(item.mFile) || !FILE.isExist(item.mFile)) {
            return uni;
        }

        switch (item.mType) {
            // Types 9 and 10 never fall back to MD5: a zero id gives an empty key.
            case 9:
            case 10:
                if (item.mBookID != 0) {
                    uni = String.valueOf(item.mBookID);
                }
                return uni;
            // For types 5 and 24 a zero id falls through to default and then to the MD5 path
            // below.
            case 5:
            case 24:
                if (item.mBookID != 0) {
                    uni = String.valueOf(item.mBookID);
                    return uni;
                }
            default:
                break;
        }
        // Throwable is caught because the MD5 comes from a native core call; any failure is logged
        // and leaves the key empty.
        try {
            uni = core.getFileMD5(item.mFile);
        } catch (Throwable e) {
            LOG.e(e);
        }

        return uni;
    }

    /**
     * 解析唯一标识
     */
    public static UniqueKeyParts parserUnique(String uni) {
        // Splits a key into the part before the first underscore and one or two "#$$"-joined pairs
        // after it; a null key throws and returns null.
        try {
            UniqueKeyParts keyParts = new UniqueKeyParts();
            String[] bookidMD5s = uni.split("_");
            keyParts.bookId = bookidMD5s[0];

            // The rest of the key keeps its leading underscore: "12_a#$$b" gives bookId "12",
            // parts "_a" and "b", type 1 and keyOne "_a#$$b".
            String postFix = uni.substring(keyParts.bookId.length());
            // The pattern escapes each dollar sign so that the literal "#$$" is matched; a rest
            // with 3 or 5 or more parts leaves type and both keys unset.
            String[] posFixParts = postFix.split("#\\$\\$");
            if (posFixParts.length == 2) {
                keyParts.type = 1;
                keyParts.keyOne = posFixParts[0] + "#$$" + posFixParts[1];
            } else if (posFixParts.length == 4) {
                keyParts.type = 2;
                keyParts.keyOne = posFixParts[0] + "#$$" + posFixParts[1];
                keyParts.keyTwo = posFixParts[2] + "#$$" + posFixParts[3];
            }

            return keyParts;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Bookmark key built from the book id and position, for example "12" and "300" give "12_300".
     */
    public static String getMark_Uni(String mBookID, String mPositon) {
        return mBookID + "_" + mPositon;
    }

    /**
     * Start and end are joined with no separator, so "12", "3", "45" give "12_345", and so do
     * "12", "34", "5".
     */
    public static String getHighLight_Uni(String bookId, String positionStart, String positionEnd) {
        return bookId + "_" + positionStart + positionEnd;
    }

    /**
     * Orders notes by the string bookId + unique, compared character by character rather than by
     * number.
     */
    public static Comparator<ChapterNote> getComparatorPecentIdeaUnique() {
        return new Comparator<ChapterNote>() {

            @Override
            public int compare(ChapterNote lhs, ChapterNote rhs) {
                String lld = lhs.bookId + lhs.unique;
                String rhh = rhs.bookId + rhs.unique;
                return lld.compareTo(rhh);
            }
        };
    }

    /**
     * Sorts highlights by style from lowest to highest.
     */
    public static Comparator<BookHighLight> getComparatorNoteDate() {
        return new Comparator<BookHighLight>() {

            @Override
            public int compare(BookHighLight lhs, BookHighLight rhs) {
                return lhs.style == rhs.style ? 0 : ((lhs.style - rhs.style) > 0 ? 1 : -1);
            }
        };
    }

    /**
     * Sorts remarks by style from highest to lowest, the reverse of getComparatorNoteDate.
     */
    public static Comparator<Remark> getComparatorHighLightDate() {
        return new Comparator<Remark>() {
            @Override
            public int compare(Remark lhs, Remark rhs) {
                return lhs.style == rhs.style ? 0 : ((lhs.style - rhs.style) > 0 ? -1 : 1);
            }
        };
    }

    /**
     * Puts the most recently updated reading info first.
     */
    public static Comparator<BookReadingInfo> getComparatorCloudNoteBookDate() {
        return new Comparator<BookReadingInfo>() {
            @Override
            public int compare(BookReadingInfo lhs, BookReadingInfo rhs) {
                return lhs.mLastUpdateTime == rhs.mLastUpdateTime ? 0 : ((lhs.mLastUpdateTime - rhs.mLastUpdateTime) > 0 ? -1 : 1);
            }
        };
    }

    /**
     * Orders bookmarks by the concatenated id and position strings; "10" + "2" and "1" + "02"
     * build the same string "102" and compare as equal.
     */
    public static Comparator<BookMark> getComparatorMarkUnique() {
        return new Comparator<BookMark>() {

            @Override
            public int compare(BookMark lhs, BookMark rhs) {
                String lld = lhs.mBookID + lhs.mPositon;
                String rhh = rhs.mBookID + rhs.mPositon;
                return lld.compareTo(rhh);
            }
        };
    }

    /**
     * Orders highlights by the string id + start + end, the same parts that getHighLight_Uni
     * joins, without its underscore.
     */
    public static Comparator<BookHighLight> getComparatorHighLightUnique() {
        return new Comparator<BookHighLight>() {

            @Override
            public int compare(BookHighLight lhs, BookHighLight rhs) {
                String lld = lhs.bookId + lhs.positionS + lhs.positionE;
                String rhh = rhs.bookId + rhs.positionS + rhs.positionE;
                return lld.compareTo(rhh);
            }


        };
    }

    /**
     * Puts the cloud book with the latest updateTime first.
     */
    public static Comparator<CloudBookInfo> getComparatorCloudDownloadBook() {
        return new Comparator<CloudBookInfo>() {
            @Override
            public int compare(CloudBookInfo lhs, CloudBookInfo rhs) {
                return lhs.updateTime == rhs.updateTime ? 0 : ((lhs.updateTime - rhs.updateTime) > 0 ? -1 : 1);
            }
        };
    }

    /**
     * 解析书籍数据
     */
    public static ArrayList<CloudBook> parseCloudBook(JSONArray res) {
        // A null or empty array gives null rather than an empty list, so callers must check for
        // null.
        if (res != null && res.length() > 0) {
            ArrayList<CloudBook> books = new ArrayList<CloudBook>();
            // One formatter is shared by every entry in the loop; it stays local to this call.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            int len = res.length();
            for (int i = 0; i < len; i++) {
                // Each entry is parsed on its own: a missing bookid, name, ctime or type, or an
                // unparsable date, drops only that entry and logs it.
                try {
                    JSONObject json = res.getJSONObject(i);
                    CloudBook item = new CloudBook();
                    item.mBookId = json.getInt(BOOK_ID);
                    item.mFileName = json.getString(NAME);
                    item.mAuthor = json.optString(AUTHOR, "");
                    String ctime = json.getString(CTIME);
                    item.mLastestCid = json.optInt(LCID);
                    item.mResType = json.getInt(TYPE_CODE);
                    item.mStatus = json.optInt(STATUS);
                    // Serialized only when the type is 1 and no file with this name exists in the
                    // book directory.
                    item.mEpubSerial = getEpubSerialFlag(item.mFileName, item.mResType);
                    item.mRelEbkId = json.optInt(REL_EBK_ID);
                    item.mIsAsset = json.optBoolean(IS_ASSET) ? 1 : 0;

                    // The date is parsed last, so an entry with a bad ctime is dropped even though
                    // its other fields were already read.
                    Date d = format.parse(ctime);
                    item.mUpdateTime = d.getTime();
                    books.add(item);
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
            return books;
        }
        return null;
    }

}
