/*
 * Loads cartoon pages as bitmaps off the UI thread. add() serves a page straight from the shared
 * memory cache when it can; otherwise it queues the page for the single PageWorkThread. The worker
 * takes each queued page and reads it through cartcore from a local paint file, or gates on the
 * network, downloads it, decrypts and decodes it. It then caches the bitmap and posts app messages
 * 910015 on success or 910016 on failure. The static netLock ties the worker, the downloader,
 * isCanLoadNet and loadNet together. quit() sets a flag and wakes every wait so the worker can
 * leave its loop.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.google.webp.libwebpJNI;
import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.runtime.cartcore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.LinkedHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 漫画下页加载器
 */
public class CartoonPageLoader {

    /**
     * How netState drives isCanLoadNet: READY leads to readyedOk, WAIT leads to prepare, and NONE
     * may raise the network prompt. loadNet sets READY or WAIT, and clearNetTipsFlag and
     * enableReadNetTips return to NONE.
     */
    public static final int NET_STATE_NONE = 0;
    public static final int NET_STATE_READY = 1;
    public static final int NET_STATE_WAIT = 2;
    /**
     * Static, so shared by every loader. Its succeeded flag is the answer of isLoadCartoonNetPage,
     * and the worker waits on it until the page download reports finished.
     */
    public static final PageDownloader.PageLocker netLock = new PageDownloader.PageLocker();
    /**
     * Static holder reused by decodeOnlinePage for each online page. quit resets it and notifies
     * any thread waiting on it.
     */
    public static final DrmTokenLoader.DrmResultHolder drmResult = new DrmTokenLoader.DrmResultHolder();
    public final PageWorkThread worker;
    public int netState = NET_STATE_NONE;
    /**
     * Bitmaps are stored here under task.getPath(), so a page decoded once can be served again
     * without reaching the worker.
     */
    public BitmapMemoryCache2 memoryCache = VolleyLoader.getInstance().getImageLoader()
            .getMemoryCache();
    /**
     * The worker is the only consumer here and blocks in take() while it is empty. Order follows
     * PageDownloader's natural ordering.
     */
    public final PriorityBlockingQueue<PageDownloader> pendingQueue;

    /**
     * Read by the worker before each take and again after each blocking step, so a quit during a
     * wait ends the loop.
     */
    public boolean quitting;
    public CartoonDiskCacheThread downloadWorker;

    public ActivityBase activity;

    /**
     * Both threads start here. The worker is started last, after pendingQueue and loadedPages
     * exist, because its run() reads both at once.
     */
    public CartoonPageLoader() {

        downloadWorker = new CartoonDiskCacheThread();
        downloadWorker.start();

        pendingQueue = new PriorityBlockingQueue<PageDownloader>();
        loadedPages = new LinkedHashMap<String, PageDownloader>();

        worker = new PageWorkThread();
        worker.start();
    }

    /**
     * 联网成功标志
     */
    public static final boolean isLoadCartoonNetPage() {
        // Holds the outcome of the latest network gate, as set by isCanLoadNet, loadNet or the
        // download itself.
        return netLock.succeeded;
    }

    /**
     * Finishes a request on the calling thread when the memory cache already has a live bitmap.
     * Otherwise it hands the request to the worker, unless a task for the same path is already
     * tracked in loadedPages. A recycled bitmap counts as a miss, so the page is queued again.
     */
    private void dispatchPage(final PageDownloader task) {
        String key = task == null ? "" : task.getPath();
        if (task == null) {
            return;
        }
        Bitmap bitmap = memoryCache.get(key);
        if (BitmapUtil.isRecycle(bitmap)) {
            bitmap = memoryCache.get(key);
        }
        if (!BitmapUtil.isRecycle(bitmap)) {
            // A fee type for which isSendMessage is false needs no delivery, and the cached bitmap
            // is simply left in place.
            if (!CartoonUtil.isSendMessage(task.feeType)) {
                return;
            }
            CartoonPageInfo data = new CartoonPageInfo(task.bookId,
                    task.chapterId, task.pageId);
            data.mBitmap = bitmap;
            Activity activity = APP.getCurrActivity();
            // Delivery target, first match wins: a current ActivityCartoon receives
            // APP.sendMessage. Failing that, the ActivityCartoon given to setActivityBase receives
            // a message on its own handler. Otherwise the result is stored through
            // CartoonHelper.addLstDownloadResult for later pickup.
            if (activity != null && activity instanceof ActivityCartoon) {
                APP.sendMessage(910015, data);
            } else if (this.activity != null
                    && this.activity instanceof ActivityCartoon
                    && this.activity.getHandler() != null) {
                Message msg = this.activity.getHandler().obtainMessage();
                msg.what = 910015;
                msg.obj = data;
                this.activity.getHandler().sendMessage(msg);
            } else {
                CartoonHelper.addLstDownloadResult(data);
            }

        } else {
            // Keeps one task per path. When a new request for a tracked page carries a different
            // fee type that needs a message, the tracked task takes that fee type and setLoadDate
            // is called on it instead of queueing a duplicate.
            if (loadedPages.containsKey(key)) {
                PageDownloader tsk = loadedPages.get(key);
                if (tsk != null && tsk.feeType != task.feeType
                        && CartoonUtil.isSendMessage(task.feeType)) {
                    tsk.changeFeeType(task.feeType);
                    tsk.setLoadDate();
                }
            } else {
                pendingQueue.add(task);
            }
        }
    }

    /**
     * Keyed by PageDownloader.getPath(). Changes made through addToCache, clear, quit and
     * removeCache synchronize on the map itself. The worker's finally block removes each key once
     * its task is done.
     */
    public final LinkedHashMap<String, PageDownloader> loadedPages;

    private void addToCache(PageDownloader task) {
        // A null task is stored under the empty key. For an existing key the first task stays and
        // the new one is dropped.
        String key = task == null ? "" : task.getPath();
        synchronized (loadedPages) {
            if (!loadedPages.containsKey(key)) {
                loadedPages.put(key, task);
            }
        }
    }

    private void sendFailure(int chapterId, CartoonPageInfo data, int type) {
        // Only result code 20708 is reported. The current handler gets message 412 with the
        // chapter id in arg1, the message type in arg2 and the error text in obj. Other codes and
        // a missing handler post nothing.
        if (20708 == data.mCode) {
            Handler handler = APP.getCurrHandler();
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 412;
                msg.arg1 = chapterId;
                msg.arg2 = type;
                msg.obj = data.mErrorStr;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 添加下页已读
     */
    public PageDownloader add(CartoonChapter.CartoonPage page, String file, int feeType) {
        // The page is kept as bookInfo because decoding later reads its size, region bounds,
        // source index and chapter type. The task is returned even when dispatchPage served it
        // from the cache.
        PageDownloader task = new PageDownloader(page.url, file, page.chapter.mChapID, page.sourceIndex,
                page.pageIndex, feeType, null);
        task.bookInfo = page;
        dispatchPage(task);
        return task;
    }


    public void clear() {
        // Drops queued and tracked tasks under one lock. A task the worker has already taken still
        // runs to the end.
        synchronized (loadedPages) {
            loadedPages.clear();
            pendingQueue.clear();
        }
    }

    public final void clearNetTipsFlag() {
        // Only a refusal (WAIT) is cleared, so the prompt can appear again on the next page. A
        // READY state is kept.
        if (netState == NET_STATE_WAIT) {
            netState = NET_STATE_NONE;
        }
    }

    public final void enableReadNetTips() {
        netState = NET_STATE_NONE;
    }

    /**
     * Called with the user's answer. notify wakes one thread blocked in isCanLoadNet's
     * netLock.wait(), which then finds succeeded already set.
     */
    public final void loadNet(boolean succeeded) {
        synchronized (netLock) {
            netLock.succeeded = succeeded;
            if (succeeded) {
                netState = NET_STATE_READY;
            } else {
                netState = NET_STATE_WAIT;
            }
            netLock.notify();
        }
    }

    /**
     * 判断是否可以联网
     */
    public final void isCanLoadNet() {
        synchronized (netLock) {
            int netType = Device.getNetType();
            if (-1 == netType) {
                netLock.prepare();
            } else if (3 == netType) {
                netLock.readyedOk();
            } else {
                if (netState == NET_STATE_READY) {
                    netLock.readyedOk();
                } else if (netState == NET_STATE_WAIT) {
                    netLock.prepare();
                } else if (netState == NET_STATE_NONE) {
                    if (CartoonHelper.isNetworkAlertEnable()) {
                        // Cleared before waiting so that a wake-up without an answer, such as
                        // quit's notifyAll or an interrupt, counts as not allowed.
                        netLock.succeeded = false;
                        try {
                            Handler handler = APP.getCurrHandler();
                            if (handler != null) {
                                // wait until loadNet() reports the user's choice
                                handler.sendEmptyMessageDelayed(
                                        910025, 1000L);
                                // wait() releases netLock while blocked, which is what lets
                                // loadNet enter its synchronized block and deliver the answer.
                                netLock.wait();
                            } else {
                                netLock.prepare();
                            }
                        } catch (InterruptedException e) {
                            LOG.e(e);
                        }
                    } else {
                        // With the alert disabled, pages download without asking.
                        netLock.readyedOk();
                    }
                }
            }
        }
    }

    public void quit() {
        // The flag is set first so that each thread woken below sees it and returns instead of
        // starting more work.
        quitting = true;
        try {
            // an empty page wakes the worker thread
            dispatchPage(new PageDownloader("", "", 0, 0, 0, 0, ""));
            // Wakes both the worker waiting for a download to finish and a thread waiting in
            // isCanLoadNet for the user's answer.
            synchronized (netLock) {
                netLock.prepare();
                netLock.notifyAll();
            }
            synchronized (drmResult) {
                drmResult.reset();
                drmResult.notifyAll();
            }
            synchronized (loadedPages) {
                loadedPages.clear();
            }
            // Exceptions from any of these steps are swallowed, so quit never throws to its
            // caller.
            if (downloadWorker != null) {
                downloadWorker.quit();
            }
        } catch (Exception e) {
        }
    }

    public void setActivityBase(ActivityBase activity) {
        // Used only as the fallback delivery target in dispatchPage when the current activity is
        // not a cartoon screen.
        this.activity = activity;
    }

    /**
     * Decodes the horizontal band from offsetTop to offsetBottom across the page's full width. For
     * example, width 800 with offsets 1200 and 2400 gives Rect(0, 1200, 800, 2400), an 800 by 1200
     * bitmap. An Error such as OutOfMemoryError asks the image loader to free memory and returns
     * null. The decoder is recycled in every case.
     */
    private final Bitmap decodeRegionBitmap(PageDownloader task, byte[] buffer, int offset, int len,
                                            String key) {
        Bitmap bitmap = null;
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(buffer, 0, len, false);
            bitmap = decoder.decodeRegion(new Rect(0, task.bookInfo.offsetTop, task.bookInfo.width,
                    task.bookInfo.offsetBottom), null);
        } catch (Exception e) {
            LOG.e(e);
        } catch (Throwable error) {
            if (VolleyLoader.getInstance().getImageLoader() != null) {
                VolleyLoader.getInstance().getImageLoader().onLowMemory();
            }
        } finally {
            if (decoder != null && !decoder.isRecycled()) {
                decoder.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Returns null for an empty buffer. WebP data goes through the native decoder, and anything
     * else goes through BitmapFactory with the shared decode options.
     */
    private final Bitmap decodeBytes(byte[] buffer, int offset, int len,
                                     String key) {
        if (len == 0) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            if (isWebP(buffer)) {
                int[] width = {0};
                int[] height = {0};
                // The native call fills the one-element width and height arrays, which size the
                // RGB_565 target bitmap.
                libwebpJNI.webPGetInfo(buffer, len, width, height);
                bitmap = Bitmap
                        .createBitmap(width[0], height[0], Bitmap.Config.RGB_565);
                boolean writeOk = libwebpJNI.webPDecodeRGB565ToBitmap(buffer, len,
                        width, height, bitmap);
                // When the direct write fails, the half-filled bitmap is recycled and the page is
                // decoded again to an int pixel array. A null or empty array leaves the result
                // null.
                if (!writeOk) {
                    if (!BitmapUtil.isRecycle(bitmap)) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                    int[] colors = libwebpJNI.webPDecodeRGBA(buffer, len, width,
                            height);
                    if (colors != null && colors.length > 0) {
                        bitmap = Bitmap.createBitmap(colors, width[0], height[0],
                                Bitmap.Config.RGB_565);
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeByteArray(buffer, offset, len,
                        CartoonUtil.getDecodeOptions());
            }
            boolean bitmapEdger = ConfigMgr.getInstance().getReadConfig().mEnableBitmapEdger;
        } catch (OutOfMemoryError e) {
            // Out of memory while decoding ends the current screen: a toast and finish() are
            // posted to the UI thread, since this runs on a worker.
            final Activity activity = APP.getCurrActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        APP.showToast(APP.getResources().getString(R.string.low_memory_tip));
                        activity.finish();
                    }
                });
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return bitmap;
    }

    private final boolean isWebP(byte[] buffer) {
        // Matches the RIFF container header: "RIFF" in bytes 0 to 3 and "WEBP" in bytes 8 to 11,
        // with the size field in bytes 4 to 7 not examined. A buffer of 12 bytes or fewer is
        // rejected before any index is read.
        return buffer != null && buffer.length > 12 && buffer[0] == 'R'
                && buffer[1] == 'I' && buffer[2] == 'F' && buffer[3] == 'F'
                && buffer[8] == 'W' && buffer[9] == 'E' && buffer[10] == 'B'
                && buffer[11] == 'P';
    }

    private void putCache(String key, Bitmap bitmap) {
        synchronized (memoryCache) {
            // A null or recycled bitmap, or an empty key, is not cached, so a failed decode leaves
            // the page to be loaded again later.
            if (!BitmapUtil.isRecycle(bitmap) && !StringUtil.isEmptyNull(key)) {
                memoryCache.put(key, bitmap);
            }
        }
    }

    private void removeCache(String key) {
        // Lets a later request for the same path be queued again instead of being treated as
        // already in progress.
        synchronized (loadedPages) {
            loadedPages.remove(key);
        }
    }

    /**
     * The single consumer of pendingQueue. It handles one page at a time, so netLock and
     * retryCount are shared only between steps of the current page.
     */
    public class PageWorkThread extends Thread {

        public PageWorkThread() {
            super("---Cartoon PageWork Thread");
        }

        /**
         * Reset to 0 for each task. loadDrmPage and decodeOnlinePage each increment it before a
         * DRM attempt and give up with 910016 once it exceeds 1. A first call goes 0 to 1 and the
         * retry goes 1 to 2; a third call sees 2 and stops, so each page gets at most two
         * attempts.
         */
        public int retryCount;

        private void loadDrmPage(PageDownloader task) {
            // The false flag keys the local-file core separately from the online core used in
            // decodeOnlinePage. A new core gets its token path once, when it is created and
            // cached.
            String coreKey = CartoonShelfManager.CartoonCoreCache.coreKey(task.bookId, task.chapterId, false);
            cartcore core = CartoonShelfManager.CartoonCoreCache.getCore(coreKey);
            if (null == core) {
                core = new cartcore(PATH.getPaintPath(task.bookId,
                        String.valueOf(task.chapterId)));
                CartoonShelfManager.CartoonCoreCache.putCore(coreKey, core);
                core.setToken(DrmPathHelper.getDRMTokenDownloadPath(Integer.parseInt(task.bookId), task.chapterId));
            }
            CartoonPageInfo data = new CartoonPageInfo(task.bookId,
                    task.chapterId, task.pageId);

            if (retryCount > 1) {
                if (CartoonUtil.isSendMessage(task.feeType)) {
                    APP.sendMessage(910016, data);
                }
                return;
            }
            retryCount++;
            // The book is opened only while the core's token status is unset. Once status 1 marks
            // it, later pages of the same chapter skip straight to reading image data.
            if (!core.isTokenStatus()) {
                int result = core.openBook();
                // A fresh holder per attempt, unlike the static drmResult used for online pages.
                // openBook codes 405, 406 and 407 go to DrmTokenLoader in different modes, 0 and
                // 408 set the status directly, and any other code leaves the holder as
                // constructed.
                DrmTokenLoader.DrmResultHolder holder = new DrmTokenLoader.DrmResultHolder();
                switch (result) {
                    case 0:
                        holder.status = 1;
                        break;
                    case 405:
                        DrmTokenLoader loader = new DrmTokenLoader(task.bookId,
                                task.chapterId, false, holder);
                        loader.tryLoadDRM();
                        break;
                    case 406:
                        loader = new DrmTokenLoader(task.bookId, task.chapterId,
                                false, holder);
                        loader.tryLoadDRMTimeStamp();
                        break;
                    case 407:
                        loader = new DrmTokenLoader(task.bookId, task.chapterId,
                                true, holder);
                        loader.tryLoadDRM();
                        break;
                    case 408:
                        holder.status = 5;
                        break;
                    default:
                        break;
                }
                data.mCode = holder.resultCode;
                data.mErrorStr = holder.message;
                // 1: token valid, 2/3: token reloaded and retried, 4: DRM failure, 5: page failure
                switch (holder.status) {
                    case 1:
                        core.setTokenStatus(true);
                        break;
                    case 2:
                    case 3:
                        core.setToken(DrmPathHelper.getDRMTokenDownloadPath(
                                Integer.parseInt(task.bookId), task.chapterId));
                        loadDrmPage(task);
                        return;
                    case 4:
                        sendFailure(task.chapterId, data, holder.msgType);
                        if (CartoonUtil.isSendMessage(task.feeType)) {
                            APP.sendMessage(910016, data);
                        }
                        break;
                    case 5:
                        if (CartoonUtil.isSendMessage(task.feeType)) {
                            APP.sendMessage(910016, data);
                        }
                        break;
                }
            }
            if (core.isTokenStatus()) {
                // The page's size from its head is the buffer size in bytes; without one the buffer
                // is 500 * 1024 = 512000 bytes. getImageData receives this size as its limit and
                // returns the length actually written.
                int buflen = task.bookInfo.size != 0 ? task.bookInfo.size : 500 * 1024;
                byte[] buffer = new byte[buflen];
                Bitmap bitmap = null;
                int len = 0;
                // Native reads and decoding are serialized across every core and thread by locking
                // the cartcore class.
                synchronized (cartcore.class) {
                    // For line chapters, the page is a band of source image sourceIndex cut out by
                    // decodeRegionBitmap. For other chapters, the whole image at pageId is
                    // decoded.
                    if (task.bookInfo.chapter.isCartoonLine()) {
                        len = core.getImageData(task.bookInfo.sourceIndex, buflen, buffer);
                        bitmap = decodeRegionBitmap(task, buffer, 0, len,
                                task.extra);
                    } else {
                        len = core.getImageData(task.pageId, buflen, buffer);
                        bitmap = decodeBytes(buffer, 0, len, task.extra);
                    }
                }
                // The bitmap is cached even when no message is sent, so a later request for the
                // page hits the memory cache.
                putCache(task.getPath(), bitmap);
                if (CartoonUtil.isSendMessage(task.feeType)) {
                    data.mBitmap = bitmap;
                    sendPageResult(task, data);
                }
            }
        }

        private void sendLoadFailed(PageDownloader task) {
            if (CartoonUtil.isSendMessage(task.feeType)) {
                APP.sendMessage(910016, new CartoonPageInfo(task.bookId,
                        task.chapterId, task.pageId));
            }
        }

        /**
         * Handles bytes fetched by the download. core.decodeOnlinePage processes them first, and
         * the same buffer then goes to the image decoder. The core is keyed with the true flag and
         * its token is set again on every call.
         */
        private void decodeOnlinePage(PageDownloader task, byte[] buffer) {
            LOG.I("LOG", "onPageFinish:" + task.pageId + " FeeType:"
                    + task.feeType);
            CartoonPageInfo data = new CartoonPageInfo(task.bookId,
                    task.chapterId, task.pageId);
            if (retryCount > 1) {
                if (CartoonUtil.isSendMessage(task.feeType)) {
                    APP.sendMessage(910016, data);
                }
                return;
            }
            retryCount++;
            cartcore core = CartoonShelfManager.CartoonCoreCache.getCore(
                    CartoonShelfManager.CartoonCoreCache.coreKey(task.bookId, task.chapterId, true));
            if (null == core) {
                core = new cartcore(PATH.getPaintPath(task.bookId,
                        String.valueOf(task.chapterId)));
                CartoonShelfManager.CartoonCoreCache.putCore(
                        CartoonShelfManager.CartoonCoreCache.coreKey(task.bookId, task.chapterId, true), core);
            }
            String tokenFile = DrmPathHelper.getDRMTokenDownloadPath(Integer
                    .parseInt(task.bookId), task.chapterId);
            core.setToken(tokenFile);
            try {
                task.getPath();
                // parseInt throws on a non-numeric book id; the catch below turns that into a
                // 910016 failure message.
                int ret = core.decodeOnlinePage(Integer.parseInt(task.bookId),
                        task.chapterId, buffer);
                // Reset before every attempt so that a status left by the previous page, or by the
                // first attempt, does not decide this one.
                drmResult.reset();
                switch (ret) {
                    case 0:
                        drmResult.status = 1;
                        break;
                    case 405:
                        DrmTokenLoader loader = new DrmTokenLoader(task.bookId,
                                task.chapterId, false, drmResult);
                        loader.tryLoadDRM();
                        break;
                    case 406:
                        loader = new DrmTokenLoader(task.bookId, task.chapterId,
                                false, drmResult);
                        loader.tryLoadDRMTimeStamp();
                        break;
                    case 407:
                        loader = new DrmTokenLoader(task.bookId, task.chapterId,
                                true, drmResult);
                        loader.tryLoadDRM();
                        break;
                    case 408:
                        drmResult.status = 5;
                        break;
                    default:
                        break;
                }
                data.mCode = drmResult.resultCode;
                data.mErrorStr = drmResult.message;

                // Status 1 decodes and delivers the page. Statuses 2 and 3 set the token again and
                // retry under the retryCount limit. Statuses 4 and 5 report failure, and only
                // status 4 also goes through sendFailure.
                switch (drmResult.status) {
                    case 1:
                        core.setTokenStatus(true);
                        Bitmap drmBitmap = null;
                        if (task.bookInfo.chapter.isCartoonLine()) {
                            drmBitmap = decodeRegionBitmap(task, buffer, 0,
                                    buffer.length, task.extra);
                        } else {
                            drmBitmap = decodeBytes(buffer, 0, buffer.length,
                                    task.extra);
                        }
                        putCache(task.getPath(),
                                drmBitmap);
                        data.mBitmap = drmBitmap;
                        sendPageResult(task, data);
                        break;
                    case 2:
                    case 3:
                        core.setToken(tokenFile);
                        decodeOnlinePage(task, buffer);
                        return;
                    case 4:
                        sendFailure(task.chapterId, data, drmResult.msgType);
                        if (CartoonUtil.isSendMessage(task.feeType)) {
                            APP.sendMessage(910016, data);
                        }
                        break;
                    case 5:
                        if (CartoonUtil.isSendMessage(task.feeType)) {
                            APP.sendMessage(910016, data);
                        }
                        break;
                }
            } catch (Exception e) {
                if (CartoonUtil.isSendMessage(task.feeType)) {
                    APP.sendMessage(910016, data);
                }
                LOG.e(e);
            }
        }

        private void sendCachedPage(PageDownloader task, Bitmap bmp) {
            // Posts the cached bitmap without decoding, only for fee types that need a message.
            if (!CartoonUtil.isSendMessage(task.feeType)) {
                return;
            }
            CartoonPageInfo data = new CartoonPageInfo(task.bookId,
                    task.chapterId, task.pageId);
            data.mBitmap = bmp;
            APP.sendMessage(910015, data);
        }

        private void sendPageResult(PageDownloader task, CartoonPageInfo data) {
            if (!CartoonUtil.isSendMessage(task.feeType)) {
                return;
            }
            APP.sendMessage(910015, data);
        }

        @Override
        public void run() {

            PageDownloader task = null;
            while (true) {
                try {
                    if (quitting) {
                        return;
                    }
                    task = pendingQueue.take();
                    // an empty page only wakes the thread
                    if (task != null && StringUtil.isEmpty(task.bookId) && task.chapterId == 0) {
                        continue;
                    }
                    netLock.prepare();
                    retryCount = 0;
                    String key = task.getPath();
                    Bitmap bitmap = memoryCache.get(key);
                    if (BitmapUtil.isRecycle(bitmap)) {
                        bitmap = memoryCache.get(key);
                    }
                    if (!BitmapUtil.isRecycle(bitmap)) {
                        LOG.I("LOG", "onPageFinish Cache:" + key);
                        sendCachedPage(task, bitmap);
                        continue;
                    }
                    // A local paint file for the chapter takes precedence over both the downloaded
                    // file and the network.
                    if (FILE.isExist(PATH.getPaintPath(task.bookId,
                            String.valueOf(task.chapterId)))) {
                        loadDrmPage(task);
                        continue;
                    }
                    if (task == null) {
                        continue;
                    }
                    // No downloaded file yet: the network gate runs first, and a refusal ends the
                    // task with a failure message. Otherwise the download starts with netLock as
                    // its locker, so the wait below ends when the download reports.
                    if (!FILE.isExist(task.getFileDstPath())) {
                        isCanLoadNet();
                        if (!isLoadCartoonNetPage()) {
                            sendLoadFailed(task);
                            continue;
                        }
                        if (quitting) {
                            return;
                        }
                        netLock.prepare();
                        task.setPageLocker(netLock);
                        task.start();
                    } else {
                        // The file is already on disk, so the lock is marked ready without
                        // starting a download.
                        netLock.readyedOk();
                    }
                    // finished is checked under the lock before waiting, so a download that
                    // already finished does not leave the worker waiting for a notify that has
                    // passed.
                    synchronized (netLock) {
                        if (!netLock.finished) {
                            netLock.wait();
                        }
                    }
                    if (quitting) {
                        return;
                    }

                    // On success, a disk cache task is queued for downloadWorker and the bytes
                    // read back through getFromDiskCache are decrypted and decoded. A failed
                    // download reports 910016.
                    if (netLock.succeeded) {
                        downloadWorker.add(new CartoonDiskCacheThread.DiskCacheTask());
                        decodeOnlinePage(task, task.getFromDiskCache());
                    } else {
                        sendLoadFailed(task);
                    }

                } catch (InterruptedException e) {
                    // the next round checks quitting again
                } finally {
                    if (task != null) {
                        removeCache(task.getPath());
                    }
                }
            }
        }
    }

}
