/*
 * Takes the HTTP result of a channel fetch started by ChannelFetchTask and feeds it into that
 * task's ChannelManager. Event 5 carries the channel JSON as a String. The listener parses it and
 * may adopt the server's preference key once per day. It then reloads the database copy, merges
 * server and database data, rebuilds the final lists and stores them without uploading. Finally it
 * runs the success callback or posts a handler message with the preferred tab's index. Event 0
 * runs the failure callback or flags the tab strip for refresh, then marks the request as failed.
 */
package com.torbedor.iReader.bookLibrary.model;

import android.os.Message;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import unnamed.ChannelHelper;
import unnamed.ChannelListBean;
import unnamed.HttpEventListener;
import unnamed.BaseHttpRequest;

public class ChannelFetchListener implements HttpEventListener {

    /**
     * Supplies the manager and the optional callbacks; when a callback is non-null, it replaces
     * the default handling for that outcome.
     */
    public final ChannelFetchTask task;

    public ChannelFetchListener(ChannelFetchTask task) {
        this.task = task;
    }

    @Override
    public void onHttpEvent(BaseHttpRequest request, int eventIndex, Object object) {
        switch (eventIndex) {
            case 5:
                String channelJsonStr = (String) object;
                ChannelListBean newChannel = ChannelHelper.getInstance().parserChannelListJsonBean(channelJsonStr);
                if (newChannel != null) {
                    SPHelper sph = SPHelper.getInstance();

                    // The server key is taken only when the stored date is not today. The date is
                    // saved only when that key is non-empty, so an empty server key leaves the
                    // check open for a later response on the same day.
                    if (!Util.isToday(sph.getInt("sp_selected_channal_page", 0))) {
                        // 引导跟随服务器优先级
                        if (!TextUtils.isEmpty(newChannel.preferenceKey)) {
                            sph.setInt("sp_selected_channal_page", Util.getCurrDate());
                        }
                        // Assigned even when empty, which clears any earlier preference.
                        task.manager.mPresenerceKey = newChannel.preferenceKey;
                    }
                }
                // Runs even when parsing gave null; mergeChannel then falls back to the bundled
                // default for the current preference key. Clearing the cache first makes
                // getDataFromDB query the database again.
                task.manager.setNeedQueryDb();
                task.manager.dbData = task.manager.getDataFromDB();
                ChannelListBean data = task.manager.mergeChannel(newChannel, task.manager.dbData);
                task.manager.finalChannelJson = data;
                task.manager.generateFinalData(data);
                // 数据存储本地的数据库中
                task.manager.syncData(data, false);

                task.manager.setChannelIsChanged(true);
                if (task.onSuccess != null) {
                    task.onSuccess.run();
                } else {
                    Message msg = APP.getCurrHandler().obtainMessage();
                    msg.what = 910045;
                    // The index is -1 when the preference key is empty or its id is not in the My
                    // list.
                    msg.arg1 = task.manager.getChannelIndex(task.manager.mPresenerceKey);
                    APP.sendMessage(msg);
                }
                break;
            case 0:
                if (task.onFail != null) {
                    task.onFail.run();
                } else {
                    // Without a failure callback, the tab strip is flagged so it can be redrawn
                    // from the existing data.
                    task.manager.setNeedRefreshTabStrip(true);
                }
                task.manager.setRequestFail(true);
                break;
            default:
                break;
        }
    }
}
