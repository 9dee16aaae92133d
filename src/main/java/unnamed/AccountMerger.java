/*
 * Sends an account-merge request. merge checks its arguments and buildParams builds a signed
 * parameter map. merge then logs a copy of that map with the secret entries removed and posts the
 * original through a CacheableHttpPostRequest whose listener is httpListener. Results reach the
 * caller only through mergeCallback, as onStart followed by onComplete with a success flag and a
 * Bundle. setMergeCallback and setOtherParams must be called before merge to affect that request.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;

public class AccountMerger extends AbstractAccountHandler {

    public CacheableHttpPostRequest request;
    /**
     * Extra entries copied into every request built after setOtherParams; they are added after the
     * standard keys, so a matching key replaces the standard value.
     */
    public Map<String, String> otherParams;


    public class ParamKeys {
        public static final String PHONE = "phone";
        public static final String PCODE = "pcode";
        public static final String COUNTRY_CODE = "country_code";
        public static final String PLATFORM = "platform";
        public static final String USER_NAME = "user_name";
        public static final String DEVICE = "device";
        public static final String VERSION_ID = "version_id";
        public static final String CHANNEL_ID = "channel_id";
        public static final String SESSION_ID = "session_id";
        public static final String SIGN = "sign";
    }

    /**
     * Invalid input still produces the onStart then onComplete(false) pair with errno -1,
     * synchronously and without any network call, so callers see the same callback sequence either
     * way.
     */
    public void merge(LoginType loginType,String platform, String phone, String pCode) {
        if (loginType == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(pCode)) {
            Bundle bundle = new Bundle();
            bundle.putInt("errno", -1);
            if (mergeCallback != null) {
                mergeCallback.onStart();
                mergeCallback.onComplete(false, bundle);
            }
            return;
        }
        String url = URL.appendURLParamNoSign(URL.URL_ACCOUNT_MERGER);
        Map<String, String> params = buildParams(loginType,platform, phone, pCode);

        // A fresh request object replaces the field on each call, but its listener is the shared
        // httpListener, so every response is reported to whatever mergeCallback is set when it
        // arrives.
        request = new CacheableHttpPostRequest(httpListener);
        if(mergeCallback!=null) {
            mergeCallback.onStart();
        }
        // 日志中不记录会话、签名及验证码
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove(ParamKeys.SESSION_ID);
        logParams.remove(ParamKeys.SIGN);
        logParams.remove(ParamKeys.PCODE);
        LOG.log2File(url, logParams);
        request.onPost(url, params);
    }

    public OperationCallback2 mergeCallback;

    public void setMergeCallback(OperationCallback2 callback) {
        mergeCallback = callback;
    }

    public void setOtherParams(Map<String, String> otherParams) {
        this.otherParams = otherParams;
    }

    private Map<String, String> buildParams(LoginType loginType, String platform, String phone, String pCode) {
        Map<String, String> param = new HashMap<>();
        param.put(ParamKeys.PHONE, phone);
        param.put(ParamKeys.PCODE, pCode);
        param.put(ParamKeys.PLATFORM,platform);
        param.put(ParamKeys.USER_NAME, Account.getInstance().getUserName());
        param.put(ParamKeys.SESSION_ID, Account.getInstance().getUserSSID());
        param.put(ParamKeys.DEVICE, DeviceInfor.mModelNumber);
        param.put(ParamKeys.VERSION_ID, Device.getP3());
        param.put(ParamKeys.CHANNEL_ID, Device.getP2());
        // Put before otherParams are merged, so an otherParams entry with this key replaces it.
        param.put("encrypt_method", AesCipherUtil.getSupportEncryptVerion());
        if (otherParams != null && !otherParams.isEmpty()) {
            param.putAll(otherParams);
        }
        // Runs after every other entry, otherParams included, is in place, so it receives the
        // complete map.
        AbstractAccountHandler.addUserSignParam(param);
        return param;
    }

    public HttpEventListener2 httpListener = new HttpEventListener2() {

        @Override
        public void onHttpEvent(int what, Object object) {
            // Only events 0 and 5 lead to a callback; any other event code is ignored.
            switch (what) {
                // 请求失败
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putInt("errno", -1);
                    if (mergeCallback != null) {
                        mergeCallback.onComplete(false, bundle);
                    }
                    break;
                // 收到响应
                case 5:
                    boolean result = parseLoginResponse((String) object);
                    bundle = new Bundle();
                    if (!result) {
                        // On a failed parse the Bundle carries code and msg, fields inherited from
                        // the base class and read right after parsing; on success the Bundle stays
                        // empty.
                        bundle.putInt("errno", code);
                        bundle.putString("errmsg", msg);
                    }
                    if (mergeCallback != null) {
                        mergeCallback.onComplete(result, bundle);
                    }
                    break;
                default:
                    break;

            }
        }
    };

}
