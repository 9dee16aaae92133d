/*
 * Drives the message-center red dot through one broadcast action: the package name followed
 * directly by "pull_msgcenter_num", e.g. "com.example.apppull_msgcenter_num". One
 * notifyRepullMsgNum overload sends url and module_type extras through LocalBroadcastHelper; the
 * other sends a "num" extra through context.sendBroadcast. onReceive tells the two apart by the
 * "num" extra. When it is present, the red point is shown directly; when it is absent,
 * MessageRedPointManager requests the count, using default url and refer values for any that are
 * empty.
 */
package com.torbedor.iReader.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import unnamed.LocalBroadcastHelper;
import unnamed.MessageRedPointManager;

public class PushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        try {
            String action = intent.getAction();
            if ((APP.getPackageName() + "pull_msgcenter_num").equals(action)) {
                if (intent.hasExtra("num")) {
                    intent.getIntExtra("num", 0);

                    // The red point is shown without passing a count to the manager.
                    MessageRedPointManager.getInstance().notifyShowMsgPoint();
                } else {
                    String url = "";
                    String refer = "";
                    try {
                        url = intent.getStringExtra("url");
                        refer = intent.getStringExtra("module_type");
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                    // An empty or missing url falls back to URL_GET_MSG_NUM_NEW with the
                    // "ca=ClientApi_Message.HasNew" query appended.
                    if (TextUtils.isEmpty(url)) {
                        url = URL.URL_GET_MSG_NUM_NEW + "?ca=ClientApi_Message.HasNew";
                    }
                    if (TextUtils.isEmpty(refer)) {
                        // An empty or missing module_type falls back to all three modules: common,
                        // remind and recommend.
                        refer = "common,remind,recommend";
                    }
                    MessageRedPointManager.getInstance().requestNewMsgNum(url, refer);
                }
            }
        } catch (Exception e) {
        }
    }

    /***
     * 请求红点数接口
     *
     * @param url     接口链接地址
     * @param refer   红点参数
     */
    public static void notifyRepullMsgNum(Context context, String url, String refer) {
        // A null context sends nothing, even though this overload does not otherwise use the
        // context.
        if (null == context) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(APP.getPackageName() + "pull_msgcenter_num");
        intent.putExtra("url", url);
        intent.putExtra("module_type", refer);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(APP.getPackageName());
        LocalBroadcastHelper.sendBroadcast(intent);

    }

    /**
     * 直接更新消息红点数。
     *
     * @param msgNum 消息数
     */
    public static void notifyRepullMsgNum(Context context, int msgNum) {
        if (null == context) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(APP.getPackageName() + "pull_msgcenter_num");
        intent.putExtra("num", msgNum);
        intent.setPackage(APP.getPackageName());
        // Unlike the url overload, this goes out through the context's own sendBroadcast.
        context.sendBroadcast(intent);
    }
}
