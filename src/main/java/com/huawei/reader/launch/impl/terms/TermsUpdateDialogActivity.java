/*
 * Shows the terms or privacy update dialog chosen by a TermsDialogType passed in the launch
 * intent, over a transparent, undimmed window. onCreate marks the update dialog as showing in
 * TermsManager and reads the type, latest version and privacy flag through initData. It then
 * registers a ConfigChangeManager and turns user info reporting off. showDialog picks the concrete
 * dialog from the type and the region. dialogListener either finishes with reporting re-enabled,
 * moves from the China update dialog to its tips dialog, or ends the app. The three values are
 * saved and restored under the same keys, so a recreated activity resumes the same stage.
 */
package com.huawei.reader.launch.impl.terms;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.launch.impl.terms.view.TermsAllUpdateDialog;
import com.huawei.reader.launch.impl.terms.view.TermsChinaTipsDialog;
import com.huawei.reader.launch.impl.terms.view.TermsChinaUpdateDialog;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Locale;

import unnamed.AppLifeCycleImpl;
import unnamed.ConfigChangeManager;
import unnamed.CountryManager;
import unnamed.DialogActionListener;
import com.huawei.reader.utils.appinfo.PluginUtils;
import unnamed.LaunchTermsDialog;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PPSHelper;
import unnamed.PrivacyUpdateDialog;
import unnamed.TermsDialogType;
import unnamed.TermsHost;
import unnamed.TermsManager;
import unnamed.UpdateTermsDialog;

/**
 * 封装规范Activity 展示用户协议、隐私条款、全量拉起的弹窗。
 */
public class TermsUpdateDialogActivity extends FragmentActivity implements TermsHost, ConfigChangeManager.ConfigChangeCallback {
    private static final String TAG = "Launch_Terms_TermsUpdateDialogActivity";
    /**
     * These keys are shared by the launch intent extras and the saved-state bundle, so both sides
     * must use the same strings.
     */
    private static final String TO_UPDATE_VERSION = "latest_new_version";
    private static final String TERMS_DIALOG_TYPE = "termsDialogType";
    private static final String TO_UPDATE_PRIVACY = "isNeedUpdatePrivacy";

    private UpdateTermsDialog dialog;
    private TermsDialogType dialogType;
    private ConfigChangeManager configHelper;
    /**  * 最新版本号 */
    private String latestVersion;
    /**
     * Only the USER dialog type reads this flag, passing it to LaunchTermsDialog.
     */
    private boolean isNeedUpdatePrivacy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TermsManager.getInstance().setIsShowTermsUpdateDialog(true);
        // 设置talkback不读dialog的标题，仅适用此Activity
        if (TalkBackUtils.isOpenTalkback(this)) {
            setTitle("");
        }
        Logger.i(TAG, "onCreate");
        PluginUtils.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // 启动此页面的时候背景透明
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // 启动此页面的时候，背景透明度为0
        getWindow().setDimAmount(0);
        // When initData finishes early on a bad type, the config listener and the reporting switch
        // below are still set.
        initData(savedInstanceState);
        // 注册配置变化监听
        configHelper = new ConfigChangeManager(this, this);
        // 禁用用户信息上送
        PPSHelper.enableUserInfo(false);
    }

    private void initData(Bundle savedInstanceState) {
        Object dialogTypeObj;
        boolean isNeedUpdate;
        // A null bundle means a fresh launch, so values come from the intent. Otherwise they come
        // from onSaveInstanceState, which may hold CHINA or CHINA_TIPS set later by showDialog or
        // onNegative.
        if (savedInstanceState == null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            latestVersion = safeIntent.getStringExtra(TO_UPDATE_VERSION);
            dialogTypeObj = safeIntent.getSerializableExtra(TERMS_DIALOG_TYPE);
            isNeedUpdate = safeIntent.getBooleanExtra(TO_UPDATE_PRIVACY, false);
        } else {
            latestVersion = savedInstanceState.getString(TO_UPDATE_VERSION);
            dialogTypeObj = savedInstanceState.getSerializable(TERMS_DIALOG_TYPE);
            isNeedUpdate = savedInstanceState.getBoolean(TO_UPDATE_PRIVACY, false);
        }
        isNeedUpdatePrivacy = isNeedUpdate;
        // A missing or wrongly typed extra gives null or another class, which fails instanceof.
        // The activity then finishes without showing any dialog.
        if (!(dialogTypeObj instanceof TermsDialogType)) {
            Logger.e(TAG, "initData get TermsUpdateDialogType error");
            finish();
            return;
        }
        dialogType = (TermsDialogType) dialogTypeObj;
        showDialog();
    }

    private void showDialog() {
        Logger.i(TAG, "showDialog");
        if (dialog != null) {
            dialog.dismiss();
        }

        // 如果是中国区，直接弹中国区的弹窗
        if (CountryManager.getInstance().isChina() && dialogType != TermsDialogType.CHINA_TIPS) {
            dialogType = TermsDialogType.CHINA;
        }

        // 创建不同的Dialog
        switch (dialogType) {
            case ALL:
                if (CountryManager.getInstance().isInEurope()) {
                    dialog = new PrivacyUpdateDialog(this, dialogType);
                } else {
                    dialog = new TermsAllUpdateDialog(this);
                }
                break;
            case PRIVACY:
                dialog = new PrivacyUpdateDialog(this, dialogType);
                break;
            case USER:
                dialog = new LaunchTermsDialog(this, isNeedUpdatePrivacy);
                break;
            case CHINA:
                dialog = new TermsChinaUpdateDialog(this);
                break;
            case CHINA_TIPS:
                dialog = new TermsChinaTipsDialog(this);
                break;
            default:
                Logger.w(TAG, "showDialog unknow type");
                break;
        }
        dialog.setLatestVersion(latestVersion); // 最新版本
        dialog.show(this);
        // The listener is attached after show, and each rebuilt dialog gets dialogListener again.
        dialog.setOnDialogClickListener(dialogListener);

    }

    private final DialogActionListener dialogListener = new DialogActionListener() {
        @Override
        public void onPositive() {
            Logger.i(TAG, "onPositive");
            // 同意后启用用户信息上送
            PPSHelper.enableUserInfo(true);
            TermsUpdateDialogActivity.this.finish();
        }

        @Override
        public void onNegative() {
            Logger.i(TAG, "onNegative");
            // 中国区要先弹tips，再退出
            if (dialog instanceof TermsChinaUpdateDialog) {
                // Setting CHINA_TIPS first makes showDialog skip the China override, and
                // showDialog dismisses the update dialog before building the tips dialog. A
                // negative answer on the tips dialog then takes the else branch and ends the app.
                dialogType = TermsDialogType.CHINA_TIPS;
                TermsUpdateDialogActivity.this.showDialog();
            } else {
                // 不同意时禁用用户信息上送
                PPSHelper.enableUserInfo(false);
                AppLifeCycleImpl.getInstance().terminateApp(null);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // dialogType is saved as last set, so a recreation during the tips stage restores the tips
        // dialog rather than the update dialog.
        outState.putSerializable(TERMS_DIALOG_TYPE, dialogType);
        outState.putString(TO_UPDATE_VERSION, latestVersion);
        outState.putBoolean(TO_UPDATE_PRIVACY, isNeedUpdatePrivacy);
        super.onSaveInstanceState(outState);
    }

    /**
     * Orientation, night mode and font scale changes keep the current dialog as it is; only a
     * locale change rebuilds it.
     */
    @Override
    public void onOrientationChange(int orientation) {
    }

    @Override
    public void onNightModeChange(int nightMode) {
    }

    @Override
    public void onFontScaleChange(float fontScaleFactor) {
    }

    @Override
    public void onLocaleChange(Locale locale) {
        // Rebuilding reuses the current dialogType, latestVersion and privacy flag, so the same
        // kind of dialog is created again after the locale change.
        showDialog();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // configHelper is assigned near the end of onCreate, and it stays null if a configuration
        // change arrives before that.
        if (configHelper != null) {
            configHelper.notifyConfigChange(newConfig);
        }
    }
}
