/*
 * Fetches the chapter ids that the server flags as assets for a start and end id range, by sending
 * an HTTP query and parsing the JSON reply into a list of Integers; the other plugin hooks it
 * overrides do nothing or report false. setStartIdAndEndId must set two non-zero ids before
 * queryAsset runs, or queryAsset sends nothing and never calls back. The HTTP listener parses the
 * body, then posts the outcome through the inherited mainHandler, so every callback runs on that
 * handler's thread.
 */
package unnamed;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权信息加载器,这里负责处理授权单等信息辅助处理
 */
public class CartoonAssetLoader extends PluginBridge {
    public static final String TAG = "gn5";
    /**
     * startId and endId default to 0, which queryAsset treats as unset.
     */
    public int startId;
    public int endId;
    public String bookIds;

    public CartoonAssetLoader(int bookId, int bookType) {
        super(bookId, bookType);
        // bookIds takes the bookType argument as text and is sent as the bookIds query parameter.
        bookIds = String.valueOf(bookType);
    }

    @NonNull
    @Override
    public AlbumDownloadStore getFileManager() {
        // Both path managers are created per call from the inherited pluginId.
        return DownloadPathManager.instance().createFileManager(pluginId);
    }

    @NonNull
    @Override
    public PlayerPathProvider getStroageManager() {
        return DownloadPathManager.instance().createPath(pluginId);
    }

    @Override
    public void insertBookShelf(final int id, String name, final int bookType, String author) {// NO UCD
    }

    @Override
    public boolean queryBookExist(int bookId, int bookType) {// NO UCD
        // Always reports the book as absent.
        return false;
    }

    @Override
    public void loadBookInfo(int bookId, PluginRely.OnLoadBookInfoListener listener) {// NO UCD
    }


    @Override
    public void queryAsset(final ActionCancelCallback<List<Integer>> callback) { // NO UCD
        String queryU;
        // A zero in either id skips the request entirely, and the callback is never invoked.
        if (startId != 0 && endId != 0) {
            // With bookIds "3", startId 10 and endId 20, the query appends
            // "bookIds=3&sid=10&eid=20" to the base URL before appendURLParam adds further
            // parameters.
            queryU = URL.URL_CARTOON_ASSET + "bookIds=" + bookIds + "&sid=" + startId + "&eid=" + endId;
            queryU = URL.appendURLParam(queryU);
            CachedHttpRequest httpRequest = new CachedHttpRequest();
            httpRequest.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest httpTask, int event, Object obj) {
                    // Events other than 5 and 0 fall through the switch, so they never reach the
                    // callback.
                    switch (event) {
                        // 5: response string received
                        case 5:
                            try {
                                final String content = (String) obj;
                                // parseChapterIds returns null for malformed JSON instead of
                                // throwing; the catch below handles other errors, such as obj not
                                // being a String or an array element not being an object.
                                final List data = parseChapterList(CartoonAssetLoader.this, content);
                                getSuccessHandler(CartoonAssetLoader.this).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null list, from an empty or incomplete reply, is
                                        // reported as a failure with a null argument; an empty
                                        // list still counts as success.
                                        if (data != null) {
                                            callback.onActionSuccess(data);
                                        } else {
                                            callback.onActionFailed(null);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                LOG.e(e);
                                getExceptionHandler(CartoonAssetLoader.this).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onActionFailed(null);
                                    }
                                });
                            }
                            break;
                        // 0: request failed
                        case 0:
                            getFailureHandler(CartoonAssetLoader.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onActionFailed(null);
                                }
                            });
                            break;
                    }

                }
            });
            httpRequest.getUrlString(queryU, CachedHttpRequest.CachePolicy.NET_ONLY.ordinal(), 1);
        }

    }

    /**
     * The values are read when queryAsset builds the URL, so they must be set before that call.
     */
    public void setStartIdAndEndId(int startId, int endId) {
        this.startId = startId;
        this.endId = endId;
    }

    public static List parseChapterList(final CartoonAssetLoader cartoonAssetLoader, String content) {
        return cartoonAssetLoader.parseChapterIds(content);
    }


    /**
     * All three handler accessors return the same mainHandler, so success and both failure paths
     * are delivered on one handler.
     */
    public static Handler getSuccessHandler(CartoonAssetLoader cartoonAssetLoader) {
        return cartoonAssetLoader.mainHandler;
    }

    public static Handler getExceptionHandler(CartoonAssetLoader cartoonAssetLoader) {
        return cartoonAssetLoader.mainHandler;
    }

    public static Handler getFailureHandler(CartoonAssetLoader cartoonAssetLoader) {
        return cartoonAssetLoader.mainHandler;
    }


    /**
     * Reads only the first entry of res.bookAssetList. If that entry's asset flag is true, every
     * chapter cId is returned; otherwise only chapters whose own asset flag is true are. Example:
     * chapters {cId 1, asset true} and {cId 2, asset false} give [1], or [1, 2] under a book-level
     * true. A missing cId becomes 0.
     */
    private List<Integer> parseChapterIds(String result) {
        if (StringUtil.isEmptyNull(result)) {
            return null;
        }
        try {
            JSONObject all = new JSONObject(result);
            JSONObject res = all.optJSONObject("res");
            if (res == null) {
                return null;
            }
            JSONArray bookAssetJArr = res.optJSONArray("bookAssetList");
            if (bookAssetJArr == null || bookAssetJArr.length() == 0) {
                return null;
            }
            // A non-object element throws ClassCastException, which this method does not catch, so
            // it reaches the catch in queryAsset.
            JSONObject firstContent = (JSONObject) bookAssetJArr.get(0);
            if (firstContent == null) {
                return null;
            }
            boolean isBookAsset = firstContent.optBoolean("asset");
            JSONArray chapterAssPairArr = firstContent.optJSONArray("chapterAssetList");
            if (chapterAssPairArr == null || chapterAssPairArr.length() == 0) {
                return null;
            }
            List<Integer> assetIdList = new ArrayList<>();

            for (int iLen = 0; iLen < chapterAssPairArr.length(); iLen++) {
                JSONObject chapterAsset = (JSONObject) chapterAssPairArr.get(iLen);
                if (chapterAsset == null) {
                    continue;
                }
                if (isBookAsset) {
                    assetIdList.add(chapterAsset.optInt("cId"));
                    continue;
                }
                boolean asset = chapterAsset.optBoolean("asset");
                int chapterId = chapterAsset.optInt("cId");
                if (asset) {
                    assetIdList.add(chapterId);
                }

            }
            return assetIdList;
        } catch (JSONException e) {
            LOG.e(e);
            return null;
        }
    }

    @Override
    public void loadChapterListFromJson(int bookType,  //NO UCD
                                        int bookId, String chapterListUrl, PluginRely.OnChapterLoadListener listener) {

    }

    @Override
    public void loadChapterList(int bookType, PluginRely.OnChapterLoadListener listener) {  // NO UCD

    }

    /**
     * Both fee overloads are empty and never invoke the callback.
     */
    @Override// NO UCD
    public void fee(boolean hasCheck, final int chapterId, String check, int payState, final ActionCancelCallback<FeeResult> callback) {

    }

    @Override
    public void fee(boolean hasCheck, ArrayList<Integer> cidList, String check, int payState, final ActionCancelCallback<FeeResult> callback) { // NO UCD

    }

}
