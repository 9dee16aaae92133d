/*
 * A Runnable that ChannelManager.fetchChannelData posts to the UI thread to start one channel
 * fetch. A non-empty category key sets the shared static first-fetch flag and, at most once per
 * day, derives the preference key. If a key exists, the task rebuilds the cached lists and, when a
 * network is available, posts a message with that tab's index. It always ends by requesting
 * channel data through a ChannelFetchListener bound to this task, which reads the manager and
 * callbacks held here.
 */
package com.torbedor.iReader.bookLibrary.model;

import android.os.Message;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.Util;

import java.util.Calendar;

import unnamed.ChannelHelper;

public class ChannelFetchTask implements Runnable {

    public final ChannelManager manager;
    public final String channelKey;
    public final Runnable onSuccess;
    public final Runnable onFail;

    public ChannelFetchTask(ChannelManager manager, String key, Runnable onSuccess, Runnable onFail) {
        this.manager = manager;
        this.channelKey = key;
        this.onSuccess = onSuccess;
        this.onFail = onFail;
    }

    @Override
    public void run() {

        // This is an assignment inside the condition. The static flag becomes true for a non-empty
        // key and false otherwise, and it later gates syncData's upload and generateFinalData's
        // choice of key.
        if (ChannelManager.mIsFirstFetchData = !TextUtils.isEmpty(channelKey)) {
            SPHelper sph = SPHelper.getInstance();

            if (!Util.isToday(sph.getInt("sp_selected_channal_page", 0))) {// 如不是当天第一次激活，通过01标识跳转首页
                manager.mPresenerceKey = manager.getPreferenceKey(channelKey);
            }

            if (!TextUtils.isEmpty(manager.mPresenerceKey)) {
                // resetData clears the cache and finalData, so getFinalData rebuilds from the
                // database or from the bundled default for the new key.
                manager.resetData();
                manager.getFinalData();
                if (Device.getNetType() != -1) {
                    Message msg = APP.getCurrHandler().obtainMessage();
                    msg.what = 910041;
                    msg.arg1 = manager.getChannelIndex(manager.mPresenerceKey);
                    APP.sendMessage(msg);
                    sph.setInt("key_to_store_day_of_month", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        ChannelHelper.getInstance().getChannelData(new ChannelFetchListener(this), channelKey);
    }
}
