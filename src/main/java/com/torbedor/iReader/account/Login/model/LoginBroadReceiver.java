/*
 * Receives the login-finished broadcast and passes its result to a single LoginFinishListener. The
 * intent's animation extra decides which callback is used, and both boolean extras default to
 * false when absent.
 */
package com.torbedor.iReader.account.Login.model;

import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.idea.ActionObservable;
import com.torbedor.iReader.tools.LOG;

/**
 * 登录结束的全局广播监听<br>
 *
 */
public class LoginBroadReceiver extends ActionObservable.ActionReceiver
{
    /**
     * 界面登录结束<br>
     */
    public static final String ACTION_LOGIN_FINISH = "MSG_NOTIFIY_LOGIN_FINISH";
    public static final String ACTION_CHANGE_PWD_SUCCESS = "MSG_NOTIFIY_CHANGE_PWD_SUCCESSS";

    /**
     * 是否需要动画
     */
    public static final String EXTRA_NEED_FINISH_ANIMATION = "needFinishAnimation";
    /**
     * 登录是否成功
     */
    public static final String EXTRA_LOGIN_SUCCESS = "loginSuccess";

    public LoginFinishListener listener;

    /**
     * The listener must not be null here, because its toString is logged before it is stored.
     */
    public LoginBroadReceiver(LoginFinishListener loginFinishListener)
    {
        super();
        LOG.D("LoginBroadReceiver", loginFinishListener.toString());
        listener = loginFinishListener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (listener != null)
        {
            LOG.D("LoginBroadReceiver", listener.toString());
            boolean loginSuccess = intent.getBooleanExtra(EXTRA_LOGIN_SUCCESS, false);
            boolean needAnimation = intent.getBooleanExtra(EXTRA_NEED_FINISH_ANIMATION, false);
            // When needAnimation is true, onFinish is called. Otherwise, including when the extra
            // is missing, onFinishWithoutAnimation receives the loginSuccess flag.
            if (needAnimation)
            {
                listener.onFinish(loginSuccess);
            } else
            {
                listener.onFinishWithoutAnimation(loginSuccess);
            }
        }
    }

    public interface LoginFinishListener
    {
        public void onFinish(boolean loginSuccess);

        public void onFinishWithoutAnimation(boolean loginSuccess);
    }

}
