// Stand-in for the request base of the Volley HTTP library (com.android.volley.Request<T>) in the
// flattened copy of that library the image/request queue uses (Response, ErrorVolley, NetworkResponse,
// Cache.Entry). The library is not served as a jar, and its Request cannot take the copy's types, so
// this small base is written here: method, URL, optional body, the two listeners, cancel, and the
// parse/deliver hooks that StringRequest, JsonRequest and ImageRequest fill. RequestQueue runs it.
// Not to be mixed up with the reader's com.huawei.reader.http.base.BaseRequest<Event, Response>.
package unnamed;

import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.base.Response;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public abstract class BaseRequest<T> implements RequestHandle<T> {

    /** Request methods (0 GET, 1 POST, as JsonRequest chooses them). */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public final int mMethod;
    public final String mUrl;
    public final String mRequestBody;
    public final Response.Listener<T> mListener;
    public final Response.ErrorListener mErrorListener;

    private volatile boolean mCanceled;
    /** True: the response's cache headers are ignored and nothing of it goes to the response cache. */
    private volatile boolean mIgnoreHeader = true;
    private RequestQueue mRequestQueue;

    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        this(method, url, null, null, errorListener);
    }

    public BaseRequest(int method, String url, String requestBody, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mRequestBody = requestBody;
        mListener = listener;
        mErrorListener = errorListener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The response cache is keyed by the URL. */
    public String getCacheKey() {
        return mUrl;
    }

    /** Extra request headers; none by default. */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public byte[] getBody() {
        if (mRequestBody == null) {
            return null;
        }
        try {
            return mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return mRequestBody.getBytes();
        }
    }

    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    public void setIgnoreHeader(boolean ignoreHeader) {
        mIgnoreHeader = ignoreHeader;
    }

    public boolean isIgnoreHeader() {
        return mIgnoreHeader;
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    /** Tells the queue that this request is done (delivered, failed or dropped). */
    void finish() {
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
    }

    /** The file the response body is kept in (read instead of the network while it exists), or null. */
    public abstract String getDiskFilePath();

    /** Parses the raw answer on a worker thread; a parse failure is returned as Response.error. */
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Hands the parsed result to the listener (main thread). */
    public void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    public void deliverError(ErrorVolley error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
