/*
 * Maps the module's HTTP calls onto the app's request classes. Each request method builds a
 * request and wraps the caller's IHttpListener so that some event payloads become the module's
 * bean types. It then starts the request and returns the request's hashCode as a handle. The
 * handle is stored in taskMap with a weak reference, and cancelHttpChannel uses it to cancel the
 * request while it is still reachable. Signing and URL helpers delegate to static methods.
 */
package unnamed;

import android.os.Bundle;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.net.IHttpListener;
import com.torbedor.iReader.module.idriver.net.INetBinder;
import com.torbedor.iReader.module.idriver.net.bean.DATA_ON_ERR_STATUS;
import com.torbedor.iReader.module.idriver.net.bean.DATA_ON_FILE;
import com.torbedor.iReader.module.idriver.net.bean.DATA_ON_RECV;
import com.torbedor.iReader.reject.VersionCode;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@VersionCode(761)
public class HttpNetBinder implements INetBinder {

    /**
     * Maps each handle to its request. Weak values let requests be collected, after which a cancel
     * by that handle only drops the entry; in this class, only cancelHttpChannel removes entries.
     */
    public ConcurrentHashMap<Integer, WeakReference<BaseHttpRequest>> taskMap = new ConcurrentHashMap<>();

    /**
     * Each build* helper casts the raw event argument to its expected type and copies fields into
     * a new bean; an argument of another type throws ClassCastException.
     */
    private DATA_ON_ERR_STATUS buildErrorStatus(Object data) {
        DATA_ON_ERR_STATUS data_on_err_status = new DATA_ON_ERR_STATUS();
        IntStringPair rs = (IntStringPair) data;
        data_on_err_status.statusCode = rs.number;
        data_on_err_status.data = rs.text;
        return data_on_err_status;
    }

    private DATA_ON_FILE buildFileData(Object data) {
        DATA_ON_FILE data_on_file = new DATA_ON_FILE();
        DownloadInfo3 rs = (DownloadInfo3) data;
        data_on_file.lastModified = rs.fileUrl;
        data_on_file.filePathName = rs.filePath;
        data_on_file.fileSize = rs.downloadStatus;
        data_on_file.fileWriteLength = rs.progress;
        return data_on_file;
    }

    private DATA_ON_RECV buildRecvData(Object data) {
        DATA_ON_RECV data_on_recv = new DATA_ON_RECV();
        IntPair rs = (IntPair) data;
        data_on_recv.contentLength = rs.first;
        data_on_recv.recvLength = rs.second;
        return data_on_recv;
    }

    /**
     * Returns null for a null listener. Codes 4, 7 and 11 get converted payloads, other codes are
     * forwarded unchanged, and the request argument is not passed on.
     */
    private HttpEventListener toEventListener(final IHttpListener httpEventListener) {
        return httpEventListener == null ? null : new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int what, Object arg) {
                switch (what) {
                    case 4:
                        arg = buildRecvData(arg);
                        break;
                    case 7:
                        arg = buildFileData(arg);
                        break;
                    case 11:
                        arg = buildErrorStatus(arg);
                        break;
                }
                httpEventListener.onHttpEvent(what, arg);
            }
        };
    }

    /**
     * Does the same payload conversion as toEventListener, for callbacks that carry no request.
     */
    private HttpEventListener2 toSimpleListener(final IHttpListener httpEventListener) {
        return httpEventListener == null ? null : new HttpEventListener2() {
            @Override
            public void onHttpEvent(int what, Object arg) {
                switch (what) {
                    case 4:
                        arg = buildRecvData(arg);
                        break;
                    case 7:
                        arg = buildFileData(arg);
                        break;
                    case 11:
                        arg = buildErrorStatus(arg);
                        break;
                }
                httpEventListener.onHttpEvent(what, arg);
            }
        };
    }

    @Override
    public Object transactObject(int id, Object arg, Callback callback) {
        return null;
    }

    @Override
    public String getPhpBaseUrl() {
        return URL.URL_BASE_PHP;
    }

    @Override
    public Bundle transact(Bundle bundle, Callback callback) {
        return null;
    }

    @Override
    public void addSignParam(Map<String, String> paramMap) {
        AbstractAccountHandler.addSignParam(paramMap);
    }

    @Override
    public String appendURLParamNoSign(String url) {
        return URL.appendURLParamNoSign(url);
    }

    /**
     * Removing the entry before cancelling means a handle can trigger cancel at most once.
     */
    @Override
    public void cancelHttpChannel(int key) {
        WeakReference<BaseHttpRequest> task = this.taskMap.remove(key);
        if (task != null && task.get() != null) {
            task.get().cancel();
        }
    }

    @Override
    public int getUrlByteArray(String url, byte[] postData, IHttpListener listener) {
        // URL.appendURLParam is applied before the request starts; the handle is registered only
        // after the start call returns.
        CachedHttpRequest task = new CachedHttpRequest();
        task.setOnHttpEventListener(toEventListener(listener));
        task.getUrlByteArray(URL.appendURLParam(url), postData);
        int key = task.hashCode();
        this.taskMap.put(key, new WeakReference<>(task));
        return key;
    }

    @Override
    public int getUrlFile(String url, String file, IHttpListener listener) {
        CachedHttpRequest task = new CachedHttpRequest();
        task.setOnHttpEventListener(toEventListener(listener));
        task.getUrlFile(URL.appendURLParam(url), file);
        int key = task.hashCode();
        this.taskMap.put(key, new WeakReference<>(task));
        return key;
    }

    @Override
    public int getUrlString(String url, byte[] postData, int type, IHttpListener listener) {
        CachedHttpRequest task = new CachedHttpRequest();
        task.setOnHttpEventListener(toEventListener(listener));
        // With no body, the request's overload without postData is called; type is passed in both
        // cases.
        if (postData == null) {
            task.getUrlString(URL.appendURLParam(url), type, 0);
        } else {
            task.getUrlString(URL.appendURLParam(url), postData, type, 0);
        }
        int key = task.hashCode();
        this.taskMap.put(key, new WeakReference<>(task));
        return key;
    }

    @Override
    public int onPost(String url, Map<String, String> postData, IHttpListener listener) {
        // Unlike the getUrl* methods, the URL is not passed through URL.appendURLParam, and the
        // wrapped listener goes to the constructor.
        HttpsChannelRequest task = new CacheableHttpPostRequest(toSimpleListener(listener));
        task.onPost(url, postData);
        int key = task.hashCode();
        this.taskMap.put(key, new WeakReference<>(task));
        return key;
    }

    @Override
    public int getUrlString(String url, Map postData, IHttpListener listener) {
        CachedHttpRequest task = new CachedHttpRequest();
        task.setOnHttpEventListener(toEventListener(listener));
        // This overload also passes the URL without URL.appendURLParam.
        task.getUrlString(url, postData);
        int key = task.hashCode();
        this.taskMap.put(key, new WeakReference<>(task));
        return key;
    }
}
