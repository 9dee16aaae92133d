/*
 * Caches download statuses pushed by a remote download service and fans them out to
 * StatusChangeListener objects. The first listener added under a host-plus-package key sends a
 * register request carrying a RegisterCallback binder. The service's refreshAppStatus calls feed
 * onStatusChange, which updates statuses and notifies listeners whose key ends in that package,
 * and they also post an install result to the main thread. When removeListener empties a key, its
 * callback is unregistered, and when no keys remain the service is disconnected and statuses are
 * cleared. All of this state lives in three concurrent maps on a shared singleton.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.huawei.appgallery.agd.api.ApiStatusCodes;
import com.huawei.appgallery.agd.api.InstallResult;
import com.huawei.appgallery.agd.api.InstallResultListener;
import com.huawei.appgallery.agd.download.status.PackageReceiver;
import com.huawei.appgallery.agd.internal.support.log.AgdLog;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;
import com.huawei.appmarket.service.externalservice.distribution.download.request.QueryTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import unnamed.DownloadRequestSender.ResponseCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理
 *
 */
public class AppStatusManager implements StatusChangeListener {
    private static final String TAG = "AppStatusManager";

    /**
     * Created lazily by getInstance. RegisterCallback always reports statuses to this instance,
     * whichever instance built the callback.
     */
    public static AppStatusManager instance;

    // cacheKey:listener
    public final ConcurrentHashMap<String, List<StatusChangeListener>> listeners = new ConcurrentHashMap<>();

    // cacheKey:listener
    public final ConcurrentHashMap<String, IDownloadCallback> callbacks = new ConcurrentHashMap<>();

    // packageName:PackageStatus
    public final ConcurrentHashMap<String, DownloadStatus2> statuses = new ConcurrentHashMap<>();

    /**
     * Built with this manager; addListener calls a() when the first key appears, and
     * removeListener calls b() after the last key is gone.
     */
    public final PackageReceiver packageReceiver = new PackageReceiver(this);

    /**
     * The single optional receiver of install results. It is read when a status arrives and again
     * when the posted task runs, so if it is null at either moment the result is dropped.
     */
    public InstallResultListener installResultListener;

    @VisibleForTesting
    public AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        synchronized (AppStatusManager.class) {
            if (instance == null) {
                instance = new AppStatusManager();
            }
        }
        return instance;
    }

    /**
     * 构造watch的key，保证pkg + mediaPkg 的结果
     *
     * @param packageName 当前监听的应用
     * @param mediaPkg    宿主应用
     * @return key
     */
    private String joinKey(String mediaPkg, String packageName) {
        // Example: host "host" and package "com.b" give "host|com.b", while an empty or null host
        // gives just "com.b". notifyListeners matches both forms.
        return TextUtils.isEmpty(mediaPkg) ? packageName : mediaPkg + "|" + packageName;
    }

    /**
     * Binder callback handed to the service in each register request. Its key is the creation time
     * in milliseconds, set by createRegisterRequest.
     */
    public class RegisterCallback extends IDownloadCallback.Stub {
        public String registerKey;

        public RegisterCallback(String registerKey) {
            this.registerKey = registerKey;
        }

        @Override
        public String getDownloadRegisterKey() throws RemoteException {
            return registerKey;
        }

        /**
         * Called by the remote service. The status goes to the singleton's onStatusChange, so
         * listeners run on this calling thread, while the install result is posted to the main
         * looper.
         */
        @Override
        public void refreshAppStatus(String packageName, int status, int progress, int installReturnCode) throws RemoteException {
            DownloadStatus2 downloadStatus = new DownloadStatus2(packageName, status, progress, installReturnCode);
            AgdLog.LOG.i(TAG, "DownloadCallback|refreshAppStatus:" + downloadStatus);

            AppStatusManager.getInstance().onStatusChange(downloadStatus);
            postInstallResult(downloadStatus);
        }
    }

    private void notifyInstallResult(InstallResult installResult) {
        if (installResultListener != null) {
            installResultListener.onResult(installResult);
        }
    }

    /**
     * Results are not queued: with no listener set, a status that would map to a result is simply
     * dropped.
     */
    private void postInstallResult(DownloadStatus2 downloadStatus) {
        if (installResultListener == null) {
            return;
        }
        InstallResult installResult = null;
        // 将下载状态码映射为安装结果码
        switch (downloadStatus.status) {
            // Example: status 8 or 9 yields result 0, 6 yields 1, 5 yields 2 and 4 yields 3. Any
            // other status produces no result, so nothing is posted.
            case 8:
            case 9:
                installResult = new InstallResult(0, downloadStatus.packageName);
                break;
            case 6:
                installResult = new InstallResult(1, downloadStatus.packageName);
                break;
            case 5:
                installResult = new InstallResult(2, downloadStatus.packageName);
                break;
            case 4:
                installResult = new InstallResult(3, downloadStatus.packageName);
                break;
            default:
                break;
        }
        if (installResult != null) {
            InstallResult finalInstallResult = installResult;
            // A main-looper Handler, so the listener always runs on the main thread whichever
            // thread reported the status.
            new Handler(Looper.getMainLooper()).post(() -> notifyInstallResult(finalInstallResult));
        }
    }

    /**
     * Matching is on the package part of the cache key: "com.b" matches "com.b" and
     * "host|com.b". Listeners run on the caller's thread.
     */
    private void notifyListeners(@NonNull DownloadStatus2 downloadStatus) {
        if (downloadStatus.packageName == null) {
            AgdLog.LOG.w(TAG, "notifyListeners downloadStatus pkgName is null");
            return;
        }

        for (Map.Entry<String, List<StatusChangeListener>> entry : listeners.entrySet()) {
            // Keys that are empty are skipped. The pipe in the suffix check stops "com.b" from
            // matching a key such as "xcom.b".
            if (!TextUtils.isEmpty(entry.getKey()) && (entry.getKey().equals(downloadStatus.packageName)
                    || entry.getKey().endsWith("|" + downloadStatus.packageName))) {
                // The lists are CopyOnWriteArrayLists, so a listener may add or remove itself
                // during its callback without disturbing this loop.
                for (StatusChangeListener button : entry.getValue()) {
                    if (button != null) {
                        button.onStatusChange(downloadStatus);
                    }
                }
            }
        }
    }

    /**
     * Each request gets a new RegisterCallback. Two requests created in the same millisecond carry
     * the same key string.
     */
    private RegisterDownloadCallbackIPCRequest createRegisterRequest(String mediaPkg, String packageName) {
        RegisterDownloadCallbackIPCRequest registerRequest = new RegisterDownloadCallbackIPCRequest();
        registerRequest.setMediaPkg(mediaPkg);
        registerRequest.setPackageName(packageName);
        registerRequest.setCallback(new RegisterCallback(String.valueOf(System.currentTimeMillis())));
        return registerRequest;
    }

    @NonNull
    public DownloadStatus2 getDownloadStatus(String packageName) {
        // containsKey and get are separate steps, so an entry removed between them yields null,
        // which the check below covers.
        DownloadStatus2 downloadStatus = (!TextUtils.isEmpty(packageName) && statuses.containsKey(packageName) ? statuses.get(packageName) : null);
        if (downloadStatus == null) {
            // Never returns null: an empty or unknown package yields a fresh DownloadStatus2 built
            // from the name alone.
            downloadStatus = new DownloadStatus2(packageName);
        }
        AgdLog.LOG.i(TAG, "getDownloadStatus = " + downloadStatus);
        return downloadStatus;
    }

    /**
     * Leaves listeners in place. Afterwards hasCallback reports false, so registerAndRun registers
     * again, and its empty-callbacks check triggers a task query.
     */
    public void clearAll() {
        AgdLog.LOG.w(TAG, "clear clearStatusAndCallback!!!, callbackSize: " + callbacks.size() + ", downloadStatusSize: " + statuses.size());
        statuses.clear();
        callbacks.clear();
    }

    public void addListener(@NonNull Context context, @NonNull StatusChangeListener button, @NonNull String packageName, String mediaPkg) {
        boolean isStartPackageReceiver = false;
        // This becomes true again once removeListener has emptied the map, so each new round of
        // listening repeats a() and the task query.
        if (listeners.isEmpty()) {
            // listener空表示第一个进来，触发包安装广播的注册和查询Task
            packageReceiver.a();
            isStartPackageReceiver = true;
        }

        final String cacheKey = joinKey(mediaPkg, packageName);
        boolean needRegisterDownloadCallback = false;
        // Each new list is a CopyOnWriteArrayList because notifyListeners may iterate it while
        // listeners are added or removed.
        List<StatusChangeListener> bindButtonList = listeners.get(cacheKey);
        if (bindButtonList == null) {
            bindButtonList = new CopyOnWriteArrayList<>();
            listeners.put(cacheKey, bindButtonList);
            needRegisterDownloadCallback = true; //同一包名下，第一次进来才进行回调注册
        }
        AgdLog.LOG.i(TAG, "addListener cacheKey: " + cacheKey + ", button: " + button + ", all pkg size: " + listeners.size() + ", this pkg listener size: " + bindButtonList.size());

        if (bindButtonList.contains(button)) {
            AgdLog.LOG.i(TAG, "listener already exists");
            return;
        }

        bindButtonList.add(button);

        // The cached status is looked up by package alone, so a listener under any host gets it at
        // once instead of waiting for the next change.
        if (!TextUtils.isEmpty(packageName) && statuses.containsKey(packageName)) {
            //通过包名,left链路监听
            DownloadStatus2 downloadStatus = statuses.get(packageName);
            AgdLog.LOG.i(TAG, "status exists, notifyListener, status: " + downloadStatus);
            button.onStatusChange(downloadStatus);
        }

        if (needRegisterDownloadCallback) {
            // 当前packageName 下第一个注册的监听，注册回调
            final RegisterDownloadCallbackIPCRequest registerRequest = createRegisterRequest(mediaPkg, packageName);
            // The binder is stored only when a response arrives, whatever its status. Until then
            // hasCallback is false for this key, and unregisterCallback finds nothing to send.
            DownloadRequestSender.sendRequest(context, registerRequest, new ResponseCallback() {
                @Override
                public void onResponse(BaseIPCResponse baseIPCResponse, int status) {
                    callbacks.put(cacheKey, registerRequest.getCallback());
                }
            }, false);
        }

        if (isStartPackageReceiver) {
            // 全局第一个注册的监听，注册回调后再query一次当前任务的状态
            DownloadRequestSender.sendRequest(context, new QueryTaskIPCRequest(), false);
        }
    }

    /**
     * 连接服务，注册监听，查询任务
     */
    public void registerAndRun(@NonNull Context context, @NonNull String pkgName, String mediaPkg, @NonNull Runnable runnable) {
        AgdLog.LOG.i(TAG, "registerAndRun pkgName: " + pkgName + ", all pkg size: " + listeners.size());
        if (callbacks.isEmpty()) {
            DownloadRequestSender.sendRequest(context, new QueryTaskIPCRequest(), true);
        }
        // When a callback already exists for this key, the method returns here and runnable is not
        // run. It only runs from the response to a new registration.
        if (hasCallback(mediaPkg, pkgName)) {
            AgdLog.LOG.i(TAG, pkgName + " has registerDownloadCallback, no need register");
            return;
        }

        final RegisterDownloadCallbackIPCRequest registerRequest = createRegisterRequest(mediaPkg, pkgName);
        DownloadRequestSender.sendRequest(context, registerRequest, new ResponseCallback() {
            @Override
            public void onResponse(BaseIPCResponse baseIPCResponse, int status) {
                // Stores the binder under the same key that hasCallback and unregisterCallback
                // read, regardless of response status, before running runnable.
                callbacks.put(joinKey(mediaPkg, pkgName), registerRequest.getCallback());
                runnable.run();
            }
        }, true);
    }

    /**
     * 注销监听
     *
     * @param context           AgdContext
     * @param pkgName           包名
     * @param mediaPkg          宿主应用
     * @param needUnbindService true 解绑服务
     */
    public void unregisterCallback(@NonNull Context context, @NonNull String pkgName, String mediaPkg, boolean needUnbindService) {
        // parse the input params
        final String cacheKey = joinKey(mediaPkg, pkgName);
        final IDownloadCallback callback = callbacks.get(cacheKey);
        AgdLog.LOG.i(TAG, "call unRegisterDownloadCallback| callback: " + callback + ", pkgName: " + pkgName + ", needUnbindAGService: " + needUnbindService);

        // No stored binder means it was never registered, was cleared, or its response is still
        // pending. There is nothing to unregister, but the service is still disconnected when
        // asked.
        if (callback == null) {
            if (needUnbindService) {
                AgdLog.LOG.i(TAG, "unRegisterDownloadCallback | do disconnect");
                DownloadRequestSender.disconnect();
            }
            return;
        }

        // build the request
        final UnregisterDownloadCallbackIPCRequest unregisterCallbackReq = new UnregisterDownloadCallbackIPCRequest();
        unregisterCallbackReq.setMediaPkg(mediaPkg);
        unregisterCallbackReq.setPackageName(pkgName);
        unregisterCallbackReq.setCallback(callback);

        // send request
        DownloadRequestSender.sendRequest(context, unregisterCallbackReq, new ResponseCallback() {
            @Override
            public void onResponse(BaseIPCResponse baseIPCResponse, int status) {
                // Stays -1 when the response is not a TaskOperationResponse; the value is only
                // logged.
                int result = -1;
                if (baseIPCResponse instanceof TaskOperationResponse) {
                    final TaskOperationResponse responseRsp = (TaskOperationResponse) baseIPCResponse;
                    result = responseRsp.getResult();
                }
                AgdLog.LOG.i(TAG, "unRegisterDownloadCallback | status: " + ApiStatusCodes.getStatusCodeString(status) + ", result: " + result + ", pkgName " + pkgName);

                if (needUnbindService) {
                    AgdLog.LOG.i(TAG, "unRegisterDownloadCallback | do disconnect");
                    DownloadRequestSender.disconnect();
                }

                // Only status 0 removes the binder. After any other status it stays, so
                // hasCallback still reports it and a later removal can try again.
                if (status == 0) {
                    callbacks.remove(cacheKey);
                }
            }
        });
    }

    public void setInstallResultListener(InstallResultListener installResultListener) {
        this.installResultListener = installResultListener;
    }

    public boolean hasCallback(String mediaPkg, String packageName) {
        if (packageName != null) {
            return callbacks.containsKey(joinKey(mediaPkg, packageName));
        }
        return false;
    }

    /**
     * 移除监听
     *
     * @param context         AgdContext
     * @param button          按钮
     * @param packageName     包名（可以为空）
     * @param mediaPkg        宿主包名（可以为空）
     */
    public void removeListener(@NonNull Context context, @NonNull StatusChangeListener button, @NonNull String packageName, String mediaPkg) {
        // Null is checked despite the annotation, because joinKey would otherwise build a key for
        // a null package.
        if (packageName == null) {
            AgdLog.LOG.w(TAG, "pkgName is null");
            return;
        }

        final String cacheKey = joinKey(mediaPkg, packageName);
        List<StatusChangeListener> bindButtonList = listeners.get(cacheKey);
        if (bindButtonList == null) {
            AgdLog.LOG.w(TAG, "listeners is null, cacheKey: " + cacheKey);
            return;
        }

        AgdLog.LOG.i(TAG, "removeListener cacheKey: " + cacheKey + ", button: " + button + ", all pkg size: " + listeners.size() + ", this pkg listerner size: " + bindButtonList.size());

        // Removing a listener that is not in the list changes nothing. The list only becomes empty
        // here if this was its last member.
        bindButtonList.remove(button);
        if (bindButtonList.isEmpty()) {
            AgdLog.LOG.i(TAG, cacheKey + " listeners empty, clear");
            // 某个渠道提供的包名对应的监听都移除后考虑是否移除回调
            listeners.remove(cacheKey);

            // 某个渠道提供的包名对应的监听都移除后考虑是否全部移除下载回调
            boolean isNeedUnBindSdkService = listeners.isEmpty();
            // The key was already removed from listeners, so the emptiness check counts only other
            // keys. When none remain, this unregister also disconnects the service.
            unregisterCallback(context, packageName, mediaPkg, isNeedUnBindSdkService);

            if (isNeedUnBindSdkService) {
                // 某个包名下所有回调移除且全局没有任何回调移除后考虑是否移除包安装广播的监听
                AgdLog.LOG.i(TAG, "all listeners empty, clear");
                // Runs only after every key is gone, pairing with the a() call made for the first
                // listener. Cached statuses are dropped too, so old values are not replayed to
                // later listeners.
                packageReceiver.b();
                statuses.clear();
            }
        }
    }

    /**
     * Also the entry point for RegisterCallback. A status with an empty package is dropped before
     * the map is touched.
     */
    @Override
    public void onStatusChange(@NonNull DownloadStatus2 downloadStatus) {
        AgdLog.LOG.i(TAG, "onStatusChange " + downloadStatus);

        final String packageName = downloadStatus.packageName;
        if (TextUtils.isEmpty(packageName)) {
            AgdLog.LOG.w(TAG, "update packageName null");
            return;
        }
        // When isComplete() returns true, the cache keeps no entry and getDownloadStatus then
        // returns a fresh status, yet listeners below are still told of the completed state.
        if (downloadStatus.isComplete()) {
            //package downloadStatus为安装完成删除该packageName
            statuses.remove(packageName);
        } else {

            statuses.put(packageName, downloadStatus);
        }
        notifyListeners(downloadStatus);
    }
}
