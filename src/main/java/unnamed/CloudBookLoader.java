/*
 * Loads and caches three lists for the cloud screen: cloud-shelf books, purchased albums and
 * reserved books. Network results arrive on listener callbacks. Database queries, filtering and
 * sorting run on a single HandlerThread through workHandler, and results come back either through
 * mainHandler or through the fragment's own handler. The fields hold the cached lists, the album
 * page index and a loaded flag for each list; the separate task classes read and write them
 * through the static accessors. onDestroy stops the worker thread and releases a pending cloud
 * sync.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cloud3.ui.CloudFragment;
import com.torbedor.iReader.cloud3.vo.Album;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责云端书籍、已购专辑和预约列表的数据加载,耗时操作在工作线程执行
 */
public class CloudBookLoader {

    /**
     * One background thread; tasks posted to workHandler run one at a time, in the order they were
     * posted.
     */
    public HandlerThread workThread = null;
    public Handler workHandler;
    /**
     * Last album page applied. loadBookClubBuyed requests pageIndex + 1 for a load-more and page 1
     * otherwise.
     */
    public int pageIndex = 1;
    /**
     * Guards loadCloudBook against overlapping syncs. It is false from the start of a sync until
     * the listener's onFinish or onError runs.
     */
    public boolean cloudLoadFinished = true;
    /**
     * Handle of the latest cloud sync, kept so onDestroy can release it.
     */
    public AsyncTaskBase cloudLoadTask;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread no matter which thread posts
     * them.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Full parsed reserve list. The shelf and unshelf results split it by isShelf, and the search
     * result receives keyword matches. All three are rebuilt only when a response holds at least
     * one book.
     */
    public BookListResult reserveBooks;
    public BookListResult shelfReserveBooks;
    public BookListResult unshelfReserveBooks;
    public BookListResult searchReserveBooks;

    /**
     * reserveLoaded and albumLoaded are cleared when their request starts and set when the result
     * is applied. cloudLoaded is set only by the cloud result tasks.
     */
    public boolean reserveLoaded = false;
    public boolean cloudLoaded = false;
    public boolean albumLoaded = false;

    /**
     * Holds the last album search result that searchAlbum bound to the view.
     */
    public List<BookItem2> cloudItems;
    public List<Album> albumList;
    /**
     * Whether the most recent album page had any entries; it is passed to the callback with every
     * sorted album result.
     */
    public boolean albumHasData;

    public CloudBookLoader() {
        // The looper exists only after start, so the handler has to be created after this call.
        workThread = new HandlerThread("CloudBookWorkThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * The static accessors let the task classes read and write loader state; each setter returns
     * the value it stored.
     */
    public static boolean isAlbumLoaded(CloudBookLoader loader) {
        return loader.albumLoaded;
    }

    public static boolean setAlbumLoaded(CloudBookLoader loader, boolean loaded) {
        loader.albumLoaded = loaded;
        return loaded;
    }

    public static List getAlbumList(CloudBookLoader loader) {
        return loader.albumList;
    }

    public static BookListResult getUnshelfReserveBooks(CloudBookLoader loader) {
        return loader.unshelfReserveBooks;
    }

    public static BookListResult setUnshelfReserveBooks(CloudBookLoader loader, BookListResult result) {
        loader.unshelfReserveBooks = result;
        return result;
    }

    public static List setAlbumList(CloudBookLoader loader, List list) {
        loader.albumList = list;
        return list;
    }

    public static BookListResult getSearchReserveBooks(CloudBookLoader loader) {
        return loader.searchReserveBooks;
    }

    public static BookListResult setSearchReserveBooks(CloudBookLoader loader, BookListResult result) {
        loader.searchReserveBooks = result;
        return result;
    }

    public static boolean setReserveLoaded(CloudBookLoader loader, boolean loaded) {
        loader.reserveLoaded = loaded;
        return loaded;
    }

    public static List queryBooksBySort(CloudBookLoader loader, int sortType) {
        return loader.queryBooksByType(sortType);
    }

    public static List getCloudItems(CloudBookLoader loader) {
        return loader.cloudItems;
    }

    public static List setCloudItems(CloudBookLoader loader, List list) {
        loader.cloudItems = list;
        return list;
    }

    public static int setPageIndex(CloudBookLoader loader, int index) {
        loader.pageIndex = index;
        return index;
    }

    /**
     * Returns the index before incrementing it: with pageIndex 1 it returns 1 and leaves pageIndex
     * at 2.
     */
    public static int nextPageIndex(CloudBookLoader loader) {
        return loader.pageIndex++;
    }

    public static boolean isAlbumHasData(CloudBookLoader loader) {
        return loader.albumHasData;
    }

    public static boolean setAlbumHasData(CloudBookLoader loader, boolean hasData) {
        loader.albumHasData = hasData;
        return hasData;
    }

    public static Handler getMainHandler(CloudBookLoader loader) {
        return loader.mainHandler;
    }

    public static boolean setCloudLoadFinished(CloudBookLoader loader, boolean finished) {
        loader.cloudLoadFinished = finished;
        return finished;
    }

    public static boolean isCloudLoaded(CloudBookLoader loader) {
        return loader.cloudLoaded;
    }

    public static boolean setCloudLoaded(CloudBookLoader loader, boolean loaded) {
        loader.cloudLoaded = loaded;
        return loaded;
    }

    public static BookListResult getReserveBooks(CloudBookLoader loader) {
        return loader.reserveBooks;
    }

    public static BookListResult setReserveBooks(CloudBookLoader loader, BookListResult result) {
        loader.reserveBooks = result;
        return result;
    }

    /**
     * Exposes the private parser to other classes.
     */
    public static BookListResult parseReserveData(CloudBookLoader loader, String json) {
        return loader.parseReserveResponse(json);
    }

    public static BookListResult getShelfReserveBooks(CloudBookLoader loader) {
        return loader.shelfReserveBooks;
    }

    public static BookListResult setShelfReserveBooks(CloudBookLoader loader, BookListResult result) {
        loader.shelfReserveBooks = result;
        return result;
    }

    /**
     * 加载云端书籍
     */
    public void loadCloudBook(final CloudPresenter presenter, final CloudBookCallback callback) {
        // Runs on every call, even when the load is then refused.
        CloudBookManager.getInstance().checkDB();

        // While a sync is in flight this call does nothing and never calls this caller's callback.
        if (!cloudLoadFinished) {
            LOG.E("cloudfragment_log", "loadCloudBook-return mIsLoadCloudFinish : " + cloudLoadFinished);
            return;
        }
        // With no network it reports onFail at once and leaves cloudLoadFinished true, so a later
        // call can retry.
        if (PluginRely.getNetTypeImmediately() == -1) {
            callback.onFail();
            LOG.E("cloudfragment_log", "loadCloudBook-return network err");
            return;
        }

        // Set before starting the sync so that any call arriving before the listener resets it
        // returns early.
        cloudLoadFinished = false;
        // Passes the latest update time stored in the bookshelf database; the listener merges the
        // returned books into the local store.
        cloudLoadTask = CloudSyncManager.getInstance().loadCloudShelf(new CloudBookLoadListener(this, presenter, callback),
                BookShelfDao2.getInstance().getLastestUpdateTime());

    }

    public void onDestroy() {
        // quit discards pending worker tasks, so a queued sort or search never posts its result.
        workThread.quit();

        if( cloudLoadTask != null ) {
            cloudLoadTask.release();
        }
    }

    public void sortCloudBook(int type, final CloudBookCallback callback) {
        // The query runs on the worker thread, and CloudBookSortTask posts the list back through
        // mainHandler.
        workHandler.post(new CloudBookSortTask(this, type, callback));
    }

    /**
     * Maps a sort type to a CloudBookManager query: 0 sorts by time, 1 and 2 call the bought query
     * with true and false respectively, and 3 calls queryBooksExcludeBookshelf. Any other value
     * returns null.
     */
    private List<BookRecord> queryBooksByType(int bookSortType) {
        List<BookRecord> list = null;
        switch (bookSortType) {
            case 0:
                list = CloudBookManager.getInstance().qureyBookSortByTime();
                break;
            case 1:
            case 2:
                list = CloudBookManager.getInstance().queryBookSortBought(bookSortType == 1);
                break;
            case 3:
                list = CloudBookManager.getInstance().queryBooksExcludeBookshelf();
                break;
        }
        return list;
    }

    public void sortAlbum(final int type, final BuyedAlbumCallback callback) {
        // With no albums the answer is posted rather than returned directly, so the callback still
        // runs on the main thread, as it does through AlbumSortResultTask.
        if (albumList == null || albumList.size() == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // albumLoaded separates a load that returned nothing, reported as success with
                    // null, from one that has not completed, reported through onFial.
                    if (albumLoaded) {
                        callback.onSuccess(null, false);
                    } else {
                        callback.onFial();
                    }
                }
            });
            return;
        }
        workHandler.post(new AlbumSortTask(this, type, callback));
    }

    public void loadBookClubBuyed(final CloudPresenter presenter, final BuyedAlbumCallback callback,
                                  final boolean loadMore) {
        AlbumLoadListener listener = new AlbumLoadListener(this, presenter, loadMore, callback);
        // Cleared before the request, so sortAlbum reports onFial until AlbumLoadSuccessTask sets
        // the flag again; the failure tasks leave it false.
        albumLoaded = false;
        // pageIndex advances only when AlbumLoadSuccessTask applies a page. Two load-more calls
        // made before a reply therefore request the same page, for example page 3 when two pages
        // are loaded.
        PluginRely.getUrlString(CachedHttpRequest.CachePolicy.NET_ONLY.getRequstType(),
                URL.appendURLParam(URL.URL_VOICE_ASSET_LIST + "&page=" + (loadMore ? pageIndex + 1 : 1) + "&reqType=0"), listener, null);
    }

    /**
     * 搜索云端书籍
     */
    public void searchCloudBook(final String keyWord, final CloudPresenter presenter, final int requestId,
                                final int sortType) {

        // The query runs on the worker thread, and the result is bound through the fragment's
        // handler instead of mainHandler.
        workHandler.post(new Runnable() {

            @Override
            public void run() {
                // Checked before the query to skip work for a gone view, and checked again
                // afterwards because the view can go away while the query runs.
                if (presenter == null || presenter.getView() == null
                        || ((CloudFragment) presenter.getView()).getHandler() == null) {
                    return;
                }
                final List<BookRecord> list;
                // A non-empty keyword runs a search; an empty or null keyword falls back to the
                // list for sortType.
                if (!TextUtils.isEmpty(keyWord)) {
                    list = CloudBookManager.getInstance().queryBookBySearch(keyWord);
                } else {
                    list = queryBooksByType(sortType);
                }

                if (presenter == null || presenter.getView() == null
                        || ((CloudFragment) presenter.getView()).getHandler() == null) {
                    return;
                }
                ((CloudFragment) presenter.getView()).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // Re-checked because the view may be gone by the time the fragment's
                        // handler runs this.
                        if (presenter == null || presenter.getView() == null) {
                            return;
                        }
                        ((CloudFragment) presenter.getView()).bindCloudBookList(null, list, true, requestId);
                    }
                });


            }
        });
    }

    /**
     * Asks the server whether the item is an owned asset. When the JSON field mes is true, it
     * sends the item to the fragment's handler in a message with what set to 920016.
     */
    public void checkBookAsset(CloudPresenter presenter, final BookItem2 album) {
        // Items that are neither CloudBook nor BookListItem keep this empty id.
        String bookId = "";
        if (album instanceof CloudBook) {
            bookId = ((CloudBook) album).mBookId + "";
        } else if (album instanceof BookListResult.BookListItem) {
            bookId = ((BookListResult.BookListItem) album).id;
        }
        String url = URL.URL_EXIST_ASSET_BOOK + "&bookId=" + bookId;
        CachedHttpRequest request = new CachedHttpRequest();
        final CloudPresenter finalPresenter = presenter;
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int msgType, Object ext) {
                // Only event 5 carries a response body; every other event is ignored.
                if (msgType != 5) {
                    return;
                }
                if (ext != null && ext instanceof String) {
                    // Parse errors are swallowed, and a false or missing mes sends nothing.
                    try {
                        JSONObject jsonObject = new JSONObject((String) ext);
                        if (jsonObject.optBoolean("mes")) {
                            Message msg = Message.obtain();
                            msg.what = 920016;
                            msg.obj = album;
                            ((CloudFragment) finalPresenter.getView()).getHandler().sendMessage(msg);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        request.getUrlString(URL.appendURLParam(url));
    }

    /**
     * 加载预约列表
     */
    public void loadReserveData(final CloudPresenter presenter) {
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int msgType, Object ext) {
                // Event 0 binds an empty reserve list with false. reserveLoaded stays false
                // because only a parsed response sets it.
                if (msgType == 0) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (presenter.getView() == null) {
                                return;
                            }
                            ((CloudFragment) presenter.getView()).bindReserveBookList(null, false);
                        }
                    });
                }
                if (msgType != 5) {
                    return;
                }
                // Parsing and splitting happen inside this callback; only the view update is
                // posted to mainHandler.
                if (ext != null && ext instanceof String) {
                    reserveBooks = parseReserveResponse((String) ext);
                    // An empty or unparsable response still replaces reserveBooks, but the shelf,
                    // unshelf and search results from the previous load stay in place.
                    if (reserveBooks != null && reserveBooks.mBookList != null && reserveBooks.mBookList.size() > 0) {
                        shelfReserveBooks = new BookListResult();
                        unshelfReserveBooks = new BookListResult();
                        searchReserveBooks = new BookListResult();
                        List<BookListResult.BookListItem> listShelf = new ArrayList<BookListResult.BookListItem>();
                        List<BookListResult.BookListItem> listUnshelf = new ArrayList<BookListResult.BookListItem>();

                        // Each item goes to exactly one of the two lists according to isShelf, so
                        // together the lists hold the whole response.
                        for (int i = 0; i < reserveBooks.mBookList.size(); i++) {
                            BookListResult.BookListItem b = reserveBooks.mBookList.get(i);
                            if (b.isShelf) {
                                listShelf.add(b);
                            } else {
                                listUnshelf.add(b);
                            }
                        }
                        shelfReserveBooks.mBookList = listShelf;
                        unshelfReserveBooks.mBookList = listUnshelf;
                        // All three derived results share the response's tip message;
                        // searchReserveBooks gets its list later from searchReserve.
                        shelfReserveBooks.mTipMessage = reserveBooks.mTipMessage;
                        unshelfReserveBooks.mTipMessage = reserveBooks.mTipMessage;
                        searchReserveBooks.mTipMessage = reserveBooks.mTipMessage;
                    }
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Set on the main thread before the view check, so the flag reflects
                            // the load even when nothing is shown.
                            reserveLoaded = true;
                            if (presenter.getView() == null) {
                                return;
                            }
                            if (((CloudFragment) presenter.getView()).isInSearchMode()) {
                                searchReserve(CloudPresenter.keyword, presenter,
                                        ((CloudFragment) presenter.getView()).reserveRequestId,
                                        ((CloudFragment) presenter.getView()).getSortTypeReserve());
                            } else {
                                // Sort 0 or any unknown value shows the full list, 1 shows the
                                // shelf items and 2 shows the rest.
                                BookListResult tmp = reserveBooks;
                                switch (((CloudFragment) presenter.getView()).sortReserve) {
                                    case 0:
                                        tmp = reserveBooks;
                                        break;
                                    case 1:
                                        tmp = shelfReserveBooks;
                                        break;
                                    case 2:
                                        tmp = unshelfReserveBooks;
                                        break;
                                }
                                ((CloudFragment) presenter.getView()).bindReserveBookList(tmp, true);
                            }
                        }
                    });
                }
            }
        });
        // Cleared before sending, so isLoadReserveSuccess returns false while the request is in
        // flight.
        reserveLoaded = false;
        request.getUrlString(URL.appendURLParam(URL.URL_CLOUD_RESERVE));
    }

    /**
     * Removes the item from every cached reserve list that has entries, using the list's equality
     * match. This keeps the full, split and search views consistent after a single removal.
     */
    public void removeItemReserve(BookListResult.BookListItem b) {
        if (reserveBooks != null && reserveBooks.mBookList != null && reserveBooks.mBookList.size() > 0) {
            reserveBooks.mBookList.remove(b);
        }
        if (shelfReserveBooks != null && shelfReserveBooks.mBookList != null && shelfReserveBooks.mBookList.size() > 0) {
            shelfReserveBooks.mBookList.remove(b);
        }
        if (unshelfReserveBooks != null && unshelfReserveBooks.mBookList != null && unshelfReserveBooks.mBookList.size() > 0) {
            unshelfReserveBooks.mBookList.remove(b);
        }
        if (searchReserveBooks != null && searchReserveBooks.mBookList != null && searchReserveBooks.mBookList.size() > 0) {
            searchReserveBooks.mBookList.remove(b);
        }
    }

    /**
     * Always returns a non-null result. Invalid JSON or a missing body ends in the catch with
     * whatever fields were already set, and a missing bookList leaves mBookList untouched.
     */
    private BookListResult parseReserveResponse(String json) {
        BookListResult result = new BookListResult();
        try {
            JSONObject jo = new JSONObject(json);
            JSONObject jsonBody = jo.optJSONObject("body");
            result.mTipMessage = jsonBody.optString("tipMessage");
            JSONArray ja = jsonBody.optJSONArray("bookList");
            if (ja != null) {
                result.mBookList = new ArrayList<BookListResult.BookListItem>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject bookJson = ja.optJSONObject(i);
                    BookListResult.BookListItem item = new BookListResult.BookListItem();
                    item.id = bookJson.optString("id");
                    item.name = bookJson.optString("name");
                    item.author = bookJson.optString("author");
                    item.picUrl = bookJson.optString("picUrl");
                    item.createTime = bookJson.optString("createTime");
                    item.isbn = bookJson.optString("isbn");
                    item.bookUrl = bookJson.optString("bookUrl");
                    item.buyUrl = bookJson.optString("buyUrl");
                    item.bottom = bookJson.optString("bottom");
                    item.isShelf = bookJson.optBoolean("isShelf");

                    result.mBookList.add(item);
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Filters the cached reserve list on the worker thread and binds the result through the
     * fragment's handler. searchReserveBooks is written on that handler's thread, right before
     * binding.
     */
    public void searchReserve(final String keyWord, final CloudPresenter presenter, final int requestId,
                              final int sortReserve) {
        workHandler.post(new Runnable() {

            @Override
            public void run() {
                if (presenter == null || presenter.getView() == null
                        || ((CloudFragment) presenter.getView()).getHandler() == null) {
                    return;
                }
                final List<BookListResult.BookListItem> searchList;
                if (reserveBooks != null && reserveBooks.mBookList != null && reserveBooks.mBookList.size() > 0) {
                    searchList = new ArrayList<BookListResult.BookListItem>();
                    // A keyword matches as a case-sensitive substring of the name or the author.
                    // With no keyword, the list for sortReserve is copied.
                    if (!TextUtils.isEmpty(keyWord)) {
                        for (int i = 0; i < reserveBooks.mBookList.size(); i++) {
                            BookListResult.BookListItem b = reserveBooks.mBookList.get(i);
                            if (b.name.contains(keyWord) || b.author.contains(keyWord)) {
                                searchList.add(b);
                            }
                        }
                    } else {
                        searchList.addAll(sortReserveBook(sortReserve).mBookList);
                    }
                } else {
                    // With no cached books searchList stays null, and the previous
                    // searchReserveBooks contents are bound again.
                    searchList = null;
                }

                if (presenter == null || presenter.getView() == null
                        || ((CloudFragment) presenter.getView()).getHandler() == null) {
                    return;
                }
                ((CloudFragment) presenter.getView()).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (presenter == null || presenter.getView() == null) {
                            return;
                        }
                        if (searchList != null) {
                            searchReserveBooks.mBookList = searchList;
                        }
                        ((CloudFragment) presenter.getView()).bindReserveBookList(searchReserveBooks, true, requestId);
                    }
                });


            }
        });
    }

    /**
     * Uses the same worker-then-fragment-handler pattern as searchReserve, applied to albumList.
     * It filters by keyword or sort type and sorts only the copy.
     */
    public void searchAlbum(final String keyWord, final CloudPresenter presenter, final int requestId, final int
            sortType) {
        workHandler.post(new Runnable() {

            @Override
            public void run() {
                if (presenter == null || presenter.getView() == null
                        || ((CloudFragment) presenter.getView()).getHandler() == null) {
                    return;
                }
                final List<BookItem2> items = new ArrayList<BookItem2>();
                if (albumList != null && albumList.size() > 0) {
                    // A keyword bypasses the type 2 filter, but keyword hits are still ordered by
                    // sortType.
                    if (!TextUtils.isEmpty(keyWord)) {
                        for (int i = 0; i < albumList.size(); i++) {
                            Album album = albumList.get(i);
                            if (album.name.contains(keyWord) || album.author.contains(keyWord)) {
                                items.add(album);
                            }
                        }
                    } else {
                        if (sortType == 2) {
                            for (int i = 0; i < albumList.size(); i++) {
                                Album album = albumList.get(i);
                                if (DBAdapter.getInstance().queryBookID(album.id, album.type) == null) {
                                    items.add(album);
                                }
                            }
                        } else {
                            items.addAll(albumList);
                        }
                    }
                    // Uses the same order as AlbumSortComparator: pinyin ascending unless sortType
                    // is 0, in which case the newest time comes first.
                    Collections.sort(items, new Comparator<BookItem2>() {

                        @Override
                        public int compare(BookItem2 lhs, BookItem2 rhs) {
                            if (sortType != 0) {
                                return lhs.getPinYin().compareTo(rhs.getPinYin());
                            }
                            return Long.compare(rhs.getTime(), lhs.getTime());
                        }
                    });
                }


                if (presenter == null || presenter.getView() == null
                        || ((CloudFragment) presenter.getView()).getHandler() == null) {
                    return;
                }
                ((CloudFragment) presenter.getView()).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (presenter == null || presenter.getView() == null) {
                            return;
                        }
                        // Assigned on the fragment's handler thread, so cloudItems always holds
                        // the last album search that was actually bound.
                        cloudItems = items;
                        ((CloudFragment) presenter.getView()).bindBuyedAlbumList(cloudItems, true, false, requestId);
                    }
                });


            }
        });
    }

    /**
     * These return the loaded flags described at their fields, so they read true only after a
     * result has been applied.
     */
    public boolean isLoadCloudSuccess() {
        return cloudLoaded;
    }

    public boolean isLoadAlbumSuccess() {
        return albumLoaded;
    }

    public boolean isLoadReserveSuccess() {
        return reserveLoaded;
    }

    /**
     * Returns the cached reserve result for a sort type. Unknown types give null, and types 1 and
     * 2 are null before the first non-empty load.
     */
    public BookListResult sortReserveBook(int sort) {
        switch (sort) {
            case 0:
                return reserveBooks;
            case 1:
                return shelfReserveBooks;
            case 2:
                return unshelfReserveBooks;
            default:
                return null;
        }
    }

    /**
     * The list onSuccess receives sort results. The cursor onSuccess is called with two nulls when
     * no cloud books are stored. onFail covers a refused network check and failed loads with
     * nothing to show.
     */
    public interface CloudBookCallback {
        void onSuccess(List<CloudBook> list);

        void onSuccess(Cursor cursor, List<String> failList);

        void onFail();
    }

    public interface AlbumDownloadCallback {
        void onDownloadSuccess(String path, boolean vendorGdb);
    }

    /**
     * onSuccess receives either null with false when nothing was loaded, or a sorted list with
     * albumHasData. onFial is called by every album failure task and by sortAlbum on an empty list
     * before a load completes.
     */
    public interface BuyedAlbumCallback {
        void onSuccess(List<BookItem2> list, boolean hasData);

        void onFial();
    }
}
