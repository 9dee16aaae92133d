/*
 * Keeps one user's reading-pendant gifts for one book, decides which of them to show, and sends
 * the list, delete and draw requests to the server. On construction a cache key is built from the
 * book id and the account user name. A single-thread executor then either queries the server, when
 * the request tracker reports the key as expired, or loads the stored list. Both paths end in
 * refreshDisplay, which rebuilds a descending-id map of at most three pendants and, when it
 * changed, posts a message so the listener receives a copy on the handler's thread. finish cancels
 * the list request, shuts the executor down and clears all state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadingPendantDataManager {

    /**
     * Result codes for OnDeleteGift: DELETE_NO_DATA (0) comes with a null list, DELETE_SUCCESS is
     * 1, the failures are negative and come with the list that was requested for deletion.
     */
    public interface DeleteGiftListener {

        public static final int DELETE_NO_DATA = 0;
        public static final int DELETE_NO_NETWORK = -1;//无网络
        public static final int DELETE_NETWORK_ERROR = -2;//网络错误
        public static final int DELETE_REJECTED = -3;//删除失败
        public static final int DELETE_FAILED = -4;
        public static final int DELETE_SUCCESS = 1;//删除成功

        public void OnDeleteGift(int result, List<PendantInfo> deletedGiftList);
    }

    /**
     * Codes for onDrawGift, each sent with a user-facing message; the three messages are read
     * through APP.getString when the interface is initialized, so string resources must be
     * available by then.
     */
    public interface DrawGiftListener {

        public static final int DRAW_NO_GIFT = 0;
        public static final int DRAW_NO_NETWORK = -1;//无网络
        public static final int DRAW_NETWORK_ERROR = -2;//网络错误
        public static final int DRAW_SUCCESS = -3;
        public static final int DRAW_FAILED = -4;
        public static final int DRAW_REJECTED = 1;

        String SUCCESS_MESSAGE = APP.getString(R.string.readingpendant_draw_gift_success);
        String ERROR_MESSAGE = APP.getString(R.string.readingpendant_draw_gift_error);
        String NO_NET_MESSAGE = APP.getString(R.string.readingpendant_draw_gift_not_net);

        public void onDrawGift(int result, String message, PendantInfo pendantInfo);
    }

    /**
     * Handles the list query. On code "0" it merges the not-ended "pendant" entries into gifts,
     * sorts them and stores them. On any other code or on an error event it clears the stored list
     * for cacheKey; a parse exception leaves the store untouched. Every path ends in
     * refreshDisplay except a null payload and the server-time event.
     */
    public class GiftListHttpListener implements HttpEventListener {

        @Override
        public void onHttpEvent(BaseHttpRequest baseRequest, int event, Object data) {
            // 事件: 10 服务器时间, 5 返回数据, 0 出错
            switch (event) {
                // Event 10 only updates the server time and does not refresh the display.
                case 10: {
                    Util.setServerTimeFromHeader(data);
                }
                break;
                case 5:
                    // A null payload returns before refreshDisplay, so the display stays as it
                    // was.
                    if (data == null) {
                        return;
                    }
                    LOG.I("readingPendant", "data:" + data.toString());
                    try {
                        JSONObject jObj = new JSONObject((String) data);
                        String dataCode = jObj.optString("code");
                        if ("0".equals(dataCode)) {
                            JSONObject result = jObj.optJSONObject("body");
                            // The cache time of the record is read from the returned data
                            long cacheTime = result.optLong("expire", RequestRecord.CACHE_TIME_SECONDS);
                            // The preference key is fixed rather than per cache key, so the latest
                            // response of any book sets it.
                            SPHelper.getInstance().setLong("request_record_cache_time", cacheTime);
                            JSONArray jsonArray = result.optJSONArray("list");
                            // refreshDisplay does not read the store; it recomputes the display
                            // from whatever is still in the in-memory gifts list.
                            if (jsonArray == null || jsonArray.length() == 0) {
                                //为空时，删除掉
                                PendantDataStore.save(null, cacheKey);
                                //从本地重新加载
                                refreshDisplay();
                                return;
                            }
                            List<PendantInfo> pendantLists = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // fromJson can return null for an entry; such entries are skipped
                                // instead of aborting the loop.
                                PendantInfo gift = PendantInfo.fromJson(jsonArray.getJSONObject(i));
                                if (gift == null) {
                                    continue;
                                }
                                // Example: of three entries, where one has another actType and one
                                // has ended, only the third is kept.
                                if (gift.isEnded() || !"pendant".equals(gift.actType)) {//非悬浮窗(或悬浮窗过期)的数据不需要保存本地了
                                    continue;
                                }
                                pendantLists.add(gift);
                            }
                            // New entries are appended to the existing list, which is then sorted
                            // by descending id so that updateDisplay considers the highest ids
                            // first.
                            gifts.addAll(pendantLists);
                            Collections.sort(gifts, new GiftIdComparator());
                            //将数据保存至本地
                            PendantDataStore.save(gifts, cacheKey);
                        } else {//数据异常时，将本地缓存数据也删除
                            PendantDataStore.save(null, cacheKey);
                            //从本地重新刷数据
                            refreshDisplay();
                            return;
                        }
                    } catch (Exception e) {
                        // A parse failure falls through to the refreshDisplay below without
                        // changing the stored list.
                        LOG.I("readingPendant", "ReadingPendantDataManager_Exception" + e.toString());
                    }
                    //从本地重新刷数据
                    refreshDisplay();
                    break;
                // A request error clears the stored list for this key and recomputes the display
                // from memory.
                case 0:
                    LOG.I("readingPendant", "EVENT_ON_ERROR:" + data.toString());

                    //将本地缓存数据也删除
                    PendantDataStore.save(null, cacheKey);
                    //从本地重新刷数据
                    refreshDisplay();
                    break;
            }
        }
    }

    public interface OnDataChangedListener {
        public void OnDataChanged(List<PendantInfo> displayList);
    }

    /**
     * Orders Long keys in descending order by negating their difference, so displayMap and
     * buildDisplayList yield the highest id first. Example: compare(5, 9) gives -(5 - 9) = 4, so 9
     * sorts before 5.
     */
    public class PendantIdComparator implements Comparator<Long> {

        @Override
        public int compare(Long arg0, Long arg1) {
            return -(int) (arg0 - arg1);
        }
    }

    /**
     * The only message the handler acts on.
     */
    public static final int MSG_DATA_CHANGED = 1;
    /**
     * Draw response codes that count as a rejection, reported with the server's own "msg" text.
     */
    public static final String CODE_NO_PERMISSION = "32981";
    public static final String CODE_NOT_ALLOWED = "30001";
    public static final String TAG = "readingPendant";
    /**
     * Sentinel for removeReadingPendantFile meaning delete every file in the pendant directory.
     */
    public static final String ALL_FILES = "-1";

    /**
     * Upper bound on entries in the map built by updateDisplay.
     */
    public static final int MAX_DISPLAY_COUNT = 3;
    /**
     * Return values of decideLoadState, which pick the branch taken in init.
     */
    public static final int STATE_LOAD_FROM_SERVER = 1;
    public static final int STATE_LOAD_FROM_LOCAL = 2;

    public String bookId;
    /**
     * Set in init; keys the data store, the display cache and the request tracker for this book
     * and user.
     */
    public String cacheKey;
    public int currentChapter;
    // 数据变化后，通过这个接口回调，以实现数据更新的目的
    public OnDataChangedListener dataChangedListener;
    // 展示数据是否发生变化，变化时需要保存并通知
    public boolean dataChanged;
    /**
     * Selects the rule used by isShowable; any value other than LOCAL or OFFICIAL makes every
     * pendant that is not in the display cache unshowable.
     */
    public ReadingPendantManager.PendantType source;
    public String userName;
    /**
     * Source list, re-sorted by descending id after each load or merge; updateDisplay picks from
     * it in that order.
     */
    public List<PendantInfo> gifts = new ArrayList<>();
    /**
     * Shown pendants keyed by id in descending order, holding at most MAX_DISPLAY_COUNT entries
     * after updateDisplay.
     */
    public Map<Long, PendantInfo> displayMap = new TreeMap<>(new PendantIdComparator());

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * OnDataChanged runs there. The list is built when the message is handled, so it reflects
     * displayMap at that moment, not when the message was sent.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DATA_CHANGED) {
                if (dataChangedListener != null) {
                    dataChangedListener.OnDataChanged(buildDisplayList());
                }
            }
        }
    };

    /**
     * A single thread runs the initial load, cache writes and file saves one at a time in
     * submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Only the list query is kept, so that it can be cancelled; delete and draw requests are not
     * stored.
     */
    public CachedHttpRequest httpRequest;
    public PendantRequestTracker requestTracker;
    /**
     * Created lazily by whichever method first needs it, either on the executor or on the calling
     * thread.
     */
    public ReadingPendantManager2 cache;

    /**
     * The chapter is set before init so that the first display pass already filters by it.
     */
    public ReadingPendantDataManager(String bookId, ReadingPendantManager.PendantType source, int chapterIndex) {
        this.bookId = bookId;
        this.source = source;
        updateChapter(chapterIndex);
        init();
    }

    private void updateChapter(int chapterIndex) {
        if (currentChapter != chapterIndex) {
            currentChapter = chapterIndex;
        }
        LOG.I(TAG, "mCurrentChapter:" + currentChapter);
    }

    /**
     * Same descending order as PendantIdComparator, applied to PendantInfo.id; ids 3, 7, 5 sort to
     * 7, 5, 3.
     */
    public class GiftIdComparator implements Comparator<PendantInfo> {
        @Override
        public int compare(PendantInfo p1, PendantInfo p2) {
            return -(int) (p1.id - p2.id);
        }
    }

    /**
     * 从展示的 Map 中,删除当前已经结束的活动
     */
    private void removeExpiredDisplay() {
        // Removing through the iterator avoids a ConcurrentModificationException during the walk.
        for (Iterator<Map.Entry<Long, PendantInfo>> iterator = displayMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Long, PendantInfo> entry = iterator.next();
            PendantInfo pendantInfo = entry.getValue();
            if (pendantInfo.isEnded()) {
                iterator.remove();
            }
        }
    }

    /**
     * 从内存中删除已经过期的gift
     */
    private void removeExpiredGifts() {
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        for (Iterator<PendantInfo> iterator = gifts.iterator(); iterator.hasNext(); ) {
            PendantInfo pendantInfo = iterator.next();
            if (pendantInfo.isEnded()) {
                iterator.remove();
            }
        }
    }

    /**
     * 清除所有数据
     */
    private void clearAll() {
        // cache and requestTracker are created lazily, so they may still be null here.
        if (gifts != null) {
            gifts.clear();
        }
        if (displayMap != null) {
            displayMap.clear();
        }
        if (cache != null) {
            cache.clear();
        }
        if (requestTracker != null) {
            requestTracker.clear();
        }
    }

    /**
     * Removes the given pendants from the display map and from the display cache,
     * returns true if any of them was removed from the map, otherwise returns false.
     */
    private boolean removeGiftsFromMap(final List<PendantInfo> gifts) {
        // Removes by id from displayMap. When both inputs are non-empty, the display cache removal
        // is queued even if nothing was in the map. The return value tells the caller whether a
        // shown entry disappeared.
        boolean removed = false;
        if (gifts == null || gifts.isEmpty() || displayMap == null || displayMap.isEmpty()) {
            return removed;
        }

        for (PendantInfo p : gifts) {
            PendantInfo fromMap = displayMap.remove(p.id);
            if (fromMap != null) {
                removed = true;
            }
        }

        // Queued on the executor, so it runs after any cache.add that updateDisplay submitted
        // earlier.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (cache == null) {
                    cache = new ReadingPendantManager2();
                }
                cache.remove(cacheKey, gifts);
            }
        });
        return removed;
    }

    /**
     * Delete the specified data from the list and return true, otherwise return false
     */
    private boolean removeGiftsFromList(final List<PendantInfo> gifts) {
        // Every entry whose id matches is removed, duplicates included. Example: deleting id 4
        // from ids 7, 4, 4 leaves 7 and returns true.
        boolean removed = false;
        if (gifts == null || gifts.isEmpty() || this.gifts == null || this.gifts.isEmpty()) {
            return removed;
        }

        for (PendantInfo p : gifts) {
            for (Iterator<PendantInfo> iterator = this.gifts.iterator(); iterator.hasNext(); ) {
                PendantInfo inner = iterator.next();
                if (inner.id == p.id) {
                    iterator.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    private int getCurrentChapter() {
        return currentChapter;
    }

    private int decideLoadState() {
        // The tracker is created lazily here or in loadFromServerRequest; an expired record for
        // cacheKey selects the server load.
        if (requestTracker == null) {
            requestTracker = new PendantRequestTracker();
        }
        return requestTracker.isExpired(cacheKey) ? STATE_LOAD_FROM_SERVER : STATE_LOAD_FROM_LOCAL;
    }

    /**
     * Delete local storage; "-1" deletes all pendant files
     */
    public static synchronized void removeReadingPendantFile(String externalUserId) {
        // Static and synchronized, so calls from all instances are serialized on the class.
        if (ALL_FILES.equals(externalUserId)) {
            FILE.deleteFilesInDirectory(ReadingPendantPaths.getPendantDir());
        } else {
            FILE.delete(ReadingPendantPaths.getPendantFilePath(externalUserId));
        }
    }

    private List<PendantInfo> buildDisplayList() {
        // A copy is handed out so that listeners cannot change displayMap.
        return new ArrayList<>(displayMap.values());
    }

    /**
     * Update the list of UI drawings
     */
    private void updateDisplay() {
        // Walks gifts in descending id order and stops at three entries. A pendant already in the
        // display cache for this key is kept unconditionally; others must pass isShowable.
        // Example: for ids 9, 8, 7, 6, where 9 is cached, 8 has not started and 7 and 6 are
        // showable, the map is {9, 7, 6}.
        final Map<Long, PendantInfo> newDisplayMap = new TreeMap<>(new PendantIdComparator());
        for (int i = 0; i < gifts.size() && newDisplayMap.size() < MAX_DISPLAY_COUNT; i++) {
            PendantInfo p = gifts.get(i);
            if (cache == null) {
                cache = new ReadingPendantManager2();
            }
            if (cache.contains(cacheKey, p.id)) {
                newDisplayMap.put(p.id, p);
                continue;
            }
            // Not in the display cache: show it only if it is currently showable
            if (isShowable(p, getCurrentChapter())) {
                newDisplayMap.put(p.id, p);
            }
        }

        // If not equal,update map
        if (!displayMap.equals(newDisplayMap)) {
            // Replacing the contents keeps the same map instance and its descending comparator.
            displayMap.clear();
            displayMap.putAll(newDisplayMap);
            dataChanged = true;
        }

        // Save to the display cache, if dataChanged == true
        if (dataChanged) {
            // The cache receives the local map, which holds the same entries as displayMap and is
            // not changed afterwards, and reads it later on the executor thread.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (cache == null) {
                        cache = new ReadingPendantManager2();
                    }
                    cache.add(cacheKey, newDisplayMap);
                }
            });
        }
    }

    /**
     * The user name is read on the calling thread; the choice between server and local load runs
     * on the executor.
     */
    private void init() {
        userName = Account.getInstance().getUserName();
        cacheKey = ReadingPendantPaths.buildKey(bookId, userName);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int loadState = decideLoadState();
                switch (loadState) {
                    case STATE_LOAD_FROM_SERVER:
                        loadFromServerRequest();
                        break;
                    case STATE_LOAD_FROM_LOCAL:
                        loadLocal();
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Read data from storage，complete initialization
     */
    private void loadLocal() {
        // A null result leaves gifts unchanged, but the display is still refreshed.
        List<PendantInfo> localData = PendantDataStore.load(cacheKey);
        if (localData != null) {
            gifts.addAll(localData);
            Collections.sort(gifts, new GiftIdComparator());
        }
        refreshDisplay();
    }

    private void loadFromServerRequest() {
        // With the net type that the code treats as no network, it returns without a tracker
        // record or a refresh, so the display stays empty after construction.
        if (Device.getNetType() == -1) {
            return;
        }
        // The old listener is detached before cancelling, so a late response cannot merge into
        // gifts or trigger a refresh.
        if (httpRequest != null) {
            httpRequest.setOnHttpEventListener(null);
            httpRequest.cancel();
        }
        // A record for the key is added before the request is sent, whatever the response turns
        // out to be.
        RequestRecord r = new RequestRecord(cacheKey);
        if (requestTracker == null) {
            requestTracker = new PendantRequestTracker();
        }
        requestTracker.add(r);

        String url = URL.URL_BOOKSTORE_SHELF_GIFT_QUERY + "?bookId=" + bookId;
        url = URL.appendURLParam(url);
        httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new GiftListHttpListener());
        httpRequest.getUrlString(url);
        LOG.I(TAG, "loadDataFromServer_url:" + url);
    }

    private boolean isShowable(PendantInfo pendantInfo, int currentChapter) {
        // LOCAL needs a started, not-ended pendant; OFFICIAL also needs the current chapter
        // reached; any other source yields false.
        if (pendantInfo == null) {
            return false;
        }
        boolean showable = false;
        if (source == ReadingPendantManager.PendantType.LOCAL) {
            showable = pendantInfo.isStarted() && !pendantInfo.isEnded();
        } else if (source == ReadingPendantManager.PendantType.OFFICIAL) {
            showable = pendantInfo.isStarted() && !pendantInfo.isEnded()
                    && pendantInfo.isChapterReached(currentChapter);
        }
        return showable;
    }

    // 通知数据改变。
    private void notifyDataChanged() {
        // The flag is reset before posting, so a later updateDisplay that finds no difference will
        // not notify again.
        dataChanged = false;
        handler.sendEmptyMessage(MSG_DATA_CHANGED);
    }

    /**
     * Ended gifts are removed from the list first, so updateDisplay cannot pick them; ended
     * entries are then dropped from the shown map before it is compared with the new map.
     */
    private void refreshDisplay() {
        removeExpiredGifts();

        // If it has ended before, remove it from the list and then update the list of UI drawings
        removeExpiredDisplay();
        updateDisplay();

        if (dataChanged) {
            notifyDataChanged();
        }
    }

    /**
     * (1) 展示数据源中,删除指定的活动,更新内存,刷新界面.
     * (2) 将修改后的数据源写入文件中.
     */
    public synchronized void deleteDataSourceDataAndShowData(final List<PendantInfo> list, boolean needUpadteView) {
        //是否关闭数据源数据成功
        boolean closeSuccess = removeGiftsFromList(list);
        //是否关闭内存显示数据成功
        boolean deleteShowDataSuccess = removeGiftsFromMap(list);
        if (needUpadteView) {
            updateDisplay();
        }
        if (deleteShowDataSuccess || dataChanged) {
            notifyDataChanged();
        }

        if (closeSuccess) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    PendantDataStore.save(gifts, cacheKey);
                }
            });
        }
    }

    /**
     * 按当前章节刷新展示数据
     */
    public synchronized void refresh(int chapterIndex) {
        updateChapter(chapterIndex);
        refreshDisplay();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    /**
     * Wraps a single pendant in a list; a null pendant reports DELETE_NO_DATA without touching any
     * state.
     */
    public void deleteGift(PendantInfo pendantInfo, DeleteGiftListener listener) {
        if (pendantInfo == null) {
            if (listener != null) {
                listener.OnDeleteGift(DeleteGiftListener.DELETE_NO_DATA, null);
            }
            return;
        }
        List<PendantInfo> infoList = new ArrayList<PendantInfo>();
        infoList.add(pendantInfo);
        deleteGift(infoList, listener);
    }

    /**
     * (1) 展示数据源中,删除指定的活动,更新内存,刷新界面.
     * (2) 将修改后的数据源写入文件中.
     */
    public void deleteSourceShowDataAndRefreshShowData(PendantInfo info) {
        if (info == null) {
            return;
        }
        List<PendantInfo> infoList = new ArrayList<PendantInfo>();
        infoList.add(info);
        deleteDataSourceDataAndShowData(infoList, true);
    }

    /**
     * Delete gifts
     *
     * @param dataList 要删除的活动
     * @param listener 删除的结果监听器
     */
    public void deleteGift(final List<PendantInfo> dataList, final DeleteGiftListener listener) {
        if (dataList == null || dataList.isEmpty()) {
            if (listener != null) {
                listener.OnDeleteGift(DeleteGiftListener.DELETE_NO_DATA, null);
            }
            return;
        }

        //从数据源中删除数据,并且刷新界面(协议没返回之前也要这样做)
        deleteDataSourceDataAndShowData(dataList, false);

        //无网络
        if (Device.getNetType() == -1) {
            if (listener != null) {
                listener.OnDeleteGift(DeleteGiftListener.DELETE_NO_NETWORK, dataList);
            }
            return;
        }
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            PendantInfo info = dataList.get(i);
            if (info == null) {
                break;
            }
            if (i < dataList.size() - 1) {
                str.append(info.id).append(",");
            } else {
                str.append(info.id);
            }
        }

        CachedHttpRequest hr = new CachedHttpRequest();
        hr.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest baseRequest, int event, Object data) {
                // 事件: 0 出错, 5 返回数据
                switch (event) {
                    case 0:
                        if (listener != null) {
                            listener.OnDeleteGift(DeleteGiftListener.DELETE_NETWORK_ERROR, dataList);
                        }
                        LOG.I(TAG, "ERROR_deleteGift:" + data.toString());
                        break;
                    case 5:
                        if (data == null) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject((String) data);
                            // A missing code defaults to "-4", which is not "0" and so is reported
                            // as DELETE_REJECTED.
                            String codeStr = json.optString("code", String.valueOf(-4));
                            if ("0".equals(codeStr)) {
                                if (listener != null) {
                                    listener.OnDeleteGift(DeleteGiftListener.DELETE_SUCCESS, dataList);
                                }
                            }
                            //提示信息
                            else {
                                if (listener != null) {
                                    listener.OnDeleteGift(DeleteGiftListener.DELETE_REJECTED, dataList);
                                }
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.OnDeleteGift(DeleteGiftListener.DELETE_FAILED, dataList);
                            }
                            LOG.I(TAG, "ReadingPendantDataManager_Exception" + e.toString());
                        }
                        LOG.I(TAG, "STRING_deleteGift:" + data.toString());
                        break;
                    default:
                        break;
                }
            }
        });
        String url = URL.URL_BOOKSTORE_SHELF_GIFT_DELETE + "?bookId=" + this.bookId + "&actIds=" + str.toString();
        url = URL.appendURLParam(url);
        LOG.I(TAG, "deleteGift_url:" + url);
        hr.getUrlString(url);
    }

    /**
     * Changes no local state; it reports through the listener only. A null pendant gives
     * DRAW_NO_GIFT and no network gives DRAW_NO_NETWORK. Code "0" gives DRAW_SUCCESS, the two
     * rejection codes give DRAW_REJECTED with the server message, and any other code or a parse
     * exception gives DRAW_FAILED.
     */
    public void drawGift(final PendantInfo pendantInfo, final DrawGiftListener listener) {
        if (pendantInfo == null) {
            if (listener != null) {
                listener.onDrawGift(DrawGiftListener.DRAW_NO_GIFT, DrawGiftListener.ERROR_MESSAGE, null);
            }
            return;
        }

        //无网络
        if (Device.getNetType() == -1) {
            if (listener != null) {
                listener.onDrawGift(DrawGiftListener.DRAW_NO_NETWORK, DrawGiftListener.NO_NET_MESSAGE, pendantInfo);
            }
            return;
        }

        CachedHttpRequest hr = new CachedHttpRequest();
        hr.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest baseRequest, int event, Object data) {
                // 事件: 0 出错, 5 返回数据
                switch (event) {
                    case 0:
                        if (listener != null) {
                            listener.onDrawGift(DrawGiftListener.DRAW_NETWORK_ERROR, DrawGiftListener.ERROR_MESSAGE, pendantInfo);
                        }
                        LOG.I(TAG, "ERROR_drawGift:" + data.toString());
                        break;
                    case 5:
                        if (data == null) {
                            return;
                        }
                        try {
                            LOG.I(TAG, "STRING_drawGift:" + data.toString());
                            JSONObject json = new JSONObject((String) data);
                            String codeStr = json.optString("code", String.valueOf(-4));
                            if ("0".equals(codeStr)) {
                                if (listener != null) {
                                    listener.onDrawGift(DrawGiftListener.DRAW_SUCCESS, DrawGiftListener.SUCCESS_MESSAGE, pendantInfo);
                                }
                            } else if (CODE_NO_PERMISSION.equals(codeStr) || CODE_NOT_ALLOWED.equals(codeStr)) {//提示信息
                                // Falls back to the generic error text when the response has no
                                // "msg".
                                String tips = json.optString("msg", DrawGiftListener.ERROR_MESSAGE);
                                if (listener != null) {
                                    listener.onDrawGift(DrawGiftListener.DRAW_REJECTED, tips, pendantInfo);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onDrawGift(DrawGiftListener.DRAW_FAILED, DrawGiftListener.ERROR_MESSAGE, pendantInfo);
                                }
                            }
                        } catch (Exception e) {
                            LOG.I(TAG, "ReadingPendantDataManager_Exception" + e.toString());
                            if (listener != null) {
                                listener.onDrawGift(DrawGiftListener.DRAW_FAILED, DrawGiftListener.ERROR_MESSAGE, pendantInfo);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        String url = URL.URL_BOOKSTORE_SHELF_DRAW_GIFT;
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("usr", Account.getInstance().getUserName());
        dataMap.put("bookId", this.bookId);
        dataMap.put("actIds", String.valueOf(pendantInfo.id));
        AbstractAccountHandler.addSignParam(dataMap);
        url = URL.appendURLParamNoSign(url);
        // Built only for the log line below and ends with a trailing "&"; the request itself is
        // given dataMap.
        StringBuilder requestData = new StringBuilder();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            requestData.append(entry.getKey());
            requestData.append("=");
            requestData.append(entry.getValue());
            requestData.append("&");
        }
        LOG.I(TAG, "drawGift_url:" + url);
        LOG.I(TAG, "drawGift_requestData:" + requestData.toString());
        hr.getUrlString(url, dataMap);
    }

    public void finish() {
        // The listener is detached first, so the cancelled list request cannot refresh after the
        // state is cleared.
        if (httpRequest != null) {
            httpRequest.setOnHttpEventListener(null);
            httpRequest.cancel();
        }
        if (executor != null) {
            // shutdown lets already queued tasks run, but later submissions throw
            // RejectedExecutionException, so delete and refresh methods that queue work should not
            // be called after finish.
            executor.shutdown();
        }
        clearAll();
    }

    public boolean isHaveReadingPendantData() {
        // True once any gift is held in memory, even if none of them is currently shown.
        return gifts != null && gifts.size() > 0;
    }
}
