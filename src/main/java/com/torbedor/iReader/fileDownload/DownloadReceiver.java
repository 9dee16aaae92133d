/*
 * Receives local download broadcasts and passes each one on in two ways. It turns the broadcast
 * into a JSON status object for a registered BookDownloadStatusCallback, and it forwards the
 * broadcast to a web view through JsBridgeActions. One shared instance comes from getIntance;
 * registerDownloadReceiver registers it for eight actions and unregisterDownloadReceiver removes
 * it. The callback is set and read under the instance lock, while the web view is held weakly and
 * replaced through switchWebView.
 */
package com.torbedor.iReader.fileDownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.tools.LOG;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import unnamed.BookDownloadStatusCallback;
import unnamed.JsBridgeActions;
import unnamed.LocalBroadcastHelper;
import unnamed.StringUtil;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Created lazily by getIntance; the register and unregister methods act on this field, not on
     * the receiver they are called on.
     */
    public static DownloadReceiver instance = null;
    public BookDownloadStatusCallback callback;
    /**
     * A weak reference, so this receiver does not keep the web view from being garbage-collected;
     * once the reference is cleared, onReceive skips the web view path.
     */
    public WeakReference<CustomWebView> webViewRef = null;
    /**
     * Uptime in milliseconds of the last progress change sent to the callback, used to space those
     * updates out.
     */
    public long lastChangeTime;


    private synchronized BookDownloadStatusCallback getCallback() {
        return callback;
    }

    /**
     * 给BookDownloadStatusCallback 回调返回下载状态
     * eg：download_cancel  download_wait  download_start   download_pause  download_error  download_finish
     */
    private synchronized void dispatchStatus(String action, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int bookId = 0;
        float percent = 0;
        try {
            bookId = bundle.getInt("bookid", 0);
            percent = bundle.getFloat("percent", 0);
        } catch (Throwable e) {
            LOG.e(e);
        }
        // A missing or zero bookid drops the broadcast, and so does a read that throws, because
        // bookId then stays 0.
        if (bookId == 0) {
            return;
        }
        if (StringUtil.isEmptyNull(action)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("bookId", bookId);
            if (action.equals("com.torbedor.iReader.download.Cancel")) {
                json.put("status", "download_cancel");
            } else if (action.equals("com.torbedor.iReader.download.Wait")) {
                json.put("status", "download_wait");
            } else if (action.equals("com.torbedor.iReader.download.Start")) {
                json.put("status", "download_start");
            } else if (action.equals("com.torbedor.iReader.download.Pause")) {
                json.put("status", "download_pause");
            } else if (action.equals("com.torbedor.iReader.download.Error")) {
                json.put("status", "download_error");
            } else if (action.equals("com.torbedor.iReader.download.Finish")) {
                json.put("status", "download_finish");
            } else if (action.equals("com.torbedor.iReader.download.Change")) {
                json.put("status", "download_change");
                json.put("data", percent);
                // Progress changes reach the callback at most once per 500 ms: if the last one
                // passed at 1000, a change at 1300 is dropped and one at 1501 passes. Only this
                // path is limited; onReceive still forwards every change to the web view.
                long curTime = SystemClock.uptimeMillis();
                if (curTime > lastChangeTime + 500) {
                    lastChangeTime = curTime;
                } else {
                    return;
                }
            }
            // The JSON holds bookId and the status, plus the percent as data for changes, and is
            // sent only when a callback is set.
            BookDownloadStatusCallback callback = getCallback();
            if (callback != null) {
                callback.onBookDownloadStatus(json);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 采用了双重检验锁,保证只有一个实例
     */
    public final static DownloadReceiver getIntance() {
        // The outer check skips the class lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DownloadReceiver.class) {
                if (instance != null) {
                    return instance;
                }
                instance = new DownloadReceiver();
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (StringUtil.isEmptyNull(action)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // The callback path runs first, and an early return inside dispatchStatus does not stop
        // the web view forwarding below.
        if (getCallback() != null) {
            dispatchStatus(action, bundle);
        }
        // An install broadcast sends only its packageName to the web view, and sends nothing when
        // that name is null or empty. Every other action that carries extras is forwarded whole,
        // together with its action string.
        if (action.equals("com.torbedor.iReader.download.Install")) {//安装广播则调用安装api
            if (webViewRef == null || webViewRef.get() == null) {
                return;
            }
            String packageName = "";
            try {
                packageName = intent.getStringExtra("packageName");
            } catch (Throwable e) {
                LOG.e(e);
            }
            if (StringUtil.isEmptyNull(packageName)) {
                return;
            }
            JsBridgeActions.downloadStatusSender.jsOnlineResumeDownloadApkCallBack(webViewRef.get(), packageName);
        } else if (bundle != null) {
            if (webViewRef == null || webViewRef.get() == null) {
                return;
            }
            JsBridgeActions.jsOnLineDownloadStatus(webViewRef.get(), action, bundle);
        }
    }

    /**
     * 注册广播接收器
     *
     * @param context
     */
    public final void registerDownloadReceiver(Context context) {
        try {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("com.torbedor.iReader.download.Wait");
            iFilter.addAction("com.torbedor.iReader.download.Start");
            iFilter.addAction("com.torbedor.iReader.download.Pause");
            iFilter.addAction("com.torbedor.iReader.download.Error");
            iFilter.addAction("com.torbedor.iReader.download.Finish");
            iFilter.addAction("com.torbedor.iReader.download.Cancel");
            iFilter.addAction("com.torbedor.iReader.download.Change");
            iFilter.addAction("com.torbedor.iReader.download.Install");
            LocalBroadcastHelper.registerReceiver(instance, iFilter);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 解除广播接收器的注册
     *
     * @param context
     */
    public final void unregisterDownloadReceiver(Context context) {
        if (instance == null) {
            return;
        }
        try {
            LocalBroadcastHelper.unregisterReceiver(instance);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public synchronized void setIBookDownloadStatusCallback(BookDownloadStatusCallback callback) {
        this.callback = callback;
    }

    public void switchWebView(CustomWebView webView) {
        webViewRef = new WeakReference<>(webView);
    }
}
