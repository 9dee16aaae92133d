/*
 * Loads, caches and counts album info and chapter lists keyed by a type code, with 26 and 27
 * handled specially, and adds albums to the bookshelf database. loadChapterList and loadBookInfo
 * use the cache file's age, the network state and the cache policy to decide whether to deliver
 * cached data, send an HTTP request, or both. The request callbacks parse the response and write
 * it back through saveTextFile or saveJsonFile. Each save runs on a new thread under LOCK, so a
 * file may not yet exist when a listener fires. parse and the price helpers turn chapter-list JSON
 * into ChapterBean objects that carry pricing fields.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.voice.entity.MediaBookItem;
import com.torbedor.iReader.voice.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架相关接口
 */
public class BookshelfManager
{
    public static final String TAG = "ClubDataFetcher";

    //12小时过期
    public static final long CACHE_EXPIRE_MS = TimeUtils.hour2Millisecond(12);

    /**
     * MAX_CACHE_SIZE and MIN_CACHE_COUNT go to FileCleaner after every save, together with the
     * ".a" suffix; how they are applied is decided by FileCleaner.
     */
    public static final int MAX_CACHE_SIZE = 1000;

    public static final int MIN_CACHE_COUNT = 10;

    /**
     * This is the single monitor shared by every writeJson and writeText thread, so one save's
     * read, write and cleanup never interleave with another's. The field is public and non-final,
     * so reassigning it would leave threads locking on different objects.
     */
    public static Object LOCK = new Object();

    public static Object getLock()
    {
        return LOCK;
    }

    /**
     * Returns 0 for null or empty input and for anything Integer.parseInt rejects. For example,
     * "12" gives 12, while "1.5" and "abc" give 0.
     */
    public static int parseIntSafe(String val) {
        if (StringUtil.isEmptyNull(val)) {
            return 0;
        }
        try {
            return Integer.parseInt(val);
        } catch (Throwable e) {

        }
        return 0;
    }

    /**
     * Returns at once; the write happens later on a background thread through writeText.
     */
    public static void saveTextFile(final String filePath, final String content) {
        writeText(filePath, content);
    }

    /**
     * Returns at once; the write happens later on a background thread through writeJson, which may
     * keep the old file's timeStamp.
     */
    public static void saveJsonFile(final String filePath, final String content) {
        writeJson(filePath, content);
    }


    public static int getChaptersCountFromCache(int bookId) {
        // Reads the type-27 chapter file as a top-level JSON array and counts its elements. A
        // missing file, unreadable text or a non-array body gives 0.
        String path = DownloadPathManager.instance().createPath(27).getChaptersInfoPath(String.valueOf(bookId));
        File file = new File(path);
        if(file.exists()) {
            try {
                JSONArray jsonArray = new JSONArray(FILE.read(path));
                return jsonArray.length();
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        return 0;
    }

    public static int getMediaChapterCountFromCache(int bookId) {
        // Reads the type-26 album-info file and returns its mChapterCount. A parse failure, or a
        // null result that causes a NullPointerException, is logged and gives 0.
        String path = DownloadPathManager.instance().createPath(26).getBookInfoPath(String.valueOf(bookId));
        File file = new File(path);
        if(file.exists()) {
            try {
                ValueHolder<MediaBookItem> holder = new ValueHolder<>();
                holder.value = JsonUtils.parseObject(FILE.read(path), MediaBookItem.class);
                return holder.value.mChapterCount;
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        return 0;
    }

    //判断是否过期
    public static boolean isExpired(final File file, final long maxTime) {
        // The file is expired when its age is greater than maxTime. For example, with maxTime at
        // 12 hours, a file modified 13 hours ago is expired and one modified 11 hours ago is not.
        // Callers check exists() first, because a missing file reports lastModified 0 and would
        // always count as expired.
        if (System.currentTimeMillis() - file.lastModified() > maxTime) {//文件过期
            return true;
        }
        return false;
    }

    /**
     * 获取章节总数，优先从本地缓存获取
     */
    public static int getChapterCount(int type, int bookID) {
        // First tries to parse the chapter-list file with parse. If the file is missing or empty,
        // or parsing fails or returns null, it falls back to a type-specific cache reader. Other
        // types fall through to 0.
        String path = DownloadPathManager.instance().createPath(type).getChaptersInfoPath(String.valueOf(bookID));
        File file = new File(path);
        if (file.exists()) {
            String buffer = FILE.read(path);
            if (!TextUtils.isEmpty(buffer)) {
                try {

                    ArrayList<ChapterBean> chapters = parse(type, buffer);
                    if (chapters != null) {
                        return chapters.size();
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }

        // Type 26 counts from the album-info file. Type 27 counts by re-reading the same chapter
        // path as a bare JSON array.
        if (type == 26) {
            return getMediaChapterCountFromCache(bookID);
        }
        if (type == 27) {
            return getChaptersCountFromCache(bookID);
        }
        return 0;
    }

    public static boolean queryBookExist(int bookId, int type) {
        // True when the database has a row with both this book id and this type.
        return DBAdapter.getInstance().queryBookID(bookId, type) != null;
    }

    //插入到书架
    public static void insertBook(final int mType, HashMap<String, String> params) {
        // albumId must be present and numeric; otherwise Integer.parseInt throws and nothing is
        // inserted.
        int bookId = Integer.parseInt(params.get("albumId"));
        BookItem bookItem = DBAdapter.getInstance().queryBookID(bookId, mType);
        long id;
        // An existing row keeps all its fields except mBookSrc, which goes from 5 to 0; any other
        // value is left alone. The row is then updated.
        if (bookItem != null) {
            id = bookItem.mID;
            if (bookItem.mBookSrc == 5) {
                bookItem.mBookSrc = 0;
            }
            DBAdapter.getInstance().updateBook(bookItem);
        } else {
            final BookItem newBook = new BookItem();
            newBook.mBookID = Integer.parseInt(params.get("albumId"));
            newBook.mAuthor = params.get("player");
            newBook.mName = params.get("albumName");
            newBook.mType = mType;
            newBook.mPicUrl = params.get("pic");
            // A cover path is set only when a name is present; without a name the book has no
            // cover path.
            if (!TextUtils.isEmpty(newBook.mName)) {
                newBook.mCoverPath = PATH.getCoverDir() + newBook.mName + ".jpg";
            }
            newBook.mFile = DownloadPathManager.instance().createPath(mType).getBasePath() + "fils/" + newBook.mBookID;
            newBook.mReadTime = System.currentTimeMillis();
            // bookSrc is optional. A value that does not parse is ignored and the field keeps its
            // default.
            if (params.containsKey("bookSrc")) {
                try {
                    newBook.mBookSrc = Integer.parseInt(params.get("bookSrc"));
                } catch (Exception e) {
                }
            }
            //判断是不是阅读的该本书 阅读进度
            ChapterBean chapterBean = ClubPlayerController.getInstance().getCurPlayTasker();
            // The read position is copied only when the chapter now playing belongs to the same
            // book id and type.
            if (chapterBean != null && chapterBean.mBookId == newBook.mBookID && chapterBean.mType == mType) {
                newBook.mReadPosition = chapterBean.getReadPosition();
            }
            if (!TextUtils.isEmpty(newBook.mName)) {
                // The cover download is posted to the UI thread, saving to the same path as
                // mCoverPath.
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //下载封面
                        VolleyLoader.getInstance().get(newBook.mPicUrl, PATH.getCoverDir() + newBook.mName + ".jpg", null);
                    }
                });
            }
            if (Looper.myLooper() == Looper.getMainLooper() && !TextUtils.isEmpty(newBook.mName)) {
                //下载封面
                VolleyLoader.getInstance().get(newBook.mPicUrl, PATH.getCoverDir() + newBook.mName + ".jpg", null);
            }
            // This runs after the cover steps, so a nameless book falls back to its id as its name
            // but gets no cover. For example, bookId 123 with no albumName is stored as "123".
            if (TextUtils.isEmpty(newBook.mName)) {
                newBook.mName = String.valueOf(newBook.mBookID);
            }
            // insertBook returns -1 on failure. Only a successful insert schedules the shortcut
            // refresh, 400 ms later on the main handler.
            id = DBAdapter.getInstance().insertBook(newBook);
            if (id != -1) {
                //加入书架，更新快捷方式
                try {
                    IreaderApplication.getInstance().getHandler().postDelayed(() -> ShortcutHelper2.updateShortcut(APP.getAppContext()), 400);
                } catch (Exception e) {
                    LOG.D(TAG, e.getMessage());
                }
            }
        }
        // With time sorting on, the book's row id, new or existing, is moved to the front of the
        // order.
        if (BookSHUtil.isTimeSort()) {
            //置为最新
            DBAdapter.getInstance().pushBookToFirstOrder(id);
        }
    }

    /**
     * 保存至文件，保留旧缓存中的时间戳
     */
    public static void writeJson (final String path, final String data) {
        // Each call starts a new thread. Saves run in the order the threads win the lock, which
        // need not be the call order.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (getLock()) {

                    // Creates any missing parent directories and returns the target file, which is
                    // later handed to the cleaner.
                    File wantSaveFile = FILE.createDirWithFile(path);
                    String oldJson = FILE.read(path);
                    try
                    {
                        // Both the old file and the new data are parsed into VoiceAlbumInfo, and
                        // the timeStamp from the old file replaces the one in data. The object is
                        // then re-serialised and written.
                        VoiceAlbumInfo oldData = PluginRely.jsonToObject(oldJson, VoiceAlbumInfo.class);
                        long oldStamp = oldData.timeStamp;
                        VoiceAlbumInfo data_jsonToObject = PluginRely.jsonToObject(data, VoiceAlbumInfo.class);
                        data_jsonToObject.timeStamp = oldStamp;
                        String end = JSON.toJSONString(data_jsonToObject);
                        FILE.writeFile(end.getBytes(), path);
                    }catch (JSONCodeException e){
                        FILE.writeFile(data.getBytes(), path);
                        LOG.e(e);
                    }catch (JSONException e)
                    {
                        FILE.writeFile(data.getBytes(), path);
                        LOG.e(e);
                    }
                    // Cleanup runs after every save, still inside the lock.
                    new FileCleaner(wantSaveFile, ".a", MAX_CACHE_SIZE, MIN_CACHE_COUNT).check();

                }
            }
        }).start();


    }

    /**
     * 保存至文件
     */
    public static void writeText (final String path, final String data) {

        // Writes data as-is on a new thread under the shared lock, then runs the same cleanup as
        // writeJson.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (getLock()) {

                    File wantSaveFile = FILE.createDirWithFile(path);
                    FILE.writeFile(data.getBytes(), path);
                    new FileCleaner(wantSaveFile, ".a", MAX_CACHE_SIZE, MIN_CACHE_COUNT).check();

                }
            }
        }).start();


    }

    /**
     * 解析章节列表
     */
    public static ArrayList<ChapterBean> parse(int mType, String buffer) {

        ArrayList<ChapterBean> chapters;
        try {
            // Expects body.detail.programList. If body or detail is missing, the
            // NullPointerException that follows is caught below and null is returned.
            final JSONObject jsonObject = new JSONObject(buffer);

            final JSONObject detail = jsonObject.optJSONObject("body").optJSONObject("detail");

            // The pricing values are read once from detail.priceInfo and accountInfo, and each
            // defaults to 0 when its object is missing.
            int feeUnit = getFeeUnit(mType, detail);
            //单次价格
            int price = getPrice(mType, detail);
            //整本价格
            int wholeBookPrice = getWholeBookPrice(mType, detail);
            int totalAmount = getTotalAmount(detail);

            // programList is mapped to ChapterBean objects. Each chapter is then given the same
            // fee unit, prices and total amount, since those are album-wide values.
            chapters = (ArrayList<ChapterBean>) JSON.parseArray(
                    detail.optJSONArray("programList").toString(), ChapterBean.class);
            for (DownloadData downloadData : chapters) {
                downloadData.feeUnit = feeUnit;
                downloadData.price = price;
                downloadData.wholeBookPrice = wholeBookPrice;
                downloadData.totalAmount = totalAmount;
            }
            return chapters;
        } catch (Exception e) {
            LOG.e(e);
        }

        return null;
    }

    /**
     * 获取账户总额
     */
    public static int getTotalAmount(JSONObject detail) {
        // Independent of type: 0 when detail or accountInfo is missing, otherwise total_amount,
        // which is 0 if absent.
        if (detail == null) {
            return 0;
        }
        JSONObject accountInfo = detail.optJSONObject("accountInfo");
        if (accountInfo == null) {
            return 0;
        }
        return accountInfo.optInt("total_amount");
    }

    /**
     * 获取整本价格
     */
    public static int getWholeBookPrice(int mType, JSONObject detail) {
        // Only type 26 has a whole-book price; every other type gets 0.
        if (detail == null) {
            return 0;
        }
        JSONObject priceInfo = detail.optJSONObject("priceInfo");
        if (priceInfo == null) {
            return 0;
        }
        switch (mType) {
            case 26:
                return priceInfo.optInt("whole_book_price");
        }
        return 0;
    }

    /**
     * 获取单次价格
     */
    public static int getPrice(int mType, JSONObject detail) {
        // Type 26 reads chapter_price as an int. Type 27 reads basePrice as a string through
        // parseIntSafe, so "abc" becomes 0. Other types get 0.
        if (detail == null) {
            return 0;
        }
        JSONObject priceInfo = detail.optJSONObject("priceInfo");
        if (priceInfo == null) {
            return 0;
        }
        switch (mType) {
            case 26:
                return priceInfo.optInt("chapter_price");
            case 27:
                return parseIntSafe(priceInfo.optString("basePrice"));
        }

        return 0;
    }

    /**
     * 获取计费单位
     */
    public static int getFeeUnit(int mType, JSONObject detail) {
        // Type 26 reads fee_type and type 27 reads feeUnit; other types get 0.
        if (detail == null) {
            return 0;
        }
        JSONObject priceInfo = detail.optJSONObject("priceInfo");
        if (priceInfo == null) {
            return 0;
        }
        switch (mType) {
            case 26:
                return priceInfo.optInt("fee_type");
            case 27:
                return priceInfo.optInt("feeUnit");
        }
        return 0;
    }
    /**
     * 获取章节列表
     * @param mType 类型
     * @param id 专辑ID
     * @param listener  回调
     * @param cacheType 缓存策略
     */
    public static void loadChapterList(final int mType, final int id, final int pageSize,
                                       final int hasHeader,
                                final PluginRely.OnChapterLoadListener listener, final int cacheType) {

        // The same path is read from here, passed to ChapterCacheLoadTask, and written by
        // ChapterListRequestCallback on success.
        final String path = DownloadPathManager.instance().createPath(mType).getChaptersInfoPath(String.valueOf(id));
        boolean hasCache = new File(path).exists();
        // Only CACHE_ELSE_NET and CACHE_ONLE look at the cache. Any other policy, or a missing
        // file, goes straight to the network.
        boolean isTryCache = cacheType == CachedHttpRequest.CachePolicy.CACHE_ELSE_NET.getRequstType() || cacheType == CachedHttpRequest.CachePolicy.CACHE_ONLE.getRequstType();
        boolean loadCache = hasCache && isTryCache;
        if (loadCache) {
            File checkFile = new File(path);
            // The cache counts as expired only when it is older than 12 hours and a network is
            // available. Offline, even an old file is treated as fresh.
            boolean expired = isExpired(checkFile, CACHE_EXPIRE_MS) && PluginRely.getNetType() != -1;
            //离线模式下，返回缓存数据
            if (!expired || cacheType == CachedHttpRequest.CachePolicy.CACHE_ONLE.getRequstType()) {
                ChapterCacheLoadTask task = new ChapterCacheLoadTask(path, mType, cacheType, pageSize, id, listener);
                // The cache load runs on its own thread. The method then returns unless cacheType
                // equals CACHE_THEN_NET's ordinal. With CACHE_ONLE and no cache file, the network
                // request is still sent.
                new Thread(task).start();
                //如果指定缓存有效，不走网络
                if (cacheType != CachedHttpRequest.CachePolicy.CACHE_THEN_NET.ordinal()) {
                    return;
                }
            }
        }
        CachedHttpRequest request = new CachedHttpRequest();
        // The callback gets the same path, so a successful response replaces the cache file.
        request.setOnHttpEventListener(new ChapterListRequestCallback(mType, id, path, listener));
        LOG.D(TAG, "loadChapterList: reqType= " + mType);
        // Type 26 uses one chapter-list endpoint; every other type uses the other.
        String url = mType == 26 ? URL.appendURLParamNoSign(URL.URL_VOICE_CHAPTER_LIST_TING)
                                 : URL.appendURLParamNoSign(URL.URL_VOICE_CHAPTER_LIST_DAKA);
        // isAll is 1 only when pageSize is -1. For example, pageSize 20 sends isAll=0, while -1
        // sends isAll=1 to ask for the full list. Only page 1 is ever requested.
        String query = new StringBuilder(url).append("&id=").append(id).append("&type=2")
                .append("&hasHeader=").append(hasHeader)
                .append("&reqType=").append(mType)
                .append("&page=1")
                .append("&pageSize=").append(pageSize)
                .append("&isAll=").append(pageSize != -1 ? 0 : 1)
                .append("&timestamp=").append(System.currentTimeMillis())
                .append("&plug=").append((int) PluginManager.getPluginVersion("pluginwebdiff_bookstore")).toString();
        request.getUrlString(query);


    }


    /**
     * 专辑信息
     * @param mType 类型
     * @param id 专辑ID
     * @param listener  回调
     */
    public static void loadBookInfo(int mType, int id, int programId, PluginRely.OnLoadBookInfoListener listener) {

        final String path = DownloadPathManager.instance().createPath(mType).getBookInfoPath(String.valueOf(id));
        File file = new File(path);
        if (file.exists()) {
            // A fresh cache, or any cache while offline, is posted to the listener. An empty file
            // is skipped.
            boolean expired = isExpired(file, CACHE_EXPIRE_MS) && PluginRely.getNetType() != -1;
            //离线模式下，返回缓存数据
            if (!expired) {
                String buffer = FILE.read(path);
                if (!TextUtils.isEmpty(buffer)) {
                    IreaderApplication.getInstance().getHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (listener != null)
                                listener.onFinish(mType, id, buffer);

                        }
                    });
                }
            }
        }
        // The request is sent whether or not a cached copy was just posted, so the listener can
        // get onFinish twice: first from the cache, then from the network.
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new BookInfoRequestCallback(mType, path, listener, id));
        LOG.D(TAG, "loadBookInfo: reqType= " + mType);
        String url = mType == 26 ? URL.appendURLParamNoSign(URL.URL_VOICE_ALBUM_INFO_TING)
                                 : URL.appendURLParamNoSign(URL.URL_VOICE_ALBUM_INFO_DAKA);
        // Unlike the chapter request, this one carries programId and no paging parameters.
        StringBuilder query = new StringBuilder(url).append("&id=").append(id)
                .append("&reqType=").append(mType)
                .append("&plug=").append((int) PluginManager.getPluginVersion("pluginwebdiff_bookstore"))
                .append("&programId=").append(programId)
                .append("&timestamp=").append(System.currentTimeMillis());
        request.getUrlString(query.toString());
    }





}
