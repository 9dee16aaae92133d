/*
 * Tracks the red-dot flags behind the "My" tab: upgrade, feedback and message center. The tab flag
 * is the OR of the three. Each setter except setMyTabRedDotFlag recomputes it and posts it to
 * IMainService on the main thread. The message-center flag is stored per account under a key built
 * from the SHA-256 of the account uid. updateMyTabRedDot reloads that flag from storage, so the
 * stored value, not the field, is what counts. A separate settings listener gets red-dot notices
 * by type.
 */
package unnamed;

import com.huawei.reader.content.api.IMainService;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 我的tab红点
 */
public final class MyTabRedDotHelper {
    public static final MyTabRedDotHelper INSTANCE = new MyTabRedDotHelper();

    /**
     * 升级红点
     */
    public boolean upgradeRedDotFlag;

    /**
     * '意见反馈' 红点
     */
    public boolean feedbackRedDotFlag;

    /**
     * 消息中心红点标记。
     */
    public boolean msgCenterRedDotFlag;

    /**
     * 我的tab 红点标记
     */
    public boolean myTabRedDotFlag;

    /**
     * 设置界面 红点变化 监听
     */
    public SettingRedDotListener settingRedDotListener;

    public static MyTabRedDotHelper getInstance() {
        return INSTANCE;
    }

    public SettingRedDotListener getSettingRedDotListener() {
        return settingRedDotListener;
    }

    public boolean isFeedbackRedDotFlag() {
        return feedbackRedDotFlag;
    }

    public boolean isMsgCenterRedDotFlag() {
        return msgCenterRedDotFlag;
    }

    public boolean isMyTabRedDotFlag() {
        return myTabRedDotFlag;
    }

    public boolean isUpgradeRedDotFlag() {
        return upgradeRedDotFlag;
    }

    /**
     * 通知设置界面红点变化
     *
     * @param redDotType redDotType
     * @param haveRedDot 是否拥有红点
     */
    public void notifySettingRedDotChanged(SettingRedDotListener.RedDotType redDotType, boolean haveRedDot) {
        // With no listener set, the notice is dropped.
        if (settingRedDotListener != null) {
            settingRedDotListener.onSettingRedDotSet(redDotType, haveRedDot);
        }
    }

    /**
     * 更新是否显示 '意见反馈' 红点
     *
     * @param isFeedbackRedDot isFeedbackRedDot
     */
    public void setFeedbackRedDotFlag(boolean isFeedbackRedDot) {
        feedbackRedDotFlag = isFeedbackRedDot;

        updateMyTabRedDot();
    }

    public void setMsgCenterRedDotFlag(boolean msgCenterRedDotFlag) {
        this.msgCenterRedDotFlag = msgCenterRedDotFlag;
        // Stored only while logged in; otherwise updateMyTabRedDot reloads it as false, so a true
        // set while logged out does not last.
        boolean accountState = LoginManager3.getInstance().checkAccountState();
        if (accountState) {
            SpUtils.put("user_sp", "msg_center_my_tab_red_dot_" + CryptoUtils
                .sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid()), msgCenterRedDotFlag);
        }
        updateMyTabRedDot();
    }

    /**
     * Does not notify the main service, and the next updateMyTabRedDot overwrites it.
     */
    public void setMyTabRedDotFlag(boolean myTabRedDotFlag) {
        this.myTabRedDotFlag = myTabRedDotFlag;
    }

    public void setSettingRedDotListener(SettingRedDotListener settingRedDotListener) {
        this.settingRedDotListener = settingRedDotListener;
    }

    public void setUpgradeRedDotFlag(boolean upgradeRedDotFlag) {
        this.upgradeRedDotFlag = upgradeRedDotFlag;

        updateMyTabRedDot();
    }

    public void updateMyTabRedDot() {
        // The key is built before the account state is checked.
        String userMsgSpKey =
            "msg_center_my_tab_red_dot_" + CryptoUtils.sha256Encrypt(LoginManager3.getInstance().getAccountInfo().getHwUid());
        // Kid mode or a logged-out state forces false, whatever is stored.
        msgCenterRedDotFlag = LoginManager3.getInstance().checkAccountState() && !KidModeManager.getInstance()
            .isKidMode() && SpUtils.getBoolean("user_sp", userMsgSpKey, false);
        // E.g. upgrade false, feedback true, message center false gives true.
        myTabRedDotFlag = upgradeRedDotFlag || feedbackRedDotFlag || msgCenterRedDotFlag;
        Logger.i("User_MyTabRedDotHelper", "updateMyTabRedDot:" + myTabRedDotFlag);
        // The lambda reads the field when it runs on the main thread, so a later update before
        // then wins.
        ThreadUtils.postToMain(() -> {
            IMainService mainService = ServiceLoader.getService(IMainService.class);
            if (mainService != null) {
                mainService.updateRedRemind("My", myTabRedDotFlag);
            } else {
                Logger.w("User_MyTabRedDotHelper", "updateMyTabRedDot, mainService is null. ");
            }
        });

    }

    /**
     * 设置界面有关 红点的监听 接口
     */
    public interface SettingRedDotListener {
        /**
         * 设置红点 通知
         *
         * @param redDotType redDotType
         * @param haveRedDot 是否拥有红点
         */
        void onSettingRedDotSet(RedDotType redDotType, boolean haveRedDot);

        /**
         * 红点 类型
         */
        public enum RedDotType {
            /**
             * 升级
             */
            UPGRADE
        }
    }
}
