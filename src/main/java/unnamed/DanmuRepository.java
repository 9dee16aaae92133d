/*
 * Builds the HTTP requests for comic-chapter bullet comments (danmu) and parses their JSON
 * responses. The count, list and publish methods each create a CachedHttpRequest with gzip on,
 * attach the caller's listener, and send it. The reply reaches that listener, and the caller then
 * passes the response body to the matching parse method. getDanmuCount remembers the last book and
 * chapter so it can skip a repeated request. Each parse method returns null when the body cannot
 * be read as expected.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cartoon.danmu.model.Danmu;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 弹幕数据仓
 */
public class DanmuRepository {
    /**
     * Only getDanmuCount sets these fields, and nothing here resets them. A second call for the
     * same book and chapter is dropped even if the first request failed.
     */
    public int lastChapterId;
    public String lastBookId;

    public void getDanmuCount(String bookId, int chapterId, int requestFlag, HttpEventListener listener, CacheAvailabilityChecker CacheAvailableListener) {
        // A null bookId throws here. lastBookId starts as null, so the very first call always goes
        // through.
        if (bookId.equals(lastBookId) && chapterId == lastChapterId) {
            return;
        }
        lastBookId = bookId;
        lastChapterId = chapterId;
        CachedHttpRequest cartoonCatalogRequest = new CachedHttpRequest();
        cartoonCatalogRequest.enableGZip();
        cartoonCatalogRequest.setOnHttpEventListener(listener);
        cartoonCatalogRequest.setOnHttpCacheAvailableListener(CacheAvailableListener);
        String url = URL.appendURLParam(URL.URL_CARTOON_DANMU_COUNT
                + "&usr=" + Account.getInstance().getUserName()
                + "&bookId=" + bookId
                + "&startChapterId=" + String.valueOf(chapterId)
                + "&fetchData=0&step=0");
        cartoonCatalogRequest.getUrlString(url, requestFlag, 1);
    }

    /**
     * Unlike getDanmuCount, this method has no duplicate check: every call sends a request for the
     * given page.
     */
    public void getDanmuList(String bookId, int chapterId, int page, int requestFlag, HttpEventListener listener, CacheAvailabilityChecker CacheAvailableListener) {
        CachedHttpRequest cartoonCatalogRequest = new CachedHttpRequest();
        cartoonCatalogRequest.enableGZip();
        cartoonCatalogRequest.setOnHttpEventListener(listener);
        cartoonCatalogRequest.setOnHttpCacheAvailableListener(CacheAvailableListener);
        String url = URL.appendURLParam(URL.URL_CARTOON_DANMU
                + "&bookId=" + bookId
                + "&chapterId=" + chapterId
                + "&page=" + page);
        cartoonCatalogRequest.getUrlString(url, requestFlag, 1);
    }

    /**
     * Returns the Danmu parsed from body.bulletData only when msg is "Success". For any other msg
     * it posts a task to the current handler that shows msg as a toast and hides the progress
     * dialog, then returns null. If body or bulletData is missing, the exception is logged and the
     * method returns null.
     */
    public Danmu parseDanmu(String body) {
        Danmu danmu = null;
        try {
            JSONObject object = new JSONObject(body);
            String msg = object.optString("msg");
            if ("Success".equals(msg)) {
                String json = object.optJSONObject("body").optJSONObject("bulletData").toString();
                danmu = JSON.parseObject(json, Danmu.class);
            } else {
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        APP.showToast(msg);
                        APP.hideProgressDialog();
                    }
                });
            }
        } catch (Throwable e) {
            LOG.e(e);
        }

        return danmu;
    }

    /**
     * When code is 0, reads the chapter_counts string. If that string contains ":{", it is parsed
     * as a map whose values are nested maps. Any other content, such as "{}", gives an empty map.
     * A non-zero code, or an exception during parsing, returns null.
     */
    public HashMap<Integer, HashMap<Integer, Integer>> parseDanmuChapeterMap(String body) {
        HashMap<Integer, HashMap<Integer, Integer>> danmuChapetMap = null;
        try {
            JSONObject object = new JSONObject(body);
            int code = object.optInt("code");
            if (code == 0) {
                String json = object.optJSONObject("body").optString("chapter_counts");
                // The anonymous GenericTypeRef subclass keeps the full nested generic type, so
                // fastjson can build Integer-keyed inner maps instead of plain JSON objects.
                danmuChapetMap = json.contains(":{") ? JSON.parseObject(json, new GenericTypeRef<HashMap<Integer, HashMap<Integer, Integer>>>() {
                }) : new HashMap<>();
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return danmuChapetMap;
    }

    /**
     * Turns the body.data array into a list, so an empty array gives an empty list. If body or
     * data is missing, the exception is logged and the method returns null.
     */
    public ArrayList<Danmu> parseDanmuList(String body) {
        ArrayList<Danmu> array = null;
        try {
            JSONObject object = new JSONObject(body);
            JSONArray data = object.optJSONObject("body").optJSONArray("data");
            String json = data.toString();
            ArrayList<Danmu> list = new ArrayList<>();
            list.addAll(JSON.parseArray(json, Danmu.class));
            array = list;
        } catch (Throwable e) {
            LOG.e(e);
        }
        return array;
    }

    /**
     * The book, chapter and page go in the URL query. The comment text is sent as the request
     * body: a sorted parameter string encoded in UTF-8. The request is returned so the caller can
     * keep a handle to it.
     */
    public CachedHttpRequest publisDanmu(String danmuContent, String bookId, int chapterId, int bookPage, HttpEventListener listener) {
        CachedHttpRequest urlImageRequest = new CachedHttpRequest();
        urlImageRequest.enableGZip();
        urlImageRequest.setOnHttpEventListener(listener);
        String url = URL.URL_CARTOON_DANMU_PUBLISH + "&bookId=" + bookId + "&chapterId=" + chapterId + "&bookPage=" + bookPage;
        HashMap<String, String> params = new HashMap<>();
        params.put("content", danmuContent);
        try {
            // UTF-8 is a standard charset on every Java platform, so this encoding step does not
            // fail in practice.
            byte[] d = Util.getSortedParamStr(params).getBytes("UTF-8");
            urlImageRequest.getUrlString(URL.appendURLParam(url), d);
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
        }
        return urlImageRequest;
    }


    /**
     * Subclassing TypeReference records the type argument in the class signature, where fastjson
     * reads it when parsing.
     */
    public class GenericTypeRef<T> extends TypeReference<T> {
    }
}
