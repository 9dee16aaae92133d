/*
 * Turns incoming push messages into Android notifications, launcher badges, message counts, toasts
 * or shelf downloads, and binds the push token to the signed-in user. The doAction*Push entry
 * points store or route a PushItem and may call showPush. showPush filters by quiet time, the
 * notification switch, network type and duplicate id, then builds the click Intent for
 * showNotificationByStyle. That method picks a layout, often after an asynchronous image download,
 * and each builder ends with applyBuilderOptions and NotificationManager.notify. Up to seven
 * recent items are kept as JSON in preferences behind an account prefix. The display methods share
 * shelfType, pendingBookPushes and the static notifyId counter.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.BroadcastReceiver.NotificationBroadcastReceiver;
import com.torbedor.iReader.BroadcastReceiver.PushBroadcastReceiver;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 通知栏消息： 华为推送
public class PushManager2 {
    public static final String TAG = "PushManager";

    /**
     * Shared instance created lazily by getInstance; doAction2Push and doAction11Push store
     * through getInstance() rather than through this.
     */
    public static PushManager2 instance;

    /**
     * True while a token bind from pushRequest2S is in flight. It is set just before the request
     * is sent and cleared in both listener outcomes, so a second call with the same token is
     * dropped meanwhile.
     */
    public boolean requesting = false;

    /**
     * Token most recently handed to pushRequest2S, stored before the request starts;
     * reportPushAgree reports this field.
     */
    public String pushToken;

    /**
     * Static counter used as the request code of each PendingIntent and incremented after every
     * use. Intents that differ only in extras therefore get separate PendingIntents instead of
     * overwriting one another under FLAG_UPDATE_CURRENT. It starts at a random value from 0 to
     * Integer.MAX_VALUE minus one, and Java int arithmetic wraps it to negative values past the
     * maximum. It is never the id passed to notify, which comes from the push id.
     */
    public static int notifyId = new Random().nextInt(Integer.MAX_VALUE);

    /**
     * One-shot retry switch for the token bind: tryAgainRequest clears it before retrying, and
     * nothing in this class sets it back to true.
     */
    public static volatile boolean retryEnabled = true;

    public CachedHttpRequest httpTask;

    /**
     * Notification service resolved from the application context when the instance is built; every
     * notify and cancel in this class goes through it.
     */
    public NotificationManager notificationManager = (NotificationManager) APP.getAppContext().getSystemService(
        Context.NOTIFICATION_SERVICE);

    /**
     * The unsynchronised null test skips the lock once the instance exists; the second test inside
     * the lock keeps two threads that both saw null from each building an instance.
     */
    public static PushManager2 getInstance() {
        if (instance == null) {
            synchronized (PushManager2.class) {
                if (instance == null) {
                    instance = new PushManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Refreshes the token registration after a user change. The local alias is always cleared.
     * Unless isHms is false and the token was already refreshed today, the stored token and its
     * date are then wiped and a new token is requested. After the wipe the saved token is empty,
     * so needUpdateToken treats any non-empty token as new.
     */
    public void updateUser(boolean isHms) {
        LOG.E("dalongTest", "updateUser myLooper:" + Looper.myLooper() + " getMainLooper:" + Looper.getMainLooper() + " " + Thread.currentThread().getName());
        PushUtils.clearLocalPushAlias();
        // The stored update time is the date int written by Util.getCurrDate after a successful
        // bind. A non-isHms call skips the refresh when that date is today, while an isHms call
        // always refreshes.
        if (!isHms && Util.isToday(SPHelperTemp.getInstance().getInt("key_huawei_push_token_update_time", 0))) {
            return;
        }
        clearPushToken();
        // This only requests a token; the method neither waits for it nor binds it.
        HwPushManager.getInstance().getToken();
    }

    /**
     * Discards the stored push history when it was written for another account. The stored string
     * starts with an account prefix (see getAccountPrefixedKey), so it is kept if it contains
     * either the encrypted user id or the SHA-256 of userName. With no stored data or an empty
     * userName nothing is checked or removed.
     */
    public void checkPushDataByName(String userName) {
        String lastUserId = PluginRely.getSPString("push_data_local_key", "");
        if (TextUtils.isEmpty(lastUserId)) {
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (lastUserId.contains(AppSecurityUtils.getEncryptUserId(userName))) {
            return;
        }
        if (lastUserId.contains(Sha256Util.sha256(userName))) {
            return;
        }
        // Neither form of the current user's id appears in the stored string, so the history
        // belongs to someone else.
        removePushData();
    }

    /**
     * Cancels one notification by id. Any exception from the manager is logged and swallowed, so a
     * loop over many ids keeps going.
     */
    public void cancelNotification(final int notifyId) {
        try {
            if (notificationManager != null) {
                notificationManager.cancel(notifyId);
            }
        } catch (Exception e) {
           LOG.e(e);
        }
    }

    /**
     * Cancels every notification in the stored history, then clears the history, the launcher
     * badge data and PushDataStore. When the stored string is empty nothing happens at all, and
     * badge and store data are left as they are.
     */
    public void removePushData() {
        // 取消推送
        String pushLocalData = PluginRely.getSPString("push_data_local_key", "");
        if (!TextUtils.isEmpty(pushLocalData)) {

            // getPushItemList strips the current account's prefix before parsing. Data written
            // under another prefix can fail to parse, and the empty list that results cancels
            // nothing here.
            List<PushItem> pushItemList = getPushItemList();
            for (PushItem pushItem : pushItemList) {
                try {
                    // Notifications are posted under the integer form of mPushID, so the same
                    // parse recovers the id. A non-numeric id is logged and skipped, and the loop
                    // carries on.
                    cancelNotification(Integer.parseInt(pushItem.mPushID));
                } catch (NumberFormatException e) {
                   LOG.e(e);
                }
            }

            SPHelperTemp.getInstance().removeKey("push_data_local_key");

            LauncherBadge.getInstance().clearAllPushData();
            PushDataStore.getInstance().clearPushData();
        }
    }

    /**
     * Forgets the bound token and resets its update date to 0, so needUpdateToken will treat any
     * non-empty token as a change.
     */
    private void clearPushToken() {
        HuaweiPrefs.getInstance().setString("key_huawei_push_token", "");
        SPHelperTemp.getInstance().setInt("key_huawei_push_token_update_time", 0);
    }

    /*
     * 显示推送消息
     * @param pushItem
     */
    public void showPush(Context context, PushItem pushItem) {
        // Gate for every notification. It returns quietly unless PushUtils.isSilentTime() is true,
        // the notification-bar switch (on by default) is set and the item's network rule matches.
        // It then maps mPushAction to a click Intent and hands it to showNotificationByStyle once
        // per id, reporting a V024 event. Action 6 instead schedules a server fetch whose result
        // comes back through showPush.
        LOG.I("Push_Log", "showPush = " + pushItem.toString() + "\n" + Log.getStackTraceString(new Throwable()));
        // 静音时间段
        if (!PushUtils.isSilentTime()) {
            return;
        }
        //通知栏推送关闭时就不继续下面的逻辑
        boolean isNotificationBarOpen = SPHelperTemp.getInstance().getBoolean("notification_bar_open_status", true);
        if (!isNotificationBarOpen) {
            return;
        }
        // 网络环境
        if (pushItem.mPushNet == 2 && Device.getNetType(context) == 3) {
            // mPushNet 2 suppresses the push while Device.getNetType reports 3, and mPushNet 1
            // below requires type 3; any other value allows every network.
            return;
        }
        if (pushItem.mPushNet == 1 && Device.getNetType(context) != 3) {
            return;
        }
        Intent intent = null;
        int mAction;
        try {
            // A null or non-numeric action ends here without a notification, because
            // Integer.valueOf throws NumberFormatException for both.
            mAction = Integer.valueOf(pushItem.mPushAction);
        } catch (Exception e) {
            return;
        }
        // Action 1 opens the pushed link through ACTION_VIEW. Actions 2, 3, 4, 5, 8, 11 and 12
        // open WelcomeActivity with the push fields as extras, and action 6 only schedules a
        // fetch. Any other action leaves intent null and is dropped below.
        switch (mAction) {
            case 1:
                // PushUtils.parserLinKOutSide derives the link from the raw data. The intent names
                // no component, so the system chooses the app that handles the URI.
                Uri uri = Uri.parse(PushUtils.parserLinKOutSide(pushItem.mPushData));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 11:
            case 12:
                intent = new Intent(context, WelcomeActivity.class);
                // CLEAR_TOP closes activities above an existing WelcomeActivity in the task and
                // delivers this intent to it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                // Action and data go through as raw strings, together with the title, extras and
                // display flags. pushType is always "anis", and pushTime is the time of display,
                // not of receipt.
                bundle.putString("action", pushItem.mPushAction);
                bundle.putString("data", pushItem.mPushData);
                bundle.putString("pushId", pushItem.mPushID);
                bundle.putString("pushName", pushItem.mPushTitle);//推送名称
                bundle.putString("pushExtral", pushItem.mPushExtralStr);//推送扩展字段
                bundle.putString("pushType", "anis");//推送类型
                bundle.putBoolean("fromPush", true);//是否来自推送
                bundle.putBoolean("top", pushItem.mTop);
                bundle.putLong("pushTime", System.currentTimeMillis());
                bundle.putInt("message_type", pushItem.message_type);//消息类型
                bundle.putInt("fold_type", pushItem.fold_type);//折叠
                bundle.putInt("lock_show", pushItem.lock_show);//锁屏显示
                intent.putExtras(bundle);
                // Every push intent carries this same data URI, so Intent equality cannot tell
                // them apart; the distinct request codes from notifyId keep their PendingIntents
                // separate.
                intent.setData(Uri.parse(URL.THREE_PUSH_URL));
                break;

            case 6:
                // 随机延迟后从服务端拉取推送数据
                int ceil = new Random().nextInt(300000);
                // new Handler() binds to the calling thread's Looper and throws if that thread has
                // none, so action 6 must arrive on a looper thread. The fetch later runs on that
                // same thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchPushDataFromServer(context, pushItem);
                        handler.removeCallbacks(this);
                    }
                }, ceil);
                break;
            default:
                break;
        }
        //从服务端拉推送 已处理的就不再展示
        if (mAction == 6) {
            // The action 6 carrier push is never shown itself; only the item fetched from the
            // server can be displayed.
            return;
        }
        if (intent == null) {
            return;
        }
        try {
            String id = pushItem.mPushID;
            // For data of type 6 the dedupe key is the push id followed by data.chapter_id. For
            // example, id "42" and chapter "1007" give "421007", so each new chapter under one
            // push id shows once and a repeat of the same chapter is dropped. A type 6 payload
            // without a data object throws, and the outer catch logs it without showing anything.
            if (!TextUtils.isEmpty(pushItem.mPushData)) {
                JSONObject o = new JSONObject(pushItem.mPushData);
                int type = o.optInt("type");
                if (type == 6) {
                    JSONObject oData = o.getJSONObject("data");
                    id = id + oData.optString("chapter_id");
                }
            }
            // 相同的Push消息只推送一次
            boolean needDisplay = PushIdFilter.add(id);
            if (!needDisplay) {
                return;
            }
            LOG.E("dalongTest", "to showNotificationByStyle");
            showNotificationByStyle(context, pushItem, intent);
            // The V024 report is built right after dispatch. showNotificationByStyle may still
            // drop the item or finish asynchronously, so the event marks the attempt to show it.
            HashMap<String, String> eventData = new HashMap<String, String>();

            String pushData = pushItem.mPushData;
            if (!TextUtils.isEmpty(pushData)) {
                try {
                    JSONObject o = new JSONObject(pushData);
                    if (pushItem.mPushAction.equals(String.valueOf(2))) {
                        String mUserId = o.optString("url");
                    }

                } catch (JSONException e) {
                }

            }
            eventData.put("actionType", "2");
            eventData.put("showPos", "1"); // 通知栏消息
            eventData.put("pushID", pushItem.mPushID);
            eventData.put("pushName", pushItem.mPushTitle);
            eventData.put("url", pushItem.jumpUrl);
            eventData.put("pushTime", System.currentTimeMillis() + "");
            // Events are sent only while Util.sUsrInitiated is set; otherwise eventData is built
            // and discarded.
            if (Util.sUsrInitiated) {
                HuaweiEventReporter.onEvent(context, "V024", eventData);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Wraps PendingIntent.getActivity and always ORs in FLAG_IMMUTABLE, so the system cannot fill
     * in or change the wrapped intent when it is sent.
     */
    private PendingIntent createActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds the click target for a notification button: a WelcomeActivity intent shaped like an
     * action 2 push whose data is {"url": url}. It carries the item's push id and extras, plus
     * buttonId as bid, so the receiver can tell which button was pressed. Each call takes a new
     * request code from notifyId, because all button intents share component and data URI and
     * would otherwise overwrite one another's extras.
     */
    private PendingIntent createButtonPendingIntent(final Context context, PushItem item, String url, String buttonId) {
        Intent buttonIntent = new Intent(context, WelcomeActivity.class);
        buttonIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle buttonBundle = new Bundle();
        buttonBundle.putString("action", String.valueOf(2));
        JSONObject buttonActioJsonData = new JSONObject();
        try {
            buttonActioJsonData.put("url", url);
        } catch (JSONException ex) {
            LOG.e(ex);
        }
        buttonBundle.putString("data", buttonActioJsonData.toString());
        buttonBundle.putString("pushId", item.mPushID);
        buttonBundle.putString("pushExtral", item.mPushExtralStr);
        buttonBundle.putString("pushType", "anis");//推送类型
        buttonBundle.putBoolean("fromPush", true);//是否来自推送
        buttonBundle.putString("bid", buttonId);
        buttonIntent.putExtras(buttonBundle);
        buttonIntent.setData(Uri.parse(URL.THREE_PUSH_URL));
        return PendingIntent.getActivity(context, notifyId++, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Handles action 2. The item is always stored in the history first, even when its data is
     * empty or malformed. The data JSON may then set a launcher badge from show_badge and report a
     * V024 event with showPos 2. When its type is 0 the item also goes through showPush; other
     * types stay in the history and badge only.
     */
    public void doAction2Push(Context context, PushItem pushItem) {
        if (pushItem == null) {
            return;
        }

        LOG.I("Push_Log", "doAction2Push = " + pushItem.mPushAction);
        // 推送消息存储
        getInstance().insertData(pushItem);
        // 更新APP显示
        String pushData = pushItem.mPushData;
        if (!TextUtils.isEmpty(pushData)) {
            JSONObject o = null;
            try {
                o = new JSONObject(pushData);
                final int type = o.optInt("type");
                //设置角标
                if (BadgeManager.isSupportedLauncherBadge(context)) {
                    // A show_badge of 0 or an absent key means no badge. Any other value, negative
                    // included, goes to refreshBadge together with the whole JSON.
                    int badge = o.optInt("show_badge", 0);
                    if (badge != 0) {
                        LauncherBadge.getInstance().refreshBadge(badge, o.toString());
                        LauncherBadge.getInstance().savePushIdData(pushItem.mPushID);
                        LauncherBadge.getInstance().savePushTitle(pushItem.mPushTitle);
                        LauncherBadge.getInstance().savePushTime(System.currentTimeMillis());
                        HashMap<String, String> eventData = new HashMap<>();
                        eventData.put("actionType", "2");
                        eventData.put("showPos", "2"); // 2:角标
                        eventData.put("pushID", pushItem.mPushID);
                        eventData.put("pushName", pushItem.mPushTitle);
                        eventData.put("url", pushItem.jumpUrl);
                        eventData.put("pushTime", System.currentTimeMillis() + "");
                        if (Util.sUsrInitiated) {
                            HuaweiEventReporter.onEvent(context, "V024",
                                    eventData);
                        }
                    }
                }
                // Only data type 0 reaches the notification bar.
                if (type != 1 && type == 0) {
                    showPush(context, pushItem);
                }
            } catch (JSONException e) {
                LOG.E(TAG, "PushManager:doAction2Push exception");
            }
        }

    }

    /**
     * Decides whether a notification survives cancelOtherWithInOrLanternNotification. Actions "12"
     * and "7" are kept, every other non-empty action is not, and a null or empty action is kept by
     * default. The test is an exact string comparison, so "012" is not kept.
     */
    public boolean needKeepMessageInNotification(String action) {
        boolean retMessage = true;
        if (StringUtil.isEmptyNull(action)) {
            return retMessage;
        }

        if (action.equals(String.valueOf(12)) || action.equals(String.valueOf(7))) {
            retMessage = true;
        } else {
            retMessage = false;
        }
        return retMessage;

    }

    /**
     * Cancels every stored notification except pinned ones (mTop) and those
     * needKeepMessageInNotification keeps. It is synchronized on the instance like insertData and
     * updateMarkRead, so those cannot rewrite the history while this walks it. Only ids that parse
     * as int can be cancelled; others are skipped silently.
     */
    public synchronized void cancelOtherWithInOrLanternNotification() {
        List<PushItem> pushItemList = getPushItemList();
        if (pushItemList == null || pushItemList.size() == 0) {
            return;
        }
        for (PushItem pushItem : pushItemList) {
            //置顶消息和需保留的消息不取消
            if (!pushItem.mTop && !needKeepMessageInNotification(pushItem.mPushAction)) {
                LOG.I("Push_Log", "cancelOtherWithInOrLanternNotification = " + pushItem.mPushID + "\n" + Log
                    .getStackTraceString(new Throwable()));
                try {
                    cancelNotification(Integer.parseInt(pushItem.mPushID));
                } catch (NumberFormatException ignored) {
                }
            }

        }

    }

    /**
     * Handles action 11. It stores the item, saves a validity window and the data with its badge
     * count into PushDataStore, and records id, title and time in LauncherBadge. It reports a
     * badge V024 event when show_badge is positive and shows the push when type is 0. Unlike
     * doAction2Push, this bookkeeping does not depend on launcher badge support.
     */
    public void doAction11Push(Context context, PushItem pushItem) {
        if (pushItem == null) {
            return;
        }
        LOG.I("Push_Log", "doAction11Push = " + pushItem.mPushAction);
        // 推送消息存储
        getInstance().insertData(pushItem);
        // 更新APP显示
        String pushData = pushItem.mPushData;
        if (!TextUtils.isEmpty(pushData)) {
            JSONObject o = null;
            try {
                //type == 0 通知栏展示
                //show_badge:角标
                //starttime 开始时间
                //endtime  结束时间
                o = new JSONObject(pushData);
                final int type = o.optInt("type");
                int badge = o.optInt("show_badge", 0);
                String startTime = o.optString("starttime", "");
                String endTime = o.optString("endtime", "");
                // validity has the form "start,end", with either side left empty when missing.
                // starttime "10:00" and endtime "12:00" give "10:00,12:00"; only endtime gives
                // ",12:00"; only starttime gives "10:00,"; neither gives ",".
                String validity = null;
                if (!TextUtils.isEmpty(startTime)) {
                    validity = startTime + ",";
                }
                if (!TextUtils.isEmpty(validity)) {
                    validity = validity + endTime;
                } else {
                    validity = "," + endTime;
                }
                //存储时效
                PushDataStore.getInstance().savePushValidity(validity);
                // This is saved whatever the badge value, 0 included; only the event below
                // requires badge > 0.
                PushDataStore.getInstance().savePushData(pushItem.mPushID, pushData, badge);
                //设置角标消息
                LauncherBadge.getInstance().savePushIdData(pushItem.mPushID);
                LauncherBadge.getInstance().savePushTitle(pushItem.mPushTitle);
                LauncherBadge.getInstance().savePushTime(System.currentTimeMillis());
                if (badge > 0) {
                    HashMap<String, String> eventData = new HashMap<String, String>();
                    String pushData1 = pushItem.mPushData;
                    if (!TextUtils.isEmpty(pushData1)) {
                        if (pushItem.mPushAction.equals(String.valueOf(2))) {
                            String mUserId = o.optString("url");
                        }

                    }
                    eventData.put("actionType", "2");
                    eventData.put("showPos", "2"); // 2:角标
                    eventData.put("pushID", pushItem.mPushID);
                    eventData.put("pushName", pushItem.mPushTitle);
                    eventData.put("url", pushItem.jumpUrl);
                    eventData.put("pushTime", System.currentTimeMillis() + "");
                    if (Util.sUsrInitiated) {
                        HuaweiEventReporter.onEvent(context, "V024",
                                eventData);
                    }
                }
                if (type == 0) {
                    showPush(context, pushItem);
                }
            } catch (JSONException e) {
                LOG.E(TAG, "PushManager:doAction11Push exception");
            }
        }
    }

    /**
     * Prepends the item to the stored history, stamping its receipt time now, so the newest entry
     * is first. A stored list of seven plus the new item makes eight, and the last and oldest
     * entry is dropped. The method is synchronized, so two concurrent inserts cannot both read the
     * same old list and lose one another's item.
     */
    public synchronized void insertData(PushItem pushItem) {
        if (pushItem == null) {
            return;
        }

        pushItem.setmReceiptTime(System.currentTimeMillis());

        // 保持最新的一条信息在列表的前面
        List<PushItem> tempPushItemList = new CopyOnWriteArrayList<PushItem>();
        tempPushItemList.add(pushItem);
        List<PushItem> oldPushItemList = getPushItemList();
        if (oldPushItemList != null && oldPushItemList.size() != 0) {
            tempPushItemList.addAll(oldPushItemList);
        }

        // Only one entry is removed, so a stored list that was already longer than seven keeps its
        // old length.
        if (tempPushItemList.size() > 7) {
            tempPushItemList.remove(tempPushItemList.size() - 1);
        }
        // An empty result, which is what a serialisation failure gives, leaves the previous stored
        // value untouched.
        String tempPushItemString = pushItemListToString(tempPushItemList);
        if (!TextUtils.isEmpty(tempPushItemString)) {
            // The stored value is the account prefix followed by the JSON array. getPushItemList
            // and checkPushDataByName both depend on that prefix.
            PluginRely.setSPString("push_data_local_key", getAccountPrefixedKey(tempPushItemString));
        }
    }

    /**
     * Reads the stored history and removes the current account's prefix before parsing. The prefix
     * is the SHA-256 of the signed-in user name or, with no user, the UserName_only preference.
     * String.replace removes every occurrence of it, not only the leading one. The result is
     * always a list, empty when data is missing or does not parse.
     */
    public List<PushItem> getPushItemList() {
        String pushItemString = PluginRely.getSPString("push_data_local_key", "");
        if (!TextUtils.isEmpty(pushItemString)) {
            String userName = PluginRely.getUserName();
            String encryptName = "";
            if (TextUtils.isEmpty(userName)) {
                encryptName = SPHelper.getInstance().getString("UserName_only", "");
            } else {
                encryptName = Sha256Util.sha256(userName);
            }
            // With neither a user name nor a stored UserName_only there is no prefix to strip, so
            // the whole string is parsed as it is.
            if (TextUtils.isEmpty(encryptName)) {
                return stringToPushItemList(pushItemString);
            }
            if (pushItemString.contains(encryptName)) {
                pushItemString = pushItemString.replace(encryptName, "");
            }
        }
        return stringToPushItemList(pushItemString);
    }

    /**
     * Derives the same prefix that getPushItemList strips and puts it in front of key. If either
     * key or prefix is empty, the key comes back unchanged, so with no account the JSON is stored
     * bare.
     */
    private String getAccountPrefixedKey(String key) {
        String userName = PluginRely.getUserName();
        if (TextUtils.isEmpty(userName)) {
            userName = SPHelper.getInstance().getString("UserName_only", "");
        } else {
            userName = Sha256Util.sha256(userName);
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(userName)) {
            return userName + key;
        }
        return key;
    }

    /**
     * Handles action 8, whose signals are keyed by data.type. Type 1 shows data.desc as a toast
     * unless the current activity is stopped. Type 2 adds data.num to the message count, and type
     * 3 updates the message center according to source_type. Type 4 shows the push or saves it for
     * a dialog, and type 6 records a book's chapter count, showing the push only for books on the
     * shelf. Nothing is stored in the history, and a missing data object ends the call through the
     * JSONException catch.
     */
    public void doAction8Push(Context context, PushItem pushItem) {
        if (pushItem == null) {
            return;
        }
        LOG.I("Push_Log", "doAction8Push = " + pushItem.mPushAction);
        String pushData = pushItem.mPushData;
        // Empty data returns before any parsing, and unlike doAction2Push nothing is recorded for
        // the item.
        if (TextUtils.isEmpty(pushData)) return;
        try {
            JSONObject o = new JSONObject(pushData);
            final int type = o.optInt("type");
            JSONObject oData = o.getJSONObject("data");
            if (type == 1) {
                String desc = oData.optString("desc");
                Activity act = APP.getCurrActivity();
                if (act != null) {
                    // An activity that is neither ActivityBase nor WelcomeActivity counts as
                    // running, so the toast is shown over it.
                    boolean isStop = false;
                    if (act instanceof ActivityBase) {
                        isStop = ((ActivityBase) act).isStoped();
                    } else if (act instanceof WelcomeActivity) {
                        isStop = ((WelcomeActivity) act).isStoped();
                    }
                    if (!isStop) {//当前Activity已停止时不显示文案
                        APP.showToast(desc);//文案提示
                    }
                }
            } else if (type == 2) {
                // The new count is the pushed increment plus the stored count; for example, stored
                // 3 and num 2 save 5. A zero or negative total is still saved, but no repull
                // broadcast is sent for it.
                int num = oData.optInt("num") + MessageRedPointManager.getInstance().getMsgNum();
                MessageRedPointManager.getInstance().saveMsgNum(num);
                if (num > 0) {
                    PushBroadcastReceiver.notifyRepullMsgNum(context, num);
                }
            } else if (type == 3) {
                // getInt throws when source_type is missing or not numeric, which skips the rest
                // of the method, the V024 event included.
                int source_type = oData.getInt("source_type");
                if (source_type == 0) {
                    int num = oData.optInt("num") + MessageRedPointManager.getInstance().getMsgNum();
                    MessageRedPointManager.getInstance().saveMsgNum(num);
                    if (num > 0) {
                        PushBroadcastReceiver.notifyRepullMsgNum(context, num);
                    }
                } else if (source_type == 1) {
                    // With no source object, url and key both stay null and notifyRepullMsgNum
                    // still runs with them.
                    JSONObject source = oData.optJSONObject("source");
                    String url = null;
                    String key = null;
                    //路由url
                    if (source != null) {
                        url = source.optString("notify_url");
                        key = source.optString("module_type");
                    }
                    if (source != null) {
                        String sub_type = source.optString("sub_type");
                        if (!TextUtils.isEmpty(sub_type)) {
                            RedMessageStore.getInstance().addRedMessage(sub_type);
                            RedMessageStore.getInstance().save();
                        }
                    }
                    PushBroadcastReceiver.notifyRepullMsgNum(context, url, key);
                }

            } else if (type == 4) {
                String desc = oData.optString("desc");
                String url = oData.optString("url");
                // When BreakPayDialogHelper allows a notification, the push goes through showPush.
                // Otherwise desc and url are saved for a dialog, and nothing reaches the
                // notification bar.
                if (BreakPayDialogHelper.isShowNotification()) {
                    showPush(context, pushItem);
                } else {
                    BreakPayDialogHelper.saveDialogInfo(desc, url);
                }
            } else if (type == 6) { //书籍有更新
                // book_id and chapterCount default to 0 when absent, so the lookup is then for
                // book 0.
                int bookId = oData.optInt("book_id");
                int chapterCount = oData.optInt("chapterCount");
                BookItem bookItem = DBAdapter.getInstance().queryBookID(bookId);
                // The higher of the pushed and stored chapter counts is kept per book under
                // "bookKey" + id, so an older push cannot lower it: stored 120 and pushed 118 keep
                // 120.
                int chapterCountSP = TmpBookPreferences.getInstance().getInt("bookKey" + bookId, 0);
                TmpBookPreferences.getInstance().setInt("bookKey" + bookId, Math.max(chapterCount, chapterCountSP));
                // Only books already in the local database produce a notification.
                if (bookItem != null) {
                    showPush(context, pushItem);
                }
            }
            // The red-dot types report showPos 3. Their url field carries the raw push data
            // string.
            if (type == 3 || type == 2) {
                HashMap<String, String> eventData = new HashMap<String, String>();
                eventData.put("actionType", "2");
                eventData.put("showPos", "3"); // 消息中心 红点
                eventData.put("pushID", pushItem.mPushID);
                eventData.put("pushName", pushItem.mPushTitle);
                eventData.put("url", pushItem.mPushData);
                eventData.put("pushTime", System.currentTimeMillis() + "");
                if (Util.sUsrInitiated) {
                    HuaweiEventReporter.onEvent(context, "V024",
                            eventData);
                }
            }
        } catch (JSONException e) {
            LOG.E(TAG, "PushManager:doAction8Push() exception");
        }

    }

    /**
     * Collects network diagnostics for one request into a JSON object and uploads it under the
     * ireader.client.force_test tag. The object holds fields of httpTask and its requestInfo under
     * the keys shown, local network info, optional ping output, and the upload target when
     * reported is set. A JSONException stops the filling, but the partial object is still
     * uploaded.
     */
    private void reportNetLatency(String id, boolean ping, CachedHttpRequest httpTask, boolean reported, String reportedUrl) {
        JSONObject phase = new JSONObject();
        try {
            phase.put("id", id);

            phase.put("protocol", httpTask.requestInfo.name);
            phase.put("host", httpTask.host);
            phase.put("path", httpTask.encodedPath);
            phase.put("connect_latency", httpTask.requestInfo.duration);
            phase.put("tls_latency", httpTask.requestInfo.startTime);
            phase.put("request_latency", httpTask.requestInfo.downloadedBytes);
            phase.put("response_latency", httpTask.requestInfo.totalBytes);
            phase.put("total_latency", httpTask.requestInfo.position);
            phase.put("err_name", httpTask.requestInfo.errName);
            phase.put("err_detail", httpTask.requestInfo.errDetail);
            phase.put("socket_reused", httpTask.requestInfo.enabled);

            //1.本地网络和运营商信息
            NetworkErrorUploader.getInstance().recordLocalNetEnvironmentInfo(phase);
            if(ping) {
                //2. ping
                StringBuffer sb = new StringBuffer();
                NetworkUtils2.ping(httpTask.requestInfo.state, 1, sb);
                phase.put("ping", sb.toString());
            }

            if(reported) {
                phase.put("uploaded_to", reportedUrl);
            }
        }catch (JSONException je) {
            LOG.e(je);
        }

        NetworkErrorUploader.getInstance().upload(phase, "ireader.client.force_test");
    }

    /**
     * Adds pushed books to the shelf. Books already in the database by file path are skipped,
     * files already on disk go in directly through addLocalToShelf, and the rest become download
     * tasks. auto 1 always starts downloads at once, auto 0 starts them only when
     * Device.getNetType() is 3, and any other value queues them without starting. For example,
     * auto 0 on another network type gives autoStart false. The APP message is sent after the loop
     * even when every book was skipped.
     */
    public void addBookDownload(PushShelfData shelfData) {
        if (shelfData != null && shelfData.mPushBookInfos != null) {
            int auto = shelfData.mAuto;
            // 自动下载：强制自动，或仅在 WIFI 下自动
            boolean autoStart = true;
            if (auto != 1 && (auto != 0 || Device.getNetType() != 3)) {
                autoStart = false;
            }
            for (PushBookInfo pushBookInfo : shelfData.mPushBookInfos) {
                if (DBAdapter.getInstance().queryBook(pushBookInfo.getFileBookPath()) != null) {
                    continue;
                }
                if (FILE.isExist(pushBookInfo.getFileBookPath())) {
                    addLocalToShelf(pushBookInfo);
                    continue;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("getDRMAuth", Boolean.FALSE);
                params.put("bookVersion", 0);
                params.put("resourceName", pushBookInfo.resourceName);
                params.put("resourceId", pushBookInfo.resourceId);
                params.put("resourceType", pushBookInfo.resourceType);
                params.put("resourceVersion", pushBookInfo.resourceVersion);
                DownloadTaskManager6.getInstance().startTask(pushBookInfo.bookId, pushBookInfo.getFileBookPath(), 0,
                        pushBookInfo.downloadUrl, autoStart, params);
            }
            Message message = new Message();
            message.what = 3004;
            APP.sendMessage(message);
        }
    }

    /**
     * Registers a book whose file is already present as a shelf entry with no pending download
     * (status 0, total 0). The entry is named after the file without its extension and placed in
     * the shelf class currently set in the general config. Any exception is swallowed, so a failed
     * insert leaves no trace.
     */
    public void addLocalToShelf(PushBookInfo pushBookInfo) {
        if (pushBookInfo == null) {
            return;
        }
        try {
            BookItem bookItem = new BookItem();
            String fileBookPath = pushBookInfo.getFileBookPath();
            bookItem.mFile = fileBookPath;
            bookItem.mName = FILE.getNameNoPostfix(fileBookPath);
            bookItem.mCoverPath = PATH.getCoverPathName(fileBookPath);
            bookItem.mBookID = pushBookInfo.bookId;
            bookItem.mDownStatus = 0;
            bookItem.mDownTotalSize = 0;
            bookItem.mReadTime = System.currentTimeMillis();
            bookItem.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
            bookItem.mType = 9;
            DBAdapter.getInstance().insertBook(bookItem);
        } catch (Exception e) {
        }
    }

    /**
     * Reports a notification click by sending a body built from platform, package, alias and push
     * id. The listener ignores every event, so the outcome is neither checked nor retried. pk
     * appears in both the URL and the body.
     */
    public void notifyPushClicked(String pushId, String source, String alias) {
        CachedHttpRequest httpTask = new CachedHttpRequest();
        httpTask.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object msg) {
            }
        });
        String body = "pf=" + PlatformConfig.getInstance().getPlatformPush() + "&pkg=" + APP.getPackageName() + "&alias=" + alias
                + "&push_id=" + pushId + "&pk=client_push_umeng";
        String url = Util.pinUrlParam(URL.appendURLParam(URL.URL_NOTIFY_PUSH_CLICK), "pk=client_push_umeng");
        try {
            httpTask.getUrlString(url, body.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Binds pushToken to userName on the server. It returns early when there is no network (net
     * type -1), when the token or user is empty, or when a request for the same token, compared
     * case-insensitively, is in flight. With what 1 it also returns when token, user, Device.P2
     * and APP_UPDATE_VERSION all match the last successful bind. A network error or a false server
     * result clears the stored token, reports V025 and retries through tryAgainRequest; success
     * stores the token and today's date.
     */
    public void pushRequest2S(final String source, final String pushToken, final int what, final String userName) {
        if (Device.getNetType(APP.getAppContext()) == -1) {
            return;
        }
        if (TextUtils.isEmpty(pushToken) || TextUtils.isEmpty(userName)) {
            return;
        }

        // The field is replaced before the checks below, so a later call with a different token is
        // not held back by this one while it runs.
        if (requesting && pushToken.equalsIgnoreCase(this.pushToken)) return;
        this.pushToken = pushToken;

        if (what == 1) {
            // These four keys are written together in this class only after a successful what 1
            // bind, so they describe the last such bind.
            String pushCid = SPHelper.getInstance().getString("PUSH_CID_KEY", "");
            String pushUser = SPHelper.getInstance().getString("PUSH_USER_KEY", "");
            String pushP2 = SPHelper.getInstance().getString("PUSH_P2", "");
            String pushP3 = SPHelper.getInstance().getString("PUSH_P3", "");
            if (pushToken.equals(pushCid) && userName.equals(pushUser) && Device.P2.equals(pushP2) && Device.APP_UPDATE_VERSION.equals(pushP3)) {
                return;
            }
        }

        CachedHttpRequest httpTask = new CachedHttpRequest();
        httpTask.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object msg) {
                switch (event) {
                    case 0:
                        // 网络错误
                        reportPushAgree();
                        // Clearing the token on failure leaves nothing stored, so the next token
                        // counts as new in needUpdateToken.
                        clearPushToken();
                        // requesting is reset before tryAgainRequest, so the retry with the same
                        // token does not hit the in-flight check and get dropped.
                        requesting = false;
                        tryAgainRequest(source, pushToken, what, userName);
                        break;
                    case 5:
                        // 请求完成
                        String response = (String) msg;
                        boolean result = PushUtils.parserPush2SResult(response);
                        requesting = false;
                        if (result) {
                            HuaweiPrefs.getInstance().setString("key_huawei_push_token", pushToken);
                            SPHelperTemp.getInstance().setInt("key_huawei_push_token_update_time", Util.getCurrDate());
                            // Only what 1 saves the fingerprint that lets the next what 1 call
                            // skip an identical bind. Other what values bind every time they pass
                            // the in-flight check.
                            if (what == 1) {
                                SPHelper.getInstance().setString("PUSH_CID_KEY", pushToken);
                                SPHelper.getInstance().setString("PUSH_USER_KEY", userName);
                                SPHelper.getInstance().setString("PUSH_P2", Device.P2);
                                SPHelper.getInstance().setString("PUSH_P3", Device.APP_UPDATE_VERSION);
                            }

                            // 指定渠道额外上报
                            if (PluginRely.getChannelId().equalsIgnoreCase("107154"))
                                reportPushAgree();
                        } else {
                            reportPushAgree();
                            clearPushToken();
                            tryAgainRequest(source, pushToken, what, userName);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // This is set before the request starts, so an identical call made during the request
        // returns at the in-flight check.
        requesting = true;

        String pushBindUrl = URL.PUSH_CID_BIND_URL;
        Map<String, String> mStringHashMap = new HashMap<String, String>();
        mStringHashMap.put("user_name", userName);
        mStringHashMap.put("push_id", pushToken);
        mStringHashMap.put("factory", "huawei");
        httpTask.getUrlString(URL.appendURLParam(pushBindUrl), mStringHashMap);

    }

    /**
     * Runs the bind again only while retryEnabled is true. The flag is cleared before the call, so
     * when the retry fails too it comes back here and stops.
     */
    public void tryAgainRequest(final String source, final String pushToken, final int what, final String userName) {
        if (retryEnabled && !TextUtils.isEmpty(pushToken) && !TextUtils.isEmpty(userName)) {
            retryEnabled = false;
            pushRequest2S(source, pushToken, what, userName);
        }
    }

    /**
     * Reports a V025 event with the token held in the pushToken field and agree "3". Unlike the
     * V024 events, it is not gated on Util.sUsrInitiated.
     */
    private void reportPushAgree() {

        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("pushtoken", pushToken);
        eventData.put("agree", "3");
        eventData.put("actionTime", String.valueOf(System.currentTimeMillis()));
        HuaweiEventReporter.onEvent(APP.getAppContext(), "V025", eventData);
    }


    /**
     * Chooses the notification layout from mPushStyleData.mPushStyle and dispatches to the
     * matching builder, after preparing shelf-update data for action 3. Style 4 and unknown values
     * use the default builder, and 5 uses a cover icon with the server styles. Styles 6, 7 and 8
     * use their image layouts. It resets shelfType to -1 at the start so a previous push's shelf
     * state is not reused.
     */
    private void showNotificationByStyle(final Context context, final PushItem PushItem, final Intent intent) {
        shelfType = -1;
        int style = 4;
        int id = 0;
        try {
            // mPushStyle must parse as an int. A null style object or a non-numeric value throws,
            // and the catch below returns without showing anything.
            style = Integer.valueOf(PushItem.mPushStyleData.mPushStyle);
            // The push id must parse as an int because it becomes the notification id.
            id = Integer.valueOf(PushItem.mPushID);


            // Only action 3 carries shelf data; for every other action shelfType stays -1.
            if (Integer.valueOf(PushItem.mPushAction) == 3) {
                PushShelfData pushShelfData = BSUtil.onParserStartShelf(PushItem.mPushData);
                // The assignment inside the condition sets shelfType for showOneNotification and
                // showNotificationDefault to read, and it keeps the parsed value even when that is
                // not 3.
                if (pushShelfData != null && (shelfType = Integer.valueOf(pushShelfData.mType)) == 3) {
                    ArrayList<PushBookInfo> list = pushShelfData.mPushBookInfos;


                    if (pendingBookPushes == null) {
                        pendingBookPushes = new HashMap<String, ArrayList<PushBookInfo>>();
                    }
                    // A null or empty pushed list stores no entry, and the builders then return
                    // without posting because they find no list for this id.
                    if (list != null && list.size() > 0) {
                        // 只保留书架中已有的书
                        ArrayList<PushBookInfo> temp = new ArrayList<PushBookInfo>();
                        for (PushBookInfo pushBookInfo : list) {
                            BookItem bookItem = DBAdapter.getInstance().queryBookID(pushBookInfo.bookId);
                            if (bookItem != null) {
                                temp.add(pushBookInfo);
                            }
                        }

                        // None of the pushed books is on the shelf, so there is nothing to
                        // announce.
                        if (temp.size() == 0) {
                            return;
                        }

                        pendingBookPushes.put(PushItem.mPushID, temp);
                    }
                }
            }
        } catch (Exception ex) {
            return;
        }
        //最多显示n条通知
        if (!PushUtils.isShowPushNumMax()) {
            LOG.E("dalongTest", "isShowPushNumMax");
            return;
        }


        switch (style) {
            case 4:
                LOG.E("dalongTest", "PushItem.STYLE_ONE");
                showNotificationDefault(context, PushItem, intent, id);
                break;
            case 5:
                LOG.E("dalongTest", "PushItem.STYLE_TWO");
                // Style 5 first downloads mPushIconURL as the icon. With no URL, or when the
                // loader gives back no files, showStyledPush runs with a null logo, and
                // showOneNotification uses the launcher icon for it.
                String cover = PushItem.mPushIconURL;
                if (TextUtils.isEmpty(cover)) {
                    showStyledPush(context, PushItem, intent, null);
                } else {
                    final String url = cover;
                    HashSet<String> downloadUrl = new HashSet<String>();
                    downloadUrl.add(url);
                    UrlFileLoader.getUrlFiles(context, new UrlFileLoader.ImageLoadCallback() {
                        @Override
                        public void onFinish(Map<String, String> urlFiles) {

                            try {
                                if (urlFiles == null) {
                                    showStyledPush(context, PushItem, intent, null);
                                } else {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // urlFiles maps each requested URL to a downloaded local file
                                    // path, which BitmapUtil.decode reads.
                                    Bitmap coverBmp = BitmapUtil.decode(urlFiles.get(url), options);
                                    showStyledPush(context, PushItem, intent, coverBmp);
                                }
                            } catch (Exception e) {
                                LOG.e(e);
                            }
                        }
                    }, downloadUrl);
                }
                break;
            case 6:
                showSixNotification(context, PushItem, intent);
                break;
            case 7:
                showBigPictureNotification(context, PushItem, intent);
                break;
            case 8:
                LOG.E("dalongTest", "PushItem.STYLE_READ_LIGHTLY");
                showReadLightlyNotification(context, PushItem, intent);
                break;
            default:
                LOG.E("dalongTest", "default");
                showNotificationDefault(context, PushItem, intent, id);
        }

        // The show event is recorded as soon as dispatch returns, before any asynchronous download
        // has finished, so it is also sent for pushes whose image later fails to load.
        SensorsTracker.pushShowEvent(PushItem);
    }

    /**
     * Shelf type parsed by the latest showNotificationByStyle call, or -1 when the push is not a
     * shelf push. showOneNotification and showNotificationDefault use the value 3 to switch to the
     * merged book-update notification.
     */
    public int shelfType = -1;

    /**
     * Filtered book lists waiting to be shown, keyed by push id. The map is created on first use
     * in showNotificationByStyle, and each entry leaves it when a builder removes the list it
     * shows.
     */
    public Map<String, ArrayList<PushBookInfo>> pendingBookPushes;

    /**
     * Builds the style 8 notification: a custom layout, chosen by Utils.isAboveEmui50, with title,
     * content and an icon. With mPushImgUrl set, the image is downloaded first and the
     * notification is posted from the loader callback with 4 dp rounded corners. Without an image
     * URL, the launcher icon is used and the notification is posted at once. Sound is added only
     * when PushUtils.slientTime() is true.
     */
    private void showReadLightlyNotification(final Context context, final PushItem PushItem,
                                          final Intent intent) {
        if (context == null || PushItem == null || intent == null) {
            return;
        }

        int notifyId;
        try {
            // The push id doubles as the notification id, so a later push with the same id
            // replaces this notification and removePushData can cancel it. Non-numeric ids are not
            // shown.
            notifyId = Integer.valueOf(PushItem.mPushID).intValue();
        } catch (NumberFormatException ex) {
            return;
        }

        // The whole item travels in the click intent as ext_push for the opened activity to read.
        intent.putExtra("ext_push", PushItem);
        final String title = PushItem.mPushTitle;
        final String content = PushItem.mPushContent;
        final String mPushImgUrl = PushItem.mPushImgUrl;
        if (!TextUtils.isEmpty(mPushImgUrl)) {
            final HashSet<String> downloadUrl = new HashSet<String>();
            downloadUrl.add(mPushImgUrl);
            UrlFileLoader.getUrlFiles(context, new UrlFileLoader.ImageLoadCallback() {
                @Override
                public void onFinish(Map<String, String> urlFiles) {
                    try {
                        // No files, or no path for this URL, drops the notification; it is not
                        // shown without its image.
                        if (urlFiles == null || urlFiles.size() <= 0) return;
                        String path = urlFiles.get(mPushImgUrl);
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        int layoutId = R.layout.push_style_read_lightly;
                        if (Utils.isAboveEmui50()) {
                            layoutId = R.layout.push_style_read_lightly_above_emui5;
                        }
                        RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
                        rv.setTextViewText(R.id.tvPushContentTitle, title);
                        rv.setTextViewText(R.id.tvPushContentDetail, content);
                        // 这里布局里已经封装Icon大小区域 所以不需要处理 直接多大放置多大
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapUtil.decode(path, options);
                        if (!BitmapUtil.isRecycle(bitmap)) {
                            rv.setImageViewBitmap(R.id.ivPushContentIcon, UiUtil.getRoundBitmap(bitmap, Util.dipToPixel2(4)));
                        }
                        // The class name is needed because the local notifyId, the push id,
                        // shadows the static counter here. The counter supplies the request code,
                        // and the local value the notification id.
                        PendingIntent pIntent = createActivityPendingIntent(context, PushManager2.notifyId++, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                        //创建一个Notification 对象
                        Notification.Builder builder = new Notification.Builder(context);
                        String channelId = "";
                        // Channels exist from Android 8 (API 26). On earlier versions channelId
                        // stays "" and is only passed on to applyBuilderOptions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            channelId = NotificationChannelHelper.getChannelId(1, PushItem.mTop);
                            builder.setChannelId(channelId);
                        }

                        builder.setContent(rv).setSmallIcon(Util.getNotificationIconId()).setAutoCancel(true)
                                .setContentIntent(pIntent);
                        builder.setContentText(content);
                        builder.setContentTitle(title);


                        // The delete intent tells NotificationBroadcastReceiver when the user
                        // clears the notification, passing the push id, title, target URL and show
                        // time. FLAG_ONE_SHOT lets it fire once.
                        Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
                        alarmIntent.setAction("notification_cancelled");
                        alarmIntent.putExtra("type", -1000);
                        alarmIntent.putExtra("push_id", notifyId);
                        alarmIntent.putExtra("push_name", PushItem.mPushTitle);
                        alarmIntent.putExtra("push_url", PushItem.jumpUrl);
                        alarmIntent.putExtra("showTime", System.currentTimeMillis() + "");
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PushManager2.notifyId++, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
                        builder.setDeleteIntent(pendingIntent);

                        // This is called after the channel is chosen so that the channel id can be
                        // passed on as the summary group.
                        applyBuilderOptions(builder, PushItem, channelId);


                        Notification notification = builder.build();
                        if (PushUtils.slientTime()) {
                            notification.defaults |= Notification.DEFAULT_SOUND;
                        }
						notificationManager.notify(notifyId, notification);

                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }


            }, downloadUrl);
        } else {
            //无图片时使用默认图标
            try {
                int layoutId = R.layout.push_style_read_lightly;
                if (Utils.isAboveEmui50()) {
                    layoutId = R.layout.push_style_read_lightly_above_emui5;
                }

                RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
                rv.setTextViewText(R.id.tvPushContentTitle, title);
                rv.setTextViewText(R.id.tvPushContentDetail, content);
                // Without an image, the launcher icon fills the icon slot and the notification is
                // posted immediately instead of from a callback.
                rv.setImageViewResource(R.id.ivPushContentIcon, R.mipmap.icon_launcher);
                PendingIntent pIntent = createActivityPendingIntent(context, PushManager2.notifyId++, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                //创建一个Notification 对象
                Notification.Builder builder = new Notification.Builder(context);
                String channelId = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channelId = NotificationChannelHelper.getChannelId(1, PushItem.mTop);
                    builder.setChannelId(channelId);
                }
                builder.setContent(rv).setSmallIcon(Util.getNotificationIconId()).setAutoCancel(true)
                        .setContentIntent(pIntent);
                Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
                alarmIntent.setAction("notification_cancelled");
                alarmIntent.putExtra("type", -1000);
                alarmIntent.putExtra("push_id", notifyId);
                alarmIntent.putExtra("push_name", PushItem.mPushTitle);
                alarmIntent.putExtra("push_name", PushItem.mPushTitle);
                alarmIntent.putExtra("push_url", PushItem.jumpUrl);
                alarmIntent.putExtra("showTime", System.currentTimeMillis() + "");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PushManager2.notifyId++, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
                builder.setDeleteIntent(pendingIntent);

                applyBuilderOptions(builder, PushItem, channelId);
                Notification notification = builder.build();
                if (PushUtils.slientTime()) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                this.notificationManager.notify(notifyId, notification);
            } catch (Exception e) {
                LOG.e(e);
            }

        }

    }

    /**
     * Builds the expanded two-view notification for styles 2 and 4. bigPicUrl and smallPicUrl are
     * local file paths from the loader. The first style item drives the expanded view, with up to
     * two buttons, and the second item drives the collapsed view. It falls back to
     * showSmallPicNotification when there is no first style, SDK_INT is below 16, the big image
     * fails to decode, or bigContentView cannot be set by reflection.
     */
    private void showBigPicNotification(final Context context, final PushItem pushItem, final String bigPicUrl,
                                        final String smallPicUrl, final Intent intent, final Bitmap coverBmp) {
        if (context == null || pushItem == null || intent == null) {
            return;
        }

        int notifyId;
        try {
            notifyId = Integer.valueOf(pushItem.mPushID).intValue();
        } catch (NumberFormatException ex) {
            return;
        }
        String mPushTitle = pushItem.mPushTitle;
        String mPushContent = pushItem.mPushContent;

        // The first style item describes the expanded view, and the second, when present, the
        // collapsed one.
        PushStyleConfig.StyleItem bigPicStyle = null;
        PushStyleConfig.StyleItem smallPicStyle = null;
        if (pushItem.mPushStyleData != null) {
            List<PushStyleConfig.StyleItem> list = pushItem.mPushStyleData.mStyles;
            if (list != null && list.size() > 0) {
                bigPicStyle = pushItem.mPushStyleData.mStyles.get(0);
            }
        }

        if (pushItem.mPushStyleData != null && pushItem.mPushStyleData.mStyles != null && pushItem.mPushStyleData.mStyles.size() > 1) {
            smallPicStyle = pushItem.mPushStyleData.mStyles.get(1);
        }

        // Expanded notification views arrived in API 16, so older systems get only the collapsed
        // layout.
        if (bigPicStyle == null || Build.VERSION.SDK_INT < 16) {
            showSmallPicNotification(context, pushItem, smallPicStyle, smallPicUrl, intent, coverBmp);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bigPicBmp = BitmapUtil.decode(bigPicUrl, options);
        Bitmap smallPicBmp = BitmapUtil.decode(smallPicUrl, options);

        if (BitmapUtil.isRecycle(bigPicBmp)){
            showSmallPicNotification(context, pushItem, smallPicStyle, smallPicUrl, intent, coverBmp);
            return;
        }

        RemoteViews rv1 = new RemoteViews(context.getPackageName(), R.layout.push_style_bigpic);
        rv1.setImageViewBitmap(R.id.iv_bigpic_bg, bigPicBmp);
        // Each button appears only when its text is set, and showing either one also reveals the
        // button row. Each gets its own PendingIntent, tagged push_button_02 on the left or
        // push_button_03 on the right.
        if (!TextUtils.isEmpty(bigPicStyle.leftButtonText)) {
            rv1.setInt(R.id.ll_bippic_btn, "setVisibility", View.VISIBLE);
            rv1.setInt(R.id.tv_action_left, "setVisibility", View.VISIBLE);
            PendingIntent pIntent = createButtonPendingIntent(context, pushItem, bigPicStyle.leftButtonLink, "push_button_02");
            rv1.setTextViewText(R.id.tv_action_left, bigPicStyle.leftButtonText);
            rv1.setOnClickPendingIntent(R.id.tv_action_left, pIntent);
        }

        if (!TextUtils.isEmpty(bigPicStyle.rightButtonText)) {
            rv1.setInt(R.id.ll_bippic_btn, "setVisibility", View.VISIBLE);
            rv1.setInt(R.id.tv_action_right, "setVisibility", View.VISIBLE);
            rv1.setTextViewText(R.id.tv_action_right, bigPicStyle.rightButtonText);
            PendingIntent pIntent = createButtonPendingIntent(context, pushItem, bigPicStyle.rightButtonLink, "push_button_03");
            rv1.setOnClickPendingIntent(R.id.tv_action_right, pIntent);
        }

        RemoteViews rv;
        if (smallPicStyle != null) {
            // Collapsed view: a second style of type 3 with a decodable image gets the button
            // layout (push_button_01). Every other case uses the plain small-picture layout with
            // the current time.
            switch (smallPicStyle.type) {
                case 3:
                    if (!BitmapUtil.isRecycle(smallPicBmp)) {
                        rv = new RemoteViews(context.getPackageName(), R.layout.push_style_smallpic_with_btn);
                        rv.setTextViewText(R.id.btn_action, smallPicStyle.rightButtonText);
                        PendingIntent btnPendingIntent = createButtonPendingIntent(context, pushItem, smallPicStyle.rightButtonLink, "push_button_01");
                        rv.setOnClickPendingIntent(R.id.btn_action, btnPendingIntent);
                    }else {
                        rv = new RemoteViews(context.getPackageName(), R.layout.push_style_smallpic);
                        rv.setTextViewText(R.id.tv_time, PushUtils.pushChangeTime(System.currentTimeMillis()));
                    }
                    break;
                case 1:
                default:
                    rv = new RemoteViews(context.getPackageName(), R.layout.push_style_smallpic);
                    rv.setTextViewText(R.id.tv_time, PushUtils.pushChangeTime(System.currentTimeMillis()));
                    break;
            }
        } else {
            rv = new RemoteViews(context.getPackageName(), R.layout.push_style_smallpic);
            rv.setTextViewText(R.id.tv_time, PushUtils.pushChangeTime(System.currentTimeMillis()));
        }

        // mPushStyleData cannot be null here, because bigPicStyle came from it. Server colours are
        // applied when present, and the background colour is used only when no small picture
        // decoded.
        if (pushItem.mPushStyleData.hasStyleColor()) {
            try {
                rv.setTextColor(R.id.tv_title, pushItem.mPushStyleData.getTitleColor());
                rv.setTextColor(R.id.tv_content, pushItem.mPushStyleData.getContentColor());
                if (BitmapUtil.isRecycle(smallPicBmp)) {
                    rv.setInt(R.id.iv_smallpic_bg, "setBackgroundColor", pushItem.mPushStyleData.getBackgroundColor());
                }
                rv.setTextColor(R.id.tv_time, pushItem.mPushStyleData.getContentColor());
                rv.setTextViewText(R.id.tv_time, PushUtils.pushChangeTime(System.currentTimeMillis()));
            } catch (Exception ex) {
                LOG.e(ex);
            }

        }

        // A decoded small picture fills the collapsed background; otherwise the layout's own
        // background, or the style colour set above, shows.
        if (!BitmapUtil.isRecycle(smallPicBmp)) {
            rv.setImageViewBitmap(R.id.iv_smallpic_bg, smallPicBmp);
        }
        rv.setTextViewText(R.id.tv_title, mPushTitle);
        rv.setTextViewText(R.id.tv_content, mPushContent);

        // coverBmp is the icon loaded for style 5; when it is missing or recycled, the launcher
        // icon is used.
        if (!BitmapUtil.isRecycle(coverBmp)) {
            rv.setImageViewBitmap(R.id.iv_icon, coverBmp);
        } else {
            rv.setImageViewResource(R.id.iv_icon, R.mipmap.icon_launcher);
        }

        Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
        alarmIntent.setAction("notification_cancelled");
        alarmIntent.putExtra("type", -1000);
        alarmIntent.putExtra("push_id", notifyId);
        alarmIntent.putExtra("push_name", pushItem.mPushTitle);
        alarmIntent.putExtra("push_url", pushItem.jumpUrl);
        alarmIntent.putExtra("showTime", System.currentTimeMillis() + "");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PushManager2.notifyId++, alarmIntent, PendingIntent.FLAG_ONE_SHOT);


        Notification.Builder builder = new Notification.Builder(context);
        PendingIntent pIntent = PendingIntent.getActivity(context, PushManager2.notifyId++, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        // PRIORITY_MAX asks systems older than Android 8 to rank and expand the notification high;
        // from Android 8 on, importance comes from the channel.
        builder.setContentTitle(mPushTitle)
                .setContentText(mPushContent)
                .setSmallIcon(Util.getNotificationIconId())
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pIntent);
        builder.setDeleteIntent(pendingIntent);


        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = NotificationChannelHelper.getChannelId(1, pushItem.mTop);
            builder = builder.setChannelId(channelId);
        }

        applyBuilderOptions(builder, pushItem, channelId);

        Notification notification = builder.build();
        // Set after build() so these views replace whatever the builder generated. contentView is
        // assigned directly and bigContentView through reflection; if looking up or writing that
        // field throws, the small-picture path is used instead.
        notification.contentView = rv;

        try {
            Field bigContentViewField = Notification.class.getDeclaredField("bigContentView");
            bigContentViewField.setAccessible(true);
            bigContentViewField.set(notification, rv1);
        } catch (Exception ex) {
            // 不支持大图时退回小图样式
            showSmallPicNotification(context, pushItem, smallPicStyle, smallPicUrl, intent, coverBmp);
            return;
        }

        if (PushUtils.slientTime()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        if (BitmapUtil.isRecycle(bigPicBmp)) {
            showSmallPicNotification(context, pushItem, smallPicStyle, smallPicUrl, intent, coverBmp);
            return;
        }
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Builds the style 7 notification with the platform BigPictureStyle. It is posted only after
     * mPushImgUrl has downloaded and decoded, so with no URL, no file or an undecodable image
     * nothing is shown.
     */
    private void showBigPictureNotification(final Context context, final PushItem PushItem,
                                            final Intent intent) {
        if (context == null || PushItem == null || intent == null) {
            return;
        }

        int notifyId;
        try {
            notifyId = Integer.valueOf(PushItem.mPushID).intValue();
        } catch (NumberFormatException ex) {
            return;
        }
        intent.putExtra("ext_push", PushItem);
        final String title = PushItem.mPushTitle;
        final String content = PushItem.mPushContent;
        final String mPushImgUrl = PushItem.mPushImgUrl;
        if (!TextUtils.isEmpty(mPushImgUrl)) {
            final HashSet<String> downloadUrl = new HashSet<String>();
            downloadUrl.add(mPushImgUrl);
            UrlFileLoader.getUrlFiles(context, new UrlFileLoader.ImageLoadCallback() {
                @Override
                public void onFinish(Map<String, String> urlFiles) {
                    try {

                        // A null map from the loader posts nothing.
                        if (urlFiles != null) {
                            String path = urlFiles.get(mPushImgUrl);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            final Bitmap bitmap = BitmapUtil.decode(path, options);
                            if (!BitmapUtil.isRecycle(bitmap)) {
                                PendingIntent pIntent = createActivityPendingIntent(context, PushManager2.notifyId++, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                                final Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
                                // The expanded picture gets 4 dp rounded corners from
                                // UiUtil.getRoundBitmap.
                                bigPictureStyle.bigPicture(UiUtil.getRoundBitmap(bitmap, Util.dipToPixel2(4)));
                                //创建一个Notification 对象
                                Notification.Builder builder = new Notification.Builder(context);
                                builder.setSmallIcon(Util.getNotificationIconId())
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setAutoCancel(true)
                                        .setStyle(bigPictureStyle)
                                        .setContentIntent(pIntent);


                                Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
                                alarmIntent.setAction("notification_cancelled");
                                alarmIntent.putExtra("type", -1000);
                                alarmIntent.putExtra("push_id", notifyId);
                                alarmIntent.putExtra("push_name", PushItem.mPushTitle);
                                alarmIntent.putExtra("push_url", PushItem.jumpUrl);
                                alarmIntent.putExtra("showTime", System.currentTimeMillis() + "");
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PushManager2.notifyId++, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
                                builder.setDeleteIntent(pendingIntent);

                                String channelId = "";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    channelId = NotificationChannelHelper.getChannelId(1, PushItem.mTop);
                                    builder = builder.setChannelId(channelId);
                                }

                                applyBuilderOptions(builder, PushItem, channelId);

                                Notification notification = builder.build();
                                if (PushUtils.slientTime()) {
                                    notification.defaults |= Notification.DEFAULT_SOUND;
                                }
								notificationManager.notify(notifyId, notification);
                            }

                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }, downloadUrl);
        }

    }

    /**
     * Builds the style 6 notification: a custom layout, chosen by Utils.isAboveEmui50, with title,
     * message and a rounded cover from mPushImgUrl. Unlike style 8 it has no fallback, so without
     * an image URL or a downloaded file nothing is posted. A file that exists but fails to decode
     * still posts the layout, without a cover.
     */
    private void showSixNotification(final Context context, final PushItem PushItem,
                                     final Intent intent) {
        if (context == null || PushItem == null || intent == null) {
            return;
        }

        int notifyId;
        try {
            notifyId = Integer.valueOf(PushItem.mPushID).intValue();
        } catch (NumberFormatException ex) {
            return;
        }
        intent.putExtra("ext_push", PushItem);
        final String title = PushItem.mPushTitle;
        final String content = PushItem.mPushContent;
        final String mPushImgUrl = PushItem.mPushImgUrl;
        if (!TextUtils.isEmpty(mPushImgUrl)) {
            final HashSet<String> downloadUrl = new HashSet<String>();
            downloadUrl.add(mPushImgUrl);
            UrlFileLoader.getUrlFiles(context, new UrlFileLoader.ImageLoadCallback() {
                @Override
                public void onFinish(Map<String, String> urlFiles) {
                    try {

                        if (urlFiles == null || urlFiles.size() <= 0) return;
                        String path = urlFiles.get(mPushImgUrl);
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        int sixLayoutId = R.layout.push_style_six;
                        if (Utils.isAboveEmui50()) {
                            sixLayoutId = R.layout.push_style_six_above_emui5;
                        }
                        RemoteViews rv = new RemoteViews(context.getPackageName(), sixLayoutId);
                        rv.setTextViewText(R.id.push_six_title, title);
                        rv.setTextViewText(R.id.push_six_msg, content);
                        // 这里布局里已经封装Icon大小区域 所以不需要处理 直接多大放置多大
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapUtil.decode(path, options);
                        if (!BitmapUtil.isRecycle(bitmap)) {
                            rv.setImageViewBitmap(R.id.push_six_cover, UiUtil.getRoundBitmap(bitmap, Util.dipToPixel2(4)));
						}
                        PendingIntent pIntent = createActivityPendingIntent(context, PushManager2.notifyId++, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                        //创建一个Notification 对象
                        Notification.Builder builder = new Notification.Builder(context);

                        String channelId = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            channelId = NotificationChannelHelper.getChannelId(1, PushItem.mTop);
                            builder.setChannelId(channelId);
                        }

                        Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
                        alarmIntent.setAction("notification_cancelled");
                        alarmIntent.putExtra("type", -1000);
                        alarmIntent.putExtra("push_id", notifyId);
                        alarmIntent.putExtra("push_name", PushItem.mPushTitle);
                        alarmIntent.putExtra("push_url", PushItem.jumpUrl);
                        alarmIntent.putExtra("showTime", System.currentTimeMillis() + "");
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PushManager2.notifyId++, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
                        builder.setDeleteIntent(pendingIntent);


                        builder.setContent(rv).setSmallIcon(Util.getNotificationIconId()).setAutoCancel(true)
                                .setContentIntent(pIntent);

                        applyBuilderOptions(builder, PushItem, channelId);

                        Notification notification = builder.build();
                        if (PushUtils.slientTime()) {
                            notification.defaults |= Notification.DEFAULT_SOUND;
                        }
						notificationManager.notify(notifyId, notification);

                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }, downloadUrl);
        }
    }


    /**
     * Builds the basic custom-layout notification with title, content, time, and either bmp or the
     * launcher icon, and always plays the default sound. For a shelf push of type 3 it instead
     * merges the stored book-update list with unread updates saved earlier. That merged
     * notification is posted under the fixed id -1000, so each one replaces the last.
     */
    private void showOneNotification(Context context, PushItem pushItem, Intent intent,
                                     Bitmap bmp) {
        // A non-numeric id returns before anything is built.
        int notifyId = 0;
        try {
            notifyId = Integer.valueOf(pushItem.mPushID).intValue();
        } catch (Exception ex) {
            return;
        }


        //确定跳转
        PendingIntent pIntent = PendingIntent.getActivity(context, PushManager2.notifyId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //创建一个Notification 对象
        Notification.Builder builder = new Notification.Builder(context);


        String title = pushItem.mPushTitle;
        String content = pushItem.mPushContent;


        // remove() takes the list out of pendingBookPushes so it is shown once; when there is no
        // entry, nothing is posted.
        if (shelfType == 3) {
            ArrayList<PushBookInfo> list = pendingBookPushes.remove(pushItem.mPushID);
            if (list == null || list.size() == 0) {
                return;
            }


            // This delete intent is built before notifyId becomes -1000, so it reports the push's
            // own id.
            Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
            alarmIntent.setAction("notification_cancelled");
            alarmIntent.putExtra("type", -1000);
            alarmIntent.putExtra("push_id", notifyId);
            alarmIntent.putExtra("push_name", pushItem.mPushTitle);
            alarmIntent.putExtra("push_url", pushItem.jumpUrl);
            alarmIntent.putExtra("showTime", System.currentTimeMillis() + "");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PushManager2.notifyId++, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
            builder.setDeleteIntent(pendingIntent);


            // 与之前未读的书籍更新合并
            String oldPendingPushContent = SPHelperTemp.getInstance().
                    getString("PUSH_BU_REMOVE_PF", "");
            // PUSH_BU_REMOVE_PF and PUSH_BU_NUM_PF hold the text and book count of the previous
            // merged notification, and new entries go in front. For example, stored "B已更新至第5章"
            // with count 1 plus new books A (第10章) and C (第3章) give content
            // "A已更新至第10章,C已更新至第3章,B已更新至第5章" and title "3本书有更新". Both values are written back.
            int number = SPHelperTemp.getInstance()
                    .getInt("PUSH_BU_NUM_PF", 0);
            int addedNum = list.size();
            StringBuilder builderCon = new StringBuilder();
            for (PushBookInfo pushBookInfo : list) {
                builderCon.append(pushBookInfo.name + "已更新至");
                builderCon.append(pushBookInfo.updateInfo);
                builderCon.append(",");

            }
            // Drops the comma after the last book.
            if (builderCon.length() > 0) {
                builderCon.deleteCharAt(builderCon.length() - 1);
            }

            if (!TextUtils.isEmpty(oldPendingPushContent)) {
                content = builderCon.toString() + "," + oldPendingPushContent;
                addedNum = addedNum + number;

                LOG.E("dalongTest", "content:" + content);
                LOG.E("dalongTest", "oldNum:" + addedNum);
                title = addedNum + "本书有更新";

                SPHelperTemp.getInstance().
                        setString("PUSH_BU_REMOVE_PF", content);
                SPHelperTemp.getInstance().
                        setInt("PUSH_BU_NUM_PF", addedNum);
            } else {
                content = builderCon.toString();
                title = addedNum + "本书有更新";

                SPHelperTemp.getInstance().
                        setString("PUSH_BU_REMOVE_PF", content);
                SPHelperTemp.getInstance().
                        setInt("PUSH_BU_NUM_PF", addedNum);
            }
            // With a fixed id, every merged shelf notification replaces the previous one.
            notifyId = -1000;
        }

        // 创建一个RemoteView对象,并设置要显示的布局文件
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.push_style_one);
        rv.setTextViewText(R.id.tvTitlePush, title);
        rv.setTextViewText(R.id.tvContentPush, content);
        rv.setTextViewText(R.id.tvTimePush, PushUtils.pushChangeTime(System.currentTimeMillis()));

        // A null bmp, for example no cover or a failed download, falls back to the launcher icon.
        if (bmp != null) {
            rv.setImageViewBitmap(R.id.ivIcon, bmp);
        } else {
            rv.setImageViewResource(R.id.ivIcon, R.mipmap.icon_launcher);
        }


        // The default sound is always requested here, without the PushUtils.slientTime() check
        // that the other builders make.
        builder = builder.setSmallIcon(Util.getNotificationIconId())
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pIntent)
                .setTicker(title)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContent(rv);


        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = NotificationChannelHelper.getChannelId(1, pushItem.mTop);
            builder = builder.setChannelId(channelId);

        }

        applyBuilderOptions(builder, pushItem, channelId);

        Notification notification = builder.build();

        this.notificationManager.notify(notifyId, notification);
    }

    /**
     * Applies the per-item display rules shared by every builder. lock_show 1 shows the
     * notification in full on the lock screen, and any other value hides it there. A pinned item
     * (mTop) gets maximum priority, alerts only on its first post and is ongoing, so the user
     * cannot swipe it away. Pinned items with fold_type 1 join the group_server group, and a
     * summary is set up through NotificationChannelHelper with group. Callers fill group with the
     * channel id, or "" below Android 8.
     */
    private void applyBuilderOptions(Notification.Builder builder, PushItem item, String group) {
        LOG.D("Push_Log", "置顶：" + item.toString());
        //锁屏时是否显示通知
        if (item.lock_show == 1) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        } else {
            builder.setVisibility(Notification.VISIBILITY_SECRET);
        }


        if (item.mTop) {
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setOnlyAlertOnce(true);
            builder.setOngoing(true);
             //折叠
            if (item.fold_type == 1) {
                builder.setGroup("group_server");
                NotificationChannelHelper.setSummaryNotifaction(this.notificationManager, group, true, item.lock_show == 1);
            }
        }
    }


    /**
     * Builds the collapsed small-picture layout for a style item of type 1 (plain, with time) or
     * type 3 (with one button, push_button_01). It falls back to showOneNotification with coverBmp
     * when there is no style, when smallPicUrl does not decode, or for any other type. smallPicUrl
     * is a local file path.
     */
    private void showSmallPicNotification(final Context context, final PushItem PushItem, final PushStyleConfig.StyleItem smallPicStyle,
                                          final String smallPicUrl, final Intent intent, final Bitmap coverBmp) {
        if (context == null || PushItem == null || intent == null) {
            return;
        }

        int notifyId;
        try {
            notifyId = Integer.valueOf(PushItem.mPushID).intValue();
        } catch (NumberFormatException ex) {
            return;
        }
        intent.putExtra("ext_push", PushItem);
        final String title = PushItem.mPushTitle;
        final String content = PushItem.mPushContent;
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap smallPicBmp = BitmapUtil.decode(smallPicUrl, options);

        if (smallPicStyle == null || BitmapUtil.isRecycle(smallPicBmp)) {
            showOneNotification(context, PushItem, intent, coverBmp);
            return;
        }


        RemoteViews rv;
        switch (smallPicStyle.type) {
            case 3:
                //带按钮
                rv = new RemoteViews(context.getPackageName(), R.layout.push_style_smallpic_with_btn);
                rv.setTextViewText(R.id.btn_action, smallPicStyle.rightButtonText);

                PendingIntent btnPendingIntent = createButtonPendingIntent(context, PushItem, smallPicStyle.rightButtonLink, "push_button_01");
                rv.setOnClickPendingIntent(R.id.btn_action, btnPendingIntent);
                break;
            case 1:
                rv = new RemoteViews(context.getPackageName(), R.layout.push_style_smallpic);
                rv.setTextViewText(R.id.tv_time, PushUtils.pushChangeTime(System.currentTimeMillis()));
                break;
            default:
                showOneNotification(context, PushItem, intent, coverBmp);
                return;
        }

        // Reaching this line means smallPicStyle is non-null, and every caller takes it from
        // mPushStyleData, so that object is present.
        if (PushItem.mPushStyleData.hasStyleColor()) {
            try {
                rv.setTextColor(R.id.tv_title, PushItem.mPushStyleData.getTitleColor());
                rv.setTextColor(R.id.tv_content, PushItem.mPushStyleData.getContentColor());
                if (BitmapUtil.isRecycle(smallPicBmp)) {
                    rv.setInt(R.id.iv_smallpic_bg, "setBackgroundColor", PushItem.mPushStyleData.getBackgroundColor());
                }
                rv.setTextColor(R.id.tv_time, PushItem.mPushStyleData.getContentColor());
                rv.setTextViewText(R.id.tv_time, PushUtils.pushChangeTime(System.currentTimeMillis()));
            } catch (Exception ex) {
                LOG.e(ex);
            }

        }
        rv.setImageViewBitmap(R.id.iv_smallpic_bg, smallPicBmp);
        rv.setTextViewText(R.id.tv_title, title);
        rv.setTextViewText(R.id.tv_content, content);

        if (!BitmapUtil.isRecycle(coverBmp)) {
            rv.setImageViewBitmap(R.id.iv_icon, coverBmp);
        } else {
            rv.setImageViewResource(R.id.iv_icon, R.mipmap.icon_launcher);
        }
        Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
        alarmIntent.setAction("notification_cancelled");
        alarmIntent.putExtra("type", -1000);
        alarmIntent.putExtra("push_id", notifyId);
        alarmIntent.putExtra("push_name", PushItem.mPushTitle);
        alarmIntent.putExtra("push_url", PushItem.jumpUrl);
        alarmIntent.putExtra("showTime", System.currentTimeMillis() + "");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PushManager2.notifyId++, alarmIntent, PendingIntent.FLAG_ONE_SHOT);

        //确定跳转
        PendingIntent pIntent = PendingIntent.getActivity(context, PushManager2.notifyId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContent(rv).setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(Util.getNotificationIconId())
                .setAutoCancel(true)
                .setContentIntent(pIntent);
        builder.setDeleteIntent(pendingIntent);
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = NotificationChannelHelper.getChannelId(1, PushItem.mTop);
            builder = builder.setChannelId(channelId);
        }

        applyBuilderOptions(builder, PushItem, channelId);

        Notification notification = builder.build();
        if (PushUtils.slientTime()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
		notificationManager.notify(notifyId, notification);
    }

    /**
     * Picks a layout from the first server style. Missing styles or type 0 give the basic
     * notification. Types 1 and 3 download the style image for the small-picture layout; types 2
     * and 4 download the first and optional second images for the big-picture layout. Any other
     * type posts nothing. logo, the already loaded cover, is passed through to each builder.
     */
    private void showStyledPush(final Context context, final PushItem item, final Intent dataIntent, final Bitmap logo) {
        PushStyleConfig styleData = item.mPushStyleData;
        if (styleData == null || styleData.mStyles == null || styleData.mStyles.size() <= 0) {
            showOneNotification(context, item, dataIntent, logo);
            return;
        }

        // Only the first style decides the type; the second is read only for the big-picture
        // types.
        final PushStyleConfig.StyleItem style = item.mPushStyleData.mStyles.get(0);
        switch (style.type) {
            case 0:
                showOneNotification(context, item, dataIntent, logo);
                break;
            case 1:
            case 3:
                final String url = style.imageUrl;
                HashSet<String> downloadUrl = new HashSet<String>();
                downloadUrl.add(url);
                UrlFileLoader.getUrlFiles(context, new UrlFileLoader.ImageLoadCallback() {
                    @Override
                    public void onFinish(Map<String, String> urlFiles) {
                        // A null result from the loader drops the push without a notification, and
                        // exceptions from the builders are swallowed.
                        if (urlFiles == null) return;
                        try {
                            String path = urlFiles.get(url);
                            showSmallPicNotification(context, item, style, path, dataIntent, logo);
                        } catch (Exception ex) {
                        }
                    }
                }, downloadUrl);
                break;
            case 2:
            case 4:
                PushStyleConfig.StyleItem style1 = null;
                if (item.mPushStyleData.mStyles.size() > 1) {
                    style1 = item.mPushStyleData.mStyles.get(1);
                }
                final String u = style.imageUrl;
                final String url1 = style1 == null ? null : style1.imageUrl;
                downloadUrl = new HashSet<String>();
                downloadUrl.add(u);
                // With no second style, url1 is null and is still added to the HashSet, which
                // accepts null; the callback passes on whatever the map returns for it as the
                // small path.
                downloadUrl.add(url1);

                final String url2 = url1;
                UrlFileLoader.getUrlFiles(context, new UrlFileLoader.ImageLoadCallback() {
                    @Override
                    public void onFinish(Map<String, String> urlFiles) {
                        if (urlFiles == null) return;
                        try {
                            String path = urlFiles.get(u);
                            String path1 = urlFiles.get(url2);
                            showBigPicNotification(context, item, path, path1, dataIntent, logo);
                        } catch (Exception ex) {
                        }
                    }
                }, downloadUrl);
                break;
            default:
                break;
        }


    }

    /**
     * Builds the standard notification for style 4 and unknown styles, or the merged book-update
     * notification when shelfType is 3. Both branches put the item into the click intent as
     * ext_push and add sound only when PushUtils.slientTime() is true. The standard branch posts
     * under notifyId. The shelf branch posts under -1000 and writes the merged text back to the
     * PUSH_BU_* preferences.
     */
    public void showNotificationDefault(Context context, PushItem pushItem, Intent intent, int notifyId) {
        if (intent != null) {
            intent.putExtra("ext_push", pushItem);
        }
        String channelId = "";
        // shelfType is set to 3 only in the branch of showNotificationByStyle that also creates
        // pendingBookPushes, so the map is not null here.
        if (shelfType == 3) {
            ArrayList<PushBookInfo> list = pendingBookPushes.remove(pushItem.mPushID);
            if (list == null || list.size() == 0) {
                return;
            }
            PendingIntent pIntent = PendingIntent.getActivity(context, PushManager2.notifyId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = NotificationChannelHelper.getChannelId(1, pushItem.mTop);
                builder.setChannelId(channelId);
            }
            builder.setSmallIcon(Util.getNotificationIconId()).setWhen(System.currentTimeMillis()).setAutoCancel(true);

            Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
            alarmIntent.setAction("notification_cancelled");
            alarmIntent.putExtra("type", -1000);
            // push_id here is -1000, the same id the merged notification is posted under.
            alarmIntent.putExtra("push_id", -1000);
            alarmIntent.putExtra("push_name", pushItem.mPushTitle);
            alarmIntent.putExtra("push_url", pushItem.jumpUrl);
            alarmIntent.putExtra("showTime", System.currentTimeMillis() + "");
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, PushManager2.notifyId++, alarmIntent, PendingIntent.FLAG_ONE_SHOT));

            // 与之前未读的书籍更新合并
            String oldPendingPushContent = SPHelperTemp.getInstance().getString("PUSH_BU_REMOVE_PF", "");
            int number = SPHelperTemp.getInstance().getInt("PUSH_BU_NUM_PF", 0);
            StringBuilder builderCon = new StringBuilder();
            // Each book adds "name已更新至updateInfo" followed by a comma. For example, A (第10章) and C
            // (第3章) become "A已更新至第10章,C已更新至第3章" once the trailing comma is removed.
            for (PushBookInfo pushBookInfo : list) {
                builderCon.append(pushBookInfo.name + "已更新至");
                builderCon.append(pushBookInfo.updateInfo);
                builderCon.append(",");
            }
            if (builderCon.length() > 0) {
                builderCon.deleteCharAt(builderCon.length() - 1);
            }
            String content;
            String title;
            // The merge works as in showOneNotification. For example, a stored count of 2 plus
            // three new books gives the title "5本书有更新", with the new entries first.
            if (!TextUtils.isEmpty(oldPendingPushContent)) {
                content = builderCon.toString() + "," + oldPendingPushContent;
                int addedNum = number + list.size();
                title = addedNum + "本书有更新";
                LOG.E("dalongTest", "content:" + content);
                LOG.E("dalongTest", "oldNum:" + addedNum);
                SPHelperTemp.getInstance().setString("PUSH_BU_REMOVE_PF", content);
                SPHelperTemp.getInstance().setInt("PUSH_BU_NUM_PF", addedNum);
            } else {
                content = builderCon.toString();
                int addedNum = list.size();
                title = addedNum + "本书有更新";
                SPHelperTemp.getInstance().setString("PUSH_BU_REMOVE_PF", content);
                SPHelperTemp.getInstance().setInt("PUSH_BU_NUM_PF", addedNum);
            }
            builder.setTicker(title);
            if (PushUtils.slientTime()) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.push_style_one);
            rv.setTextViewText(R.id.tvTitlePush, title);
            rv.setTextViewText(R.id.tvContentPush, content);
            rv.setTextViewText(R.id.tvTimePush, PushUtils.pushChangeTime(System.currentTimeMillis()));
            rv.setImageViewResource(R.id.ivIcon, R.mipmap.icon_launcher);
            builder.setContent(rv);
            builder.setContentIntent(pIntent);
            applyBuilderOptions(builder, pushItem, channelId);
            Notification notification = builder.build();
            notificationManager.notify(-1000, notification);
        } else {
            // notifyId is the parsed push id passed in by showNotificationByStyle, so a repeat
            // push with the same id replaces the earlier notification.
            PendingIntent pIntent = PendingIntent.getActivity(context, PushManager2.notifyId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String title = pushItem.mPushTitle;
            String content = pushItem.mPushContent;
            // Sound only when PushUtils.slientTime() is true; otherwise no defaults are requested.
            int defaults = PushUtils.slientTime() ? Notification.DEFAULT_SOUND : 0;
            Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
            alarmIntent.setAction("notification_cancelled");
            alarmIntent.putExtra("type", -1000);
            alarmIntent.putExtra("push_id", notifyId);
            alarmIntent.putExtra("push_name", pushItem.mPushTitle);
            alarmIntent.putExtra("push_url", pushItem.jumpUrl);
            alarmIntent.putExtra("showTime", System.currentTimeMillis() + "");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PushManager2.notifyId++, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
            Notification.Builder builder = new Notification.Builder(context).setSmallIcon(Util.getNotificationIconId())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pIntent)
                    .setDeleteIntent(pendingIntent)
                    .setTicker(title)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(defaults);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = NotificationChannelHelper.getChannelId(1, pushItem.mTop);
                builder = builder.setChannelId(channelId);
            }
            applyBuilderOptions(builder, pushItem, channelId);
            notificationManager.notify(notifyId, builder.build());
        }
    }

    /**
     * Marks every stored entry whose non-empty id equals item.mPushID as read, then writes the
     * list back. It is synchronized on the instance like insertData, so an insert cannot slip in
     * between this read and write. An empty history writes nothing, because updatePushItemList
     * skips an empty serialised string.
     */
    public synchronized void updateMarkRead(PushItem item) {
        List<PushItem> list = getPushItemList();
        for (int i = 0; i < list.size(); i++) {
            // Entries with an empty id never match, and nothing matches when item's own id is
            // empty.
            if (!TextUtils.isEmpty(list.get(i).mPushID) && !TextUtils.isEmpty(item.mPushID)) {
                if (list.get(i).mPushID.equals(item.mPushID)) {
                    list.get(i).setMarkRead(true);
                }
            }
        }
        updatePushItemList(list);
    }

    /**
     * Writes a list back under the current account prefix. A null or empty list is not written, so
     * this method cannot clear the history.
     */
    public void updatePushItemList(List<PushItem> list) {

        if (list != null) {
            String tempPushItemString = pushItemListToString(list);
            if (!TextUtils.isEmpty(tempPushItemString)) {
                PluginRely.setSPString("push_data_local_key", getAccountPrefixedKey(tempPushItemString));
            }
        }
    }

    /**
     * Returns true when a non-empty new token differs from the one saved after the last successful
     * bind, or when that bind was not today. For example, saved "t1", new "t1" and an update date
     * of today give false, so the bind is skipped. An empty newToken can only count as a change
     * through the date test.
     */
    public boolean needUpdateToken(String newToken) {
        String saveToken = HuaweiPrefs.getInstance().getString("key_huawei_push_token", "");
        LOG.E("hwpush", " onNewToken saveToken " + !TextUtils.isEmpty(saveToken));
        if (!TextUtils.isEmpty(newToken) && !newToken.equals(saveToken)) {
            return true;
        }
        if (!Util.isToday(SPHelperTemp.getInstance().getInt("key_huawei_push_token_update_time", 0))) {
            return true;
        }
        return false;
    }

    /**
     * Parses the JSON array into a CopyOnWriteArrayList of PushItem, logging and ignoring
     * malformed input. It never returns null, so callers can iterate directly.
     */
    public List<PushItem> stringToPushItemList(String pushItemString) {
        List<PushItem> list = null;
        if (!TextUtils.isEmpty(pushItemString)) {
            try {
            Gson gson = new Gson();
            Type type = new TypeToken<CopyOnWriteArrayList<PushItem>>() {
            }.getType();
            list = gson.fromJson(pushItemString, type);
            } catch (Exception ex) {
                LOG.e(ex);
            }
        }
        if (list == null) {
            list = new CopyOnWriteArrayList<PushItem>();
        }
        return list;
    }

    /**
     * Serialises the list with Gson. A null, empty or failing list gives "", which the writers
     * treat as nothing to store.
     */
    public String pushItemListToString(List<PushItem> pushItemList) {
        String pushItemString = "";
        if (pushItemList != null && pushItemList.size() > 0) {
            try {
                Gson gson = new Gson();
                pushItemString = gson.toJson(pushItemList);
            } catch (Exception ex) {
                LOG.e(ex);
            }
        }
        return pushItemString;
    }

    /**
     * Handles read-lightly pushes. The data only has to parse as a JSON object before the item
     * goes to showPush. Empty data does nothing, and malformed JSON is logged. Unlike
     * doAction2Push, the item is not stored in the history.
     */
    public void doActionReadLightly(Context context, PushItem pushItem) {
        if (pushItem == null) {
            return;
        }
        LOG.i("Push_Log" + "doActionReadLightly = " + pushItem.mPushAction);
        String pushData = pushItem.mPushData;
        if (!TextUtils.isEmpty(pushData)) {
            JSONObject o = null;
            try {
                o = new JSONObject(pushData);
                final int type = o.optInt("type");
                showPush(context, pushItem);
            } catch (JSONException e) {
                LOG.E(TAG, "PushManager:doAction12ReadLightlyPush exception");
            }
        }
    }

    /**
     * Runs for action 6 once the random delay has passed, on the thread that runs the delayed
     * Runnable. PushUtils.parserFromServer extracts a URL from the push data, and getUrlStringSync
     * requests it. A completed response is parsed into a new PushItem and shown through showPush,
     * which applies all its filters again; errors are only logged.
     */
    private void fetchPushDataFromServer(final Context context, final PushItem pushItem) {
        String s = PushUtils.parserFromServer(pushItem.mPushData);
        // When the push data yields no URL, nothing is fetched.
        if (TextUtils.isEmpty(s)) return;

        String url = s;
        CachedHttpRequest httpTask = new CachedHttpRequest();
        httpTask.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object msg) {
                switch (event) {
                    case 5:
                        // 请求完成
                        String result = (String) msg;
                        PushItem pushItem = PushUtils.parserData(result, null, false);
                        if (pushItem != null) {
                            // PushManager2.this reaches the outer instance from inside the
                            // anonymous listener. The fetched item can carry any action, and an
                            // action 6 result would schedule another fetch.
                            PushManager2.this.showPush(context, pushItem);
                        }
                        break;
                    case 0:
                        // 网络错误
                        LOG.E("dalongTest", "error: getSafeData2Server");
                        break;
                    default:
                        break;
                }
            }
        });
        url = URL.appendURLParam(url);
        httpTask.getUrlStringSync(url);
    }
}
