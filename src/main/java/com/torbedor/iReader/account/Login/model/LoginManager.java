/*
 * Drives the account screens: SMS login, account and password login, third-party platform login,
 * merging with a Huawei account, password changes, and SMS verification codes with a resend
 * countdown and automatic reading of the code from the inbox. Each action creates a fresh task
 * object, wires it to one of the shared callback fields and starts it. Results come back through
 * the listeners set by the setOn methods; loadingListener, loginListener and pcodeListener are
 * called without null checks, so they must be set first. UI work is posted to a Handler on the
 * main looper. The flag bitmask selects both the branch a callback takes and the error text shown,
 * and the pcodeSid saved from a code step is reused later by changePwd.
 */
package com.torbedor.iReader.account.Login.model;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountBinder;
import unnamed.AccountLoginTask;
import unnamed.AccountMerger;
import unnamed.AccountRegister;
import unnamed.BundleCallback;
import unnamed.LoginStatusListener;
import unnamed.LoginType;
import unnamed.OperationCallback2;
import unnamed.PasswordChangeRequest;
import unnamed.PlatformAuthorizer;
import unnamed.SmsCodeSender;
import unnamed.SmsLoginManager;
import unnamed.TaskListener;
import unnamed.TransferListener;

/**
 * 登录管理类<br>
 */
public class LoginManager
{
    public static final int DEFAULT_TYPE = 2;
    /**
     * Bits combined into flag, each tested by its own is method. For example, flag 0x0005 makes
     * both isForgetPwd and isBindPhone true.
     */
    public static final int FLAG_FORGET_PWD = 0x0001;
    public static final int FLAG_CHANGE_PWD = 0x0002;
    public static final int FLAG_BIND_PHONE = 0x0004;// 绑定手机号
    public static final int FLAG_MERGE_PHONE = 0x0008;// 换绑手机号

    public static final String SMS_INBOX_URI = "content://sms/inbox";
    /**
     * Finds the first run of 4 to 6 digits. "code 123456 ok" yields "123456", and a seven-digit
     * run yields its first six digits.
     */
    public static final String VERIFY_CODE_REGEX = "[0-9]{4,6}";
    /**
     * The two placeholders are filled in order from SMS_SELECTION_ARGS: the body must contain the
     * fixed text, and read must be "0" (unread).
     */
    public static final String SMS_SELECTION = "body like ? and read=?";
    public static final String[] SMS_PROJECTION = new String[]{"_id ", "address", "body", "read", "type", "date"};
    public static final String[] SMS_SELECTION_ARGS = new String[]{"%" + "样例书城" + "%", "0"};

    public Handler handler;
    /**
     * Wall-clock time, because it is compared against the SMS "date" column in SmsObserver.
     */
    public long pcodeSendTime;// 发送验证码的时间
    public String phoneNum; // 手机号
    public String pcodeSid; // 短信验证sid

    public int flag;
    public Context context;
    public BundleCallback bindingCallback;
    public PcodeCountdownThread countdownThread;
    /**
     * Based on uptimeMillis, so changes to the wall clock do not affect the countdown.
     */
    public long pcodeDeadline;
    public AccountRegister smsLoginer;
    public AccountMerger huaweiMerger;
    public AccountBinder platformLoginer;
    public AccountLoginTask torbedorLoginer;
    public PasswordChangeRequest pwdChanger;
    public SmsCodeSender pcodeSender;
    public SmsObserver smsObserver;
    public SmsLoginManager smsLoginCallbackHolder;
    /**
     * When true, a new account that arrives with a sid goes straight to onLoginFinish and skips
     * the onLoginSuccess set-password step.
     */
    public boolean skipSetPwd;
    public boolean kipSetPwdFlag;

    /**
     * 登录的监听
     */
    public LoginListener loginListener;
    /**
     * 合并帐号的监听
     */
    public MergeListener mergeListener;
    public PcodeListener pcodeListener;
    public LoadingListener loadingListener;

    /**
     * Shared by SMS login and account login. A sid is kept only on the forget-password or
     * change-password path, or for a new account when skipSetPwd is false.
     */
    public LoginStatusListener loginCallback = new LoginStatusListener()
    {
        @Override
        public void onLoginComplete(boolean success, String msg, int errno, String errmsg, String pcodeSid, boolean isNew, boolean isForgetPwd)
        {
            loadingListener.hideProgressDialog();
            if (success && !TextUtils.isEmpty(pcodeSid)
                    && (isForgetPwd() || isChangePwd()))
            {// 忘记密码的第一步,绑定手机号保存 Sid
                LoginManager.this.pcodeSid = pcodeSid;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loginListener.onLoginSuccess(true);
                    }
                });
            } else if (success && !TextUtils.isEmpty(pcodeSid) && isNew && !skipSetPwd)
            {
                LoginManager.this.pcodeSid = pcodeSid;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loginListener.onLoginSuccess(true);
                    }
                });
            } else if (success)
            {
                loginListener.onLoginFinish(true);
            } else if (errno != 0)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String showMsg = getLoginErrorMessage(errno, errmsg);
                        loginListener.onLoginFailed(errno, showMsg, msg);
                    }
                });
            } else
            {
                // errno == 0时 ，手动取消的
            }
        }

        @Override
        public void onLoginStart()
        {
            loadingListener.showProgressDialog(APP.getString(R.string.loading));
        }
    };

    /**
     * Approves every account switch beforehand and returns false afterwards. It is given to each
     * login, merge and platform task.
     */
    public IAccountChangeCallback accountChangeCallback = new IAccountChangeCallback()
    {
        Object lock = new Object();
        boolean flag;

        @Override
        public boolean onBeforeAccountChange(String oldUserName,
                                             String newUserName)
        {
            return true;
        }

        @Override
        public boolean onAfterAccountChange(String oldUserName, String newUserName)
        {
            return false;
        }
    };

    /**
     * On success it ends the login flow. On failure it only shows a toast, so the screen stays
     * open for another try.
     */
    public TaskListener passwordChangeCallback = new TaskListener()
    {

        @Override
        public void onComplete(final boolean success, final int errno, final String
                errmsg)
        {
            loadingListener.hideProgressDialog();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (success)
                    {
                        loginListener.onLoginFinish(true);
                    } else
                    {
                        String showMsg = getLoginErrorMessage(errno, errmsg);
                        APP.showToast(showMsg);
                    }
                }
            });

        }

        @Override
        public void onStart()
        {
            loadingListener.showProgressDialog(APP.getString(R.string.progressing));
        }
    };

    /**
     * Drives the code button: on success it starts a countdown until a resend is allowed; on
     * failure it reports errno to pcodeListener.
     */
    public TransferListener pcodeCallback = new TransferListener()
    {
        /**
         * @param type      1 时不开始倒计时
         * @param retryCode 下次再获取验证码的间隔（秒）
         */
        @Override
        public void onComplete(boolean success, final int errno, final String
                errmsg, int type, int retryCode)
        {
            if (errno == 0 && success)// 请求成功
            {
                // Returns before the countdown starts, but the inbox observer registered in
                // onStart stays registered.
                if (type == 1)
                {
                    return;
                }
                pcodeSendTime = System.currentTimeMillis();
                // For example, retryCode 60 at uptime 5000 gives a deadline of 65000.
                pcodeDeadline = SystemClock.uptimeMillis() + (retryCode * 1000);
                // Any earlier countdown is cancelled first, so a repeated request does not leave
                // two threads ticking.
                if (countdownThread != null)
                {
                    countdownThread.cancel();
                }
                countdownThread = new PcodeCountdownThread();

                countdownThread.schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs on the main thread about once a second. With left at 59500 the
                        // button shows "重新获取59". Once less than 1000 ms is left, it unregisters
                        // the observer, reports -1 and stops the thread.
                        long left = pcodeDeadline - SystemClock.uptimeMillis();
                        if (left < 1000)
                        {
                            unregisterSMSContentObserver();
                            pcodeListener.onGetPcodeFail(-1);// -1 清理了smsObserver
                            if (countdownThread != null)
                            {
                                countdownThread.cancel();
                            }

                        } else
                        {
                            String content = "重新获取" + String.valueOf(left / 1000);
                            pcodeListener.onGetPcoding(true, false, content);

                        }
                    }
                });
            } else
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // During forget-password, error 30023 gets no toast, but the listener
                        // still receives the errno.
                        if (!(isForgetPwd() && errno == 30023))
                        {
                            String showMsg = getLoginErrorMessage(errno, errmsg);
                            APP.showToast(showMsg);
                        }
                        pcodeListener.onGetPcodeFail(errno);
                    }
                });

            }
        }

        @Override
        public void onStart()
        {
            // The inbox observer is registered before each request, so a code that arrives while
            // the request is still running can be read.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    resetSmsObserverInternal();
                }
            });
        }
    };
    /**
     * Reports merge results to mergeListener, which is null-checked here, unlike the other
     * listeners.
     */
    public OperationCallback2 mergeCallback = new OperationCallback2()
    {
        @Override
        public void onComplete(final boolean success, final Bundle result)
        {
            loadingListener.hideProgressDialog();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (success)
                    {// 绑定手机号成功
                        if (mergeListener != null)// 绑定手机号
                        {
                            mergeListener.onMergeFinish(true);
                        }
                    } else
                    {// 合并帐号失败
                        if (mergeListener != null)
                        {
                            // A missing errno reads as 0.
                            int errno = result.getInt("errno");
                            String errmsg = result.getString("errmsg");
                            String showMsg = getLoginErrorMessage(errno, errmsg);
                            mergeListener.onMergeFailed(errno, showMsg, "");
                        }

                    }
                }
            });

        }

        @Override
        public void onStart()
        {
            loadingListener.showProgressDialog(APP.getString(R.string.progressing));
        }
    };

    /**
     * Replaces the server text with a local string for three codes: -1, -2 (the text depends on
     * the bind or merge flags) and 30001 (the text depends on forget-password). Any other code
     * returns errmsg unchanged.
     */
    private String getLoginErrorMessage(int errno, String errmsg)
    {
        String showMsg = errmsg;
        if (errno == -1)
        {
            showMsg = APP.getString(R.string.login_errno__1);
        } else if (errno == -2)// 切换账号绑定手机已绑定
        {
            if (isBindPhone() || isMergePhone())
            {
                showMsg = APP.getString(R.string.login_bind_phone_fail_switch);
            } else
            {
                showMsg = APP.getString(R.string.login_change_pwd_fail_switch);
            }
        } else if (errno == 30001)
        {
            if (isForgetPwd()) // 忘记密码
            {
                showMsg = APP.getString(R.string.login_errno_30001);
            } else
            {
                showMsg = APP.getString(R.string.login_errno_30001_1); // 已被绑定
            }
        }
        return showMsg;
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread a task
     * calls back on.
     */
    public LoginManager(Context context)
    {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }


    public void setBundingCallback(BundleCallback bindingCallback)
    {
        this.bindingCallback = bindingCallback;
    }

    /**
     * 获取验证码
     *
     * @param phoneNum
     */
    public void getPcode(String phoneNum, int type, boolean first)
    {
        // When Util.inQuickClick(200) flags a repeat call, it is dropped without any feedback. The
        // other actions use the same guard.
        if (Util.inQuickClick(200)) return;
        this.phoneNum = phoneNum;
        pcodeSender = new SmsCodeSender();
        pcodeSender.setListener(pcodeCallback);
        pcodeSender.send(phoneNum, type, first);
    }

    /**
     * 短信登录
     */
    public void smsLogin()
    {
        // The network check runs before the SIM check, and each shows its own toast.
        if (DeviceInfor.getNetType(context) == -1)
        {
            APP.showToast(R.string.tip_net_error);
            return;
        } else if (!DeviceInfor.isSimReady(context))
        {
            APP.showToast(R.string.sim_not_ready);
            return;
        }
        // The SmsLoginManager is created and stored only inside this runnable, so cancelSmsLogin
        // can reach it once the login has started.
        PermissionUtils.checkSmsPermissionIfNotRequest(new Runnable()
        {
            @Override
            public void run()
            {
                smsLoginCallbackHolder = new SmsLoginManager();
                smsLoginCallbackHolder.setAccountLoginCallback(loginCallback);
                smsLoginCallbackHolder.setAccountChangeCallback(accountChangeCallback);
                smsLoginCallbackHolder.login();
            }
        });

    }

    /**
     * 取消短信登录
     */
    public void cancelSmsLogin()
    {
        // Does nothing if smsLogin has never reached the login step.
        if (smsLoginCallbackHolder != null)
        {
            smsLoginCallbackHolder.setSMSLoginCancel();
        }
    }

    /**
     * 设置登录监听
     *
     * @param loginListener
     */
    public void setOnLoginListener(LoginListener loginListener)
    {
        this.loginListener = loginListener;
    }

    /**
     * 设置合并监听
     *
     * @param mergeListener
     */
    public void setOnMergeListener(MergeListener mergeListener)
    {
        this.mergeListener = mergeListener;

    }

    /**
     * 设置请求验证码监听
     *
     * @param phoneListener
     */
    public void setOnGetPcodeListener(PcodeListener phoneListener)
    {
        this.pcodeListener = phoneListener;

    }

    /**
     * 设置加载监听
     *
     * @param loadingListener
     */
    public void setOnLoadingListener(LoadingListener loadingListener)
    {
        this.loadingListener = loadingListener;

    }

    /**
     * 修改密码
     *
     * @param passwd
     */
    public void changePwd(String passwd)
    {
        changePwd(passwd, false);
    }

    /**
     * 通过短信验证sid修改密码
     *
     * @param passwd
     * @param reUseOldPwd 是否为忘记密码流程
     */
    public void changePwd(String passwd, boolean reUseOldPwd)
    {
        if (Util.inQuickClick(200))
            return;
        pwdChanger = new PasswordChangeRequest();
        pwdChanger.setIsForget(reUseOldPwd);
        pwdChanger.setPassWordChangeCallback(passwordChangeCallback);
        // Uses the sid saved by loginCallback or setPcodeSid; this is null if no code step has
        // run.
        pwdChanger.changeBySid(pcodeSid, passwd);
    }

    /**
     * 修改密码,由外部传入旧密码
     *
     * @param oldPwd
     * @param passwd
     */
    public void changePwd(String oldPwd, String passwd)
    {
        if (Util.inQuickClick(200))
            return;
        pwdChanger = new PasswordChangeRequest();
        pwdChanger.setPassWordChangeCallback(passwordChangeCallback);
        pwdChanger.changeByPassword(oldPwd, passwd);
    }

    /**
     * 合并用户信息
     *
     * @param type     平台
     * @param token    token
     * @param uid      uid
     * @param extParam 第三方参数
     */
    public void mergeHuaweiAccount(LoginType type, String token, String uid, String extParam)
    {
        if (Util.inQuickClick(200))
            return;
        huaweiMerger = new AccountMerger();
        huaweiMerger.setAccountChangeCallback(accountChangeCallback);
        huaweiMerger.setMergeCallback(mergeCallback);
        // The platform name is passed as the fixed string "huawei", and results go to
        // mergeCallback.
        huaweiMerger.merge(type, "huawei", token, uid);
    }

    /**
     * 第三方平台登录
     *
     * @param type
     */
    public void platformLogin(String type)
    {
        if (Util.inQuickClick(200))
            return;
        platformLoginer = new AccountBinder();
        platformLoginer.setBundingCallback(bindingCallback);
        platformLoginer.setAccountChangeCallback(accountChangeCallback);
        // Results go to bindingCallback, set through setBundingCallback, not to loginListener.
        new PlatformAuthorizer(platformLoginer).tryAuthorBundler(context, type);
    }

    /**
     * 帐号登录
     *
     * @param type
     * @param userInput
     * @param password
     * @param extParam
     */
    public void torbedorLogin(LoginType type, String userInput, String password, String extParam)
    {
        if (Util.inQuickClick(200))
            return;
        torbedorLoginer = new AccountLoginTask();
        torbedorLoginer.setMerged(true);// true 合并
        torbedorLoginer.setAccountLoginCallback(loginCallback);
        torbedorLoginer.setAccountChangeCallback(accountChangeCallback);
        torbedorLoginer.login(type, userInput, password, extParam);
    }

    /**
     * 是否忘记密码
     *
     * @return
     */
    public boolean isForgetPwd()
    {
        return (flag & FLAG_FORGET_PWD) == FLAG_FORGET_PWD;
    }

    /**
     * 是否修改密码
     *
     * @return
     */
    public boolean isChangePwd()
    {
        return (flag & FLAG_CHANGE_PWD) == FLAG_CHANGE_PWD;
    }

    public boolean isBindPhone()
    {
        return (flag & FLAG_BIND_PHONE) == FLAG_BIND_PHONE;
    }

    /**
     * 华为合并标志 == FLAG_MERGE_PHONE
     */
    public boolean isMergePhone()
    {
        return (flag & FLAG_MERGE_PHONE) == FLAG_MERGE_PHONE;
    }


    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    public void setKipSetPwd(boolean kip)
    {
        skipSetPwd = kip;
    }

    public String getPhoneNum()
    {
        return phoneNum;
    }

    public String getPcodeSid()
    {
        return pcodeSid;
    }

    public void setPcodeSid(String pcodeSid)
    {
        this.pcodeSid = pcodeSid;
    }

    public interface LoginListener
    {
        /**
         * 为忘记密码或者修改密码提供接口<br>
         *
         * @param b
         */
        public void onLoginSuccess(boolean b);

        public void onLoginFinish(boolean b);

        /**
         * 登录失败下显示的信息
         *
         * @param errno
         * @param showMsg
         */
        public void onLoginFailed(int errno, String showMsg, String loginStart);
    }

    public interface MergeListener
    {

        /**
         * 合并并且绑定手机号提供接口
         *
         * @param b
         */
        public void onMergeFinish(boolean b);

        /**
         * @param errno
         * @param showMsg
         * @param mergeStart
         */
        public void onMergeFailed(int errno, String showMsg, String mergeStart);
    }

    public interface PcodeListener
    {
        /**
         * @param b
         * @param isretry 按钮是否可以操作
         * @param content 按钮文案
         */
        public void onGetPcoding(boolean b, boolean isretry, String content);

        /**
         * @param errno
         */
        public void onGetPcodeFail(int errno);

        /**
         * @param pcode
         */
        public void onGetPcode(String pcode);
    }

    public interface LoadingListener
    {
        public void showProgressDialog(String tip);

        public void hideProgressDialog();
    }

    /**
     * A fresh instance is needed for every countdown, because a Thread can be started only once.
     * cancelled is volatile, so a cancel made on the main thread is seen by the loop.
     */
    public class PcodeCountdownThread extends Thread
    {
        public volatile boolean cancelled;
        public Runnable task;

        public void schedule(Runnable task)
        {
            this.task = task;
            cancelled = false;
            this.start();
        }

        public void cancel()
        {
            cancelled = true;
        }

        @Override
        public void run()
        {
            // Posts before sleeping, so the first tick shows at once. After a cancel, a tick that
            // is already queued may still run. An interrupt is logged and the loop keeps going.
            while (!cancelled)
            {
                handler.post(task);
                try
                {
                    Thread.sleep(1000);
                } catch (final InterruptedException e)
                {
                    LOG.e(e);
                }
            }
        }

    }

    /**
     * Reacts to inbox changes by reading the newest matching unread message and passing any code
     * found in it to pcodeListener.
     */
    public class SmsObserver extends ContentObserver
    {

        public SmsObserver(Handler handler)
        {
            super(handler);
        }

        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            Uri cntResolver = Uri.parse(SMS_INBOX_URI);
            String body = null;
            Cursor cursor = null;
            try
            {
                cursor = context.getContentResolver().query(cntResolver,
                        SMS_PROJECTION, SMS_SELECTION, SMS_SELECTION_ARGS, "date desc");

                // Only the newest matching row is checked (sorted by date descending). A message
                // dated before pcodeSendTime ends the call.
                if (cursor != null && cursor.moveToFirst())
                {
                    // 如果是旧短信直接过滤，新短信再处理
                    body = cursor.getString(cursor.getColumnIndex("body"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    if (date < pcodeSendTime)// 过滤发送验证码之前的短信
                    {
                        return;
                    }
                }
                // If there are no rows, body stays null and nothing is reported, so the observer
                // stays registered.
                String pcode = extractVerificationCode(body);
                if (!TextUtils.isEmpty(pcode))// 保证读取了，关闭短信监听
                {
                    pcodeListener.onGetPcode(pcode);
                    // Unregistered after the first code is delivered, so later messages do not
                    // overwrite it.
                    unregisterSMSContentObserver();
                }
            } catch (Exception e)
            {
                LOG.e(e);
            } finally
            {
                // The cursor is closed on every path, including the early return for an old
                // message.
                Util.close(cursor);
            }

        }

        private String extractVerificationCode(String verifyMsg)
        {

            if (!TextUtils.isEmpty(verifyMsg))
            {
                Pattern pattern = Pattern.compile(VERIFY_CODE_REGEX);
                Matcher matcher = pattern.matcher(verifyMsg);
                if (matcher.find())
                {
                    String verifyCode = matcher.group(0);
                    if (!TextUtils.isEmpty(verifyCode))
                    {
                        return verifyCode;
                    }
                }
            }
            return null;

        }
    }

    /**
     * Unregisters any current observer first and keeps the existing instance instead of replacing
     * it. Without the SMS read permission registering throws; that is only logged, so the code
     * request goes on.
     */
    private void resetSmsObserverInternal()
    {
        unregisterSMSContentObserver();
        if (smsObserver == null)
        {
            smsObserver = new SmsObserver(handler);
        }
        try
        {
            context.getContentResolver().registerContentObserver(
                    Uri.parse(SMS_INBOX_URI), true, smsObserver);
        } catch (Exception e)
        {
            LOG.e(e);
        }
    }

    /**
     * Any exception is ignored. It is called on countdown timeout, after a code is read and before
     * each re-registration. smsObserver stays non-null afterwards, so resetSmsObserverInternal
     * reuses it.
     */
    public void unregisterSMSContentObserver()
    {
        try
        {
            if (smsObserver != null)
            {
                context.getContentResolver().unregisterContentObserver(
                        smsObserver);
            }
        } catch (Exception e)
        {
        }
    }
}
