/*
 * Requests a verification code by SMS or phone call. send builds the parameter map, adds the
 * signature parameter and posts it to the account code endpoint. The reply's code, message, resend
 * interval and remaining count are parsed into instance fields that the listener callback then
 * reads, so these fields hold the latest reply and are shared across sends. Call setCountryCode
 * and setListener before send; the country code is read only while the parameters are built.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类描述：获取短信验证码
 * 功能描述：包括电话获取验证码、短信获取验证码
 */
public class SmsCodeSender {
    /**
     * 获取方式：短信
     */
    public static final int TYPE_SMS = 0;
    /**
     * 获取方式：电话
     */
    public static final int TYPE_PHONE = 1;
    // 请求参数
    public String countryCode = null;
    // 结果
    public int resultCode;
    public String message;
    public int interval;
    public int remains;

    public TransferListener listener;

    public CacheableHttpPostRequest httpTask;

    /**
     * Returns true only when the code field is 0. A missing code fails at once. A missing body
     * throws after code and message are stored, which leaves interval and remains unchanged. For
     * example, {"code":0,"msg":"ok","body":{}} gives true, with interval and remains both 120.
     */
    private boolean parseJson(String strJson) {
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            resultCode = jsonObject.getInt(ResponseKeys.KEY_CODE);
            message = jsonObject.optString(ResponseKeys.KEY_MSG);
            JSONObject bodyObject = jsonObject.optJSONObject(ResponseKeys.KEY_BODY);
            interval = bodyObject.optInt(ResponseKeys.KEY_INTERVAL, 120);
            remains = bodyObject.optInt(ResponseKeys.KEY_REMAINS, 120);
            isSuccess = (resultCode == 0);
        } catch (Exception e) {
            // ignored
        }

        return isSuccess;
    }

    /**
     * 发送短信验证码或拨打语音电话
     *
     * @param phoneNum 电话号码
     * @param type     {@link CodeSendType}，获取方式
     * @param isReGet  是否是重复获取
     */
    public void send(String phoneNum, final int type, boolean isReGet) {
        HashMap<String, String> params = new HashMap<>();

        // A null or empty country code leaves the key out of the request.
        if (!TextUtils.isEmpty(countryCode)) {
            params.put(RequestKeys.KEY_COUNTRY_CODE, countryCode);
        }
        params.put(RequestKeys.KEY_PHONE, phoneNum);
        // The type is sent as its decimal string, so TYPE_PHONE sends "1".
        params.put(RequestKeys.KEY_TRANS_MODE, String.valueOf(type));
        params.put(RequestKeys.KEY_FLAG, isReGet ? RequestKeys.VALUE_TRUE : RequestKeys.VALUE_FALSE);

        // The signature parameter is added only after every other parameter is in the map.
        AbstractAccountHandler.addSignParam(params);

        /*
         * 类描述：网络请求回调
         * 功能描述：根据回调结果，进行相应的处理
         */
        httpTask = new CacheableHttpPostRequest(new HttpEventListener2() {

            @Override
            public void onHttpEvent(int event, final Object obj) {
                switch (event) {
                    // Event 0 is reported as a failure with code -1. It uses whatever message and
                    // interval the last parse left, which are null and 0 before any reply.
                    case 0:
                        if (listener != null) {
                            listener.onComplete(false, -1,
                                    message,
                                    type, interval);
                        }
                        break;
                    case 5:
                        // The last argument here is the resend interval.
                        boolean isSuccess = parseJson((String) obj);
                        // The listener is read when the event arrives, so calling setListener
                        // after send still takes effect.
                        if (listener != null) {
                            listener.onComplete(isSuccess, resultCode,
                                    message,
                                    type, interval);
                        }
                        break;
                    default:
                }
            }
        });
        // onStart fires before the request is posted, so it comes before any completion callback.
        if (listener != null) {
            listener.onStart();
        }
        httpTask.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_PCODE_GET), params);
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    /**
     * 类描述：请求参数字段
     */
    public class RequestKeys {

        /**
         * 手机号码
         */
        public static final String KEY_PHONE = "phone";
        /**
         * 获取验证码方式:短信、电话
         */
        public static final String KEY_TRANS_MODE = "trans_mode";
        /**
         * 是否是重新发送
         */
        public static final String KEY_FLAG = "flag";
        /**
         * 国家代码
         */
        public static final String KEY_COUNTRY_CODE = "country_code";
        /**
         * 是否重发：false
         */
        public static final String VALUE_FALSE = "0";
        /**
         * 是否重发：true
         */
        public static final String VALUE_TRUE = "1";
    }

    /**
     * 类描述：返回字段
     */
    public class ResponseKeys {

        /**
         * 返回结果状态码
         */
        public static final String KEY_CODE = "code";
        /**
         * 返回结果消息内容
         */
        public static final String KEY_MSG = "msg";
        /**
         * 返回结果
         */
        public static final String KEY_BODY = "body";
        /**
         * 返回间隔重发时长
         */
        public static final String KEY_INTERVAL = "interval";
        /**
         * 返回当天剩余发送次数
         */
        public static final String KEY_REMAINS = "remains";

    }

    /**
     * The ordinals line up with TYPE_SMS (0) and TYPE_PHONE (1), though send takes the int
     * constants.
     */
    public enum CodeSendType {
        sms, phone
    }
}
