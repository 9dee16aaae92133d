/*
 * Builds the main settings screen from an XML preference resource, then removes entries depending
 * on basic-service mode, the healthy-mode flag, the DBUtils version and youth-mode checks, free
 * mode and the dark theme. This fragment is the click, switch-change and theme listener for every
 * kept entry, so each handler finds the source by comparing it with the cached preference fields.
 * Clicks go through onPreferenceClick, which logs an event and then either calls the
 * SettingPresenter or starts another activity. The bind-phone summary is fed by the cached Account
 * and by an asynchronous account query; both go through updateBindPhoneSummary, which masks the
 * number and keeps phoneBound in step on the UI thread. onCreate must run initPreferences before
 * setPreferenceListeners, because the latter dereferences the fields the former fills.
 */
package com.torbedor.iReader.setting.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.teenagersmode.ActivityTeenagerModeGuidePage;
import com.torbedor.iReader.theme.listener.IAddThemeView;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.toolbar.IToolbar;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ActivityAccountCancellation;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountEntryType;
import unnamed.AccountInfoLoader;
import unnamed.BasicServiceManager;
import unnamed.FreeModeController;
import unnamed.HttpResultCallback;
import unnamed.LoginStage;
import unnamed.PushManager2;
import unnamed.SchemeUtil2;
import unnamed.SettingPresenter;
import unnamed.UserDataCleaner;
import unnamed.UserInfoListener;

public class FragmentSetting extends AbsFragmentSetting<SettingPresenter> implements Preference.OnPreferenceClickListener, IToolbar

        , IAddThemeView, OnThemeChangedListener, Preference.OnPreferenceChangeListener {
    public      Preference                                  fontPref;
    
    public      Preference                                  readPref;

    public      Preference                                  advanceSettingPref;
    
    /**
     * Taken off the screen under the dark theme or system night mode, but the field keeps the
     * reference so onConfigurationChanged can add the same switch back.
     */
    public      PreferenceSwitch                            nightModeSwitch;
    
    /**
     * Looked up only when healthyMode is false, so it stays null in healthy mode.
     */
    public      Preference                                  monthlyVipPref;
    public      Preference                                  bindPhonePref;
    public      PreferenceRightIcon                         protectEyesPref;
    public      PreferenceRightIcon                         monthlyVipIconPref;
    public      PreferenceRightIcon                         stopServicePref;
    public      PreferenceRightIcon                         teenagerModePref;
    public      Preference pluginPref;


    /**
     * May stay null when its entry is removed, so code that dereferences it checks for null first.
     */
    public      PreferenceRightIcon                         messagePushPref;

    public      PreferenceRightIcon                         personalRecommendPref;
    public      PreferenceRightIcon                         personalAdPref;
    public      PreferenceRightIcon                         appSettingPref;
    public      List<Map<String, Object>>                   accountInfoList;
    /**
     * Written by the account-query callback and by updateBindPhoneSummary; decides whether a
     * bind-phone click opens the binding flow or only an info dialog.
     */
    public      boolean                                     phoneBound;

    public      AlertDialogController                       cancellationDialog;

    public      TextView                                    resultTextView;

    public      AlertDialogController                       stopServiceDialog;

    /**
     * Must be true for onPreferenceClick to act on any click.
     */
    public      boolean                                     clickEnabled = true;
    /**
     * Captured once in onCreate; initPreferences and setPreferenceListeners both branch on it, so
     * it has to be set before either runs.
     */
    public      boolean                                     healthyMode;

    @Override
    public void assembleToolbar() {
        titleBar.setTitle(R.string.dialog_menu_setting);
    }

    public void onRefreshLogOut() {

    }

    public static final String                              ONLINE_SETTING_FILE = "online_setting.json";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the preferences are loaded, because the pruning in initPreferences depends
        // on it.
        healthyMode = DBUtils.isHealthyMode();
        addPreferencesFromResource(R.xml.setting_my);
        presenter = new SettingPresenter(this);
        setPresenter(presenter);
        initPreferences();
        setPreferenceListeners();
        refreshBindPhone();
        queryAccountPhone();
        // Each upload repeats until it succeeds once: the stored flag is set only in onSuccess, so
        // a failure leaves it false and the request is sent again on the next onCreate.
        if(!SPHelper.getInstance().getBoolean("is_upload_personal_ad", false)){
            presenter.changePersonalAdRecommand(new HttpResultCallback() {
                @Override
                public void onSuccess(String response) {
                    SPHelper.getInstance().setBoolean("is_upload_personal_ad", true);
                }

                @Override
                public void onFail(String error) {

                }
            });
        }

        if(!SPHelper.getInstance().getBoolean("is_upload_personal_recomend", false)){
            presenter.commitPersonalRecommand(new HttpResultCallback() {
                @Override
                public void onSuccess(String response) {
                    SPHelper.getInstance().setBoolean("is_upload_personal_recomend", true);
                    // After a successful commit, copies the stored personal-recommend choice
                    // (default true) into the temporary store.
                    SPHelperTemp.getInstance().setBoolean("sp_personal_recommand_status", SPHelper.getInstance().getBoolean("personal_recommend_checked", true));
                }

                @Override
                public void onFail(String error) {

                }
            });
        }
    }

    /**
     * Caches the entries this fragment listens to, then prunes the screen. Fields whose entry is
     * never looked up stay null, which is why later code branches on healthyMode or checks for
     * null.
     */
    private void initPreferences() {
        advanceSettingPref = findPreference(getString(R.string.setting_key_advance_setting));
        pluginPref = findPreference(getString(R.string.setting_key_my_plug));
        fontPref = findPreference(getString(R.string.setting_key_my_font));
        nightModeSwitch = (PreferenceSwitch) findPreference(getString(R.string.setting_key_night_mode));
        monthlyVipIconPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_monthly_vip));
        personalRecommendPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_personal_recommand));
        personalAdPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_personal_ad));
        appSettingPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_app_setting));
        stopServicePref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_stop_service));
        teenagerModePref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_teenager_mode));

        // In basic-service mode the personal recommendation, personal ad and message push entries
        // are removed, and messagePushPref is not assigned in this branch.
        if (BasicServiceManager.isBasicServiceOn()) {
            removePreferenceByKey(getString(R.string.setting_key_my_personal_recommand));
            removePreferenceByKey(getString(R.string.setting_key_my_personal_ad));
            removePreferenceByKey(getString(R.string.setting_key_my_message_push));
            appSettingPref.setBgType(1);
        } else {
            messagePushPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_message_push));
        }



        protectEyesPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_protect_eyes_model));

        // Healthy mode strips the personal, reading-preference, push, monthly VIP, recommendation,
        // ad and app-setting entries; readPref and monthlyVipPref are looked up only in the other
        // branch.
        if (healthyMode) {
            removePreferenceByKey(getString(R.string.setting_key_my_personal));
            removePreferenceByKey(getString(R.string.setting_key_my_read_pref));
            removePreferenceByKey(getString(R.string.setting_key_my_message_push));
            removePreferenceByKey(getString(R.string.setting_key_my_monthly_vip));
            removePreferenceByKey(getString(R.string.setting_key_my_personal_recommand));
            removePreferenceByKey(getString(R.string.setting_key_my_personal_ad));
            removePreferenceByKey(getString(R.string.setting_key_my_app_setting));
            stopServicePref.setBgType(1);
        } else {
            readPref = findPreference(getString(R.string.setting_key_my_read_pref));
            messagePushPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_message_push));
            monthlyVipPref = findPreference(getString(R.string.setting_key_my_monthly_vip));
        }

        // The teenager-mode entry stays only when both checks pass. Otherwise the stop-service row
        // loses its divider and takes background type 4 in healthy mode or 3 otherwise.
        if (!DBUtils.isHarmonyVersionAbove4() || !DBUtils.isSupportNewYouthMode()) {
            removePreferenceByKey(getString(R.string.setting_key_my_teenager_mode));
            stopServicePref.setLineVisibility(false);
            if (healthyMode) {
                stopServicePref.setBgType(4);
            } else {
                stopServicePref.setBgType(3);
            }

        }

        bindPhonePref = findPreference(getString(R.string.setting_key_setting_bind_phone));


        // Free mode outside healthy mode drops the monthly VIP entry, and the push row, if
        // present, loses its divider.
        if (FreeModeController.getInstance().isCurrentFreeMode() && !healthyMode) {
            removePreferenceByKey(getString(R.string.setting_key_my_monthly_vip));
            if (messagePushPref != null) {
                messagePushPref.setLineVisibility(false);
                messagePushPref.setBgType(3);
            }
        }

        // Only the screen loses the switch here; the field still holds it, so
        // onConfigurationChanged can add it back.
        if (ThemeManager.getInstance().isDarkTheme()) {
            getPreferenceScreen().removePreference(nightModeSwitch);
        }
        // The bind-account entry is removed in every configuration.
        removePreferenceByKey(getString(R.string.setting_key_bind_torbedor_account));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 28672 is the request code the bind-phone click passes to startActivityForResult; on
        // RESULT_OK the summary is read again from the cached Account.
        if (28672 == requestCode && Activity.RESULT_OK == resultCode) {
            refreshBindPhone();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masks uiMode down to its night bits. UI_MODE_NIGHT_YES removes the switch;
        // UI_MODE_NIGHT_NO adds it back and, if the user once set night mode, syncs its checked
        // state with the config; UI_MODE_NIGHT_UNDEFINED changes nothing.
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode != Configuration.UI_MODE_NIGHT_NO) {
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                getPreferenceScreen().removePreference(nightModeSwitch);
            }
        } else {
            getPreferenceScreen().addPreference(nightModeSwitch);
            if (SPHelperTemp.getInstance().getBoolean("sp_user_set_night_mode", false)) {
                nightModeSwitch.setChecked(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivity()));
            }
        }
    }

    /**
     * Asks AccountInfoLoader for the account's phone. The request runs 100 ms later on the
     * application handler, or at once on the calling thread when no handler exists.
     */
    private void queryAccountPhone() {
        Runnable runnableQueryPhone = new Runnable() {

            @Override
            public void run() {
                AccountInfoLoader query = new AccountInfoLoader();
                query.setAccountQueryCallback(new UserInfoListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(boolean isSuccess, Bundle bundle) {
                        String phone = "";
                        // A successful query with a non-empty phone marks the account bound; any
                        // failure or empty phone marks it unbound.
                        if (isSuccess) {
                            if (bundle != null) {
                                phone = bundle.getString("phone");
                            }
                            if (TextUtils.isEmpty(phone)) {
                                setPhoneBound(false);
                                phone = APP.getString(R.string.setting_bind_phone_tip);
                            } else {
                                setPhoneBound(true);
                            }
                        } else {
                            setPhoneBound(false);
                            phone = APP.getString(R.string.setting_bind_phone_tip);
                        }
                        // In the unbound paths the tip text assigned above is not shown; an empty
                        // string is passed instead, which updateBindPhoneSummary turns into the
                        // not-bound label.
                        if (isPhoneBound()) {
                            updateBindPhoneSummary(phone);
                        } else {
                            updateBindPhoneSummary("");
                        }
                    }

                });
                query.getAccountInfo();
            }
        };

        if (IreaderApplication.getInstance().getHandler() != null) {
            IreaderApplication.getInstance().getHandler().removeCallbacks(runnableQueryPhone);
            IreaderApplication.getInstance().getHandler().postDelayed(runnableQueryPhone, 100);
        } else {
            runnableQueryPhone.run();
        }
    }

    private boolean isPhoneBound() {
        return phoneBound;
    }

    /**
     * Returns the value just stored.
     */
    private boolean setPhoneBound(boolean isBound) {
        phoneBound = isBound;
        return phoneBound;
    }

    private Preference getBindPhonePref() {
        return bindPhonePref;
    }

    public void bindNightMode(boolean enable) {
        if (nightModeSwitch != null) {
            nightModeSwitch.setChecked(enable);
        }
    }

    /**
     * Returns the existing preference for the key, or creates a PreferenceCenterHoriz with that
     * key and title and appends it to the end of the screen.
     */
    public Preference findOrCreatePreference(String key, String title) {
        Preference pre = findPreference(key);
        if (pre == null) {
            PreferenceCenterHoriz option = new PreferenceCenterHoriz(getActivity());
            option.setTitle(title);
            option.setKey(key);
            pre = option;
            getPreferenceScreen().addPreference(pre);
        }
        return pre;
    }

    /**
     * Needs initPreferences to have run first. readPref and monthlyVipPref are dereferenced only
     * outside healthy mode, the only case in which they are looked up.
     */
    public void setPreferenceListeners() {
        advanceSettingPref.setOnPreferenceClickListener(this);
        pluginPref.setOnPreferenceClickListener(this);
        fontPref.setOnPreferenceClickListener(this);
        if (nightModeSwitch != null) {
            nightModeSwitch.setOnPreferenceSwitchChangeListener(this);
        }

        if (!healthyMode) {
            readPref.setOnPreferenceClickListener(this);
            if (messagePushPref != null) {
                messagePushPref.setOnPreferenceClickListener(this);
            }
            monthlyVipPref.setOnPreferenceClickListener(this);
        }

        bindPhonePref.setOnPreferenceClickListener(this);
        protectEyesPref.setOnPreferenceClickListener(this);
        personalRecommendPref.setOnPreferenceClickListener(this);
        personalAdPref.setOnPreferenceClickListener(this);
        appSettingPref.setOnPreferenceClickListener(this);
        stopServicePref.setOnPreferenceClickListener(this);
        teenagerModePref.setOnPreferenceClickListener(this);
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Clicks are ignored while clickEnabled is false or within 500 ms of an earlier click;
        // either way the method returns true, so the click counts as handled.
        if(clickEnabled && !Util.inQuickClick(500)) {
            if (preference == advanceSettingPref) {
                BEvent.event("readSet_0");
                presenter.onSettingReadSet();
            }else if(preference == pluginPref){
                BEvent.event("sd02");
                presenter.startPluginList();
            } else if (preference == fontPref) {
                BEvent.event("Typeface0");
                presenter.startFont();
                
            } else if (preference == readPref) {
                
                presenter.jumpToPrefer();
            } else if (preference == messagePushPref) {
                presenter.jumpToNotification();
            } else if (preference == monthlyVipPref) {
                // Basic-service mode shows its dialog; free mode opens the monthly VIP URL; any
                // other case goes to renewal management.
                if (PluginRely.isBasicServiceOn()) {
                    PluginRely.showBasicServiceDialog(getActivity());
                    return true;
                } else if (FreeModeController.getInstance().isCurrentFreeMode()) {
                    // 免付费模式 - 打开月度会员页面
                    String url = URL.HW_URL_MONTHLY_VIP;
                    SchemeUtil2.startURL(url);
                } else {
                    // 其他情况 - 进入续订管理页面
                    presenter.jumpToRenewalManagement();
                }
            } else if (preference == bindPhonePref) {
                // A user who is not logged in gets the login UI, and no event is logged.
                if (!PluginRely.isLoginSuccess()) {
                    HWAccountManager.getInstance().loginByUI();
                    return true;
                }
                HashMap<String, String> map = new HashMap<>();
                // The event's "tg" value records the bound state at click time: "1" when bound,
                // "0" when not.
                map.put("tg", isPhoneBound() ? "1" : "0");
                BEvent.event("phoBind", map);
                
                if (!isPhoneBound()) {
                    AccountEntryType launcherBy = AccountEntryType.JSBindPhone;
                    LoginStage launcherFor = LoginStage.BIND_PHONE;
                    Intent intent = new Intent(getActivity(), LoginActivity.class);// 绑定手机
                    intent.putExtra("LauncherBy", launcherBy);
                    intent.putExtra("LauncherFor", launcherFor);
                    // Uses the same request code that onActivityResult checks before it refreshes
                    // the summary.
                    startActivityForResult(intent, 28672);
                    Util.overridePendingTransition(getActivity(), R.anim.push_bottom_in, R.anim.options_panel_out);
                } else {
                    // An already bound phone only gets an info dialog whose button does nothing.
                    APP.showDialog(getString(R.string.ask_tital), getString(R.string.preference_phonen_umber_tip_hw), R.array.i_know_btn_d, new IDefaultFooterListener() {
                        
                        @Override
                        public void onEvent(int which, Object tag) {
                            
                        }
                    }, null);
                }
            } else if (preference == protectEyesPref) {
                BEvent.event("mu050801");
                Intent intent = new Intent(getActivity(), ActivitySettingProtectEyes.class);
                // Started through the activity with a negative request code, which Android treats
                // like startActivity, so no result comes back here.
                getActivity().startActivityForResult(intent, -1);
                Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
            } else if (preference == personalRecommendPref) {
                startActivity(new Intent(getActivity() , ActivitySettingContentRECO.class));
                Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
            } else if (preference == personalAdPref) {
                startActivity(new Intent(getActivity(), ActivitySettingPersonalAd.class));
                Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
            } else if (preference == appSettingPref) {
                startActivity(new Intent(getActivity() , ActivitySettingAPP.class));
                Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
            } else if (preference == stopServicePref) {
                // A logged-in user goes to the account-cancellation activity; otherwise the
                // stop-service dialog chain starts.
                if (HWAccountManager.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity() , ActivityAccountCancellation.class));
                    Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    showStopServiceDialog();
                }
            } else if (preference == teenagerModePref) {
                // The guide page opens only when the version check passes; otherwise the click
                // does nothing.
                if (DBUtils.isHarmonyVersionAbove4()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ActivityTeenagerModeGuidePage.class);
                    startActivity(intent);
                    Util.overridePendingTransition(getActivity(), R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
            
        }
        
        return true;
    }

    private void refreshBindPhone() {
        // Shows the cached phone only when both an account and a token exist; otherwise an empty
        // value produces the not-bound label.
        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
            updateBindPhoneSummary(Account.getInstance().getUserPhone());
        }else {
            updateBindPhoneSummary("");
        }
    }

    private void updateProtectEyesSummary() {
        if (protectEyesPref == null) {
            return;
        }
        // Reads the protect-eyes flag from the current read config, so the summary follows changes
        // made in the protect-eyes activity once onResume calls this.
        String str = APP.getString(ConfigMgr.getInstance().getReadConfig().mProtectEyes ? R.string.setting_protect_eyes_model_on : R.string.setting_protect_eyes_model_off);
        protectEyesPref.setSummary(str);
    }

    private void updateTeenagerSummary() {
        if (teenagerModePref == null || !DBUtils.isHarmonyVersionAbove4()) {
            return;
        }

        // Asks DBUtils again instead of using the healthyMode field, so the summary reflects a
        // change made on the guide page while the pruned layout stays as built in onCreate.
        String str = APP.getString(DBUtils.isHealthyMode() ? R.string.teenager_mode_setting_on : R.string.teenager_mode_setting_off );
        teenagerModePref.setSummary(str);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the switch on each resume, because night mode can change while this screen is
        // not showing.
        if (nightModeSwitch != null) {
            nightModeSwitch.setChecked(
                    ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivity()));
        }
        updateProtectEyesSummary();
        updateTeenagerSummary();
    }

    /**
     * Builds the cancellation-result dialog on the UI thread. Button value 11 resets the agreement
     * state, clears push data, notifications, badge data and app data, and only then exits the
     * app, so the data is cleared before the process goes away.
     */
    private void showCancellationDialog() {
        IreaderApplication.getInstance().runOnUiThread(() -> {
            cancellationDialog = new AlertDialogController();
            ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.account_cancellation_common, null);
            view.setPadding(0, Util.dipToPixel2(16),0,0);
            resultTextView = (TextView) view.findViewById(R.id.fragment_result_tvx);
            resultTextView.setTextColor(Util.getColor(R.color.color_common_text_primary));
            IDefaultFooterListener footerListener = (which, tag) -> {
                if (which == 11) {
                    SignAgreementManager.getInstance().resetState();
                    PushManager2.getInstance().removePushData();
                    PushManager2.getInstance().cancelOtherWithInOrLanternNotification();
                    LauncherBadge.getInstance().clearAllPushData();
                    UserDataCleaner.cleanAppData(getActivity());
                    APP.onAppExit();
                }
            };
            cancellationDialog.setListenerResult(footerListener);
            cancellationDialog.showDialogCustom(false, getActivity(), view,
                    "", "", "", APP.getString(R.string.dialog_i_know), false,
                    false, false, false, false);
        });
    }
    /**
     * Button value 11 of this dialog opens the cancellation dialog; any other button just closes
     * it.
     */
    private void showStopServiceDialog() {
        stopServiceDialog =new AlertDialogController() ;
        stopServiceDialog.setListenerResult((button, tag) -> {
            if (button == 11){
                showCancellationDialog();
            }
        });
        stopServiceDialog.showDialog(getActivity(),APP.getString(R.string.basic_serv_stop), APP.getString(R.string.account_cancellation_title),R.array.alert_btn_d);
    }

    /**
     * Updates the summary on the UI thread and only while attached; when getActivity is null the
     * update is dropped and phoneBound is not changed. A number of 7 or more characters keeps its
     * first 3 and last 4, so "13812345678" shows as "138****5678". Shorter values are shown whole,
     * and empty means not bound.
     */
    private void updateBindPhoneSummary(String phone) {

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("RtlHardcoded")
                @Override
                public void run() {
                    String showPhone = "";
                    if (TextUtils.isEmpty(phone)) {
                        showPhone = APP.getString(R.string.not_bind);
                        setPhoneBound(false);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        if (phone.length() >= 7) {
                            builder.append(phone.substring(0, 3));
                            builder.append("****");
                            builder.append(phone.substring(phone.length() - 4));
                        } else {
                            builder.append(phone);
                        }
                        showPhone = builder.toString();
                        setPhoneBound(true);
                    }
                    getBindPhonePref().setSummary(showPhone);
                }
            });
        }
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast assumes both the night switch and the push entry send a Boolean; the change is
        // accepted in every case.
        boolean checked = (Boolean) newValue;
        if (preference == nightModeSwitch) {
            presenter.checkNightMode(checked);
            return true;
        } else if (preference == messagePushPref) {
            presenter.onSettingNotification(checked);
            return true;
        }
        
        return true;
    }
}
