/*
 * Holds the reading state of one cartoon book and links the reader to storage, the server and the
 * page loaders. The constructor gets or creates the BookItem. loadCartoon then starts a background
 * paint-list fetch, whose listener stores the paints and posts an app message, and also requests
 * the notify and gift state. openPaint and toPostionCace queue head and page tasks on paintLoader
 * and positionCache. The read position is a string that CartoonHeadUtil.getReadPaint splits into
 * {paint id, page index}. Paint id N maps to paints index N-1. close stops both workers and closes
 * every cached cartcore.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.runtime.cartcore;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import unnamed.CartoonChapter.CartoonPage;

public class CartoonShelfManager {

    /**
     * Parsed with Integer.parseInt in deleteBookByShelf, so it must be numeric when that runs.
     */
    public String bookId;
    public BookItem bookItem;
    public CartoonHeadWorker paintLoader;
    public CartoonPageLoader positionCache;
    /**
     * Last paint id and page given to updateReadPosition; update() reports these two values again.
     */
    public int readPaint;
    public int readPage;
    /**
     * Written from HTTP callbacks in requestNotifyState and changePushState, and from the local
     * list in refreshNotifyState.
     */
    public boolean notifyOn;
    /**
     * Set true only when the server returns giftBox.giftSwitch == 1; nothing here sets it back to
     * false.
     */
    public boolean giftSwitchOn = false;
    public ActivityBase activity;
    /**
     * Null until the paint list arrives; index i holds the paint with id i+1.
     */
    public List<CartoonPaintDownloadData> paints;
    /**
     * Paint id of the last read progress that synced successfully; reportReadProgress skips a
     * paint equal to it, so each paint is reported once.
     */
    public int currentChapterId;
    /**
     * Calls applyPaintInfo before sending the message, so handlers already see the new paints.
     * Type 2 sends 910009, types 3 and 4 send 910008, and any other type is ignored.
     */
    public CartoonPaintListener paintListListener = new CartoonPaintListener()
    {

        public void onEventCartoonPaintList(int type, CartoonDownload paintList, String s)
        {
            if(type == 2)
            {
                applyPaintInfo(paintList);
                APP.sendMessage(910009, paintList);
            } else
            if(type == 3 || type == 4)
            {
                applyPaintInfo(paintList);
                APP.sendMessage(910008, paintList);
            }
        }
    };

    public static final int cartoonType = 2;
    public static final String cartoonTag = "CartoonReader";
    /**
     * Keys of pages that toPostionCace has already queued, so the same page is not queued twice
     * while it stays inside the prefetch window.
     */
    public ArrayList<String> cachedPageKeys;

    /**
     * True only when a file exists at paintPath and chapterId is not among CartoonHeadManager's
     * pendingIds.
     */
    private boolean needsPaintDownload(String paintPath, int chapterId) {
        boolean bCanGetCartoonHead = CartoonHeadManager.getInstance().pendingIds.contains(chapterId);
        boolean paintExist = FILE.isExist(paintPath);

        return paintExist && !bCanGetCartoonHead;
    }

    /**
     * A static cache of cartcore objects shared by every instance, guarded by locking on the cores
     * map.
     */
    public static class CartoonCoreCache{

        public static Map<String, cartcore> cores;

        static {
            // The third argument true makes this an access-ordered map: get moves an entry to the
            // end, so iteration starts at the least recently used entry, and trimCache removes
            // from there.
            cores = new LinkedHashMap<String, cartcore>(0, 1, true);
        }

        /**
         * Removes entries from the head of iteration order until size <= maxSize. A null map or a
         * negative maxSize does nothing. It always locks the static cores map, even when a
         * different map is passed.
         */
        public static void trimCache(Map<String, cartcore> cores, int maxSize)
        {
            if (cores != null && maxSize >= 0)
            {
                while (true)
                {
                    synchronized (CartoonCoreCache.cores)
                    {
                        if (cores.size() <= maxSize)
                            return;
                        java.util.Map.Entry<String, cartcore> entry = cores.entrySet().iterator().next();
                        if (entry != null)
                        {
                            cores.remove(entry.getKey());
                            continue;
                        } else
                        {
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Calls closeCart on every non-null cached core, then empties the cache under the same
         * lock.
         */
        public static void closeCart()
        {
            synchronized (CartoonCoreCache.cores)
            {
                for(cartcore cartcore : CartoonCoreCache.cores.values())
                {
                    if(cartcore != null)
                    {
                        cartcore.closeCart();
                    }
                }
                CartoonCoreCache.cores.clear();
            }
        }

        public static final String coreKey(String bookId, int chapId, boolean headLoad)
        {
            return CartoonHeadUtil.getCoreKey(bookId, chapId, headLoad);
        }

        /**
         * An empty key returns null. The get runs under the lock because on an access-ordered map
         * a get also reorders entries.
         */
        public static final cartcore getCore(String key)
        {
            if(TextUtils.isEmpty(key))
            {
                return null;
            }

            synchronized (CartoonCoreCache.cores)
            {
                return CartoonCoreCache.cores.get(key);
            }
        }

        /**
         * A null core is ignored. After each insert the cache is trimmed to 2 entries; for
         * example, putting a third key evicts whichever of the other two was accessed least
         * recently.
         */
        public static final void putCore(String key, cartcore cartcore)
        {
            synchronized (CartoonCoreCache.cores)
            {
                if(cartcore != null)
                {
                    CartoonCoreCache.cores.put(key, cartcore);
                    CartoonCoreCache.trimCache(CartoonCoreCache.cores, 2);
                }
            }
        }
    }







    /**
     * Most methods below use bookItem without a null check, so they rely on CartoonHeadUtil.insert
     * returning an item here.
     */
    public CartoonShelfManager(String bookId, int bookType, int chapterType)
    {
        cachedPageKeys = new ArrayList <String>();
        this.bookId = bookId;
        paintLoader = new CartoonHeadWorker();
        positionCache = new CartoonPageLoader();
        bookItem = CartoonHeadUtil.insert(bookId, bookType, chapterType, null, 0, false, null, false);
    }

    /**
     * Saves a bookmark at the current read position. It returns true unless the insert returns row
     * id -1.
     */
    public boolean addBookMark(String readInfo)
    {
        BookMark bookMark = new BookMark();
        bookMark.mPositon = bookItem.mReadPosition;
        bookMark.mBookID = bookItem.mID;
        bookMark.mSummary = readInfo;
        bookMark.mDate = System.currentTimeMillis();
        return DBAdapter.getInstance().insertBookMark(bookMark) != -1L;
    }

    /**
     * Looks for a bookmark with the same book id and read position that addBookMark would store.
     */
    public boolean bookMarkIsExsit()
    {
        BookMark bookMark = new BookMark();
        bookMark.mPositon = bookItem.mReadPosition;
        bookMark.mBookID = bookItem.mID;
        return DBAdapter.getInstance().queryByUniQuecheckBookMarkExsit(bookMark.mBookID, bookMark.mPositon);
    }

    /**
     * Sends set=0 while notifyOn is true and set=1 otherwise, so it asks for the opposite of the
     * current state. notifyOn itself changes only from the server's "state" field. what 0 shows
     * the no-network toast. what 5 parses the reply, and toasts are posted to the application
     * handler.
     */
    public void changePushState()
    {
        if(!StringUtil.isEmptyNull(bookId))
        {
            String path = (new StringBuilder()).append(URL.URL_CHANGE_UPDATE_NOTIFY).append("&bookId=").append(bookId).append("&set=").append(notifyOn ? 0 : 1).toString();
            PluginRely.IPluginHttpListener mHttpListener  = new PluginRely.IPluginHttpListener()
            {

                public <T> void onHttpEvent(int what, Object obj, Object... args)
                {
                    String result = String.valueOf(obj);
                    if (what == 0)
                    {
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                APP.showToast(R.string.open_book_drm_no_net);
                            }
                        });
                    } else
                    if (what == 5 && result != null)
                    {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optInt("code") == 0)
                            {
                                JSONObject body = json.optJSONObject("body");
                                if (body != null)
                                {
                                    // On success the new state is stored in the local serialNotify
                                    // list and reported as a click event, then the matching toast
                                    // is shown.
                                    notifyOn = body.optBoolean("state");
                                    saveUpdateBookId(bookId, notifyOn);
                                    updateNotifyClick(bookId, bookItem.mName, notifyOn );
                                }
                                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        APP.showToast(notifyOn  ? R.string.toast_update_notify_on : R.string.toast_update_notify_off);
                                    }
                                });
                            } else
                            {
                                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        APP.showToast(R.string.toast_update_notify_failed);
                                    }
                                });
                            }
                        }
                        catch (JSONException e)
                        {
                            LOG.e(e);
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    APP.showToast(R.string.toast_update_notify_failed);
                                }
                            });
                        }
                    }
                }
            };
            PluginRely.getUrlString(false, PluginRely.appendURLParam(path), mHttpListener, null);
        }
    }

    /**
     * Stops both workers and detaches the activity first. It then saves the chapter cache, cancels
     * pending head loads, and finally closes every cached core.
     */
    public void close()
    {
        if(paintLoader != null)
        {
            paintLoader.quit();
        }
        if(positionCache != null)
        {
            positionCache.quit();
        }
        setActivityBase(null);
        PaintChapterCache.getInstance().save(bookId);
        CartoonHeadManager.getInstance().cancel();
        CartoonCoreCache.closeCart();
    }

    public boolean delbookMark()
    {
        return DBAdapter.getInstance().deleteBookMark(bookItem.mID, bookItem.mReadPosition);
    }

    /**
     * Throws NumberFormatException if bookId is not an integer string.
     */
    public void deleteBookByShelf()
    {
        DBAdapter.getInstance().deleteBookByBookId(Integer.parseInt(bookId), false);
        BookController.deleteBookByBookItem(bookItem);
    }

    public String getBookId()
    {
        return bookId;
    }

    public BookItem getBookItem()
    {
        return bookItem;
    }

    public int getBookSrc()
    {
        return bookItem != null ? bookItem.mBookSrc : -1;
    }

    /**
     * Returns the larger of the loaded paint count and the count stored under "bookKey"+bookId.
     * For example, with paints still null and 30 stored, it returns 30.
     */
    public int getChapterToalSize()
    {
        int chapterSize = paints != null ? paints.size() : 0;
        String currentPaintCount = TmpBookPreferences.getInstance().getInt((new StringBuilder()).append("bookKey").append(bookId).toString(), 0) + "";

        chapterSize = Math.max(chapterSize, Integer.valueOf(currentPaintCount).intValue());
        return chapterSize;
    }

    /**
     * Skipped when there is no network (net type -1); the reply only ever turns giftSwitchOn on.
     */
    public void getGiftState()
    {
        if(Device.getNetType() == -1)
        {
            return;
        }
        String path = (new StringBuilder()).append(URL.URL_CHAP_GIFT).append("&bookId=").append(bookId).toString();
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener()
        {

            public <T> void onHttpEvent(int what, Object obj, Object... args)
            {
                String result = String.valueOf(obj);
                if (what == 5 && result != null)
                {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.optInt("code") == 0)
                        {
                            JSONObject body = json.optJSONObject("body");
                            if (body != null)
                            {
                                JSONObject giftBox = body.optJSONObject("giftBox");
                                if (giftBox != null && giftBox.optInt("giftSwitch") == 1)
                                {
                                    giftSwitchOn = true;
                                }
                            }
                        }
                    } catch (Exception exception) {
                            LOG.e(exception);
                    }
                }
            }
        };

        PluginRely.getUrlString(false, PluginRely.appendURLParam(path), listener, null);
    }

    public long getId()
    {
        return bookItem != null ? ((long)bookItem.mID) : -1L;
    }

    /**
     * Returns the page part of the current read position, or -1 when the position is empty.
     */
    public int getPageId()
    {
        return getPageId(getReadPostion());
    }

    /**
     * Out-of-range indexes and a missing paint list both return null.
     */
    public CartoonPaintDownloadData getPaint(int clickIndex)
    {
        int count = paints == null ? 0 : paints.size();
        if(clickIndex >= 0 && clickIndex < count)
        {
            return paints.get(clickIndex);
        } else
        {
            return null;
        }
    }

    /**
     * Returns the paint part of the current read position, or -1 when the position is empty.
     */
    public int getPaintId()
    {
        return getPaintId(getReadPostion());
    }

    public String getPaintName(int index)
    {
        CartoonPaintDownloadData paint = getPaint(index);
        if(paint == null)
        {
            return "";
        } else
        {
            return paint.mPaintName;
        }
    }

    /**
     * Clears mNewChapCount as a side effect. It uses integer percent of paint id over total, e.g.
     * paint 3 of 12 gives 300/12 = 25. It returns 0 when the position or the total is missing.
     */
    public int getProgress()
    {
        bookItem.mNewChapCount = 0;
        int prettyProgress = getPaintId();
        int chapterToalSize = getChapterToalSize();
        if(prettyProgress > 0 && chapterToalSize > 0)
        {
           return  prettyProgress* 100 / chapterToalSize;
        }
        return 0;
    }

    public String getReadPostion()
    {
        return bookItem == null ? "" : bookItem.mReadPosition;
    }

    public boolean isGiftSwitchOn()
    {
        return giftSwitchOn;
    }

    /**
     * True when the cloud position is empty or strictly ahead: a higher paint wins, and on the
     * same paint a higher page wins. Cloud 5/2 against local 5/1 gives true; equal positions give
     * false.
     */
    public boolean isGoCloudPostion(String cloudPos)
    {
        if(StringUtil.isEmptyNull(cloudPos))
        {
            return true;
        }
        int cloudPaint[] = CartoonHeadUtil.getReadPaint(cloudPos);
        int localPaint[] = CartoonHeadUtil.getReadPaint(getReadPostion());
        if(cloudPaint[0] > localPaint[0])
            return true;
        return cloudPaint[0] == localPaint[0] && cloudPaint[1] > localPaint[1];
    }

    public boolean isNotifyOn()
    {
        return notifyOn;
    }

    /**
     * False when bookItem is null or its status is anything other than 1.
     */
    public boolean isOverStatus()
    {
        boolean flag = true;
        if(bookItem == null)
        {
            flag = false;
        } else
        if(bookItem.mBookOverStatus != 1)
        {
            return false;
        }
        return flag;
    }

    /**
     * Asks for the paint id only when new chapters were counted. The list thread, the notify
     * request and the gift request run independently, and their results arrive through callbacks.
     */
    public void loadCartoon()
    {
        boolean needsPaintId = bookItem.mNewChapCount > 0;

      CartoonPaintListThread.CartoonPaintListOptions options = new CartoonPaintListThread.CartoonPaintListOptions(true, true, needsPaintId, bookId);

        CartoonPaintListThread cartoonPaintListThread = new CartoonPaintListThread(options);

        cartoonPaintListThread.setCaroontPaintListListener(paintListListener);
        cartoonPaintListThread.start();

        requestNotifyState();
        getGiftState();
    }

    public void onReOpen()
    {
        if(positionCache != null)
        {
            positionCache.clear();
        }
    }

    /**
     * A paintId below 1 sends 910020, and one above the known total sends 910019, both only if
     * isSendMessage allows. A total of 0 skips the upper check. The bookId argument goes to
     * addHeadTask, while the head path and the owner use this.bookId.
     */
    public void openPaint(String bookId, int paintId, int pageIndex, int scanType, String fileName)
    {
        if(paintId <1)
        {
            if(CartoonHeadUtil.isSendMessage(scanType))
            {
                APP.sendMessage(910020, isOverStatus());
            }
            return;
        }
        int chapterTotalSize = getChapterToalSize();
        if(chapterTotalSize != 0 && paintId > chapterTotalSize)
        {
            if(CartoonHeadUtil.isSendMessage(scanType))
            {
                APP.sendMessage(910019, isOverStatus());
            }
            return;
        }
        String paintPath = PATH.getCartoonPaintHeadPath(this.bookId, String.valueOf(paintId));
        String paintName = getPaintName(paintId -1);
        paintLoader.addHeadTask(bookId, paintPath, this.bookId, paintId, pageIndex, scanType, fileName, paintName);
    }

    /**
     * Offline fallback. notifyOn becomes true only if the decimal hashCode of bookId+userName is
     * in the stored list. An empty list gives false, and an empty user name leaves notifyOn
     * unchanged.
     */
    public void refreshNotifyState()
    {
        String serialNotify = SPHelperTemp.getInstance().getString("serialNotify", "");
        if(StringUtil.isEmptyNull(serialNotify))
        {
            notifyOn = false;
            return;
        }
        String serialNotifys[] = serialNotify.split(",");
        if(serialNotifys.length == 0)
        {
            notifyOn = false;
            return;
        }
        String bookUserName = Account.getInstance().getUserName();
        if(StringUtil.isEmptyNull(bookUserName))
        {
            return;
        }
        int truebookId = (bookId + bookUserName).hashCode();
        int count = serialNotifys.length;
        boolean flag = false;
        for(int i = 0;i<count;i++)
        {
            String truebook = serialNotifys[i];
            if(!truebook.equals(String.valueOf(truebookId)))
                continue;
            flag = true;
            break;
        }

        notifyOn = flag;
    }

    /**
     * Same percentage as getProgress, but it writes totalPercent, keeping the old value when
     * either number is missing, and then persists the book.
     */
    public void save()
    {
        bookItem.mNewChapCount = 0;
        int curProgress = getPaintId();
        int chapTotalSize = getChapterToalSize();
        if(curProgress > 0 && chapTotalSize > 0)
        {
            bookItem.totalPercent = curProgress * 100 / chapTotalSize;
        }
        CartoonHeadUtil.updateBook(bookItem);
    }

    public void setActivityBase(ActivityBase activity)
    {
        this.activity = activity;
        if(positionCache != null)
        {
            positionCache.setActivityBase(activity);
        }
    }

    /**
     * Pages without a url are ignored; position is passed through to the loader as is.
     */
    public void toPostion(CartoonPage cartoonPage, int position)
    {
        if(positionCache != null && cartoonPage != null && cartoonPage.url != null)
        {
            positionCache.add(cartoonPage, bookId, position);
        }
    }

    /**
     * Queues up to 5 pages after pageIndex, continuing into the next paint when this chapter runs
     * out. Example: 8 pages and pageIndex 5 gives start 6 and cacheEnd 11. Pages 6 and 7 are
     * queued, the loop stops at 8, and cachePaintCnt = 3, so next-paint pages 1..3 follow. Each
     * early return skips the final replacement of cachedPageKeys.
     */
    public void toPostionCace(CartoonChapter cartoonChapter, String paintPath, int paintId, int pageIndex)
    {
        LOG.I("LOG", (new StringBuilder()).append("PostionCache:").append(paintId).append("  ").append(pageIndex).toString());
        if(cartoonChapter == null)
        {
            return;
        }
        // Starts from the page after the one being read.
        pageIndex++;
        int cacheSize = 5;
        int cacheEnd = pageIndex + cacheSize;
        int caoonpageCount = cartoonChapter.getPageSize();
        int nextPaintId = paintId + 1;
        ArrayList realCacheKeys = new ArrayList();
        while(pageIndex < cacheEnd && pageIndex < caoonpageCount)
        {
            CartoonPage cartoonPageObj = cartoonChapter.getPage(pageIndex);
            String key = CartoonHeadUtil.getPageCacheKey(paintPath, paintId, cartoonPageObj.pageIndex);
            realCacheKeys.add(key);

            if(!cachedPageKeys.contains(key))
            {
                cachedPageKeys.add(key);

                toPostion(cartoonPageObj, 10);
            }

            ++pageIndex;
        }
        int cachePaintCnt = cacheEnd - pageIndex;

        if(cachePaintCnt > 0)
        {
            String nextPaintPath = PATH.getPaintPath(paintPath, String.valueOf(nextPaintId));

            for(int cachePageIndex = 1; cachePageIndex <= cachePaintCnt; cachePageIndex++)
            {
                String key = CartoonHeadUtil.getPageCacheKey(paintPath, nextPaintId, cachePageIndex);
                realCacheKeys.add(key);
                if(!cachedPageKeys.contains(key))
                {
                    cachedPageKeys.add(key);
                    CartoonChapter nextChapter = CartoonHeadManager.getInstance().getCartoonHead(
                        PATH.getCartoonPaintHeadPath(paintPath, String.valueOf(nextPaintId)));

                    // The next paint's head is not loaded yet. The key is skipped if canCache
                    // refuses. The method stops if needsPaintDownload is true. Otherwise one head
                    // load is started with scanType 10 and the loop ends, leaving the other pages
                    // to a later call.
                    if(nextChapter == null)
                    {
                        if(!CartoonHeadManager.getInstance().canCache(paintPath, nextPaintId))
                        {
                            continue;
                        }

                        if(needsPaintDownload(nextPaintPath, nextPaintId))
                        {
                            return;
                        }

                        openPaint(nextPaintPath, nextPaintId, cachePageIndex, 10, cartoonChapter.mBookName);
                        LOG.I("LOG", (new StringBuilder()).append("PostionCache nextPaint:").append(nextPaintId).append("  PageIndex:").append(cachePageIndex).toString());
                        break;
                    }

                    CartoonPage page = nextChapter.getPage(cachePageIndex);
                    // A missing page or url ends prefetching for this call.
                    if(page == null || page.url == null)
                    {
                        return;
                    }
                    toPostion(page, 10);
                }
            }

        }
        // Keeping only this window's keys drops pages the reader has moved past, so they can be
        // queued again if they re-enter the window.
        cachedPageKeys = realCacheKeys;
    }

    /**
     * Refreshes the shelf entry, then reports the last stored position with ordered false.
     */
    public void update()
    {
        updateBookShelfProgress();
        reportReadProgress(readPaint, readPage, false);
    }

    public void updateBookShelfProgress()
    {
        ShelfDataManager.getInstance().syncBookList2Single(bookId, 1);
    }

    /**
     * Reports before storing, so the report uses the new ids. Its duplicate check compares against
     * currentChapterId, not readPaint.
     */
    public void updateReadPosition(int paintId, int pageIndex, boolean ordered)
    {
        reportReadProgress(paintId, pageIndex, ordered);

        readPaint = paintId;

        readPage = pageIndex;
        CartoonHeadUtil.convertReadPostion(bookItem, paintId, pageIndex);
    }

    /**
     * A null result is ignored. Name and author are overwritten only when non-empty. Status "Y"
     * maps to 1 and anything else to 0, and the book is saved afterwards.
     */
    private void applyPaintInfo(CartoonDownload paintDetail)
    {
        if(paintDetail == null)
        {
            return;
        }
        paints = paintDetail.getPaints();
        if(!StringUtil.isEmptyNull(paintDetail.mCartoonName))
        {
            bookItem.mName = paintDetail.mCartoonName;
        }
        if(!StringUtil.isEmptyNull(paintDetail.mCartoonAuthor))
        {
            bookItem.mAuthor = paintDetail.mCartoonAuthor;
        }
        bookItem.mBookOverStatus = paintDetail.mCartoonStatus != null && paintDetail.mCartoonStatus.equals("Y") ? 1 : 0;
        CartoonHeadUtil.updateBook(bookItem);
    }

    /**
     * Runs on the UI thread. Nothing is sent when the book id is empty or "0", when ordered is
     * true, or when the paint id is below 1 or equal to currentChapterId. currentChapterId
     * advances only when the sync returns true, so a failed sync is retried on the next call.
     */
    private void reportReadProgress(final int paintId, final int pageIdx, final boolean ordered)
    {
        PluginRely.runOnUiThread(new Runnable()
        {
            public void run()
            {
                LOG.E("ShelfDataManagerCartoonReader", (new StringBuilder()).append("updateReadProgress : ").append("current chapterId\uFF1A").append(currentChapterId).append(" , chapterId : ").append(paintId).toString());
                if(!TextUtils.isEmpty(getBookId()) && !"0".equals(getBookId()) && !ordered)
                {
                    if(paintId > 0 && currentChapterId != paintId)
                    {
                        CartoonPaintDownloadData paint = getPaint(paintId -1);
                        if(paint != null && ShelfDataManager.getInstance().syncReadProgress(getBookId(), String.valueOf(paintId), paint.mPaintName,
                            String.valueOf(pageIdx)))
                        {
                            currentChapterId = paintId;
                        }
                    }
                } else
                {
                    LOG.E("ShelfDataManagerCartoonReader", "book is insert booklist or bookid is null or bookid is 0");
                }
            }
        });
    }

    /**
     * Offline, it reads the local list instead. Online, only the server reply sets notifyOn; the
     * local list is not updated here.
     */
    private void requestNotifyState()
    {
        if(!StringUtil.isEmptyNull(bookId))
        {
            if(Device.getNetType() == -1)
            {
                refreshNotifyState();
                return;
            }
            String path = (new StringBuilder()).append(URL.URL_GET_UPDATE_NOTIFY).append("&bookId=").append(bookId).toString();
            PluginRely.IPluginHttpListener mHttpListener = new PluginRely.IPluginHttpListener()
            {

                public <T> void onHttpEvent(int what, Object obj, Object... args)
                {
                    String result = String.valueOf(obj);
                    if (what == 5 && result != null)
                    {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optInt("code") == 0)
                            {
                                JSONObject body = json.optJSONObject("body");
                                if (body != null)
                                {
                                    notifyOn = body.optBoolean("state");
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            LOG.e(e);
                        }
                    }
                }
            };
            PluginRely.getUrlString(false, PluginRely.appendURLParam(path), mHttpListener, null);
        }
    }

    /**
     * Keeps a most-recent-first list of hashed book+user ids. The id is removed first; flag is
     * true when it was absent. When storing a new id into 20 or more entries, index 19 is dropped,
     * and the id is then put at the front. Passing bStore false only removes it. With no user name
     * nothing changes.
     */
    public static void saveUpdateBookId(String bookId, boolean bStore)
    {
        String serialNotify = SPHelperTemp.getInstance().getString("serialNotify", "");
        String bookUserName = Account.getInstance().getUserName();
        if(StringUtil.isEmptyNull(bookUserName))
        {
            return;
        }
        int truebookId = (bookId + bookUserName).hashCode();
        ArrayList serialNotifys = new ArrayList();
        if(!StringUtil.isEmptyNull(serialNotify) && !StringUtil.isEmptyNull(serialNotify.trim()))
        {
            String arr[] = serialNotify.split(",");
            serialNotifys.addAll(Arrays.asList(arr));
        }
        boolean flag = !serialNotifys.remove(String.valueOf(truebookId));
        if(bStore)
        {
            if(flag && serialNotifys.size() >= 20)
            {
                serialNotifys.remove(19);
            }
            serialNotifys.add(0, String.valueOf(truebookId));
        }
        StringBuilder truebook = new StringBuilder();
        int count = serialNotifys.size();
        for(int i = 0;i<count;i++)
        {
            if(i != 0)
            {
                truebook.append(",");
            }
            truebook.append((String)serialNotifys.get(i));
        }

        SPHelperTemp.getInstance().setString("serialNotify", truebook.toString());
    }

    /**
     * Sends a "reading" page click event of type update_notice, with ext type "open" or "close".
     */
    public static void updateNotifyClick(String bookId, String name, boolean open)
    {
        EventMapData eventdata = new EventMapData();
        eventdata.page_type = "reading";
        eventdata.page_name = name;
        eventdata.page_key = bookId;
        eventdata.cli_res_type = "update_notice";
        HashMap ext = new HashMap();
        ext.put("type", open ? "open" : "close");
        eventdata.ext = ext;
        Util.clickEvent(eventdata);
    }

    /**
     * Returns element 1 of the parsed position, or -1 for an empty position.
     */
    public int getPageId(String position)
    {
        int value = -1;
        if(StringUtil.isEmptyNull(position))
        {
            value = -1;
        } else {
            int paints[] = CartoonHeadUtil.getReadPaint(position);
            value = paints[1];
        }
         return value;
    }

    /**
     * Returns element 0 of the parsed position, or -1 for an empty position.
     */
    public int getPaintId(String position)
    {
        int value = -1;
        if(StringUtil.isEmptyNull(position))
        {
            value = -1;
        } else {
            int paints[] = CartoonHeadUtil.getReadPaint(position);
            value = paints[0];
        }
        return value;
    }


}
