/*
 * Tracks head downloaders keyed by their head file path, starts and cancels them, and caches the
 * chapter heads parsed from finished files. add attaches the shared listener to each new
 * downloader. When a downloader reports a state, the listener either parses the file and posts
 * 910017 or posts 910018 through APP.sendMessage, then drops the task. The onFeeStatus overloads
 * give a URL to a matching downloader and trigger loadHead. setMaxFeePaintId records a paintId per
 * book, and canCache reads it to decide whether more caching is allowed. Changes to the task map
 * mostly happen while holding the tasks lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.JNI.runtime.cartcore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 头试看管理器
 *
 */

public class CartoonHeadManager
{
    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile CartoonHeadManager instance;
    /**
     * Keyed by the downloader's head path; add keeps the first downloader registered under a path.
     */
    public ConcurrentHashMap<String, PaintHeadDownloader> tasks;
    /**
     * Parsed heads keyed by file path; filled only by onParserCartoonHead.
     */
    public ConcurrentHashMap<String, CartoonChapter> cartoonHeads;
    /**
     * Last path passed to start, whether or not a task existed for it; used by cancelCurrent.
     */
    public String currentPath;

    /**
     * bookId to the paintId of the last downloader marked through setMaxFeePaintId for that book.
     */
    public LinkedHashMap<String, Integer> maxFeeIds;
    public Set<Integer> pendingIds;

    public DownloadHeadListener listener = new DownloadHeadListener() {

        @Override
        public void onDownloadHead(int state, CartoonHeadWorker.PendingHead info) {
            // State 1 parses the file at info.taskPath and posts 910017 even when the parse gives
            // null. State 2 posts 910018 at once. State 3 posts 910018 on the main looper after
            // 400 ms.
            switch (state) {
                case 1:
                    CartoonChapter cartoonHead = onParserCartoonHead(info.taskPath);
                    sendHeadResult(info.messageType, info, cartoonHead);
                    break;
                case 2:
                    if (CartoonHeadUtil.isSendMessage(info.messageType)) {
                        APP.sendMessage(910018, new FeeRecord(info.messageType, info, null));
                    }
                    break;
                case 3:

                    if (CartoonHeadUtil.isSendMessage(info.messageType)) {
                        final FeeRecord headResult = new FeeRecord(info.messageType, info, null);
                        ActivityCartoon.setIsShowToastMsgHeadFail(false);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                APP.sendMessage(910018, headResult);
                            }
                        }, 400);
                    }
                    break;
            }
            // Every state, including unknown ones, ends by removing the task for info.taskPath; if
            // that entry is already gone, the removal does nothing.
            removeTask(info.taskPath);
        }
    };

    public CartoonHeadManager() {
        tasks = new ConcurrentHashMap<String, PaintHeadDownloader>();
        cartoonHeads = new ConcurrentHashMap<String, CartoonChapter>();
        maxFeeIds = new LinkedHashMap<String, Integer>();
        pendingIds = new HashSet<Integer>();
    }

    public static CartoonHeadManager getInstance() {
        // Checked once without the lock and once inside it, so concurrent first calls create only
        // one instance.
        if (instance == null) {
            synchronized (CartoonHeadManager.class) {
                if (instance == null) {
                    instance = new CartoonHeadManager();
                }
            }
        }
        return instance;
    }

    /**
     * A second downloader with a path already present is ignored and never gets the listener.
     */
    public void add(PaintHeadDownloader downloader) {
        String path = downloader.getPaintHeadPath();
        synchronized (tasks) {
            if (!tasks.containsKey(path)) {
                LOG.I("LOG", " AddHead:" + downloader.headInfo.paintId);
                downloader.setCallback(listener);
                tasks.put(path, downloader);
            }
        }
    }

    /**
     * 是否允许下载
     */
    public boolean canCache(String bookId, int maxFeeNum) {
        // Example: headNum 5, downloadNum 3, maxFeeNum 10 gives 8 <= 10 with headNum non-zero, so
        // the result is false. With no entry for the book, headNum stays 0 and the result is
        // always true.
        int headNum = 0;
        if (maxFeeIds.containsKey(bookId)) {
            headNum = maxFeeIds.get(bookId);
        }
        int downloadNum = ChapterCacheManager.getInstance().getNextCacheChapMaxNum();
        if (downloadNum + headNum <= maxFeeNum && headNum != 0) {
            return false;
        }
        return true;
    }

    /**
     * Removes the task before cancelling it, so later callbacks or starts for this path find
     * nothing; an unknown path does nothing.
     */
    public void cancel(String path) {
        synchronized (tasks) {
            PaintHeadDownloader downloader = tasks.remove(path);
            if (downloader != null) {
                downloader.cancel();
            }
            downloader = null;
        }
    }

    public void cancelCurrent() {
        if (!StringUtil.isEmpty(currentPath)) {
            cancel(currentPath);
        }
    }

    /**
     * 清空全部
     */
    public void cancel() {
        // Cancels every registered downloader but does not remove the entries from tasks; the
        // parsed-head cache is emptied afterwards.
        synchronized (tasks) {
            Iterator<Map.Entry<String, PaintHeadDownloader>> iterator = tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PaintHeadDownloader> next = iterator.next();
                PaintHeadDownloader downloader = next.getValue();
                downloader.cancel();
                downloader = null;
            }
        }


        synchronized (tasks) {
            cartoonHeads.clear();
        }
    }

    public void clearCartoonHeads() {
        synchronized (cartoonHeads) {
            cartoonHeads.clear();
        }
    }

    /**
     * Looks the downloader up by id as a key of tasks, so id has to be the head path. The
     * downloader is removed before loadHead runs.
     */
    public void onFeeStatus(String url, String id, boolean isSuccess) {
        synchronized (tasks) {
            PaintHeadDownloader downloader = tasks.remove(id);
            if (downloader != null) {
                downloader.setDownloadHeadURL(url);
                downloader.loadHead(isSuccess);
            }
        }
    }

    /**
     * Linear search for the first downloader whose bookId and paintId both match. It stays
     * registered, and its taskPath is returned, or null when nothing matches.
     */
    public String onFeeStatus(String url, String id, int chapId, boolean isSuccess) {
        String path = null;
        synchronized (tasks) {
            Iterator<Map.Entry<String, PaintHeadDownloader>> iterator = tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PaintHeadDownloader> next = iterator.next();
                PaintHeadDownloader downloader = next.getValue();
                if (downloader.headInfo.bookId.equals(id) && downloader.headInfo.paintId == chapId) {
                    downloader.setDownloadHeadURL(url);
                    downloader.loadHead(isSuccess);
                    path = downloader.headInfo.taskPath;
                    break;
                }
            }
        }
        return path;
    }

    /**
     * Removes the task and calls onExcuteLock(false) on it; a path that is not registered is
     * ignored.
     */
    public void onExcuteLock(String path) {
        PaintHeadDownloader downloader = tasks.remove(path);
        if (downloader != null) {
            downloader.onExcuteLock(false);
        }
    }

    public CartoonChapter getCartoonHead(String path) {
        if (StringUtil.isEmptyNull(path)) {
            return null;
        }
        synchronized (cartoonHeads) {
            return cartoonHeads.get(path);
        }
    }

    /**
     * Returns the cached head if present. Otherwise, when the file exists, it decodes and parses
     * the file and caches the result. A null parse is turned into an exception so that the catch
     * deletes the file and returns null. A missing file returns null without deleting anything.
     */
    public CartoonChapter onParserCartoonHead(String path) {
        if (StringUtil.isEmptyNull(path)) {
            return null;
        }
        synchronized (cartoonHeads) {
            CartoonChapter cartoonHead = cartoonHeads.get(path);
            if (cartoonHead == null) {
                if (FILE.isExist(path)) {// 已经存在
                    try {
                        byte[] encodeByte = cartcore.decodeHeader(path);
                        cartoonHead = CartoonHeadUtil.parseHeader(encodeByte);
                        if (cartoonHead == null) {
                            throw new NullPointerException();
                        }
                        cartoonHeads.put(path, cartoonHead);
                    } catch (Exception e) {
                        cartoonHead = null;
                        FILE.delete(path);
                        LOG.I("CartoonHeadManager", "onParserCartoonHead()-->parse error");
                    }
                }
            }
            return cartoonHead;
        }
    }

    /**
     * Does nothing unless a downloader is registered for path; a later call for the same book
     * overwrites the earlier paintId.
     */
    public void setMaxFeePaintId(String path) {
        synchronized (tasks) {
            PaintHeadDownloader downloader = tasks.get(path);
            if (downloader != null) {
                maxFeeIds.put(downloader.headInfo.bookId, downloader.headInfo.paintId);
            }
        }
    }

    private void removeTask(String path) {
        synchronized (tasks) {
            tasks.remove(path);
        }
    }

    /**
     * The listener passes info.messageType here as state, and that value ends up in the FeeRecord
     * posted with 910017.
     */
    public void sendHeadResult(int state, CartoonHeadWorker.PendingHead info, CartoonChapter cartoonHead) {
        FeeRecord headResult = new FeeRecord(state, info, cartoonHead);
        APP.sendMessage(910017, headResult);
    }

    /**
     * currentPath is updated before the lookup, so cancelCurrent targets this path even when no
     * task is registered for it.
     */
    public void start(String path) {
        synchronized (tasks) {
            currentPath = path;
            if (tasks.containsKey(path)) {
                PaintHeadDownloader downloader = tasks.get(path);
                if (downloader != null) {
                    downloader.start();
                }
                LOG.I("LOG", " StartHead:" + downloader.headInfo.paintId);
            }
        }
    }
}
