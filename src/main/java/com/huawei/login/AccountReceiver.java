/*
 * Reacts to account broadcasts. An account-removal broadcast with a non-empty userId extra returns
 * the UI to the main tab and logs out. A head-picture broadcast can update the stored user name,
 * then resets the sync state and logs in again automatically. Broadcasts with a null context or
 * intent, or an empty action, are ignored.
 */
package com.huawei.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.HWLog;

/**
 * 接收华为帐号广播类
 */
public class AccountReceiver extends BroadcastReceiver
{

    /** 注销登录广播 **/
    public static final String ACTION_HWID_ACCOUNT_REMOVE = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    
    /** 修改头像或唯一标识广播 */
    public static final String ACTION_HWID_HEADPIC_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(context == null || null == intent)
        {
            return;
        }
        
        String action = intent.getAction();
        if(TextUtils.isEmpty(action))
        {
            return;
        }
        
        HWLog.v("onReceive", "action " + action);
        
        if(ACTION_HWID_ACCOUNT_REMOVE.equals(action))
        {            
            // A removal broadcast without a userId extra is ignored, so no logout happens.
            String username = intent.getStringExtra("userId");
            if(TextUtils.isEmpty(username))
            {
                return;
            }
            HWAccountManager.getInstance().resetToMainTabFragment();
            HWAccountManager.getInstance().logout();
        }
        else if(ACTION_HWID_HEADPIC_CHANGE.equals(action))
        {
            boolean nickChanged = intent.getBooleanExtra("nickNameChange", false);
            String newNickName = intent.getStringExtra("loginUserName");
            
            // The name is replaced only when the flag is set and the new name is non-empty;
            // otherwise the stored name is kept.
            if(nickChanged && !TextUtils.isEmpty(newNickName))
            {
                HWAccountManager.getInstance().updateLoginUserName(newNickName);
            }
            // The sync state is reset before loginAuto on every head-picture broadcast, even when
            // the nickname did not change.
            HWAccountManager.getInstance().resetLoginSynched();
            HWAccountManager.getInstance().loginAuto();
        }
    }
}
