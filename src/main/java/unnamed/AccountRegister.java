/*
 * Registers the current device with the account service and, when it succeeds, makes the returned
 * identity the active account. register() limits how often it runs through the static
 * lastRegisterTime, builds signed form parameters and posts them. The HttpPoster listener sends
 * the reply through parseRegisterResult and reports the outcome to registerCallback. An
 * accountChangeCallback inherited from the handler can veto the switch before Account is updated.
 * registerCallback must be set before register() is called to receive both onRegisterStart and the
 * completion.
 */
package unnamed;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountRegister extends AbstractAccountHandler {

    public static final String TAG = "AccountRegister";
    /**
     * Minimum gap between two register attempts: 120000 ms, that is two minutes.
     */
    public static final int MIN_REGISTER_INTERVAL_MS = 120000;
    /**
     * Static, so every AccountRegister instance in the process shares one limit; zero means no
     * attempt has been made yet.
     */
    public static long lastRegisterTime = 0L;
	
    public static final int RETRY_COUNT = 3;
	
    /**
     * Replaced by a new poster on each register() call that gets past the time limit.
     */
    public HttpPoster httpRequest = null;
    public RegisterCallback registerCallback;
    public int resultCode;

    public class RegisterParams {
        public static final String CLIENT_ID = "client_id";
        public static final String CHANNEL_ID = "channel_id";
        public static final String VERSION_ID = "version_id";
        public static final String IMEI = "imei";
        public static final String DEVICE = "device";
        public static final String IS_CREATE_ZYEID = "is_create_zyeid";
    }

    public class RegisterResultKeys {
        public static final String CODE = "code";
        public static final String BODY = "body";
        public static final String NAME = "name";
        public static final String REG_TYPE = "reg_type";
        public static final String NICK = "nick";
        public static final String ZYEID = "zyeid";
        public static final String PHONE = "phone";
    }

    /**
     * Builds the six request fields from device and account state. addSignParam runs only after
     * every field is in the map.
     */
    private Map<String, String> buildRegisterParams() {
        Map<String, String> params = new HashMap<>();

        params.put(RegisterParams.IMEI, DeviceInfor.getEncryptP7());
        params.put(RegisterParams.CLIENT_ID, Account.getInstance().getUserID());
        params.put(RegisterParams.CHANNEL_ID, Device.CHANNEL_ID);
        params.put(RegisterParams.VERSION_ID, Device.APP_UPDATE_VERSION);
        params.put(RegisterParams.DEVICE, DeviceInfor.mModelNumber);
        // Sent as a fixed "1" on every request.
        params.put(RegisterParams.IS_CREATE_ZYEID, "1");

        addSignParam(params);
        return params;
    }

    /**
     * Returns true only when the reply parses, its code is 0 and no account-change callback
     * vetoes. Any other code, a missing body, name or reg_type (getString throws) or any other
     * exception gives false.
     */
    private boolean parseRegisterResult(String result) {
        try {
            LOG.E(TAG, "parseRegisterResult - recommond : " + result);
            JSONObject json = new JSONObject(result);
            // code is stored before the success check, so the completion callback in register()
            // reads this value.
            code = json.getInt(RegisterResultKeys.CODE);
            if (code == 0) {
                // 解析成功
                JSONObject body = json.getJSONObject(RegisterResultKeys.BODY);
                String name = body.getString(RegisterResultKeys.NAME);
                String authType = body.getString(RegisterResultKeys.REG_TYPE);
                // nick, zyeid and phone are optional and default to empty strings.
                String nickName = body.optString(RegisterResultKeys.NICK, "");
                String zyeid = body.optString(RegisterResultKeys.ZYEID, "");
                String phone = body.optString(RegisterResultKeys.PHONE, "");
                boolean isLoginSucess = true;
                // Without a callback the change goes ahead. With one, a false return stops the
                // update and makes the whole parse report failure.
                if (accountChangeCallback != null) {
                    isLoginSucess = accountChangeCallback.onBeforeAccountChange(Account.getInstance().getUserName(), name);
                }
                if (isLoginSucess) {// 执行登陆接口
                    // The follow-up calls below run only after the account holds the new name.
                    Account.getInstance().updateAccount(null, name, authType, nickName, "", phone, zyeid);
                    BEvent.repostColdLaunch();
                    OnlineReadHelper.onlineReadWhenHasUserName();
                    PreferenceFetcher.tryRequest();
                } else {
                    return false;
                }

                return true;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    /**
     * 注册
     */
    public void register() {
        // Example: a last attempt at 1,000,000 and now at 1,100,000 gives a delta of 100,000,
        // which is below 120,000, so the call returns silently with no callback. Math.abs also
        // blocks the call when the clock moved backwards by less than two minutes.
        long now = System.currentTimeMillis();
        long delta = Math.abs(now - lastRegisterTime);
        if (delta < MIN_REGISTER_INTERVAL_MS) {
            return;
        }
        // The time is stamped before the request is sent, so a request that later fails still
        // blocks further attempts for two minutes unless resetLastRegisterTime is called.
        lastRegisterTime = now;
        newTask();
        httpRequest = new HttpPoster(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int msgType, Object msgObj) {
                switch (msgType) {
                // Message type 5 carries the response text. When isVaild() is false the reply is
                // dropped with no callback. A parse failure is reported as (false, -1), not as the
                // server code.
                case 5:
                    // 请求返回结果
                    if (!isVaild())
                        return;
                    boolean ret = parseRegisterResult((String) msgObj);
                    if (!ret) {
                        if (registerCallback != null) {
                            registerCallback.onRegisterComplete(false, -1);
                        }
                    } else {
                        // Committed only on a successful registration, before the callback fires.
                        ChannelManager.getInstance().commitRecommond();
                        if (registerCallback != null) {
                            registerCallback.onRegisterComplete(ret, code);
                        }
                    }
                    break;
                // Message type 0 is reported as (false, -1) and also reposts the cold-launch
                // event.
                case 0:
                    // 请求失败
                    if (!isVaild())
                        return;
                    if (registerCallback != null) {
                        registerCallback.onRegisterComplete(false, -1);
                    }
                    BEvent.repostColdLaunch();
                    break;
                }

            }
        });
        Map<String, String> params = buildRegisterParams();
        // onRegisterStart fires after the parameters are built and before the post.
        if (registerCallback != null) {
            registerCallback.onRegisterStart();
        }
        // The URL gets no sign of its own; the sign travels in the posted parameters.
        httpRequest.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_REGIST), params);
    }

    /**
     * 恢复初始注册时间
     */
    public void resetLastRegisterTime() {
        // Zero lets the next register() call pass the time limit at once.
        lastRegisterTime = 0;
    }

    /**
     * 注册结果回调，业务侧监听
     * 
     */
    public void setRegisterCallback(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }
}
