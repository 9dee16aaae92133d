/*
 * Fetches purchase information for a book chapter over HTTP and reports the parsed result or a
 * failure to a LoadCallback. fetchVip builds the request URL and sends it with a
 * CachedHttpRequest. Its event handler checks the JSON code field before parsing the body into
 * BookPurchaseInfo.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadBookFetcher {
    public static final String READ_URL = URL.URL_BASE_PHP + "/zybk/api/book/read";

    public LoadCallback listener;

    public ReadBookFetcher(LoadCallback listener){
        this.listener = listener;
    }

    public void fetchVip(String bookId, String chapterId) {
        final CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int what, Object msg) {
                // Event 5 carries the response body as a String and event 0 reports failure; any
                // other event is ignored.
                switch (what) {
                    case 5:
                        final String json = (String) msg;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing code field reads as -1 and so counts as failure; only code
                            // 0 leads to parsing.
                            int code = jsonObject.optInt("code",-1);
                            if (code == 0) {
                                // parseBook returns null on any parse error, so onLoadSuccess can
                                // receive null even though code was 0.
                                BookPurchaseInfo bookPurchaseInfo = parseBook(json);
                                if (listener!=null) {
                                    listener.onLoadSuccess(bookPurchaseInfo);
                                }
                            } else {
                                if (listener!=null) {
                                    listener.onLoadFail();
                                }
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                            if (listener!=null) {
                                listener.onLoadFail();
                            }
                        }
                        break;
                    case 0:
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        String url = buildReadUrl(bookId,chapterId);
        httpRequest.getUrlString(url, 2, 1);
    }


    private String buildReadUrl(String bookId,String chapterId) {

        StringBuilder cb = new StringBuilder();
        // A null or empty chapterId still adds the parameter with an empty value. For example,
        // bookId 42 and a null chapterId give READ_URL?bid=42&chapterId=, which is then passed to
        // URL.appendURLParam.
        cb.append(READ_URL).append("?bid=").append(bookId).append("&chapterId=").append(TextUtils.isEmpty(chapterId)?"":chapterId);
        return URL.appendURLParam(cb.toString());
    }


    /**
     * Catches any Throwable, not just parse exceptions, logging it and returning null.
     */
    private BookPurchaseInfo parseBook(String json) {
        BookPurchaseInfo bookPurchaseInfo;
        try {
            bookPurchaseInfo = JsonUtils.parseObject(json,BookPurchaseInfo.class);
            return bookPurchaseInfo;
        } catch (Throwable e) {
            LOG.e(e);
        }
        return null;
    }

    public interface LoadCallback{
        void onLoadFail();
        void onLoadSuccess(BookPurchaseInfo info);
    }
}
