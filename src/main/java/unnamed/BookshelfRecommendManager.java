/*
 * Keeps one shared pool of recommended bookshelf books and serves it to the UI in small windows.
 * requestRecommend fetches JSON for the current user, and parseResponse fills mDataCache with the
 * books that are not already on the shelf. getDisplayList copies at most MAX_CACHE_SIZE of them at
 * a time into mData and shuffles the pool once it has been walked through. The listener is held
 * weakly and is told about data changes, or, after a delay, about a successful fetch. An account
 * switch wipes the stored keys and fetches again.
 */
package unnamed;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.recommend.RecommendBook;
import com.torbedor.iReader.bookshelf.recommend.RecommendBookParser;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BookshelfRecommendManager {
    /**
     * Size of one display window; a cache at or below this size also counts as small for the toast
     * logic.
     */
    public static final int MAX_CACHE_SIZE = 4;
    public boolean mIsNewUsr = false;
    /**
     * Held weakly, so a listener that is otherwise unreachable can be collected; every use checks
     * get() for null.
     */
    public WeakReference<RecommendListener> mRecommendListener;
    /**
     * Whole pool from the last parse that had books, minus shelf books; a copy-on-write list, so
     * iteration works on a snapshot while other threads modify it.
     */
    public CopyOnWriteArrayList<RecommendBook> mDataCache = new CopyOnWriteArrayList<>();
    /**
     * Current display window; getDisplayList returns this same list object and rebuilds it in
     * place.
     */
    public CopyOnWriteArrayList<RecommendBook> mData = new CopyOnWriteArrayList<>();
    public String mRecommendTitle;
    public String mUsrName;
    /**
     * Cache index where the next window starts; volatile, so the write from the UI-thread runnable
     * in clearAllData is seen by other threads.
     */
    public volatile int mStartIndex = 0;
    /**
     * Read and set by needShowToast; also recomputed by refreshCache and parseResponse from the
     * cache size.
     */
    public boolean mToastShown = false;

    public interface RecommendListener {
        /**
         * 数据请求成功时调用
         */
        void onRecommendDataSuccess(boolean isNewUser);

        /**
         * 推书数据发生变化时调用
         */
        void onRecommendDataChange();
    }

    public static void log(String output) {
        LOG.E("书架推荐书籍", output);
    }

    public static void logInfo(String output) {
        log(output);
    }

    public static class InstanceHolder {
        /**
         * Created on the first getInstance call, because the JVM initializes the nested class
         * lazily and thread-safely.
         */
        public static final BookshelfRecommendManager INSTANCE = new BookshelfRecommendManager();

    }

    public static final BookshelfRecommendManager getInstance() {
        return BookshelfRecommendManager.InstanceHolder.INSTANCE;
    }

    public BookshelfRecommendManager() {

    }
    /**
     * 添加监听
     */
    public BookshelfRecommendManager addDataListener(RecommendListener listener) {
        // Replaces any earlier listener, so only one listener is notified at a time.
        mRecommendListener = new WeakReference<>(listener);
        return this;
    }

    private synchronized void addToCache(RecommendBook book) {
        if (book == null) return;
        mDataCache.add(book);
    }

    private void clearAllData() {
        // Posted to the UI thread. The listener is notified of the empty state before the new
        // fetch starts.
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logInfo("清空所有数据");
                SPHelperTemp.getInstance().removeKey("SP_KEY_BOOK_SHELF_RECOMMEND_INSERT_DATE");
                SPHelperTemp.getInstance().removeKey("SP_KEY_BOOKSHELF_RECOMMEND_NEW_USR");
                SPHelperTemp.getInstance().removeKey("SP_KEY_BOOKSHELF_RECOMMEND_NEW_USR_TIPS");
                mDataCache.clear();
                mData.clear();
                mStartIndex = 0;
                forceRefresh = false;
                notifyDataChange();
                BookshelfRecommendManager.this.fetchInfo();
            }
        });
    }

    /**
     * 拉取推书信息
     */
    public void fetchInfo() {
        // Even when recommendations are not shown, a request is made if checkIsAddBookShelf is
        // false for false and true for true; it passes acceptAgain false, so no success callback
        // follows.
        if (!shouldShowRecommend()) {
            if (!BookShelfRecommender.getInstance().checkIsAddBookShelf(false)
                    && BookShelfRecommender.getInstance().checkIsAddBookShelf(true)) {
                requestRecommend(false);
            }
            return;
        }
        // Cleared so that parseResponse derives mToastShown only from the cache size.
        forceRefresh = false;
        requestRecommend(true);
    }

    private boolean shouldShowRecommend() {
        // True when either checkIsAddBookShelf(false) or the stored new-user flag is set, and
        // health mode is off.
        return (BookShelfRecommender.getInstance().checkIsAddBookShelf(false)
                || SPHelperTemp.getInstance().getBoolean("SP_KEY_BOOKSHELF_RECOMMEND_NEW_USR", false))
                && !DBUtils.isHealthyMode();
    }

    public synchronized List<RecommendBook> getDisplayList(boolean rightNow) {
        // With an empty cache, this starts a fetch and returns the current window, which may be
        // empty, without waiting.
        if (mDataCache == null || mDataCache.isEmpty()) {
            fetchInfo();
            return mData;
        }
        // Unless rightNow is set, a non-empty window is returned unchanged, so repeated calls show
        // the same books.
        if (!rightNow && !mData.isEmpty()) return mData;
        refreshCache();
        int len = mDataCache.size();
        log("获取显示数据 startIndex = " + mStartIndex + " cacheSize = " + len);
        int i = mStartIndex;
        // Worked example with 10 cached books: the windows are 0-3, then 4-7, then 8-9 (only two
        // books). The next call finds mStartIndex 10 >= 10, shuffles the cache and starts again at
        // 0.
        if (i >= len) {
            log("获取显示数据 打乱数据源");
            i = mStartIndex = 0;// 重置起点
            Collections.shuffle(mDataCache);
        }
        mData.clear();
        for (; i < len; i++) {
            // The break happens before i is incremented, so i is left on the first unused entry
            // for the next window.
            if (mData.size() >= MAX_CACHE_SIZE) break;

            RecommendBook book = mDataCache.get(i);
            // Null or duplicate entries are skipped but still move i forward.
            if (book == null || mData.contains(book)) continue;

            mData.add(book);
        }
        // 下次从这里继续取
        mStartIndex = i;
        return mData;
    }

    /**
     * 刷新缓存集合
     */
    private synchronized void refreshCache() {
        // With MAX_CACHE_SIZE or fewer books nothing is pruned, and the small-cache state is
        // recorded at once.
        if (mDataCache == null || mDataCache.isEmpty() || mDataCache.size() <= 4) {
            mToastShown = true;
            return;
        }
        log("refreshCacheData");

        // Walks from the end, so removing the entry at i does not change the indices still to
        // visit. A book is dropped if its bid, or its positive original id, is on the shelf.
        for (int i = mDataCache.size() - 1; i >= 0; i--) {
            RecommendBook book = mDataCache.get(i);
            if (PluginRely.isExistInBookshelf(book.getBid())
                    || (book.getOriBookId() > 0 && PluginRely.isExistInBookshelf(book.getOriBookId()))) {
                mDataCache.remove(book);
                log("refreshCacheData remove bid = " + book.getBid());
            }
        }
        // Pruning can shrink a large cache to four or fewer books, which marks it small here.
        mToastShown = mDataCache.size() > 4 ? false : true;
    }

    /**
     * 通知更新数据
     */
    private void notifyDataChange() {
        // Runs on the caller's thread and does nothing when no listener is set or it has been
        // collected.
        if (mRecommendListener != null) {
            RecommendListener listener = mRecommendListener.get();
            if (listener != null) {
                listener.onRecommendDataChange();
            }
        }
    }

    /**
     * 获取推书标题
     */
    public String getRecommendTitle() {
        return mRecommendTitle;
    }
    /**
     * 缓存是否为空
     */
    public boolean isCacheEmpty() {
        return mDataCache.isEmpty();
    }

    /**
     * 是否是新用户
     */
    public boolean isNewUsr() {
        return mIsNewUsr;
    }

    /**
     * 是否需要显示toast
     */
    public boolean needShowToast() {
        // Returns true only when the cache is small and mToastShown was already set. Example: with
        // a 3-book cache and mToastShown false, the first call sets the flag and returns false,
        // and the next call returns true. A cache of 5 or more always gives false.
        boolean show = mDataCache.size() <= MAX_CACHE_SIZE;
        if (show && !mToastShown) {
            mToastShown = true;
            return false;
        }
        return show;
    }

    /**
     * 切换账号
     */
    public void onAccountChanged(String newUserName) {
        log("onAccountChanged oldUsr = " + mUsrName + " newUsr = " + newUserName);
        // mUsrName is set by requestRecommend, so before any request, or after one made with an
        // empty name, this only notifies the listener.
        if (StringUtil.isEmptyNull(newUserName) || StringUtil.isEmptyNull(mUsrName)) {
            log("onAccountChanged isEmptyNull(mUsrName) return ");
            notifyDataChange();
            return;
        }
        // Data is kept when the same user signs in again; names are compared ignoring case.
        if (!mUsrName.equalsIgnoreCase(newUserName)) {
            log("onAccountChanged !mUsrName.equalsIgnoreCase(newUserName) ");
            clearAllData();
        }
    }

    /**
     * 网络改变
     */
    public void onNetChanged() {
        // Any net type other than -1 triggers a fetch.
        if (PluginRely.getNetType() != -1) {
            fetchInfo();
        }
    }

    /**
     * Set by refreshBookData and cleared by fetchInfo and clearAllData; while it is true,
     * parseResponse keeps mToastShown false.
     */
    public boolean forceRefresh = false;

    public void refreshBookData() {
        mStartIndex = 0;
        forceRefresh = true;
        // acceptAgain is false here, so the listener gets no success callback for this fetch.
        requestRecommend(false);
    }

    public synchronized void removeCache(RecommendBook book) {
        if (book == null) return;
        // Removes only while the cache has more than MAX_CACHE_SIZE books, so this method never
        // takes it below that size: 5 becomes 4, and 4 stays 4.
        if (mDataCache != null && mDataCache.contains(book) && mDataCache.size() > MAX_CACHE_SIZE) {
            mDataCache.remove(book);
        }
    }

    private void parseResponse(String result, boolean accpetAgain) {
        // An empty result returns early, leaving mToastShown and the listener untouched.
        if (StringUtil.isEmptyNull(result)) {
            return;
        }
        RecommendBookParser parser = null;
        try {
            JSONObject object = new JSONObject(result);
            if (object.optInt("code") == 0 && object.has("body")) {
                parser = MessageParser.stringToObject(
                        object.optJSONObject("body").toString(), RecommendBookParser.class);
                if (parser != null) {
                    mIsNewUsr = parser.isNewUse();
                    SPHelperTemp.getInstance().setBoolean("SP_KEY_BOOKSHELF_RECOMMEND_NEW_USR",
                            mIsNewUsr);
                    mRecommendTitle = parser.getTitle();
                    log("解析结果 mIsNewUsr = " + mIsNewUsr + " mRecommendTitle = " + mRecommendTitle
                            + " parser.hasBooks() = " + parser.hasBooks());
                    // The old cache is cleared only when the response carries books; otherwise the
                    // previous pool stays.
                    if (parser.hasBooks()) {
                        mDataCache.clear();
                        List<RecommendBook> lvB = parser.getBook();
                        log("数据源服务端配置 Size = " + lvB.size());
                        // insertBook gets the full server list, shelf books included, before the
                        // filtering below.
                        BookShelfRecommender.getInstance().insertBook(lvB, parser.isAbResult());
                        for (RecommendBook item : lvB) {
                            boolean isShelfBook = PluginRely.isExistInBookshelf(item.getBid());
                            boolean isContainOriBook = item.getOriBookId() > 0 && PluginRely
                                    .isExistInBookshelf(item.getOriBookId());
                            if (isShelfBook || isContainOriBook) continue;
                            addToCache(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged; the toast flag and the callback below are still
            // evaluated against the existing cache.
            LOG.e(e);
        }

        log("数据源Size = " + mDataCache.size());
        // Example: a 3-book cache after a normal fetch gives true; after refreshBookData,
        // forceRefresh makes it false for any size.
        mToastShown = !forceRefresh && mDataCache.size() <= MAX_CACHE_SIZE;
        // The success callback needs acceptAgain, a non-empty cache, health mode off and a
        // listener; it is posted 600 ms later, and the weak reference is read again at that time.
        if (accpetAgain && !mDataCache.isEmpty() && !DBUtils.isHealthyMode()
                && mRecommendListener != null) {
            APP.getCurrHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecommendListener lis = mRecommendListener.get();
                    if (lis != null) {
                        lis.onRecommendDataSuccess(BookshelfRecommendManager.this.isNewUsr());
                    }
                }
            }, 600);
        }
    }

    private void requestRecommend( final boolean acceptAgain) {
        // Stored before the empty check, so an empty name also overwrites mUsrName, which
        // onAccountChanged later compares against.
        mUsrName = PluginRely.getUserName();
        if (StringUtil.isEmptyNull(mUsrName)) {
            log("请求书架推书接口, 跳过（未拿到i号）");
            return;
        }
        log("请求书架推书接口, start usr = " + mUsrName);
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int event, Object param) {
                // Event 5 is parsed as success, event 0 is logged as failure, and every other
                // event is ignored.
                if (event != 0) {
                    if (event == 5) {
                        logInfo("请求书架推书接口，成功，data=" + param);
                        parseResponse((String) param, acceptAgain);
                    }
                } else {
                    logInfo("请求书架推书接口，失败，data=" + param);
                }

            }
        });
        StringBuilder url = new StringBuilder(URL.URL_BOOKSHELF_RECOMMEND_BOOKSHELF);
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("usr", PluginRely.getUserName());
        // Signing parameters are added to the same map as usr before it is turned into the query
        // string.
        PluginRely.addSignParam(header);
        url.append(Util.getUrledParamStr(header, "usr"));
        String requestUrl = URL.appendURLParam(url.toString());
        log("请求书架推书接口，url =" + requestUrl);
        httpRequest.getUrlString(requestUrl, 2, 1);
    }

}
