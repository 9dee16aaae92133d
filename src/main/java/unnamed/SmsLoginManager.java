/*
 * Logs a user in by SMS. login() sends a text carrying a fresh UUID to a channel chosen by SIM
 * type. Once the send reports success, a SmsLoginThread posts the same UUID to the SMS-login
 * endpoint and keeps re-posting until the server confirms, returns an error, 15 seconds pass or
 * the flow is cancelled. Success goes through a Handler to handleLoginSuccess, and every failure
 * goes to handleLoginFailure, which also sets smsLoginCancelled so no further request is posted.
 * login() must be called first, because it creates the handler and uniqueId that the other methods
 * rely on.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SmsLoginManager extends AbstractAccountHandler
{



    /**
     * These are the what codes handled by the Handler from initHandler; only MSG_LOGIN_SUCCESS is
     * ever sent here, and MSG_LOGIN_TIMEOUT is only removed.
     */
    public static final int MSG_LOGIN_SUCCESS = 100;
    public static final int MSG_LOGIN_TIMEOUT = 200;


    /**
     * A server code that makes the polling thread post again instead of failing.
     */
    public static final int CODE_RETRY_LATER = 30016;

    /**
     * The negative failure reasons are passed to loginCallback. ERROR_NETWORK is the only one that
     * skips the failure toast.
     */
    public static final int ERROR_SMS_SEND_FAILED = -1;
    public static final int ERROR_TIMEOUT = -2;
    public static final int ERROR_LOGIN_CANCELLED = -3;

    public static final int ERROR_NETWORK = -4;


    public static final String defaultChannel = "12114";

    /**
     * The %s receives uniqueId. The same literal is used as the fallback when the format is read
     * from SPHelper.
     */
    public static final String defaultSmsFormat = "阅读#REG:%s";

    public Handler handler;
    public LoginStatusListener loginCallback;
    public HttpPoster request;
    /**
     * A new UUID is generated on each login(). It is sent both in the SMS body and as unique_id in
     * every polling request, which ties the two together.
     */
    public String uniqueId;
    public long lastSendTime;        //上次发送请求的时间（服务请求）


    /**
     * Set by handleLoginFailure and setSMSLoginCancel, cleared only by login(); sendRequest checks
     * it first and stops polling when it is true.
     */
    public boolean smsLoginCancelled = false;

    public class LoginParamKeys
    {
        public static final String KEY_VER = "ver";
        public static final String KEY_CHANNEL_ID = "channel_id";
        public static final String KEY_VERSION_ID = "version_id";
        public static final String KEY_IMEI = "imei";
        public static final String KEY_DEVICE = "device";
        public static final String KEY_USER_NAME = "user_name";
        public static final String KEY_UNIQUE_ID = "unique_id";
        public static final String KEY_IS_BINDME = "is_bindme";
    }

    /**
     * Builds a fresh map for each polling request, so the current user name and uniqueId are read
     * every time.
     */
    private Map<String, String> buildParams()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(LoginParamKeys.KEY_VER, "1.0");
        params.put(LoginParamKeys.KEY_CHANNEL_ID, Device.CHANNEL_ID);
        params.put(LoginParamKeys.KEY_VERSION_ID, Device.APP_UPDATE_VERSION);
        params.put(LoginParamKeys.KEY_IMEI, DeviceInfor.getEncryptP7());
        params.put(LoginParamKeys.KEY_DEVICE, DeviceInfor.mModelNumber);
        params.put(LoginParamKeys.KEY_USER_NAME, Account.getInstance().getUserName());
        params.put(LoginParamKeys.KEY_UNIQUE_ID, uniqueId);
        params.put(LoginParamKeys.KEY_IS_BINDME, "1");
        params.put("encrypt_method", AesCipherUtil.getSupportEncryptVerion());
        // Runs after all other entries are in place, so addSignParam sees the complete map.
        addSignParam(params);
        return params;
    }

    private String generateUniqueId()
    {
        return UUID.randomUUID().toString();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so login() must run on a
     * Looper thread, and handleLoginSuccess then runs on that thread.
     */
    private void initHandler()
    {
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case MSG_LOGIN_SUCCESS:
                        handleLoginSuccess();
                        break;
                    case MSG_LOGIN_TIMEOUT:
                        handleLoginFailure(msg.arg1);
                        break;
                }
            }
        };
    }


    /**
     * Polls the login endpoint. The HTTP listener calls sendRequest again for event 0 and for code
     * 30016, so the loop continues until a terminal result is reached.
     */
    public class SmsLoginThread extends Thread
    {
        public long startTime = 0;

        public static final int TIMEOUT_MS = 15000;
        public static final int RETRY_INTERVAL_MS = 3000;

        public HttpEventListener2 httpListener = new HttpEventListener2()
        {
            @Override
            public void onHttpEvent(int eventId, Object data)
            {
                switch (eventId)
                {
                    // Event 0 re-sends if isVaild() holds; otherwise it fails with ERROR_NETWORK.
                    case 0:
                    {
                        if (!isVaild())
                        {
                            handleLoginFailure(ERROR_NETWORK);
                            break;
                        }
                        sendRequest();
                    }
                    break;
                    case 5:
                    {
                        if (!isVaild())
                        {
                            handleLoginFailure(ERROR_NETWORK);
                            break;
                        }
                        String retData = (String) data;
                        boolean ret = parseLoginResponse(retData);
                        if (ret)
                        {
                            handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                        }
                        else
                        {
                            SmsLoginManager smsLoginManager = SmsLoginManager.this;
                            // A failed parse with code 30016 means polling again, still bounded by
                            // the timeout and the 3-second spacing; any other code ends the flow
                            // with that code.
                            if (smsLoginManager.code == CODE_RETRY_LATER)
                            {
                                sendRequest();
                            }
                            else
                            {
                                handleLoginFailure(smsLoginManager.code);
                            }
                        }

                    }
                    break;
                    // Event 11 reports ERROR_LOGIN_CANCELLED only while isVaild() holds and is
                    // ignored otherwise.
                    case 11:
                        if (!isVaild())
                        {
                            break;
                        }
                        handleLoginFailure(ERROR_LOGIN_CANCELLED);
                        break;
                    default:
                        break;
                }
            }
        };


        /**
         * The first call only records startTime, so the clock starts at the first request. Later
         * calls fail once more than 15000 ms have passed. For example, with retries about 3000 ms
         * apart, a retry near 15000 ms still goes out (the test is strictly greater), and the next
         * one near 18000 ms ends with ERROR_TIMEOUT.
         */
        private boolean isTimedOut()
        {
            if (startTime == 0)
            {
                startTime = System.currentTimeMillis();
            }
            else
            {
                long timeElapsed = System.currentTimeMillis() - startTime;
                if (timeElapsed > TIMEOUT_MS)
                {
                    handleLoginFailure(ERROR_TIMEOUT);
                    return true;
                }
            }
            return false;
        }

        private void sendRequest()
        {
            if (smsLoginCancelled)
            {
                return;
            }

            if (isTimedOut())
            {
                return;
            }

            try
            {
                long timeNow = System.currentTimeMillis();
                long timeElapsed = timeNow - lastSendTime;
                // This spaces sends at least 3000 ms apart. For example, if the last send was 1200
                // ms ago, the thread sleeps 1800 ms. When lastSendTime is 0 the elapsed time is
                // huge, so there is no sleep.
                if (timeElapsed < RETRY_INTERVAL_MS && timeElapsed > 0)
                {
                    long sleepTime = RETRY_INTERVAL_MS - timeElapsed;
                    sleep(sleepTime);
                    LOG.I("LOGIN", "sleep " + sleepTime);
                }
            }
            catch (InterruptedException e)
            {
                LOG.e(e);
            }
            // Stamped right before posting, so the next sendRequest measures its spacing from this
            // send.
            lastSendTime = System.currentTimeMillis();
            Map params = buildParams();
            request = new HttpPoster(httpListener);
            LOG.log2File(URL.URL_ACCOUNT_SMS_LOGIN, params);
            request.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_SMS_LOGIN), params);
        }

        @Override
        public void run()
        {
            super.run();
            sendRequest();
        }
    }

    /**
     * Because it sets the cancel flag, any sendRequest still pending returns immediately. Unlike
     * success, this is called directly on whichever thread detected the failure.
     */
    private void handleLoginFailure(int reason)
    {
        setSMSLoginCancel();
        // Reasons 0 and ERROR_NETWORK end the flow silently. Any other reason shows msg plus the
        // failure tip, or a generic text, and then clears msg so it is not shown again.
        if (reason != ERROR_NETWORK && reason != 0)
        {
            APP.showToast(TextUtils.isEmpty(msg) ? UiStrings.SMS_LOGIN_FAIL : msg + APP.getString(R.string.login_fail_tip));
            msg = "";
        }
        handler.removeMessages(MSG_LOGIN_TIMEOUT);
        if (loginCallback != null)
        {
            loginCallback.onLoginComplete(false, null, reason, "",
                    null, false, false);
        }
    }

    /**
     * Reached only through MSG_LOGIN_SUCCESS. It forwards pcodeSid, newlyBound and mergedFlag to
     * the callback.
     */
    private void handleLoginSuccess()
    {
        APP.showToast(UiStrings.SMS_LOGIN_SUCC);
        handler.removeMessages(MSG_LOGIN_TIMEOUT);
        if (loginCallback != null)
        {
            loginCallback.onLoginComplete(true, null, 0, "",
                    pcodeSid, newlyBound, mergedFlag);
        }
    }

    /**
     * The order matters: the flag is reset and the handler and uniqueId are created before the SMS
     * is sent, because its callbacks and the polling thread use all three.
     */
    public void login()
    {
        smsLoginCancelled = false;
        newTask();
        initHandler();
        uniqueId = generateUniqueId();


        if (loginCallback != null)
        {
            loginCallback.onLoginStart();
        }


        // SIM types "1", "3" and "0" select carrier-specific preference keys. An empty or other
        // value keeps the _unknow keys.
        final String unicom = String.valueOf(1);
        final String telecom = String.valueOf(3);
        final String cmcc = String.valueOf(0);
        String simType = DeviceInfor.getSimType();
        String smsChannelFileID = "login_sms_channel_unknow";
        String smsFormatFileID = "login_sms_format_unknow";
        if (!TextUtils.isEmpty(simType))
        {
            if (unicom.equals(simType))
            {
                smsChannelFileID = "login_sms_channel_unicom";
                smsFormatFileID = "login_sms_format_unicom";
            }
            else if (telecom.equals(simType))
            {
                smsChannelFileID = "login_sms_channel_telecom";
                smsFormatFileID = "login_sms_format_telecom";
            }
            else if (cmcc.equals(simType))
            {
                smsChannelFileID = "login_sms_channel_cmcc";
                smsFormatFileID = "login_sms_format_cmcc";
            }
        }
        //发送短信
        String content = null;

        String channel = null;
        try
        {
            // Any exception, including a bad stored format, sets content to null. The checks below
            // then fall back to defaultChannel and defaultSmsFormat, and they also catch empty
            // stored values.
            String smsFormat = SPHelper.getInstance().getString(smsFormatFileID, "阅读#REG:%s");
            channel = SPHelper.getInstance().getString(smsChannelFileID, defaultChannel);
            content = String.format(smsFormat, uniqueId);
        }
        catch (Exception e)
        {
            content = null;
        }
        if (TextUtils.isEmpty(channel))
        {
            channel = defaultChannel;
        }

        if (TextUtils.isEmpty(content))
        {
            content = String.format(defaultSmsFormat, uniqueId);
        }

        LOG.E("LOG", "channel:" + channel + ",content:" + content);
        SmsSender.sendSMS(channel, content, new SmsSender.SmsResultCallback()
        {
            @Override
            public void onResult(int code, Object data)
            {
                // SMS result code 0 fails the login only when a callback is set. Code 1 starts
                // polling. Other codes do nothing here.
                if (code == 0)
                {
                    if (loginCallback != null)
                    {
                        handleLoginFailure(ERROR_SMS_SEND_FAILED);
                    }
                }
                else if (code == 1)
                {
                    SmsLoginThread loginThread = new SmsLoginThread();
                    loginThread.start();
                }
            }
        }, null, new Runnable()
        {
            // This runnable is passed to sendSMS as its last argument and also ends the flow with
            // ERROR_SMS_SEND_FAILED.
            @Override
            public void run()
            {
                handleLoginFailure(ERROR_SMS_SEND_FAILED);
            }
        });
    }

    public void setAccountLoginCallback(LoginStatusListener callback)
    {
        loginCallback = callback;
    }


    /**
     * Stops future polling requests, but it does not notify loginCallback.
     */
    public void setSMSLoginCancel()
    {
        smsLoginCancelled = true;
    }

}
