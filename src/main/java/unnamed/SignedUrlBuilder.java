/*
 * Builds a request URL. Parameters are gathered in a map, and build adds the user name and a
 * signature through PluginRely, turns the map into a query string and passes the result through
 * PluginRely.appendURLParam.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;

public class SignedUrlBuilder {
    public Map<String, String> params;

    public String baseUrl;

    public SignedUrlBuilder(@NonNull String baseUrl) {
        this.baseUrl = baseUrl;
        this.params = new HashMap<>();
    }

    /**
     * A repeated key replaces its earlier value; returning this allows chained calls.
     */
    public SignedUrlBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String build() {

        String userName = PluginRely.getUserName();
        // With no user name, no usr parameter is added.
        if (!TextUtils.isEmpty(userName)) {
            // 添加用户名参数
            params.put("usr", userName);
        }
        // adding sign param to params
        PluginRely.addSignParam(params);
        String paramString = Util.getUrledParamStr(params, "usr");
        LOG.D("getSignUrl", "getSignUrl sign: " + paramString);
        // build changes params, so a second call sees usr and the signature entries from the
        // first.
        return PluginRely.appendURLParam(baseUrl + "?" + paramString);
    }
}
