/*
 * Base for A/B configuration requests. requestABUrl sends the subclass's resource ids, the account
 * user name and a sign parameter to the AB endpoint, and the answer comes back only through the
 * supplied HttpEventListener. parseResultIds turns such a response into one experiment id per
 * requested resource id. Setting disabled makes requestABUrl a no-op.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * AbConfig 请求基类
 *
 */
public abstract class BaseAbRequest {

    public boolean disabled;

    /**
     * Returns an array in the same order as resourceIds: for ids "a","b" where only "a" has
     * params.id "x", the result is ["x",""]; a missing params object or id yields "". A non-zero
     * or missing code, a missing body or result, or any parse exception returns null.
     */
    public String[] parseResultIds(String response, String... resourceIds) {
        String[] ids = null;
        try {
            JSONObject object = new JSONObject(response);

            if (object.optInt("code", -1) == 0) {
                JSONObject bodyObj = object.getJSONObject("body");
                JSONObject result = bodyObj.getJSONObject("result");
                ids = new String[resourceIds.length];
                for (int i = 0; i < resourceIds.length; i++) {
                    JSONObject resultId = result.optJSONObject(resourceIds[i]);
                    JSONObject params = null;
                    if (resultId != null && (params = resultId.optJSONObject("params")) != null) {
                        String id = params.optString("id");
                        ids[i] = id;
                    } else {
                        ids[i] = "";
                    }
                }
                return ids;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * Nothing is sent when disabled is set or getResourceIds returns null or empty, so the
     * listener is never called in those cases.
     */
    public void requestABUrl(HttpEventListener eventListener) {

        if (disabled) {
            return;
        }

        String resourceIds = getResourceIds();
        if (TextUtils.isEmpty(resourceIds)) {
            return;
        }

        CachedHttpRequest httpRequest = new CachedHttpRequest();
        String deviceId = Account.getInstance().getUserName();
        HashMap<String, String> map = new HashMap<>();

        map.put("resourceIds", resourceIds);
        map.put("usr", deviceId);

        //加硬签
        AbstractAccountHandler.addSignParam(map);

        httpRequest.setOnHttpEventListener(eventListener);
        try {
            LOG.D("BaseAB","url = " + URL.appendURLParam(URL.URL_AB));
            // The parameter map is turned into a string by Util.getUrledParamStr and sent as UTF-8
            // bytes; the logged URL is the same one passed to the request.
            httpRequest.getUrlString(URL.appendURLParam(URL.URL_AB), Util.getUrledParamStr(map,"usr").getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
        }
    }

    ///**** 子类必须实现的方法 ******************///

    /**
     * 根据服务器ab配置返回所需的resourceIds，获取用户在该id下的ab实验id等等
     * <p>必须重写</p>
     */
    public abstract String getResourceIds();

}
