/*
 * Tracks one book-opening flow through an ordered status: IDLE, then PARSED with a URL and index,
 * INFO with a command string, OPEN_BUNDLE with a Bundle, or ERROR after a download failure.
 * setParseResult, setBookInfoData and setOpenBookBundle only move the status forward, and from
 * IDLE only PARSED is accepted. resume replays the step for the current status, while
 * setBookOpened or a denied permission returns to IDLE and clears the data. One lazily created
 * instance holds the state, and its public methods other than getInstance synchronize on it.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;

import com.huawei.Utils;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.plugin.PluginRely;

import java.util.concurrent.atomic.AtomicInteger;

public class OpenBookManager {

    public static final int STATUS_IDLE = -1;
    public static final int STATUS_PARSED = 0;
    public static final int STATUS_INFO = 1;
    public static final int STATUS_OPEN_BUNDLE = 2;
    public static final int STATUS_ERROR = 3;

    public String bookInfo;
    public Bundle openBookBundle;
    public int bookIndex;
    public String parsedUrl;
    public final AtomicInteger status = new AtomicInteger(STATUS_IDLE);

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile OpenBookManager sInstance;

    public static OpenBookManager getInstance() {
        if (sInstance == null) {
            synchronized (OpenBookManager.class) {
                if (sInstance == null) {
                    sInstance = new OpenBookManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * From IDLE only PARSED passes; otherwise the new status must be strictly higher, so at INFO
     * (1) OPEN_BUNDLE (2) passes but PARSED (0) or a repeated INFO does not.
     */
    private boolean canTransition(int newStatus) {
        final int curr = status.get();
        if (curr == STATUS_IDLE && newStatus != STATUS_PARSED) {
            return false;
        }
        return newStatus > status.get();
    }

    /**
     * Sets ERROR without canTransition, even from IDLE; the permission step runs only while the
     * bookshelf activity is current.
     */
    public synchronized void markBookDownloadError() {
        status.set(STATUS_ERROR);
        if (APP.getCurrActivity() instanceof ActivityBookShelf) {
            checkPermissionAndOpen();
        }
    }

    private void checkPermissionAndOpen() {
        // Nothing is done when needsStoragePermission is false; otherwise the request runs and its
        // result arrives in the callback.
        if (!needsStoragePermission()) {
            return;
        }

        //需要权限
        PermissionRequester.requestPermissionAsync(APP.getAppContext(), PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0, new PermissionUtils.PermissonListener() {
            @Override
            public void onRequested(boolean permited) {
                if (permited) {
                    if (bookInfo != null) {
                        PluginRely.invokeJavascriptActionDoCommend(bookInfo);
                    }
                } else {
                    PermissionUtils.alertStoragePermisson(APP.getAppContext(), null);
                    // Resets only if the flow is still at ERROR.
                    synchronized (OpenBookManager.this) {
                        // The callback may run after the flow has moved on, so it resets only
                        // under the lock and only from ERROR.
                        if (status.get() == STATUS_ERROR) {
                            resetToIdle();
                        }
                    }
                }
            }
        });
    }

    private boolean needsStoragePermission() {
        // EMUI SDK level 14 or higher never needs the permission; lower levels need it only while
        // WRITE_EXTERNAL_STORAGE is not granted.
        return Utils.getEMUISDKINT() >= 14
                ? false :
                !PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public synchronized void setBookOpened(int index) {
        // Only a call with the index from setParseResult, and only at OPEN_BUNDLE, ends the flow;
        // other calls are ignored.
        if (bookIndex != index) {
            return;
        }
        if (status.get() != STATUS_OPEN_BUNDLE) {
            return;
        }
        resetToIdle();
    }

    /**
     * Back to IDLE with the flow's data cleared. Callers hold the instance lock.
     */
    private void resetToIdle() {
        status.set(STATUS_IDLE);
        parsedUrl = null;
        bookInfo = null;
        openBookBundle = null;
    }

    /**
     * 在线解析结果
     */
    public synchronized void setParseResult(String url, int index) {
        // Passes only from IDLE, since every other status is at or above PARSED.
        if (!canTransition(STATUS_PARSED)) {
            return;
        }
        parsedUrl = url;
        bookIndex = index;
        status.set(STATUS_PARSED);
    }

    /**
     * 跳转结果
     */
    public synchronized void setBookInfoData(String cmd) {
        // A null command is ignored and the status stays as it was.
        if (cmd == null) {
            return;
        }
        if (!canTransition(STATUS_INFO)) {
            return;
        }
        bookInfo = cmd;
        status.set(STATUS_INFO);
    }

    /**
     * 预打开的模型
     */
    public synchronized void setOpenBookBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (!canTransition(STATUS_OPEN_BUNDLE)) {
            return;
        }
        openBookBundle = bundle;
        status.set(STATUS_OPEN_BUNDLE);
    }

    /**
     * 继续处理在线请求
     */
    public synchronized void resume() {
        TimeTracer.log("resume handle online read, status:" + status + " ins:" + sInstance.hashCode());
        TimeTracer.log("thread:" + Thread.currentThread().getName());
        // At IDLE there is nothing to resume.
        if (!inProgress()) {
            return;
        }
        // PARSED repeats the online read, INFO repeats the command, OPEN_BUNDLE posts the stored
        // bundle, and ERROR repeats the permission step.
        switch (status.get()) {
            case STATUS_PARSED:
                OnlineReadHelper.onlineRead(parsedUrl, bookIndex, true, null);
                break;
            case STATUS_INFO:
                if (bookInfo != null) {
                    PluginRely.invokeJavascriptActionDoCommend(bookInfo);
                }
                break;
            case STATUS_OPEN_BUNDLE:
                TimeTracer.start("打开书籍消息");
                sendOpenBookMessage();
                break;
            case STATUS_ERROR:
                checkPermissionAndOpen();
                break;
        }
    }

    private void sendOpenBookMessage() {
        // Without a stored bundle no message is sent.
        if (openBookBundle == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 110;
        msg.setData(openBookBundle);
        APP.sendMessage(msg);
    }

    public synchronized boolean inProgress() {
        canTransition(STATUS_OPEN_BUNDLE);
        // True for PARSED, INFO, OPEN_BUNDLE and ERROR; false only for IDLE.
        return status.get() > STATUS_IDLE && status.get() <= STATUS_ERROR;
    }

    public synchronized String getBookInfoCmd(int index) {
        // The command is returned only for the index of the current flow; any other index gets
        // null.
        if(index != bookIndex){
            return null;
        }
        return bookInfo;
    }
}
