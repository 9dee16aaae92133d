/*
 * Fetches the signed-in account's profile from the server and hands it to a UserInfoListener.
 * getAccountInfo builds a signed parameter map with buildSignedParams, posts it, and routes the
 * HTTP callback into handleResponse. handleResponse stores the body on the Account singleton and,
 * through fillUserInfo, copies selected fields into a Bundle. The listener gets onStart before the
 * post, then onComplete with true or false. Set it through setAccountQueryCallback before calling
 * getAccountInfo, because every callback is skipped while it is null.
 */
package unnamed;

import android.os.Bundle;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 加载用户信息
 */
public class AccountInfoLoader {
    public UserInfoListener listener;
    public HttpPoster httpRequest;

    public class SignKeys {
        public static final String USER_NAME = "user_name";
        public static final String SESSION_ID = "session_id";
        public static final String TIMESTAMP = "timestamp";
        public static final String SIGN = "sign";
    }

    public class ResponseKeys {
        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String BODY = "body";
        public static final String PHONE = "phone";
        public static final String SEX = "SEX";
        public static final String NICK = "nick";
        public static final String AVATAR = "avatar";
    }


    public void getAccountInfo() {
        Map<String, String> params = buildSignedParams();

        // Only event codes 5 and 0 are handled, so any other code produces no callback at all. A
        // failed request reports errno -1 with no errmsg.
        HttpsChannelRequest request = new HttpPoster(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int what, Object msg) {
                // 5: request finished, 0: request failed
                if (what == 5) {
                    String resultStr = (String) msg;
                    handleResponse(resultStr);
                } else if (what == 0) {
                    if (listener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("errno", -1);
                        listener.onComplete(false, bundle);
                    }
                }
            }
        });
        if (listener != null) {
            listener.onStart();
        }
        String finalUrl = URL.appendURLParamNoSign(URL.URL_ACCOUNT_USER_INFO);
        request.onPost(finalUrl, params);
    }

    public Map<String, String> buildSignedParams() {
        // A TreeMap keeps keys in natural order (session_id, timestamp, user_name), so the string
        // that gets signed depends only on the values and not on insertion order.
        SortedMap<String, String> params = new TreeMap<>();
        params.put(SignKeys.USER_NAME, Account.getInstance().getUserName());
        params.put(SignKeys.SESSION_ID, Account.getInstance().getUserSSID());
        params.put(SignKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        String sortStr = Util.getSortedParamStr(params);
        String signed = Account.getInstance().sign(sortStr);
        // The sign entry is added only after signing, so it is not part of the signed string. The
        // returned map then holds four entries.
        params.put(SignKeys.SIGN, signed);

        return params;
    }

    public boolean handleResponse(String resultStr) {
        int errno = 0;
        String errmsg = "";
        Bundle bundle = new Bundle();
        boolean bResult = false;
        try {
            JSONObject resultJson = new JSONObject(resultStr);
            // getInt throws if code is missing or not numeric. The catch then leads to the failure
            // callback with errno still 0.
            errno = resultJson.getInt(ResponseKeys.CODE);
            if (errno == 0) {// 正确结果
                // getJSONObject throws when body is absent or not an object, which also ends in
                // the failure callback with errno 0.
                JSONObject bodyJson = resultJson.getJSONObject(ResponseKeys.BODY);
                if (bodyJson != null) {
                    bResult = true;
                    // Account is updated even when no listener is set. The Bundle is filled only
                    // when a listener exists to receive it.
                    Account.getInstance().updateAccountExtInfo(bodyJson.toString());
                    if (listener != null) {
                        fillUserInfo(bodyJson.toString(), bundle);
                        listener.onComplete(bResult, bundle);
                    }
                    return bResult;
                }

            } else {
                // A nonzero code reaches the listener together with the server's msg, or an empty
                // string if msg is absent.
                errmsg = resultJson.optString(ResponseKeys.MSG);
            }

        } catch (Exception e) {
            LOG.e(e);
        }
        // Reached for a nonzero code or any parse exception. The success path returns earlier, so
        // onComplete runs once per response.
        if (listener != null) {
            bundle.putInt("errno", errno);
            bundle.putString("errmsg", errmsg);
            listener.onComplete(false, bundle);
        }
        return false;
    }


    private void fillUserInfo(String content, Bundle bundle) {//fill user info for calling back
        try {
            JSONObject jsonObj = new JSONObject(content);
            String nick = jsonObj.optString(ResponseKeys.NICK);
            String avatar = jsonObj.optString(ResponseKeys.AVATAR);
            try {
                // QQ头像地址的 "/40" 尺寸换成 "/100"
                if (!StringUtil.isEmptyNull(avatar) && avatar.contains("q.qlogo.cn/qqapp")) {
                    // If the URL has no "/40", lastIndexOf gives -1 and substring throws, so the
                    // catch below restores the original value. Everything after the last "/40" is
                    // dropped: ".../ABC/40" becomes ".../ABC/100".
                    int lastpos = avatar.lastIndexOf("/40");
                    String suffix = "/100";
                    avatar = avatar.substring(0, lastpos) + suffix;
                }
            } catch (Exception e) {
                avatar = jsonObj.optString(ResponseKeys.AVATAR);
                LOG.e(e);
            }
            String phone = jsonObj.optString(ResponseKeys.PHONE);
            // optInt yields 0 when SEX is missing or not a number.
            int sex = jsonObj.optInt(ResponseKeys.SEX);
            bundle.putString("nick", nick);
            bundle.putString("avatar", avatar);
            bundle.putString("phone", phone);
            bundle.putInt("sex", sex);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void setAccountQueryCallback(UserInfoListener listener) {
        this.listener = listener;
    }
}
