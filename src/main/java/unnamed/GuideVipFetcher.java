/*
 * Fetches guide data for a book from a server endpoint and reports either the parsed pendant bean
 * or a failure to a LoadListener. fetchGuideVIP builds the URL from the book id and starts a
 * cached HTTP request. Its event callback treats event 0 as failure and event 5 as the response
 * body. That body must carry a top-level code of 0 and then parse into FloatMessageData. When no
 * listener is set, nothing is reported.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideVipFetcher {
    /**
     * Base endpoint. The book id and the shared parameters are appended by buildGuideUrl.
     */
    public static final String GUIDE_VIP_URL = (URL.URL_BASE_PHP + "/zytc/public/index.php?ca=Api.InnerBeforeHuawei");
    public static final String TAG = "float_message";
    public LoadListener listener;

    public interface LoadListener {
        void onLoadFail();

        void onLoadSuccess(FloatMessageData.FloatMessageBean floatMessageBean);
    }

    public GuideVipFetcher(LoadListener loadListener) {
        this.listener = loadListener;
    }

    /**
     * Appends bid as given, then lets URL.appendURLParam add the common query parameters.
     */
    private String buildGuideUrl(String bookId) {
        StringBuilder sb = new StringBuilder(GUIDE_VIP_URL);
        sb.append("&bid=");
        sb.append(bookId);
        return URL.appendURLParam(sb.toString());
    }

    /**
     * Returns null for a null or empty response and for any parse failure, which is logged. The
     * caller treats null as a failed load.
     */
    private FloatMessageData parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return JsonUtils.parseObject(response, FloatMessageData.class);
        } catch (Throwable th) {
            LOG.e(th);
            return null;
        }
    }

    public void fetchGuideVIP(String bookId) {
        CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
        cachedHttpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest baseHttpRequest, int event, Object data) {
                // Event 0 is reported as failure and event 5 carries the body. Any other event
                // code is ignored, so the listener hears nothing for it.
                if (event != 0) {
                    if (event == 5) {
                        String response = (String) data;
                        try {
                            // Only a code of 0 counts as success. A missing code defaults to -1
                            // and is reported as failure.
                            if (new JSONObject(response).optInt("code", -1) == 0) {
                                FloatMessageData floatMessageData = parseResponse(response);
                                // A success code whose body still cannot be mapped into
                                // FloatMessageData is reported as failure.
                                if (listener != null && floatMessageData != null) {
                                    listener.onLoadSuccess(floatMessageData.pendant);
                                } else if (listener != null) {
                                    listener.onLoadFail();
                                }
                            } else if (listener != null) {
                                listener.onLoadFail();
                            }
                        } catch (JSONException e) {
                            LOG.E(GuideVipFetcher.TAG, "error " + e.getMessage());
                            LOG.e(e);
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                        }
                    }
                } else if (listener != null) {
                    listener.onLoadFail();
                }
            }
        });
        LOG.D(TAG, "请求url=\n " + buildGuideUrl(bookId));
        // Starts the request. Results come back only through the listener attached above, so it
        // must be set before this call.
        cachedHttpRequest.getUrlString(buildGuideUrl(bookId), 2, 1);
    }
}
