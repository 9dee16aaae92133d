/*
 * Starts a trial read of a book by running a command string, either a cached one or one fetched
 * from the server. goProbationRead first guards against quick repeat clicks, then runs the cached
 * cmd if its catalog bookId matches. Otherwise it clears the cache and requests the command with a
 * cache-then-network policy, and both the cache and network callbacks go through handleResponse.
 * The shared instance comes from InstanceHolder, and within this class the cmd field is written
 * only through saveCmdCache.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：管理处理试读逻辑
 */
public class ProbationReadManager {

    /**
     * Cached command JSON; empty means nothing is cached, and a cache miss in goProbationRead
     * resets it to empty.
     */
    public String cmd = "";

    public ProbationReadManager() {
    }

    public static ProbationReadManager getInstance() {
        return ProbationReadManager.InstanceHolder.getInstance();
    }

    public void release() {
    }

    public String getCmd() {
        return cmd;
    }

    public void goProbationRead(final String bookId) {
        // Returns without doing anything when the click guard for key "bookitemonclick" with a
        // 1000 ms window returns true.
        if (ClickGuard.avoidQuickClick("bookitemonclick", 1000L)) {
            return;
        }

        // 1.缓存的CMD与书籍匹配时，直接执行
        if (handleBookCatalog(bookId, getCmd())) {
            return;
        }

        // 清空CMD缓存
        saveCmdCache("");

        // 2.加载书籍逻辑
        PluginRely.IPluginHttpListener httpListener = new PluginRely.IPluginHttpListener() {

            @Override
            public <T> void onHttpEvent(int event, Object t, Object... args) {
                // Event 0 shows the network error toast only when the immediate net type is -1;
                // event 5 passes the result to handleResponse; other events are ignored.
                switch (event) {
                    case 0:
                        if (PluginRely.getNetTypeImmediately() == -1) {
                            PluginRely.showToast(R.string.probation_read_net_error);
                        }
                        break;
                    case 5:
                        handleResponse(t);
                        break;
                    default:
                        break;
                }
            }
        };
        PluginRely.IPluginHttpCacheListener cacheListener = new PluginRely.IPluginHttpCacheListener() {
            @Override
            public <T> boolean isCacheAvailable(String methodName, Object... args) {
                // The cache check passes methodName to handleResponse, so it reports true only
                // when that value is a JSON string with code 0 and a body cmd, which is then run.
                return handleResponse(methodName);
            }
        };

        final String url = PluginRely.URL_BASE_PHP + "/zybk/api/down/index?";
        Map<String, String> param = new HashMap<>();
        param.put("bid", bookId);
        param.put("usr", PluginRely.getUserName());
        param.put("type", "100");

        AbstractAccountHandler.addSignParam(param);
        final String realUrl = PluginRely.appendURLParam(url + Util.getUrledParamStr(param));

        // 缓存优先，请求结果再回调
        PluginRely.getUrlString(CachedHttpRequest.CachePolicy.CACHE_THEN_NET.getRequstType(), realUrl, httpListener, cacheListener);
    }

    // 响应成功且带有cmd时，直接执行该cmd
    private boolean handleResponse(Object response) {

        // Example: {"code":0,"body":{"cmd":"x"}} runs "x" and returns true. A non-zero code, a
        // missing body or cmd, a non-string value or malformed JSON returns false, the last after
        // logging.
        if (response != null && response instanceof String) {
            try {
                JSONObject job = new JSONObject(String.valueOf(response));
                final int code = job.getInt("code");
                final String msg = job.optString("msg");
                JSONObject body = job.optJSONObject("body");
                if (code == 0 && body != null && body.has("cmd")) {
                    PluginRely.invokeJavascriptActionDoCommend(body.getString("cmd"));
                    return true;
                }
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
        return false;
    }

    // 缓存的目录数据中的bookId与bid匹配时，直接执行缓存内容
    private boolean handleBookCatalog(String bid, String cache) {
        // Example: cache {"Data":{"bookCatalog":{"bookId":"12"}}} with bid "12" runs the whole
        // cache string as the command. An empty cache, a missing level or a different id returns
        // false.
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject json = new JSONObject(cache);

                if (json.has("Data")) {
                    JSONObject dataJson = json.getJSONObject("Data");
                    if (dataJson.has("bookCatalog")) {
                        JSONObject catalogJson = dataJson.getJSONObject("bookCatalog");
                        if (catalogJson.has("bookId")) {
                            String bookId = catalogJson.getString("bookId");
                            if (!TextUtils.isEmpty(bookId) && bookId.equals(bid)) {
                                PluginRely.invokeJavascriptActionDoCommend(cache);
                                return true;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
        return false;
    }

    /**
     * 保存Cmd缓存
     */
    public void saveCmdCache(String cmd) {
        this.cmd = cmd;
    }

    public static class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder is first loaded; getInstance returns this same
         * object unless the public field is reassigned.
         */
        public static ProbationReadManager INSTANCE = new ProbationReadManager();

        public static ProbationReadManager getInstance() {
            return INSTANCE;
        }
    }
}
