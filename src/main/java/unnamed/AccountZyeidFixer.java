/*
 * Requests the zyeid for an account from the server and saves it on the shared Account, at most
 * once per two-minute window across all instances. fix() checks and stamps the static lastFixTime,
 * builds a signed user_name request, tells the listener the fix has started and then posts. The
 * HTTP callback either reports failure or passes the JSON to parseZyeidResponse, which records
 * resultCode and saves a non-empty zyeid. Set the listener before calling fix() to receive both
 * callbacks.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号关联zyeid修复工具类。
 * 用于为账号请求并保存zyeid。
 *
 */
public class AccountZyeidFixer {

    /** 修复间隔：2分钟 */
    public static final int FIX_INTERVAL_MS = 2 * 60 * 1000;

    /** 上次修复时间 */
    public static long lastFixTime = 0;

    /** 修复结果 */
    public int resultCode;

    /** 网络请求执行器 */
    public CacheableHttpPostRequest httpTask;

    /** 修复监听器 */
    public ZyeidFixListener listener;

    /** Told when a fix request starts and what it ended with (callbacks as fix() makes them). */
    public interface ZyeidFixListener {
        void onFixStart();

        void onFixComplete(boolean hasZyeid, int resultCode);
    }

    /**
     * HTTP请求参数
     *
     */
    public class ParamKeys {
        public static final String KEY_USER_NAME = "user_name";
    }

    /**
     * HTTP响应参数
     *
     */
    public class ResponseKeys {
        public static final String KEY_CODE = "code";
        public static final String KEY_BODY = "body";
        public static final String KEY_ZYEID = "zyeid";
    }

    /**
     * 构建请求参数
     *
     */
    private Map<String, String> buildParams(String accountId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParamKeys.KEY_USER_NAME, accountId);
        AbstractAccountHandler.addSignParam(params);
        return params;
    }

    /**
     * 解析 zyeid 响应
     *
     */
    private boolean parseZyeidResponse(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            resultCode = json.getInt(ResponseKeys.KEY_CODE);
            if (resultCode != 0) {
                return false;
            }

            JSONObject body = json.getJSONObject(ResponseKeys.KEY_BODY);
            String zyeid = body.getString(ResponseKeys.KEY_ZYEID);

            // A missing body or zyeid key throws into the catch, and an empty zyeid falls through;
            // both return false and leave the account unchanged.
            if (!TextUtils.isEmpty(zyeid)) {
                Account.getInstance().setAccountZyeid(zyeid);
                BEvent.repostColdLaunch();
                return true;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    /**
     * 执行修复
     * 1. 防抖：如果距上次修复不足2分钟，直接返回
     * 2. 发起HTTP请求，携带user_name，获取zyeid
     * 3. 有zyeid则保存并发送冷启动事件，随后回调结果
     *
     * @param accountId 账号ID
     */
    public void fix(String accountId) {
        long now = System.currentTimeMillis();
        // Math.abs also blocks a clock that has moved backward; e.g. lastFixTime 1,000,000 and now
        // 1,100,000 gives 100,000 < 120,000, so nothing is sent.
        if (Math.abs(now - lastFixTime) < FIX_INTERVAL_MS) {
            return;
        }
        // Stamped before sending, so a failed request still blocks retries for the full interval.
        lastFixTime = now;

        httpTask = new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int tag, Object obj) {
                switch (tag) {
                    // 请求失败
                    case 0:
                        // Failure reports code -1, and the cold-launch event is reposted even
                        // though no zyeid was saved.
                        if (listener != null) {
                            listener.onFixComplete(false, -1);
                        }
                        BEvent.repostColdLaunch();
                        break;

                    // 请求完成
                    case 5:
                        boolean hasZyeid = parseZyeidResponse((String) obj);
                        if (listener != null) {
                            listener.onFixComplete(hasZyeid, resultCode);
                        }
                        break;
                }
            }
        });

        Map<String, String> params = buildParams(accountId);
        // Runs only after the throttle has passed and before the post, so start is signalled
        // before any completion.
        if (listener != null) {
            listener.onFixStart();
        }

        httpTask.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_ZYEID), params);
    }
}
