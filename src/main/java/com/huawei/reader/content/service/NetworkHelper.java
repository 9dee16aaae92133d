/*
 * Watches connectivity changes to control audio playback and shows a dialog asking whether to keep
 * playing over mobile data. register() attaches a receiver to the application context, and
 * release() detaches it. Each CONNECTIVITY_CHANGE broadcast runs three steps in order: it closes
 * the dialog when Wi‑Fi is connected, stops or resumes the player based on the player check and
 * cache progress, and reports WIFI, MOBILE or NET_ERROR to the listener. It holds one
 * NetChangeNotify and one NetStatusListener at a time, and each register or add call replaces the
 * previous one. showDialog builds a new dialog whose buttons store the chosen setting in
 * PlayerConfig and pass the user's answer to the caller's callback.
 */
package com.huawei.reader.content.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.R;
import com.huawei.reader.common.player.impl.PlayerConfig;
import com.huawei.reader.common.player.listener.INetDialogCallback;
import com.huawei.reader.content.model.bean.PlayerItem;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import unnamed.CustomDialogBusiness;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

/**
 * A single instance is shared process-wide, so the dialog, notifier and listener fields are global
 * state for every caller.
 */
public final class NetworkHelper
{
    /**
     * Holds the dialog currently shown, or null. createDialog sets it and clearDialog or
     * dismissDialog clears it, each under the class lock.
     */
    public CustomHintDialog hintDialog;

    /**
     * Only one notifier is kept. When it is set, a switch to mobile data with an incomplete cache
     * stops the player and notifies it.
     */
    public NetChangeNotify netChangeNotify;

    // 网络监听
    public NetStatusListener netListener;

    // 注册一个网络广播，监听网络状态
    public SafeBroadcastReceiver networkReceiver = new SafeBroadcastReceiver()
    {
        @Override
        public void onReceiveMsg(Context context, Intent intent)
        {
            // Broadcasts with any other action are ignored.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
            {
                onNetworkChange();
                handlePlayerNetworkChange();
                dispatchNetStatus();
            }
        }
    };

    /**
     * The instance is created when getInstance first touches this holder class, and JVM class
     * initialisation creates it once.
     */
    public static class InstanceHolder {
        public static final NetworkHelper sInstance = new NetworkHelper();
    }

    private NetworkHelper() {
    }

    public static NetworkHelper getInstance() {
        return InstanceHolder.sInstance;
    }

    // 开启一个网络监听，主要用于 运营商网络切换到Wifi时，取消对话框的显示
    public void register()
    {
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered on the application context, so it is not tied to any
        // activity. Calling release() without a prior register() makes unregisterReceiver throw
        // IllegalArgumentException.
        PlayerConfig.getInstance().getApplicationContext().registerReceiver(networkReceiver, intentFilter);
    }

    // 关闭网络监听
    public void release()
    {
        PlayerConfig.getInstance().getApplicationContext().unregisterReceiver(networkReceiver);
    }

    public void registerNetChangeNotify(NetChangeNotify callback)
    {
        netChangeNotify = callback;
    }

    public void unregisterNetChangeNotify()
    {
        netChangeNotify = null;
    }

    // 添加网络状态监听
    public void addNetChangeListener(NetStatusListener listener)
    {
        netListener = listener;
    }

    public void removeNetChangeListener()
    {
        netListener = null;
    }

    private String getString(int id)
    {
        return PlayerConfig.getInstance().getApplicationContext().getString(id);
    }

    /**
     * Defaults to true when nothing is stored. Confirming the dialog with the checkbox ticked
     * stores false, which turns off the stop-on-mobile branch in handlePlayerNetworkChange.
     */
    public static boolean getUserSetting()
    {
        return SPStoreUtil.getBoolean("user_sp", "key_mobile_data_usage_setting", true);
    }

    private boolean isPlaying()
    {
        return PlayerManager.getInstance().isPlaying();
    }

    private void onNetworkChange()
    {
        // Only Wi‑Fi closes the dialog. A switch to mobile data or a lost connection leaves it
        // open.
        if (NetworkStartup.isWifiConn())
        {
            dismissDialog();
        }
    }

    private void handlePlayerNetworkChange()
    {
        Logger.i("Player_NetworkHelper", "handleNetworkChange");
        PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
        if (playerItem == null)
        {
            Logger.w("Player_NetworkHelper", "handleNetworkChange, playerItem is null");
            return;
        }

        PlayerConfig.PlayerCheckResult playerCheckResult =
            PlayerConfig.getInstance().playerCheck(playerItem.getChapterId());

        // This is an if/else-if. The PLAYER_CONTINUE branch runs only when the first condition is
        // false. If the setting is on, the player is playing and the check is PLAYER_NOTE with a
        // full cache, neither branch acts.
        if (getUserSetting() && isPlaying() && PlayerConfig.PlayerCheckResult.PLAYER_NOTE.equals(playerCheckResult))
        {
            // 有声 在线 播放 时 网络切换，播放停止
            if (playerItem.getCachePercent() < 100 && NetworkStartup.isMobileConn())
            {
                Logger.i("Player_NetworkHelper", "Player is playing and cache is not finish");
                if (netChangeNotify != null)
                {
                    Logger.i("Player_NetworkHelper", "doChangeNotify");
                    PlayerManager.getInstance().stop();
                    netChangeNotify.doChangeNotify();
                }

                // Both the notifier and the listener can fire for the same change, in which case
                // stop() is called twice.
                if (netListener != null)
                {
                    PlayerManager.getInstance().stop();
                    netListener.playerStopHint();
                }
            }
        }
        else if (PlayerConfig.PlayerCheckResult.PLAYER_CONTINUE.equals(playerCheckResult))
        {
            // When continuing is allowed, an incomplete download is restarted only while audio is
            // playing.
            if (playerItem.getCachePercent() < 100 && isPlaying())
            {
                Logger.i("Player_NetworkHelper", "call restartDownload");
                PlayerManager.getInstance().restartDownload();
            }
        }
    }

    private void dispatchNetStatus()
    {
        if (netListener != null)
        {
            // Mobile is checked before Wi‑Fi, so MOBILE is reported if both checks return true.
            // NET_ERROR is reported when neither does.
            if (NetworkStartup.isMobileConn())
            {
                netListener.onChange(NetStatus.MOBILE);
            }
            else if (NetworkStartup.isWifiConn())
            {
                netListener.onChange(NetStatus.WIFI);
            }
            else
            {
                netListener.onChange(NetStatus.NET_ERROR);
            }
        }
    }

    public void showDialog(FragmentActivity activity, final String setting,
        final INetDialogCallback callback)
    {
        // Without an activity or a callback, no dialog is shown and the callback is never called.
        if (activity == null || callback == null)
        {
            Logger.e("Player_NetworkHelper", "param is null");
            return;
        }

        // Any dialog already open is closed first, so hintDialog refers only to the newest one.
        dismissDialog();
        createDialog(activity);
        hintDialog.setTitle(getString(R.string.player_net_notice_titile));
        hintDialog.setCheckBoxTxt(getString(R.string.content_batch_download_no_hint_text));
        hintDialog.setDesc(getString(R.string.player_net_notice_msg));
        hintDialog.setCancelTxt(getString(R.string.player_net_notice_cancel));
        hintDialog.setConfirmTxt(getString(R.string.player_net_notice_continue));
        // The "don't remind me" checkbox starts ticked, so a plain confirm turns the prompt off
        // for later plays.
        hintDialog.setCheckBoxChecked(true);
        hintDialog.setCheckListener(new CustomDialogBusiness.CheckListener()
        {
            @Override
            public void clickConfirm(Object obj, boolean isCheckedHint)
            {
                Logger.i("Player_NetworkHelper", "clickConfirm" + isCheckedHint);
                // When ticked, the pending setting is cleared and mobile-data prompting is stored
                // as off. When unticked, the caller's setting is kept in PlayerConfig for this
                // session.
                if (isCheckedHint)
                {
                    PlayerConfig.getInstance().setSetting("");
                    SPStoreUtil.put("user_sp", "key_mobile_data_usage_setting", false);
                }
                else
                {
                    PlayerConfig.getInstance().setSetting(setting);
                }

                // The caller learns the answer before the dialog reference is dropped. Both
                // buttons report through the same callback, with true for continue and false for
                // cancel.
                callback.doCallback(true);
                clearDialog();
            }

            @Override
            public void clickCancel()
            {
                Logger.i("Player_NetworkHelper", "clickCancel");
                PlayerConfig.getInstance().setSetting("");
                callback.doCallback(false);
                clearDialog();
            }
        });
        hintDialog.show(activity);
    }

    private void createDialog(Activity context)
    {
        synchronized (NetworkHelper.class)
        {
            hintDialog = new CustomHintDialog(context, 5);
        }
    }

    private void clearDialog()
    {
        synchronized (NetworkHelper.class)
        {
            hintDialog = null;
        }
    }

    public void dismissDialog()
    {
        synchronized (NetworkHelper.class)
        {
            // Does nothing when no dialog is open, so it can be called on every Wi‑Fi broadcast.
            if (hintDialog != null)
            {
                hintDialog.dismiss();
                hintDialog = null;
            }
        }
    }

    /**
     * 网络改变通知接口
     */
    public interface NetChangeNotify
    {
        void doChangeNotify();
    }

    /**
     * 网络状态监听接口
     */
    public interface NetStatusListener
    {
        void onChange(NetStatus status);

        void playerStopHint();
    }

    /**
     * 网络状态
     */
    public enum NetStatus
    {
        WIFI, MOBILE, NET_ERROR
    }
}
