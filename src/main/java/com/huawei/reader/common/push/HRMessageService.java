/*
 * Receives HMS push messages, parses the data payload as JSON into a PushMsgData, checks it, and
 * sends it to notification, desktop badge and tab red-dot handling according to its showType.
 * Messages are dropped in kid mode or basic service mode, and go to the IAliPushService instead
 * when isAliPushEnabled holds. Notification handling keeps the shown notices in a list stored
 * through PushMsgUtils2, newest first, and trims it against the message's maxMsgNotice; msgList is
 * only a scratch list used to build that saved list. New push tokens go to PushManager unless the
 * listen-SDK check applies.
 */
package com.huawei.reader.common.push;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppBadgeUtils;
import com.huawei.reader.utils.app.AppStartStatusManager;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.FloatUtils;
import unnamed.JsonUtil;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PersonalizedHelper;
import unnamed.AppSignatureChecker;
import unnamed.Preconditions2;
import unnamed.PushActionInfo;
import unnamed.PushManager;
import unnamed.PushMsgData;
import unnamed.PushMsgUtils2;
import unnamed.PushNotificationUtils2;
import unnamed.PushReportType;
import unnamed.PushReporter;
import unnamed.PushType;
import unnamed.ServiceModeHelper;
import unnamed.ShowPosition;
import unnamed.StringUtils;
import unnamed.TimeSyncUtils;
import unnamed.TimeUtils5;

public class HRMessageService extends HmsMessageService {
    public static final String TAG = "ReaderCommon_HRMessageService";

    /**
     * Scratch buffer for handleNoticeMsg: it is cleared, filled with the new message followed by
     * the cached notices, saved, and cleared again, so it is empty between calls.
     */
    public List<PushMsgData> msgList = new ArrayList<>();

    private boolean isAliPushEnabled() {
        return AppSignatureChecker.isAliVersion();
    }

    /**
     * Returns false for null data, for a missing taskId, expireTime, msg or showType, or for an
     * expired message. showType 1 and 3 also need a non-blank badge icon URL; 2, 3, 5 and 7 then
     * pass only if title and subtitle are non-null, without the model lookup; any other type
     * passes only if PushMsgUtils2 maps it to a model. Example: showType 3 with an icon URL and a
     * title but a null subtitle returns false.
     */
    private boolean checkMsg(PushMsgData pushMsgData) {
        if (pushMsgData == null) {
            Logger.e(TAG, "checkMsg pushMsgData is null");
            return false;
        }
        if (!Preconditions2.checkAllNotNull(pushMsgData.getTaskId(), pushMsgData.getExpireTime(), pushMsgData.getMsg(), pushMsgData.getShowType())) {
            Logger.e(TAG, "checkMsg param is error");
            return false;
        }

        if (!TimeUtils5.isNotExpire(pushMsgData.getExpireTime())) {
            Logger.e(TAG, "onPushMsg msg is expire");
            return false;
        }

        Integer showType = pushMsgData.getShowType();
        if ((1 == showType.intValue() || 3 == showType.intValue()) &&
            StringUtils.isBlank(pushMsgData.getBadgeMsgIconUrl())) {
            Logger.e(TAG, "checkMsg pushMsgData.getBadgeMsgIconUrl()  is blank");
            return false;
        }

        if (2 == showType.intValue() || 3 == showType.intValue() || 7 == showType.intValue() ||
            5 == showType.intValue()) {
            return Preconditions2.checkAllNotNull(pushMsgData.getTitle(), pushMsgData.getSubtitle());
        }

        if (PushMsgUtils2.getPushMsgModel(showType) == null) {
            Logger.e(TAG, "checkMsg unknown showType, showType = " + showType);
            return false;
        }

        return true;
    }

    private void handleNoticeMsg(PushMsgData pushMsgData) {
        // Counts as a cold start only while the app has not finished starting and the stored
        // process start flag is still set; that flag is cleared below, so only the first message
        // after the process starts can take this branch.
        boolean isColdStart = !AppStartStatusManager.getInstance().isHasStartup() && PushMsgUtils2.getAppProcessStartStatus();
        List<PushMsgData> noticesList = null;
        int maxNotice = pushMsgData.getMaxMsgNotice();

        // 冷启动时清除缓存的通知消息并重新设置ID，否则沿用缓存的通知消息
        if (isColdStart) {
            // On cold start the cached notices are reported as cancelled and the cache emptied,
            // leaving noticesList null so the trim step below is skipped, and notification IDs are
            // reset from maxNotice.
            List<PushMsgData> cacheList = PushMsgUtils2.getNoticeMsgList();

            // 上报缓存消息的取消事件
            if (CollectionUtils.isNotEmpty(cacheList)) {
                Iterator<PushMsgData> iterator = cacheList.iterator();
                while (iterator.hasNext()) {
                    PushMsgData cacheMsg = iterator.next();
                    PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, cacheMsg);
                }
            }

            PushMsgUtils2.saveNoticeMsgList(null);
            PushNotificationUtils2.getInstance().updateServiceId(maxNotice);
        } else {
            noticesList = PushMsgUtils2.getNoticeMsgList();
        }

        // 应用尚未完成启动时，重置进程启动状态
        if (!AppStartStatusManager.getInstance().isHasStartup()) {
            PushMsgUtils2.setAppProcessStartStatus(false);
        }

        // 缓存数量达到最大通知数时，取消并移除第maxNotice条缓存消息
        if (maxNotice > 0 && CollectionUtils.isNotEmpty(noticesList) && noticesList.size() >= maxNotice) {
            Logger.i(TAG, "cacheSize:" + noticesList.size() + " maxNotice:" + maxNotice);
            PushMsgData msgData = noticesList.get(maxNotice - 1);
            PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, msgData);
            noticesList.remove(msgData);
            PushNotificationUtils2.getInstance().cancelMsg(msgData.getNotificationId());
        }

        // The notification is shown before the list is rebuilt; the saved list below puts this
        // message at index 0.
        PushNotificationUtils2.getInstance().showMsg(pushMsgData, false);

        if (msgList.size() > 0) {
            msgList.clear();
        }

        // 将新接收的放到最前面
        msgList.add(pushMsgData);

        // 将缓存中的添加进去
        if (CollectionUtils.isNotEmpty(noticesList)) {
            msgList.addAll(noticesList);
        }

        // Saved order is newest first: the new message, then the remaining cached notices.
        PushMsgUtils2.saveNoticeMsgList(msgList);

        if (CollectionUtils.isNotEmpty(noticesList)) {
            noticesList.clear();
        }
        msgList.clear();

        // The maximum is stored only when positive; zero or a negative value leaves the stored
        // value unchanged and also skips the trim above.
        if (pushMsgData.getMaxMsgNotice() > 0) {
            PushMsgUtils2.setMaxNoticeMsgNum(pushMsgData.getMaxMsgNotice());
        }
    }

    /**
     * Sets the badge limit for this push type, asks the message-center service to refresh its
     * count if it is registered, then stores the message and updates the badge. For COMPEL_PUSH
     * when savePushRedDotMsg reports a new message, the count is FloatUtils.getMaxNumber of the
     * current count and 1; every other case adds one, for example 4 becomes 5.
     */
    private void showDesktopRedDot(PushMsgData pushMsgData) {
        PushType pushType = PushMsgUtils2.getPushMsgModel(pushMsgData.getShowType());
        AppBadgeUtils.getInstance().setMaxDesktopRedDotNum(pushType, pushMsgData.getMaxMsgDot());

        IMsgCenterService msgCenterService = ComponentManager.getService(IMsgCenterService.class);
        if (msgCenterService != null) {
            msgCenterService.updateMessageCenterDesktopDotNum();
        }

        boolean isNewMessage = PushMsgUtils2.savePushRedDotMsg(pushMsgData);
        int dotNum = AppBadgeUtils.getInstance().getRedDotNum(pushType, false);
        int diffFlag = PushType.COMPEL_PUSH == pushType && isNewMessage ? FloatUtils.getMaxNumber(dotNum, 1) : dotNum + 1;
        AppBadgeUtils.getInstance().updateDesktopRedDotNum(pushType, diffFlag);

        PushReporter.reportPush(PushReportType.PUSH_SHOW, ShowPosition.DESKTOP_RED_DOT, pushMsgData);
    }

    /**
     * Forwards only when the push service is registered and onMessageReceived has attached the
     * action info.
     */
    private void refreshTabRedDot(PushMsgData pushMsgData) {
        IPushService pushService = ComponentManager.getService(IPushService.class);
        if (pushService != null && pushMsgData != null && pushMsgData.getPushMsg() != null) {
            Logger.i(TAG, "refreshTabRedDot");
            pushService.onPushMsgRefreshTabRedDot(pushMsgData);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.i(TAG, "onPushMsg enter");
        if (message == null) {
            Logger.w(TAG, "onPushMsg msgBytes is null");
            return;
        }

        // Kid mode and basic service mode drop every message before parsing, so nothing is
        // reported or shown.
        if (PersonalizedHelper.getInstance().isKidMode() ||
            ServiceModeHelper.getInstance().isBasicServiceMode()) {
            Logger.w(TAG, "onPushMsg PushManager.getInstance().getPushNotifyStatus() is false or isKidMode or basicService");
            return;
        }

        try {
            // When isAliPushEnabled holds, the message goes to IAliPushService and this handler
            // returns even if that service is not registered.
            if (isAliPushEnabled()) {
                IAliPushService aliPushService = ComponentManager.getService(IAliPushService.class);
                if (aliPushService != null) {
                    aliPushService.onMessageReceived(message);
                }
                Logger.w(TAG, "onPushMsg: is ali return, enter ali push process");
                return;
            }

            // The data string is parsed into PushMsgData, and its msg field is parsed again below
            // into the action info; the receive report is sent only after both succeed.
            PushMsgData pushMsgData = JsonUtil.fromJson(message.getData(), PushMsgData.class);
            if (!checkMsg(pushMsgData)) {
                Logger.w(TAG, "onPushMsg: checkMsg error");
                return;
            }

            PushActionInfo pushActionInfo = JsonUtil.fromJson(pushMsgData.getMsg(), PushActionInfo.class);
            if (pushActionInfo == null) {
                Logger.w(TAG, "get PushMsg is null");
                return;
            }
            pushMsgData.setPushMsg(pushActionInfo);
            // Stamps the receive time from TimeSyncUtils's UTC time before the receive report.
            pushMsgData.setPushTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
            Integer showType = pushMsgData.getShowType();
            PushReporter.reportPush(PushReportType.PUSH_RECEIVE, null, pushMsgData);

            // The three steps are independent, so one message can raise a notification, a desktop
            // badge and a tab red dot; showType 2 skips only the badge.
            if (PushMsgUtils2.isNotificationMsg(showType)) {
                handleNoticeMsg(pushMsgData);
            }

            if (2 != showType.intValue()) {
                showDesktopRedDot(pushMsgData);
            }

            if (PushMsgUtils2.isTabRedDot(showType)) {
                refreshTabRedDot(pushMsgData);
            }
        } catch (UnsupportedOperationException e) {
            Logger.e(TAG, "onPushMsg UnsupportedOperationException", e);
        }
    }

    @Override
    public void onNewToken(String token) {
        // Under the listen-SDK check the token is neither stored nor passed to the superclass.
        if (AppSignatureChecker.isListenSDK()) {
            Logger.w(TAG, "onToken PluginUtils.isListenSDK() return");
            return;
        }

        PushManager.getInstance().setToken(token);
        super.onNewToken(token);
    }
}
