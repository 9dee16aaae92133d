/*
 * Handles an incoming push message. onMessageReceived first drops it if there is no message, the
 * listen SDK is active, terms are unsigned or notifications are off. It then parses the payload,
 * validates it, fills in a default tab and records the task id with the raw data in taskIdAndData.
 * queryAndSave loads the set of seen task ids from SharedPrefs. If that set is initializing, it is
 * first filled from the push database asynchronously. Only unseen task ids reach
 * handlePushMessage, which shows a badge and saves and announces the message for showType 1 or 3,
 * and shows a notification for 2 or 3. The id is then recorded.
 */
package unnamed;

import androidx.core.util.Pair;

import com.huawei.hms.push.RemoteMessage;
import com.huawei.reader.common.database.keyvalue.ReaderKeyValue;
import unnamed.PushDatabase.DatabaseCallback;
import com.huawei.reader.common.push.IAliPushService;
import com.huawei.reader.common.push.bean.PushAction;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.launch.api.push.api.IAliSdkPushService;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class AliPushServiceImpl implements IAliPushService {
    private static final String LOG_TAG = "Launch_AliPushServiceImpl";
    /**
     * Reassigned on each queryAndSave and read later by the database callback, so it is shared
     * state across calls.
     */
    private PushTaskIdStore pushTaskIdStore = null;
    /**
     * Task id and raw data of the most recent accepted message; handlePushMessage saves a message
     * only when its task id equals this first value.
     */
    private Pair<String, String> taskIdAndData = null;

    /**
     * Fails if any of task id, expire time, msg or show type is null, or if the expire time has
     * passed in UTC; badge types 1 and 3 also need a non-blank badge icon URL, while other types
     * pass.
     */
    private boolean isValidPushMsg(PushMsgData pushMsgData) {
        String errMsg;
        if (pushMsgData == null) {
            errMsg = "checkMsg pushMsgData is null";
        } else if (!Preconditions2.checkAllNotNull(pushMsgData.getTaskId(), pushMsgData.getExpireTime(),
            pushMsgData.getMsg(), pushMsgData.getShowType())) {
            errMsg = "checkMsg param is error";
        } else if (!TimeUtils5.isNotExpireUTC(pushMsgData.getExpireTime())) {
            errMsg = "onPushMsg msg is expire";
        } else {
            Integer showType = pushMsgData.getShowType();
            if (1 == showType || 3 == showType) {
                if (StringUtils4.isBlank(pushMsgData.getBadgeMsgIconUrl())) {
                    errMsg = "checkMsg pushMsgData.getBadgeMsgIconUrl()  is blank";
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        AppLog2.e(LOG_TAG, errMsg);
        return false;
    }

    private boolean isSupportedTab(String pushTab) {
        return StringUtils4.isEqual("Bookstore", pushTab)
            || StringUtils4.isEqual("Sound", pushTab);
    }

    private void handlePushMessage(PushMsgData pushMsgData, String pushTab) {
        Integer showType = pushMsgData.getShowType();
        AppLog2.i(LOG_TAG, "checkTaskId: handleMessage");
        // showType 3 takes both branches: a badge with a saved message, and a notification.
        if (1 == showType || 3 == showType) {
            AppBadgeUtils.getInstance().showAppBadge();
            PushInfo pushInfo = new PushInfo();
            // isSupportedTab has already limited pushTab to these two values, so one branch always
            // sets the push type.
            if (StringUtils4.isEqual("Bookstore", pushTab)) {
                AppLog2.i(LOG_TAG, "onPushMsg: ali push msg");
                pushInfo.markAsAliPushType();
            } else if (StringUtils4.isEqual("Sound", pushTab)) {
                AppLog2.i(LOG_TAG, "onPushMsg: sound push msg");
                pushInfo.markAsNormalPushType();
            }
            if (StringUtils4.isEqual(pushMsgData.getTaskId(), taskIdAndData.first)) {
                PushMsgUtils.savePushMsgData(pushInfo.setMsg(JsonUtil2.toJson(pushMsgData)));
                notifyPushRefresh(pushInfo.getPushType(), pushMsgData);
            }
        }
        if (2 == showType || 3 == showType) {
            showMsgNotification(pushMsgData);
        }
    }

    private void showMsgNotification(PushMsgData pushMsgData) {
        PushNotificationUtils2.getInstance().showMsg(pushMsgData, true);
    }

    private void queryAndSave(String pushTab, PushActionInfo pushActionInfo, PushMsgData pushMsgData) {
        pushTaskIdStore =
            CastUtils.cast(SharedPrefs.getObj("PushDataTaskIds"), PushTaskIdStore.class);
        if (pushTaskIdStore == null) {
            pushTaskIdStore = new PushTaskIdStore();
            SharedPrefs.put("PushDataTaskIds", pushTaskIdStore);
        }
        // Store not initializing: the check against known task ids runs at once on this thread.
        if (!pushTaskIdStore.isInitIng()) {
            saveIfNewTask(pushMsgData, pushActionInfo, pushTab);
            return;
        }

        if (!pushTaskIdStore.isInitIng()) {
            saveIfNewTask(pushMsgData, pushActionInfo, pushTab);
        } else {
            // While initializing, the saved ids are read from "push_msg_task_id"; success and
            // failure both still run the duplicate check and end the transaction.
            DatabaseCallback callback = new DatabaseCallback() {
                @Override
                public void onDatabaseSuccess(List<ReaderKeyValue> databaseList) {
                    String pushContent = null;
                    ReaderKeyValue keyValue = CollectionUtils.getListElement(databaseList, 0);
                    if (keyValue != null) {
                        pushContent = keyValue.getValue();
                        try {
                            AppLog2.d(LOG_TAG, "onDatabaseSuccess");
                            // Fills the store from the stored JSON; a parse error is logged and
                            // the check proceeds with whatever the store already holds.
                            PushTaskIdStore.getJsonStringInstance(pushTaskIdStore, pushContent);
                        } catch (Exception e) {
                            AppLog2.e(LOG_TAG, "onDatabaseSuccess JSONException");
                        }
                    } else {
                        AppLog2.e(LOG_TAG, "onDatabaseSuccess keyValue is null");
                    }
                    saveIfNewTask(pushMsgData, pushActionInfo, pushTab);
                    pushTaskIdStore.endTransaction();
                }

                @Override
                public void onDatabaseFailure(String errorMessage) {
                    AppLog2.w(LOG_TAG, "onDatabaseFailure database could not find " + errorMessage);
                    saveIfNewTask(pushMsgData, pushActionInfo, pushTab);
                    pushTaskIdStore.endTransaction();
                }
            };
            PushDatabase.getInstance().query("push_msg_task_id", callback);
            pushTaskIdStore.beginTransaction(Thread.currentThread());
        }
    }

    /**
     * A repeated task id is ignored; a new one gets its action info attached, is handled, and then
     * has its id saved so a later copy is skipped.
     */
    private void saveIfNewTask(PushMsgData pushMsgData, PushActionInfo pushActionInfo, String pushTab) {
        if (pushTaskIdStore.contains(pushMsgData.getTaskId())) {
            AppLog2.i(LOG_TAG, "onDatabaseSuccess find same taskid");
        } else {
            pushMsgData.setPushMsg(pushActionInfo);
            handlePushMessage(pushMsgData, pushTab);
            PushMsgUtils.saveTaskIdToDataBase(pushMsgData.getTaskId(), pushTaskIdStore);
        }
    }

    private void notifyPushRefresh(int pushType, PushMsgData pushMsgData) {
        IMainService mainService = ComponentManager.getService(IMainService.class);
        // Needs the main service and a parsed push action; with no action param, an empty intent
        // is passed.
        if (mainService != null && pushMsgData != null && pushMsgData.getPushMsg() != null) {
            AppLog2.i(LOG_TAG, "sendNewPushMessage");
            PushAction pushAction = pushMsgData.getPushMsg().getActionParam();
            mainService.onPushMsgRefresh(pushType, pushMsgData.getTaskId(), pushMsgData.getIconUrl(),
                pushAction != null ? pushAction.getIntent() : "");
        }
    }

    /**
     * Checks run in order and the first failing one is logged; true means the message is dropped.
     */
    private boolean shouldSkipPush(RemoteMessage message) {
        String errMsg = "";
        if (message == null) {
            errMsg = "onPushMsg msgBytes is null";
        } else if (AppSignatureChecker.isListenSDK()) {
            errMsg = "onPushMsg PluginUtils.isListenSDK()";
        } else if (!SpUtils.getBoolean("launch_sp", "user_is_signed_terms", false)) {
            errMsg = "onMessageReceived is first start ,not sign terms return";
        } else if (!PushManager.getInstance().getPushNotifyStatus()) {
            errMsg = "onPushMsg PushManager.getInstance().getPushNotifyStatus() is false";
        } else {
            return false;
        }
        AppLog2.w(LOG_TAG, errMsg);
        return true;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (shouldSkipPush(message)) {
            AppLog2.i(LOG_TAG, "onMessageReceived return by no operation");
            return;
        }

        try {
            String msgData = message.getData();
            PushMsgData pushMsgData = null;
            // The IAliSdkPushService handler is tried first, with the synced UTC time; when it is
            // missing or returns null, plain JSON parsing is the fallback.
            if (AppSignatureChecker.isAliVersion()) {
                IAliSdkPushService aliSdkPushService = ComponentManager.getService(IAliSdkPushService.class);
                if (aliSdkPushService != null) {
                    pushMsgData = aliSdkPushService
                        .handlePushMessage(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime(), msgData);
                }
            }
            if (pushMsgData == null) {
                pushMsgData = PushMsgUtils.parseJsonWithoutException(msgData, PushMsgData.class);
            }
            if (pushMsgData == null) {
                AppLog2.w(LOG_TAG, "onPushMsg: pushMsgData is null");
                return;
            }
            if (!isValidPushMsg(pushMsgData)) {
                AppLog2.w(LOG_TAG, "onPushMsg: checkMsg error");
                return;
            }
            PushActionInfo pushActionInfo =
                PushMsgUtils.parseJsonWithoutException(pushMsgData.getMsg(), PushActionInfo.class);
            if (pushActionInfo == null) {
                AppLog2.w(LOG_TAG, "get PushMsg is null");
                return;
            }
            String tab = pushActionInfo.getActionTab();
            // With no tab given, phone/pad versions in the China cache default to Bookstore, and
            // all others to Sound.
            if (StringUtils4.isEmpty(tab)) {
                if (AppSignatureChecker.isPhonePadVersion() && CountryManager.getInstance().isChinaCache()) {
                    tab = "Bookstore";
                    pushActionInfo.setActionTab(tab);
                } else {
                    tab = "Sound";
                    pushActionInfo.setActionTab(tab);
                }
            }
            if (!isSupportedTab(tab)) {
                AppLog2.w(LOG_TAG, "get PushMsg tab not support");
                return;
            }
            // The task id is required because duplicate detection and storage are keyed on it.
            if (StringUtils4.isEmpty(pushMsgData.getTaskId())) {
                AppLog2.w(LOG_TAG, "get pushData taskid is null");
                return;
            }
            taskIdAndData = Pair.create(pushMsgData.getTaskId(), msgData);
            queryAndSave(tab, pushActionInfo, pushMsgData);
        } catch (UnsupportedOperationException e) {
            AppLog2.e(LOG_TAG, "onPushMsg", e);
        }
    }
}
