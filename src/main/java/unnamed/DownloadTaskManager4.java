package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads the chapters of online books (ChapDownload), one file per chapter. A chapter goes
 * through the fee first: its fee URL (ChapFee) is handed to FeeManager, which starts the download
 * once the server allows it. Type of a start: 0 the reader asks for the chapter it opens,
 * 1 chapters cached ahead, 2 chapters loaded with the catalogue.
 */
public final class DownloadTaskManager4 extends BaseDownloadManager {
    /**
     * Message that opens a book (HandlerMessageHelper).
     */
    public static final int MSG_OPEN_BOOK = 110;

    public static final int TYPE_READER = 0;

    private static DownloadTaskManager4 instance;

    /**
     * Chapters waiting for a free place, oldest first, by path.
     */
    private final Map<String, ChapDownload> waitingTasks = new LinkedHashMap<>();

    /**
     * The type each chapter was started with, by path.
     */
    private final Map<String, Integer> taskTypes = new HashMap<>();

    private boolean fromReaderBrowser;

    private DownloadTaskManager4() {
        init();
    }

    public static synchronized DownloadTaskManager4 getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager4();
        }
        return instance;
    }

    /**
     * The fee URL of a chapter, which also gives the chapter once it is paid or free.
     */
    public String getChapFeeURL(int bookId, int chapId) {
        return URL.appendURLParam(URL.URL_CHAP_FEE + bookId + "&cp=" + chapId + "&rt=3"
            + FeeManager.getInstance().getPk());
    }

    /**
     * Whether the last chapter asked for came from the reader.
     */
    public synchronized boolean getFromReaderBrowser() {
        return fromReaderBrowser;
    }

    private ChapDownload createTask(int bookId, int chapId, String path, String url, int type) {
        ChapDownload task = new ChapDownload();
        task.init(url, path, 0, true);
        task.mBookID = bookId;
        task.mChapID = chapId;
        // Only the chapter that the reader waits for announces itself when it is there.
        task.isOpen = type == TYPE_READER;
        return task;
    }

    /**
     * Starts the download of a chapter through its fee; returns the task key (the chapter path).
     */
    public synchronized String startTask(int bookId, int chapId, int type) {
        String path = PATH.getChapPathName(bookId, chapId);
        fromReaderBrowser = type == TYPE_READER;
        if (isHaveTask(path)) {
            return path;
        }
        String feeUrl = getChapFeeURL(bookId, chapId);
        addTask(createTask(bookId, chapId, path, feeUrl, type));
        taskTypes.put(path, type);
        // The reader's chapter may show the fee page; chapters fetched ahead never do.
        FeeManager.getInstance().startFee(feeUrl, path, type == TYPE_READER ? 6 : 7);
        return path;
    }

    /**
     * Starts the chapter at the given path: through its fee URL when there is one, else straight
     * from its download URL.
     */
    public synchronized String startTask(int bookId, int chapId, String filePath, String feeURL, String downloadURL) {
        fromReaderBrowser = true;
        if (isHaveTask(filePath)) {
            return filePath;
        }
        boolean hasFee = feeURL != null && feeURL.length() > 0;
        addTask(createTask(bookId, chapId, filePath, hasFee ? feeURL : downloadURL, TYPE_READER));
        taskTypes.put(filePath, TYPE_READER);
        if (hasFee) {
            FeeManager.getInstance().startFee(URL.appendURLParam(feeURL), filePath, 6);
        } else {
            startTask(filePath, downloadURL);
        }
        return filePath;
    }

    /**
     * Starts the chapter's file download, or keeps it waiting while all places are taken.
     */
    @Override
    public synchronized void startTask(String key, String url) {
        DownloadTask7 task = get(key);
        if (task == null) {
            return;
        }
        if (getRunTaskCount() >= getMAXExecNum() && task instanceof ChapDownload) {
            if (url != null && url.length() > 0) {
                task.setURL(url);
            }
            task.waiting();
            waitingTasks.put(key, (ChapDownload) task);
            return;
        }
        waitingTasks.remove(key);
        super.startTask(key, url);
    }

    /**
     * Starts the oldest waiting chapter if a place is free.
     */
    public synchronized void startNextWaitingTask() {
        if (waitingTasks.isEmpty() || getRunTaskCount() >= getMAXExecNum()) {
            return;
        }
        Iterator<Map.Entry<String, ChapDownload>> iterator = waitingTasks.entrySet().iterator();
        Map.Entry<String, ChapDownload> next = iterator.next();
        iterator.remove();
        if (isHaveTask(next.getKey())) {
            super.startTask(next.getKey(), null);
        } else {
            startNextWaitingTask();
        }
    }

    @Override
    public synchronized void cancelTask(String key) {
        waitingTasks.remove(key);
        taskTypes.remove(key);
        super.cancelTask(key);
    }

    @Override
    public synchronized void removeTask(String key) {
        waitingTasks.remove(key);
        taskTypes.remove(key);
        super.removeTask(key);
    }

    /**
     * Drops the chapter from the waiting queue (its task stays).
     */
    public synchronized void clearWaitingTask(String key) {
        waitingTasks.remove(key);
    }

    /**
     * Cancels the waiting chapters of the book that were started with the given type.
     */
    public synchronized void clearWaitingTasks(int bookId, int type) {
        for (String key : new ArrayList<>(waitingTasks.keySet())) {
            ChapDownload task = waitingTasks.get(key);
            Integer taskType = taskTypes.get(key);
            if (task != null && task.mBookID == bookId && taskType != null && taskType == type) {
                cancelTask(key);
            }
        }
    }

    public static void sendOpenBookMSG(String bookPath) {
        sendOpenBookMSG(bookPath, 0, false);
    }

    /**
     * Asks the current screen to open the book at the chapter.
     */
    public static void sendOpenBookMSG(String bookPath, int chapId, boolean onlineRead) {
        Message msg = new Message();
        msg.what = MSG_OPEN_BOOK;
        Bundle bundle = new Bundle();
        bundle.putString("BookPathName", bookPath);
        bundle.putInt("ChapID", chapId);
        bundle.putBoolean("OnlineRead", onlineRead);
        msg.setData(bundle);
        APP.sendMessage(msg);
    }

    /**
     * Shows the progress dialog of a chapter download; cancelling it cancels the download.
     */
    public static void showTaskProgressDialog(String title, String taskKey) {
        APP.showProgressDialog(title, new APP.MessageCallback() {
            @Override
            public void onCancel(Object msg) {
                DownloadTaskManager4.getInstance().cancelTask((String) msg);
                FeeManager.getInstance().cancelFee((String) msg);
            }
        }, taskKey);
    }
}
