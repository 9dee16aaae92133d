/*
 * Shows three notification switches from the setting_notice XML. The push switch is stored in the
 * general config; the two others are flags kept in SPHelperTemp under the public key constants.
 * initView loads each state and registers this fragment as the change listener. Turning the
 * notification-bar switch off opens a retain dialog, which either restores the switch or reports
 * it as off. Turning it on reports the change and, when the push state check fails, also opens the
 * system notification settings.
 */
package com.torbedor.iReader.setting.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountInfo;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.HashMap;

import unnamed.HuaweiEventReporter;
import unnamed.HwPushManager;
import unnamed.PushNotificationUtils;

public class FragmentSettingNotice extends AbsFragmentSetting implements Preference.OnPreferenceChangeListener {
    /**
     * SPHelperTemp keys; a missing key reads as true, so both switches start on.
     */
    public static final String NOTIFICATION_BAR_OPEN_STATUS = "notification_bar_open_status";
    public static final String NOTIFICATION_HOT_OPEN_STATUS = "notification_hot_open_status";
    public PreferenceSwitch mPushNotify;
    public PreferenceSwitch myNotification;
    public PreferenceSwitch hotNotification;
    public ConfigChanger mConfigChanger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_notice);
        initView();
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    private void initView() {
        mPushNotify = (PreferenceSwitch) findPreference(getString(R.string.setting_key_push_message));
        mPushNotify.setChecked(ConfigMgr.getInstance().getGeneralConfig().mEnablePush);
        mPushNotify.setOnPreferenceChangeListener(this);
        myNotification = (PreferenceSwitch) findPreference(getString(R.string.setting_key_my_notification));
        myNotification.setChecked(SPHelperTemp.getInstance().getBoolean(NOTIFICATION_BAR_OPEN_STATUS, true));
        myNotification.setOnPreferenceChangeListener(this);
        hotNotification = (PreferenceSwitch) findPreference(getString(R.string.setting_key_my_notification_hot));
        hotNotification.setChecked(SPHelperTemp.getInstance().getBoolean(NOTIFICATION_HOT_OPEN_STATUS, true));
        hotNotification.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        boolean enable = (boolean) o;
        LOG.E("push", " onPreferenceChange " + enable);
        if (preference == mPushNotify) {
            ConfigMgr.getInstance().getGeneralConfig().changePush(enable);
        } else if (preference == myNotification) {
            SPHelperTemp.getInstance().setBoolean(NOTIFICATION_BAR_OPEN_STATUS, enable);
            // Runs for both the on and the off change, before the dialog or the event below.
            HwPushManager.getInstance().enableReceiveNotifyMsg();
            HWAccountInfo accountInfo = HWAccountInfo.deserializeAccountInfo();
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserID())) {
                accountInfo.getUserID();
            }
            // Switching off sends no report yet. The report is sent only if the dialog returns
            // event 11, while event 12 undoes the change.
            if (!enable) {
                showRetainDialog();
            } else {
                // Both paths report the change; only when the push state check fails is the user
                // also sent to the system notification settings.
                if (!PushNotificationUtils.checkPushState()) {
                    sendNotifyStatusEvent(enable);
                    Util.jumpNotificationSetting(getActivity());
                } else {
                    sendNotifyStatusEvent(enable);
                }
            }
        } else if (preference == hotNotification) {
            SPHelperTemp.getInstance().setBoolean(NOTIFICATION_HOT_OPEN_STATUS, enable);
        }


        return true;
    }

    /**
     * Builds the status report: actionType is 1 for on and 2 for off, newValue is 1 or 0, and type
     * and setPos are fixed at 1 and 2. For example, switching off sends actionType=2 and
     * newValue=0 under event V021.
     */
    private void sendNotifyStatusEvent(boolean enable) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("setPos", "2");
        map.put("actionType", enable ? "1" : "2");
        map.put("newValue", enable ? "1" : "0");
        HuaweiEventReporter.onEvent("V021", map, true, true);
    }


    /**
     * 关闭通知开关时弹出挽留弹窗
     *
     */
    private void showRetainDialog() {
        ActivityBase activity = (ActivityBase) getActivity();
        // With no activity attached, no dialog appears and the switch stays off with its stored
        // flag false.
        if (activity != null) {
            AlertDialogController alertDialogController = activity.getAlertDialogController();
            alertDialogController.setListenerResult(new IDefaultFooterListener() {
                @Override
                public void onEvent(int event, Object msg) {
                    // Event 12 undoes the switch-off on screen, in storage and for receiving
                    // notifications. Event 11 keeps it and sends the off report. Any other event
                    // changes nothing.
                    if (event == 12) {
                        myNotification.setChecked(true);
                        SPHelperTemp.getInstance().setBoolean(NOTIFICATION_BAR_OPEN_STATUS, true);
                        HwPushManager.getInstance().enableReceiveNotifyMsg();
                    } else if (event == 11) {
                        sendNotifyStatusEvent(false);
                    }
                }
            });
            // Shows the tip with an empty second text and cancel and OK labels; the final false is
            // passed on to the controller as it is.
            alertDialogController.showDialog(activity, APP.getString(R.string.notification_switch_retain_tip), "",
                    APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_ok), false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the divider height between rows to zero when the list view exists.
        ListView listView = this.listView;
        if (listView != null) {
            listView.setDividerHeight(0);
        }
    }
}
