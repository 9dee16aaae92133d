/*
 * Turns a light-read push URL into a Bundle of its query parameters and opens the light-read page
 * through the injected LightGlanceConn, optionally going through ShowAdActivity first.
 * startOnLightReadPage(String) picks the current activity and converts the URL. The Activity
 * overload then parses the parameters with parseLightReadParams, which uses getUrlParams, and
 * chooses between the ad path and a direct page load.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.ShowAdActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.plugin.modules.Injection;
import com.torbedor.iReader.plugin.modules.lightglance.LightGlanceConn;
import com.torbedor.iReader.plugin.modules.lightglance.OnLightGlanceEvent;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LightReadPushHelper {

    /**
     * 解析直阅链接中的参数
     *
     * @param url 直阅链接
     * @return 参数Bundle，无参数时为null
     */
    public static Bundle parseLightReadParams(String url) {
        // Returns null for an empty URL, a URL without the pluginwebdiff_lightglancehuawei marker,
        // or one with no usable parameters, so callers must handle a null Bundle.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bundle params = null;
        if (url.contains("pluginwebdiff_lightglancehuawei")) {
            Map<String, String> paramsMap = getUrlParams(url);
            int mapSize = paramsMap.size();
            if (mapSize > 0) {
                params = new Bundle();
                Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (entry != null) {
                        params.putString(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return params;
    }

    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();

        // A malformed URL or a decode failure inside the try is logged, and the pairs parsed so
        // far are returned.
        try {
            String queryStr = URI.create(url).getQuery();
            if (!TextUtils.isEmpty(queryStr)) {
                String[] paramsList = queryStr.split("&");
                for (String onePair : paramsList) {
                    int index = onePair.indexOf("=");
                    // A pair is kept only when '=' is neither first nor last: "id=5" is kept,
                    // while "=5", "id=" and "id" are dropped. A repeated key keeps its first
                    // position in the LinkedHashMap but takes the last value.
                    if (index > 0 && index < onePair.length() - 1) {
                        final String key = UrlCodec.decode(onePair.substring(0, index), "UTF-8");
                        final String value = UrlCodec.decode(onePair.substring(index + 1), "UTF-8");
                        params.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return params;
    }

    /**
     * 启动直达号页面
     *
     * @param activity 当前页面
     * @param url 跳转链接
     */
    public static final void startOnLightReadPage(final Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final Bundle b = parseLightReadParams(url);
        // b is null when nothing was parsed; then the extras are skipped and a null Bundle is
        // passed on.
        if (b != null) {
            b.putBoolean("startShelef", true);
            b.putString("from", "from_push");
            b.putString("push_jump_url", url);
        }

        // The ad route needs the backToAd text anywhere in the URL plus both AdManager switches;
        // otherwise the page loads directly.
        if (url.contains("backToAd") && AdManager.isPushBackAdEnabled()
                && AdManager.isShowAdEnabled()) {
            Uri uri = Uri.parse(url);
            // Defaults to true when the parameter is missing, so only a value of "false" or "0"
            // takes the load-first branch.
            final boolean order = uri.getBooleanQueryParameter("backToAd", true);
            if (order) {
                Intent orderIntent = new Intent(activity, ShowAdActivity.class);
                orderIntent.putExtra("order", order);
                orderIntent.putExtra("from_light_read_push", true);
                orderIntent.putExtra("url", url);
                Bundle orderExtras = orderIntent.getExtras();
                Bundle fromInfoBundle = Util.addFromInfoToBundle(orderExtras, activity);
                if (fromInfoBundle != null) {
                    orderIntent.putExtras(fromInfoBundle);
                }
                // In this branch the light-read page is not loaded here; the parsed Bundle goes
                // along to ShowAdActivity instead.
                orderIntent.putExtra("bundle_light_read", b);// 直阅参数添加
                activity.startActivity(orderIntent);
            } else {
                final LightGlanceConn conn = Injection.provideLightGlance();
                if (conn != null) {
                    // Here the page loads first, and ShowAdActivity starts from the page's event
                    // callback with order false and without the light-read Bundle; each event
                    // received starts it again.
                    conn.loadPage(b, new OnLightGlanceEvent() {

                        @Override
                        public void onEvent(int event, Object... args) {
                            Intent orderIntent = new Intent(activity, ShowAdActivity.class);
                            orderIntent.putExtra("order", order);
                            orderIntent.putExtra("from_light_read_push", true);
                            orderIntent.putExtra("url", url);
                            Bundle orderExtras = orderIntent.getExtras();
                            Bundle fromInfoBundle = Util.addFromInfoToBundle(orderExtras, activity);
                            if (fromInfoBundle != null) {
                                orderIntent.putExtras(fromInfoBundle);
                            }
                            activity.startActivity(orderIntent);
                        }
                    });
                }
            }
        } else {
            final LightGlanceConn conn = Injection.provideLightGlance();
            if (conn != null) {
                // Nothing opens when no LightGlanceConn is provided.
                conn.loadPage(b);
            }
        }
    }

    /**
     * 启动直达号页面
     *
     * @param url 跳转链接
     */
    public static final void startOnLightReadPage(String url) {
        Activity activity = APP.getCurrActivity();
        if (activity != null && !TextUtils.isEmpty(url)) {
            // The URL is converted before parsing, so the marker and backToAd checks apply to the
            // converted form.
            url = BSUtil.LightReadConvertUrl(url);
            startOnLightReadPage(activity, url);
        }
    }
}
