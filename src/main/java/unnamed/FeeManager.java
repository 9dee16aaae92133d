package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The fees (orders) of books and chapters of the reading core. startFee asks the fee URL of a
 * file (FeeTask); when the server lets it be downloaded the download starts at once, else the
 * order page opens (message 600, ActivityFee) and its order handler reports the download URL
 * (setCurrFeeDownloadURL), after which the screen starts the download (startCurrDownloadTask).
 * Also keeps which books are ordered automatically, and the source key (pk) of fee URLs.
 */
public final class FeeManager implements FeeTask.Listener {
    private static final String TAG = "FeeManager";

    /**
     * Message that opens the order page (HandlerMessageHelper, OnlineHelper).
     */
    public static final int MSG_SHOW_FEE = 600;

    /**
     * Message that a chapter could not be had.
     */
    public static final int MSG_CHAP_DOWNLOAD_ERROR = 112;

    /**
     * Fee types: a chapter the reader asks for, a chapter fetched ahead (never shows the order
     * page), a whole book, a book opened from a link.
     */
    public static final int TYPE_CHAPTER = 6;

    public static final int TYPE_CHAPTER_SILENT = 7;

    public static final int TYPE_BOOK = 1;

    public static final int TYPE_LINK_BOOK = 4;

    private static final String SP_AUTO_ORDER_BOOKS = "fee_auto_order_books";

    private static final String KEY_BOOK_ID = "BookId";

    private static FeeManager instance;

    private static Set<Integer> autoOrderBooks;

    /**
     * Fees in progress, by file path.
     */
    private final Map<String, FeeTask> fees = new HashMap<>();

    private FeeTask currFee;

    private String pk = "";

    private FeeManager() {
    }

    public static synchronized FeeManager getInstance() {
        if (instance == null) {
            instance = new FeeManager();
        }
        return instance;
    }

    // ---- books ordered automatically ----

    private static synchronized Set<Integer> autoOrderBooks() {
        if (autoOrderBooks == null) {
            autoOrderBooks = new LinkedHashSet<>();
            try {
                JSONArray array = new JSONArray(SPHelper.getInstance().getString(SP_AUTO_ORDER_BOOKS, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    autoOrderBooks.add(array.getJSONObject(i).getInt(KEY_BOOK_ID));
                }
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
        return autoOrderBooks;
    }

    public static synchronized boolean isAutoOrder(int bookId) {
        return autoOrderBooks().contains(bookId);
    }

    /**
     * Turns automatic ordering of the book on or off and keeps it.
     */
    public static synchronized void updateAutoOrder(int bookId, boolean autoOrder) {
        boolean changed = autoOrder ? autoOrderBooks().add(bookId) : autoOrderBooks().remove(bookId);
        if (changed) {
            SPHelper.getInstance().setString(SP_AUTO_ORDER_BOOKS, getAutoOrderBookList().toString());
        }
    }

    /**
     * The books ordered automatically, as [{"BookId": id, "BookName": the shelf's name of it}, ...].
     */
    public static synchronized JSONArray getAutoOrderBookList() {
        JSONArray array = new JSONArray();
        for (Integer bookId : autoOrderBooks()) {
            try {
                BookItem book = DBAdapter.getInstance().queryBookById(bookId);
                array.put(new JSONObject().put(KEY_BOOK_ID, bookId).put("BookName", book == null ? "" : book.mName));
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
        return array;
    }

    /**
     * The auto-order choice that came with the current fee.
     */
    public synchronized void setAutoOrderBookID(int bookId, boolean autoOrder) {
        if (currFee != null) {
            currFee.fileId = bookId;
            currFee.autoOrder = autoOrder;
        }
    }

    public synchronized int getAutoOrderBookID() {
        return currFee != null ? currFee.fileId : 0;
    }

    public synchronized void resetAutoOrderBookID() {
        if (currFee != null) {
            currFee.autoOrder = false;
        }
    }

    public synchronized boolean isCurrAutoOrder() {
        return currFee != null && currFee.autoOrder;
    }

    // ---- source key of fee URLs ----

    /**
     * Where the next fee comes from (page key and position), appended to fee URLs.
     */
    public synchronized void setPk(String pageKey, String position) {
        pk = "&pk=" + pageKey + "&pos=" + position;
    }

    public synchronized String getPk() {
        return pk;
    }

    public synchronized void clearPk() {
        pk = "";
    }

    // ---- fees ----

    /**
     * Starts the fee of the file at filePath, asked at url.
     */
    public synchronized void startFee(String url, String filePath, int type) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return;
        }
        FeeTask old = fees.remove(filePath);
        if (old != null) {
            old.cancel();
        }
        FeeTask task = new FeeTask(this);
        fees.put(filePath, task);
        currFee = task;
        task.start(url, filePath, type);
    }

    @Override
    public void onFeeResult(FeeTask task, int result) {
        synchronized (this) {
            if (fees.get(task.getFilePathName()) != task) {
                return;
            }
        }
        String path = task.getFilePathName();
        if (result != FeeTask.RESULT_ORDER && CartoonHeadManager.getInstance().tasks.containsKey(path)) {
            // a comic chapter's head (PaintHeadDownloader): its own downloader fetches it, or fails, once the fee is known
            removeFee(path);
            CartoonHeadManager.getInstance().onFeeStatus(task.downloadUrl, path, result == FeeTask.RESULT_DOWNLOAD);
            return;
        }
        switch (result) {
            case FeeTask.RESULT_DOWNLOAD:
                startDownload(task);
                break;
            case FeeTask.RESULT_ORDER:
                if (task.getType() == TYPE_CHAPTER_SILENT) {
                    // A chapter fetched ahead is not ordered behind the reader's back.
                    dropFee(task, false);
                } else {
                    showOrderPage(task);
                }
                break;
            default:
                dropFee(task, true);
                break;
        }
    }

    private void showOrderPage(FeeTask task) {
        Bundle data = new Bundle();
        data.putString("feeUrl", TextUtils.isEmpty(task.orderUrl) ? task.getFeeUrl() : task.orderUrl);
        data.putString("url", task.getFeeUrl());
        APP.sendMessage(MSG_SHOW_FEE, task.getFilePathName(), data);
    }

    private synchronized void dropFee(FeeTask task, boolean notify) {
        fees.remove(task.getFilePathName());
        if (currFee == task) {
            currFee = null;
        }
        cancelDownload(task);
        if (notify && isChapter(task.getType())) {
            APP.sendMessage(MSG_CHAP_DOWNLOAD_ERROR, task.getFilePathName());
        }
        APP.hideProgressDialog();
    }

    private static boolean isChapter(int type) {
        return type == 0 || type == TYPE_CHAPTER || type == TYPE_CHAPTER_SILENT;
    }

    /**
     * Starts the download of the file of a fee that went through, in the manager its type uses.
     */
    private void startDownload(FeeTask task) {
        synchronized (this) {
            fees.remove(task.getFilePathName());
            if (currFee == task) {
                currFee = null;
            }
        }
        String path = task.getFilePathName();
        String url = task.ebk3Download && !TextUtils.isEmpty(task.ebk3DownloadUrl) ? task.ebk3DownloadUrl : task.downloadUrl;
        if (isChapter(task.getType()) && DownloadTaskManager4.getInstance().isHaveTask(path)) {
            DownloadTaskManager4.getInstance().startTask(path, url);
        } else if (DownloadTaskManager6.getInstance().isHaveTask(path)) {
            DownloadTaskManager6.getInstance().startTask(path, url);
        } else {
            DownloadTaskManager6.getInstance().startTask(task.fileId, path, 0, null, url, new HashMap<String, Object>());
        }
    }

    private void cancelDownload(FeeTask task) {
        String path = task.getFilePathName();
        task.cancel();
        if (DownloadTaskManager4.getInstance().isHaveTask(path)) {
            DownloadTaskManager4.getInstance().cancelTask(path);
        }
        if (DownloadTaskManager6.getInstance().isHaveTask(path)) {
            DownloadTaskManager6.getInstance().cancelTask(path);
        }
    }

    /**
     * Stops the fee of the file (and its pending download).
     */
    public synchronized void cancelFee(String filePath) {
        FeeTask task = filePath == null ? null : fees.remove(filePath);
        if (task != null) {
            if (currFee == task) {
                currFee = null;
            }
            cancelDownload(task);
        }
    }

    /**
     * Forgets the fee of the file without touching its download.
     */
    public synchronized void removeFee(String filePath) {
        FeeTask task = filePath == null ? null : fees.remove(filePath);
        if (task != null) {
            task.cancel();
            if (currFee == task) {
                currFee = null;
            }
        }
    }

    public synchronized FeeTask getCurrFee() {
        return currFee;
    }

    /**
     * Type of the current fee, -1 when there is none.
     */
    public synchronized int getCurrFeeType() {
        return currFee == null ? -1 : currFee.getType();
    }

    /**
     * The fee's answer parsed for the in-place sale view (comics), null when it needs no order.
     */
    public synchronized BookFeeInfo getParserFee() {
        return currFee == null ? null : currFee.parserFee;
    }

    /**
     * The order page reported the order: the current fee's file may be downloaded from url.
     */
    public synchronized void setCurrFeeDownloadURL(String url) {
        if (currFee != null && !TextUtils.isEmpty(url)) {
            currFee.downloadUrl = url;
            currFee.success = true;
        }
    }

    public synchronized boolean isCurrFeeSuccess() {
        return currFee != null && currFee.success;
    }

    /**
     * Starts the download of the current fee once it went through.
     */
    public void startCurrDownloadTask() {
        FeeTask task;
        synchronized (this) {
            task = currFee;
        }
        if (task != null && task.success) {
            startDownload(task);
        }
    }

    /**
     * Gives up the current fee and its download.
     */
    public void cancelCurrDownloadTask() {
        FeeTask task;
        synchronized (this) {
            task = currFee;
        }
        if (task != null) {
            dropFee(task, false);
        }
    }

    /**
     * A book (or chapters) opens now: a fee still waiting for its order is given up, and a comic head's worker
     * that waits for it goes on (CartoonHeadManager.onExcuteLock). The worker frees the chapter's path on its own
     * thread; the reader asks for that chapter straight after, so this waits (a second at most) until the path is
     * free, or the ask would be dropped as a repeat.
     */
    public void onExcuteLock() {
        FeeTask task;
        synchronized (this) {
            task = currFee;
        }
        if (task != null && !task.success) {
            removeFee(task.getFilePathName());
            PageDownloader.PageLocker locker = CartoonHeadWorker.getHeadLocker();
            synchronized (locker) {
                boolean waiting = CartoonHeadManager.getInstance().tasks.containsKey(task.getFilePathName());
                CartoonHeadManager.getInstance().onExcuteLock(task.getFilePathName());
                long end = System.currentTimeMillis() + 1000;
                while (waiting && locker.finished && System.currentTimeMillis() < end) {
                    try {
                        locker.wait(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
    }

    // ---- EBK3 / magazine details of the current order ----

    public synchronized void setEBK3DownloadInfo(int fileId, String path, String url) {
        if (currFee != null) {
            currFee.ebk3Download = true;
            currFee.fileId = fileId;
            currFee.ebk3DownloadPath = path;
            currFee.ebk3DownloadUrl = url;
        }
    }

    public synchronized boolean isCurrEBK3Download() {
        return currFee != null && currFee.ebk3Download;
    }

    public synchronized String getCurrEBK3DownloadPath() {
        return currFee == null ? null : currFee.ebk3DownloadPath;
    }

    public synchronized String currEBK3DownLoadURL() {
        return currFee == null ? null : currFee.ebk3DownloadUrl;
    }

    public synchronized void setEBK3MagazineInfo(HashMap info) {
        if (currFee != null) {
            currFee.magazineInfo = info;
        }
    }
}
