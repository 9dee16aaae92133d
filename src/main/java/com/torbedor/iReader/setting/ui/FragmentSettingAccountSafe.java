/*
 * Builds the account-and-security settings screen from an XML preference resource, makes this
 * fragment the click or change listener of each item, and sends taps to account actions, a login
 * screen or the secure-center web page. A remote account query fills the bind-phone summary and
 * the phoneBound flag that later taps read. Login and web-page results come back through
 * onActivityResult under request codes 28672 and 8450. After a successful login the fragment may
 * reopen the secure center, mark the app-lock toggle as pending for the next onResume, or call
 * resetAppLock, and it then rebuilds the preference list.
 */
package com.torbedor.iReader.setting.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.HashMap;

import unnamed.AccountActions;
import unnamed.AccountEntryType;
import unnamed.AccountInfoLoader;
import unnamed.UserInfoListener;

public class FragmentSettingAccountSafe extends AbsFragmentSetting implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Base address of the secure-center page; openSecureCenter adds the common URL parameters and
     * then the pk parameter to it.
     */
    public static final String secureCenterUrl = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=User_SecureCenter.Index";

    public PreferenceRightIcon bindZyAccountItem;
    public PreferenceRightIcon changePwdItem;
    public PreferenceSwitch appLockSwitch;
    public PreferenceRightIcon resetAppLockItem;
    public PreferenceRightIcon safetyCenterItem;
    public PreferenceItem bindPhoneItem;
    /**
     * Set only by the account query callback, and true only when the query succeeds with a
     * non-empty phone value; the bind-phone click handler reads it both for its event tag and to
     * decide whether to start binding.
     */
    public boolean phoneBound;

    public AccountActions accountActions;
    /**
     * Set when a login that was started for app lock returns OK; the next updateAppLockSwitch uses
     * it once and clears it.
     */
    public boolean appLockPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountActions = new AccountActions();
        setupPreferences();
    }

    /**
     * Runs at creation and again from refreshPreferences after the screen is cleared. The order
     * matters: listeners and the status refresh dereference the fields that findPreferences
     * assigns.
     */
    private void setupPreferences() {
        addPreferencesFromResource(R.xml.setting_account_safe);
        findPreferences();
        setPreferenceListeners();
        refreshAccountStatus();
    }

    /**
     * Each cast expects the XML to declare an item of that type under that key; a missing key
     * leaves the field null, and setPreferenceListeners would then throw a NullPointerException.
     */
    private void findPreferences() {
        bindPhoneItem = (PreferenceItem) findPreference(getString(R.string.setting_key_setting_bind_phone));
        bindZyAccountItem = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_bind_torbedor_account));
        changePwdItem = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_login_change_pwd));
        appLockSwitch = (PreferenceSwitch) findPreference(getString(R.string.setting_key_setting_open_app_lock));
        resetAppLockItem = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_setting_reset_app_lock));
        safetyCenterItem = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_setting_safety_center));
    }

    /**
     * With a pending app-lock login, the switch's current checked state becomes the result, the
     * flag is cleared and the opposite state is applied; for example, an unchecked switch gives
     * false and calls setAppLockEnabled(true). Otherwise the switch is set from the stored config
     * flag.
     */
    private void updateAppLockSwitch() {
        boolean isEnabled;
        if (appLockPending) {
            isEnabled = appLockSwitch.isChecked();
            appLockPending = false;
            setAppLockEnabled(!appLockSwitch.isChecked());
        } else {
            isEnabled = ConfigMgr.getInstance().getGeneralConfig().mEnableAppLock;
            appLockSwitch.setChecked(isEnabled);
        }
        // The reset item is enabled and selectable only when the flag computed above is true.
        if (isEnabled) {
            resetAppLockItem.setEnabled(true);
            resetAppLockItem.setSelectable(true);
        } else {
            resetAppLockItem.setEnabled(false);
            resetAppLockItem.setSelectable(false);
        }
    }

    private void resetAppLock() {
    }

    private void setAppLockEnabled(boolean isEnabled) {
    }

    private void openSecureCenter() {
        // Without a token the user is sent to login tagged ACCOUNTSAFE; after an OK login,
        // onActivityResult sees that tag and calls this method again, which then takes the web
        // branch.
        if (!Account.getInstance().hasToken()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("LauncherBy", AccountEntryType.ACCOUNTSAFE);
            startActivityForResult(intent, 28672);
            Util.overridePendingTransition(getActivity(), R.anim.push_bottom_in, R.anim.options_panel_out);
        } else {
            Intent intent = new Intent(getActivity(), ActivityWeb.class);
            // Opened under request code 8450; any return from it rebuilds the preference screen.
            intent.putExtra("url", URL.appendURLParam(secureCenterUrl) + "&pk=client_secCenter");
            intent.putExtra("hideRightIcon", true);
            startActivityForResult(intent, 8450);
            Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Starts login tagged SwitchUser under the shared login request code 28672; onActivityResult
     * has no branch for this tag, but it still rebuilds the screen when an account with a token
     * exists.
     */
    private void openSwitchUserLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("LauncherBy", AccountEntryType.SwitchUser);
        startActivityForResult(intent, 28672);
        Util.overridePendingTransition(getActivity(), R.anim.push_bottom_in, R.anim.options_panel_out);
    }

    /**
     * Runs the account lookup with a progress dialog that onStart shows and onComplete hides; the
     * summary helpers it calls post their UI changes to the activity's UI thread.
     */
    private void queryAccountInfo() {
        AccountInfoLoader queryEntity = new AccountInfoLoader();
        queryEntity.setAccountQueryCallback(new UserInfoListener() {

            @Override
            public void onStart() {
                APP.showProgressDialog(APP.getString(R.string.progressing));
            }

            @Override
            public void onComplete(boolean success, Bundle result) {
                APP.hideProgressDialog();
                String phoneNum;
                // A failed query, a null result bundle and an empty or missing phone value all end
                // as not bound, with the default tip.
                if (success) {
                    if (result != null) {
                        phoneNum = result.getString("phone");
                    } else {
                        phoneNum = "";
                    }
                    if (TextUtils.isEmpty(phoneNum)) {
                        phoneBound = false;
                        phoneNum = APP.getString(R.string.setting_bind_phone_tip);
                    } else {
                        phoneBound = true;
                    }
                } else {
                    phoneBound = false;
                    phoneNum = APP.getString(R.string.setting_bind_phone_tip);
                }
                // Only a bound phone is shown as the summary; otherwise the tip in phoneNum goes
                // unused, because showDefaultPhoneSummary loads the same tip itself.
                if (phoneBound) {
                    showPhoneInfo(phoneNum);
                } else {
                    showDefaultPhoneSummary();
                }
            }
        });
        queryEntity.getAccountInfo();
    }

    /**
     * Removes every preference and reruns the full setup, so the item fields point to fresh
     * instances and the account query runs again.
     */
    private void refreshPreferences() {
        this.getPreferenceScreen().removeAll();
        setupPreferences();
    }

    private void refreshAccountStatus() {
        // Without an account that has a token, the tip is shown at once; the query still runs in
        // every case and its callback may replace the tip.
        if (!Account.getInstance().hasAccount() || !Account.getInstance().hasToken()) {
            showDefaultPhoneSummary();
        }
        queryAccountInfo();
    }

    private void setPreferenceListeners() {
        appLockSwitch.setOnPreferenceSwitchChangeListener(this);
        bindPhoneItem.setOnPreferenceClickListener(this);
        bindZyAccountItem.setOnPreferenceClickListener(this);
        changePwdItem.setOnPreferenceClickListener(this);
        resetAppLockItem.setOnPreferenceClickListener(this);
        safetyCenterItem.setOnPreferenceClickListener(this);
    }

    private void showDefaultPhoneSummary() {
        // Does nothing while the fragment is detached, since there is then no activity to post to.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("RtlHardcoded")
                @Override
                public void run() {
                    String notifyTip = APP.getString(R.string.setting_bind_phone_tip);
                    bindPhoneItem.setSummary(notifyTip);
                }
            });
        }
    }

    private void showPhoneInfo(final String phoneInfo) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("RtlHardcoded")
                @Override
                public void run() {
                    bindPhoneItem.setTitle(APP.getString(R.string.setting_bind_phone));
                    bindPhoneItem.setSummary(phoneInfo);

                }
            });
        }
    }

    /**
     * Returns true at once when a token exists. Otherwise it shows a login prompt and returns
     * false; only when the dialog reports 11 is login started, from the hosting activity rather
     * than the fragment, with request code 28672 and the given entry type.
     */
    public boolean isLoginAppLock(final AccountEntryType launcher) {
        if (Account.getInstance().hasToken()) {
            return true;
        } else {
            AlertDialogController mAlertdialogController = new AlertDialogController();
            String title = getActivity().getString(R.string.login_tip);
            String msg = getActivity().getString(R.string.app_lock_bind_phone_msg);
            mAlertdialogController.setListenerResult(new IDefaultFooterListener() {
                @Override
                public void onEvent(int which, Object msg) {
                    boolean isLogin = which == 11;
                    if (isLogin) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("LauncherBy", launcher);
                        getActivity().startActivityForResult(intent, 28672);
                        Util.overridePendingTransition(getActivity(), R.anim.push_bottom_in, R.anim.options_panel_out);
                    }
                }
            });
            mAlertdialogController.showDialog(getActivity(), msg, title, R.array.alert_cloud_login);
            return false;
        }
    }


    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 28672:
                // Only an OK login result acts here; the LauncherBy extra returned with it decides
                // what follows.
                if (resultCode == Activity.RESULT_OK) {
                    queryAccountInfo();
                    if (intent != null) {
                        AccountEntryType launcher = null;
                        // A cast failure is logged and leaves launcher null, which matches no
                        // branch below.
                        try {
                            launcher = (AccountEntryType) intent.getSerializableExtra("LauncherBy");
                        } catch (Throwable e) {
                            LOG.e(e);
                        }
                        if (launcher == AccountEntryType.ACCOUNTSAFE) {
                            openSecureCenter();
                        } else if (launcher == AccountEntryType.AppLock) {
                            appLockPending = true;
                        } else if (launcher == AccountEntryType.RESETSOFTPSW) {
                            resetAppLock();
                        }

                        // The screen is rebuilt only once an account with a token exists, whatever
                        // launcher was found.
                        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
                            refreshPreferences();
                        }

                    }
                }
                break;
            case 8450:
                // Any return from the secure-center page rebuilds the screen, whatever the result
                // code.
                refreshPreferences();
                break;
            default:
                break;
        }


    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean value = (Boolean) newValue;
        if (preference == appLockSwitch) {
            // In multi-window mode the toggle is refused with a toast.
            if (APP.isInMultiWindowMode) {
                APP.showToast(R.string.tip_mulitwindow_mode_limit_m);
                return false;
            }
            if (isLoginAppLock(AccountEntryType.AppLock)) {
                setAppLockEnabled(value);
            }
            // Returns false for the switch in every case, so the change is reported as not
            // accepted. The switch is later set from config, or from the pending login, in
            // updateAppLockSwitch.
            return false;
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (bindPhoneItem == preference) {
            // The phoBind event carries tg as 1 or 0 from phoneBound; binding starts only when no
            // phone is bound.
            HashMap<String, String> map = new HashMap<>();
            map.put("tg", phoneBound ? "1" : "0");
            BEvent.event("phoBind", map);
            if (!phoneBound) {
                accountActions.onBindPhone(getActivity(), null);
            }
        } else if (bindZyAccountItem == preference) {
            accountActions.onAccountBindZYAccount(getActivity(), null);
            BEvent.event("chaPas");
        } else if (changePwdItem == preference) {
            accountActions.onChangePassword(getActivity(), null);
            BEvent.event("chaPas");
        } else if (resetAppLockItem == preference) {
            resetAppLock();
        } else if (safetyCenterItem == preference) {
            openSecureCenter();
            BEvent.event("secCenter");
        }
        // Returns false for every item.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an account that has a token, the whole screen is rebuilt, which also reruns the
        // account query; otherwise the change-password item is removed and the bind-phone divider
        // is hidden.
        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
            refreshPreferences();
        } else {
            removePreferenceByKey(getString(R.string.setting_key_login_change_pwd));
            bindPhoneItem.setLineVisibility(false);
        }

        // Runs after any rebuild, so it acts on the current switch instance and consumes a pending
        // app-lock request.
        updateAppLockSwitch();
    }
}
