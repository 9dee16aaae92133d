/*
 * Builds the reading settings screen from the setting_txt XML and keeps its switch and list
 * entries in step with the read and general config held by ConfigMgr. onCreate runs three steps in
 * order: findPreferences looks up each entry and removes the ones that do not apply,
 * refreshSwitchStates loads the stored state, and bindListeners attaches the listeners. Subclasses
 * override findPreferences to remove more entries. User changes arrive in onPreferenceChange,
 * which sends list entries and switches to separate handlers. These write the config through
 * ConfigChanger or the config objects, and most also report a BEvent. onResume and
 * onActivityResult read the config again, so the screen shows changes made elsewhere.
 */
package com.torbedor.iReader.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

import unnamed.FreeModeController;
import unnamed.LogUtils;

/**
 * 默认阅读设置Fragment
 */
public class FragmentSettingDefault extends AbsReaderFragmentSetting implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {
    public static final String TAG = "FragmentSettingDefault";
    public static final String GOTO_AUTO_BUY = "gotoAutoBuy";
    public PreferenceSwitch mImmersivePreference; // 沉浸式状态栏
    /**
     * Looked up only on devices that support the pen SDK and null otherwise, so every use checks
     * it for null.
     */
    public PreferenceSwitch mAnnotation; // 使用批注
    public PreferenceSwitch mVolumeKeyPreference;
    /**
     * Set only when gesture navigation mode exists; later uses repeat the same DeviceInfor check
     * instead of checking for null.
     */
    public PreferenceSwitch mGesturekeyPreference; // 全面屏手势按键
    public PreferenceSwitch mFullScreenNextPagePref;
    /**
     * A click entry, not a switch: clicking it opens the auto-buy screen through
     * onPreferenceClick.
     */
    public PreferenceRightIcon mAutoBuyPref;
    public PreferenceSwitch mAnimationPreference;
    public PreferenceSwitch mSystemBarPreference;
    public PreferenceSwitch mBatteryPreference;
    public PreferenceSwitch mSendIdeaPreference;
    /**
     * Stays null when free mode for a non-VIP user removes the entry, so every use checks it for
     * null.
     */
    public PreferenceSwitch mRealBookPreference;
    public PreferenceSwitch mTopInfoBarPreference;
    public PreferenceSwitch mBottomInfoBarPreference;
    public PreferenceSwitch mTwoPagePreference;
    public PreferenceSwitch mAutoDownloadFontPreference; // 自动下载字体
    public ListPreference mScreenCloseTimePreference;
    public ListPreference mSleepTimePreference;
    public ListPreference mReadProgressForm; // 阅读进度显示类型

    /**
     * Created in onCreate before any listener is bound; the list handler and most switch branches
     * write the config through it.
     */
    public ConfigChanger mConfigChanger;

    /**
     * Gate for auto-buy clicks: while it is false, handleAutoBuyClick ignores the click.
     * disableClickHandling clears it, and the branch of onActivityResult that does not refresh
     * sets it again.
     */
    public boolean mIsEffective = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfigChanger = new ConfigChanger();
        // The XML must be inflated before findPreferences, which finds every entry by its key on
        // this screen.
        addPreferencesFromResource(R.xml.setting_txt);
        // This is a virtual call, so a subclass override runs here and removes its own entries
        // after the lookups.
        findPreferences();
        // 初始化各设置按钮状态
        refreshSwitchStates();
        // bindListeners
        bindListeners();
    }

    /**
     * Turns off auto-buy click handling until onActivityResult takes the branch that restores it.
     * The Activity parameter is never read.
     */
    private void disableClickHandling(@SuppressWarnings("unused") Activity activity) {
        mIsEffective = false;
    }

    @Override
    public void assembleToolbar() {
        titleBar.setTitle(R.string.setting);
    }

    /**
     * Builds a switch in code, appends it to the end of the preference screen and sends its
     * changes to the given listener. Later findPreference calls match it by the given key.
     */
    public PreferenceSwitch addSwitchPreference(String key, String title, Preference.OnPreferenceChangeListener listener) {
        PreferenceSwitch preference = new PreferenceSwitch(getActivity());
        preference.setKey(key);
        preference.setTitle(title);
        getPreferenceScreen().addPreference(preference);
        preference.setOnPreferenceSwitchChangeListener(listener);
        return preference;
    }

    /**
     * Removing an entry from the screen does not clear its field. So refreshSwitchStates and
     * bindListeners still reach the send-idea and auto-download-font switches, which are looked up
     * here and then removed.
     */
    public void findPreferences() {
        mImmersivePreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_setting_show_immersive));
        mSystemBarPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_read_show_state));
        mBatteryPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_read_show_battery_type));
        mVolumeKeyPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_read_sound_key));
        // Without gesture navigation the entry is removed and the field stays null.
        if (DeviceInfor.hasGestureNavMode()) {
            mGesturekeyPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_mask_gesture_key));
        } else {
            removePreferenceByKey(getString(R.string.setting_key_mask_gesture_key));
        }
        mFullScreenNextPagePref = (PreferenceSwitch) findPreference(getString(R.string.setting_key_fullscreen_next_page));
        mAnimationPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_use_open_book_animation));
        mAutoBuyPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_read_auto_buy));
        mTopInfoBarPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_read_show_topbar));
        mBottomInfoBarPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_read_show_bottombar));
        mAutoDownloadFontPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_auto_download_font_string));
        mSendIdeaPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_sendidea_onlyforself));
        mScreenCloseTimePreference = (ListPreference) findPreference(getString(R.string.setting_key_screen_close_time));
        mSleepTimePreference = (ListPreference) findPreference(getString(R.string.setting_key_title_sleep));
        mReadProgressForm = (ListPreference) findPreference(
                getString(R.string.setting_key_read_progress_show_type));
        // In free mode for a non-VIP user the real-book entry is removed and mRealBookPreference
        // is never assigned.
        if (FreeModeController.getInstance().isFreeModeAndNotVip()) {
            removePreferenceByKey(getString(R.string.setting_key_book_bian));
        } else {
            mRealBookPreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_book_bian));
        }
        mTwoPagePreference = (PreferenceSwitch) findPreference(getString(R.string.setting_key_cover_flower));

        // The battery switch's background and divider depend on whether the annotation switch sits
        // below it. It gets type 2 with a line when the annotation switch is there, and type 3
        // without a line when it is the last item.
        if (DeviceInfor.isSupportPenSdk()) {
            mAnnotation = (PreferenceSwitch) findPreference(getString(R.string.setting_key_read_show_annoation));
            mBatteryPreference.setBgType(2);//显示电量的样式改变
            mBatteryPreference.setLineVisibility(true);
            mAnnotation.setBgType(3);
        } else {
            removePreferenceByKey(getString(R.string.setting_key_read_show_annoation));
            mBatteryPreference.setBgType(3);//批注开关隐藏时，电量开关作为底部
            mBatteryPreference.setLineVisibility(false);
        }
        removePreferenceById(R.string.setting_key_sendidea_onlyforself);
        removePreferenceById(R.string.setting_key_auto_download_font_string);

        // On fold screens the two-page switch gets a different title string.
        if (HwPadHelper.isFoldScreen()) {
            mTwoPagePreference.setTitle(getString(R.string.setting_cover_flower_2));
        }

        // 移除书架同步设置
        removePreferenceById(R.string.setting_key_read_cloud_sysch);
    }

    /**
     * Always returns true, which marks the click as handled. The auto-buy screen opens only when
     * the gate is on and the clicked entry is mAutoBuyPref.
     */
    public boolean handleAutoBuyClick(Preference preference) {
        if (!mIsEffective) {
            return true;
        }
        if (mAutoBuyPref == preference) {
            openAutoBuySetting();
        }
        return true;
    }

    /**
     * Does nothing when the key is not on the screen. This makes repeated calls for the same key
     * harmless, such as the removals that refreshSwitchStates repeats on every run.
     */
    public void removePreferenceById(int rid) {
        Preference pref = findPreference(getString(rid));
        if (pref != null)
            getPreferenceScreen().removePreference(pref);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The && binds before the ||. So the screen refreshes for any request code other than
        // 28672, and for 28672 only when the result is RESULT_OK with data. A 28672 result that
        // was cancelled or has no data only turns auto-buy clicks back on.
        if (requestCode != 28672 || resultCode == Activity.RESULT_OK && data != null) {
            refreshSwitchStates();
            return;
        }
        mIsEffective = true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LOG.E(TAG, "onPreferenceChange: perform");
        if (preference instanceof ListPreference) {
            return onPreferenceChangeList(preference, newValue);
        } else if (preference instanceof SwitchPreference) {
            return onPreferenceChangeSwitch(preference, newValue);
        } else {
            return false;
        }
    }

    /**
     * Handles the three list entries by key. Each one reports an event with the raw value under
     * "set", parses the value as an int and passes it to ConfigChanger. For example, choosing
     * screen-off value "5" sends ScreenOffTime with set=5 and then calls customLightUpTimeTo(5).
     * The summary is updated for any list entry, and returning true lets the framework store the
     * value.
     */
    public boolean onPreferenceChangeList(Preference preference, Object newValue) {
        String v = String.valueOf(newValue);
        if (APP.getString(R.string.setting_key_screen_close_time).equals(preference.getKey())) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("set", v);
            BEvent.event("ScreenOffTime", parameter);
            // A value that is not a decimal integer throws NumberFormatException here. This
            // happens after the event is sent but before the config or summary changes.
            int which = Integer.parseInt(v);
            mConfigChanger.customLightUpTimeTo(which);
        } else if (APP.getString(R.string.setting_key_title_sleep).equals(preference.getKey())) {
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("set", v);
            BEvent.event("breakTips_mode", parameter);
            int which = Integer.parseInt(v);
            mConfigChanger.restMindTimeTo(which);
        } else if (APP.getString(R.string.setting_key_read_progress_show_type).equals(preference.getKey())) {
            HashMap parameter = new HashMap<>();
            parameter.put("set", "" + v);
            BEvent.event("proForm", parameter);
            int which = Integer.parseInt(v);
            mConfigChanger.restReadProgStyleTo(which);
        }
        updateListSummary((ListPreference) preference, v);
        return true;
    }

    /**
     * Finds the changed switch by comparing it with each field, applies the new state to the
     * config and, for most switches, reports an event with tg set to 1 or 0 plus a content
     * description ending in /on or /off. A field left null never matches the incoming preference.
     */
    public boolean onPreferenceChangeSwitch(Preference preference, Object newValue) {
        boolean enable = (Boolean) newValue;
        HashMap<String, String> parameter;
        if (mAnimationPreference == preference) {
            // The switch is on when animation is disabled; refreshSwitchStates loads
            // mDisableAnimation back into it.
            mConfigChanger.disableAnimation(enable);
            Util.setContentDesc(preference, enable ? "disable_animation/on" : "disable_animation/off");
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("mu_animationEffect", parameter);
        } else if (mTwoPagePreference == preference) {
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("hScreenTurning", parameter);
            mConfigChanger.enableTwoPage(enable);
            Util.setContentDesc(preference, enable ? "enable_two_page/on" : "enable_two_page/off");
        } else if (mRealBookPreference == preference) {
            mConfigChanger.enableGlobalRealBook(enable);
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("mu050806", parameter);
            Util.setContentDesc(preference, enable ? "real_book_edge/on" : "real_book_edge/off");
        } else if (mVolumeKeyPreference == preference) {
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("volPageTurn", parameter);
            Util.setContentDesc(preference, enable ? "volume_key_turn_page/on" : "volume_key_turn_page/off");
            mConfigChanger.enableVolumeKey(enable);
        } else if (mGesturekeyPreference == preference) {
            // The hint toast appears only when the value really changes and
            // Util.inQuickToast(1500L) returns false.
            if (!Util.inQuickToast(1500L) && enable != ConfigMgr.getInstance().getReadConfig().mEnableGesturekey) {
                APP.showToast(R.string.setting_turn_on_gesture);
            }
            ConfigMgr.getInstance().getReadConfig().enableGestureKey(enable);
            // Stores true under the SHA-256 hash of the account user name on every change,
            // whatever the new state is, so the flag is kept per user.
            SPHelperTemp.getInstance().setBoolean(Sha256Util.getSha256(Account.getInstance().getUserName()), true);
        } else if (mFullScreenNextPagePref == preference) {
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("mu_FullScreen_Paging", parameter);
            Util.setContentDesc(preference, enable ? "full_screen_paging/on" : "full_screen_paging/off");
            mConfigChanger.enableFullScreenNextPage(enable);
        } else if (mTopInfoBarPreference == preference) {
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("mu050808", parameter);
            mConfigChanger.enableShowTopInfoBar(enable);
            Util.setContentDesc(preference, enable ? "show_top_bar/on" : "show_top_bar/off");
        } else if (mBottomInfoBarPreference == preference) {
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("mu050809", parameter);
            mConfigChanger.enableShowBottomInfoBar(enable);
            Util.setContentDesc(preference, enable ? "show_bottom_bar/on" : "show_bottom_bar/off");
        } else if (mBatteryPreference == preference) {
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("mu_ShowBattery", parameter);
            mConfigChanger.enableShowBatteryNumber(enable);
            Util.setContentDesc(preference, enable ? "show_battery_number/on" : "show_battery_number/off");
        } else if (mSystemBarPreference == preference) {
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("systemState", parameter);
            mConfigChanger.enableShowSysBar(enable);
            Util.setContentDesc(preference, enable ? "show_system_bar/on" : "show_system_bar/off");
            // The system bar and immersive mode exclude each other: turning the bar on forces
            // immersive off, both on screen and in the config. Turning the bar off leaves
            // immersive as it is.
            if (enable) {
                if (mImmersivePreference != null && mImmersivePreference.switchButton != null) {
                    mImmersivePreference.switchButton.setChecked(false);
                }
                mConfigChanger.enableShowImmersive(false);
                Util.setContentDesc(mImmersivePreference, "full_screen/off");
            }
        } else if (mImmersivePreference == preference) {
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("full_screen", parameter);
            LogUtils.writeLog(TAG, "full screen: " + enable);
            mConfigChanger.enableShowImmersive(enable);
            Util.setContentDesc(preference, enable ? "full_screen/on" : "full_screen/off");
            // Mirror of the system-bar rule: turning immersive on forces the system bar switch and
            // its config off.
            if (enable) {
                mSystemBarPreference.switchButton.setChecked(false);
                mConfigChanger.enableShowSysBar(false);
                Util.setContentDesc(mSystemBarPreference, "show_system_bar/off");
            }
        } else if (mAutoDownloadFontPreference == preference) { // 自动下载字体设置通知新字体是否下载
            ConfigMgr.getInstance().getGeneralConfig().changeAutoDownloadFontSwitch(enable);
            parameter = new HashMap<String, String>();
            parameter.put("tg", enable ? "1" : "0");
            BEvent.event("TFaudo_wifi", parameter);
            Util.setContentDesc(preference, enable ? "auto_download_font/on" : "auto_download_font/off");
        } else if (mSendIdeaPreference == preference) {
            // Written straight to the read config, with no event and no content description.
            ConfigMgr.getInstance().getReadConfig().changeSendIdeaOnlyForself(enable);
        } else if (mAnnotation == preference) {
            mConfigChanger.enableShowAnnoation(enable);
        }
        // 按开关状态更新开关样式
        if (preference instanceof PreferenceSwitch) {
            ((PreferenceSwitch) preference).changeSwitchTheme(enable);
        }

        // Always accepts the change, so the framework keeps the new value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        syncListPreferenceValues();
        return handleAutoBuyClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the config again each time the screen returns to the foreground, for example after
        // the auto-buy screen closes.
        refreshSwitchStates();
    }

    /**
     * Copies the stored config into every switch and list entry, then applies the removals that
     * depend on runtime state. It runs from onCreate, onResume and onActivityResult, so it must
     * cope with entries that are already removed. Optional fields are null-checked or guarded by
     * the same device check that was used when they were looked up.
     */
    public void refreshSwitchStates() {
        mImmersivePreference.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive);
        if (mAnnotation != null) {
            mAnnotation.setChecked(ConfigMgr.getInstance().getReadConfig().mAnnoation);
        }
        mVolumeKeyPreference.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey);
        if (DeviceInfor.hasGestureNavMode()) {
            mGesturekeyPreference.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableGesturekey);
        }
        mFullScreenNextPagePref.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableFullScreenNextPage);
        mAnimationPreference.setChecked(ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation);
        mSendIdeaPreference.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableSendIdeaOnlyForself);
        mSystemBarPreference.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar);
        mTopInfoBarPreference.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar);
        mBottomInfoBarPreference.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableShowBottomInfobar);
        mBatteryPreference.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableShowBatteryNumber);
        if (mRealBookPreference != null)
            mRealBookPreference.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableRealBook);
        mTwoPagePreference.setChecked(ConfigMgr.getInstance().getReadConfig().getEnabelTwoPage());
        mAutoDownloadFontPreference.setChecked(ConfigMgr.getInstance().getGeneralConfig().mAutoDownloadFont);
        // updateListSummary needs each value to be one of the entry's values, because it indexes
        // getEntries() with the position it finds.
        syncListPreferenceValues();
        updateListSummary(mScreenCloseTimePreference, "" + ConfigMgr.getInstance().getReadConfig().mCustomLightUpTime);
        updateListSummary(mSleepTimePreference, "" + ConfigMgr.getInstance().getReadConfig().mRestMindTime);

        // 本地书籍隐藏批注开关
        Bundle args = getArguments();
        // Counts as not a local book when there are no arguments or the flag is missing.
        boolean localBook = false;
        if (args != null) {
            localBook = args.getBoolean("setting_local_book", false);
        }

        if (localBook) {
            removePreferenceById(R.string.setting_key_read_show_annoation);
        }
        // In free mode the progress-type list is removed and its summary is left alone.
        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            removePreferenceByKey(getString(R.string.setting_key_read_progress_show_type));
        } else {
            updateListSummary(mReadProgressForm, "" + ConfigMgr.getInstance().getReadConfig().mCustomReadProgStyle);
        }

        removeImmersiveIfUnsupported();
    }

    // 将列表设置项的值与当前阅读配置同步
    private void syncListPreferenceValues() {
        // Values are stored as the decimal string of the config int, for example a rest time of 30
        // becomes "30". This is the same form that the list handler parses back.
        mScreenCloseTimePreference.setValue("" + ConfigMgr.getInstance().getReadConfig().mCustomLightUpTime);
        mSleepTimePreference.setValue("" + ConfigMgr.getInstance().getReadConfig().mRestMindTime);
        mReadProgressForm.setValue("" + ConfigMgr.getInstance().getReadConfig().mCustomReadProgStyle);
    }

    /**
     * Turns a stored value into its display text: findIndexOfValue gives the value's position, and
     * the entry at that position becomes the summary. For example, if value "5" is third among the
     * values, the third entry is shown.
     */
    public void updateListSummary(ListPreference pref, String value) {
        int index = pref.findIndexOfValue(value);
        CharSequence summary = pref.getEntries()[index];
        // 设置列表对应的Summary
        pref.setSummary(summary);
    }

    /**
     * Attaches this fragment as listener to the entries found in findPreferences. Switches use
     * setOnPreferenceSwitchChangeListener, list entries get both change and click listeners, and
     * the auto-buy entry gets a click listener only. The null checks cover fields that
     * findPreferences may leave unset.
     */
    public void bindListeners() {
        if (mImmersivePreference != null) {
            mImmersivePreference.setOnPreferenceSwitchChangeListener(this);
        }

        if (mAnnotation != null) {
            mAnnotation.setOnPreferenceSwitchChangeListener(this);
        }

        mVolumeKeyPreference.setOnPreferenceSwitchChangeListener(this);
        if (DeviceInfor.hasGestureNavMode()) {
            mGesturekeyPreference.setOnPreferenceSwitchChangeListener(this);
        }
        mFullScreenNextPagePref.setOnPreferenceSwitchChangeListener(this);

        mAnimationPreference.setOnPreferenceSwitchChangeListener(this);

        mSendIdeaPreference.setOnPreferenceSwitchChangeListener(this);

        mSystemBarPreference.setOnPreferenceSwitchChangeListener(this);

        mTopInfoBarPreference.setOnPreferenceSwitchChangeListener(this);

        mBottomInfoBarPreference.setOnPreferenceSwitchChangeListener(this);

        mBatteryPreference.setOnPreferenceSwitchChangeListener(this);

        if (mRealBookPreference != null)
            mRealBookPreference.setOnPreferenceSwitchChangeListener(this);

        mTwoPagePreference.setOnPreferenceSwitchChangeListener(this);

        mAutoBuyPref.setOnPreferenceClickListener(this);
        // The auto-buy entry is drawn without its bottom line.
        mAutoBuyPref.setLineVisibility(false);

        mAutoDownloadFontPreference.setOnPreferenceSwitchChangeListener(this);

        mScreenCloseTimePreference.setOnPreferenceChangeListener(this);
        mSleepTimePreference.setOnPreferenceChangeListener(this);
        mReadProgressForm.setOnPreferenceChangeListener(this);

        mScreenCloseTimePreference.setOnPreferenceClickListener(this);
        mSleepTimePreference.setOnPreferenceClickListener(this);
        mReadProgressForm.setOnPreferenceClickListener(this);
    }

    public void removeImmersiveIfUnsupported() {
        // Checked on every refresh using the application instance. When immersive mode is not
        // available the entry is removed, but mImmersivePreference still holds it for
        // refreshSwitchStates.
        if (!DeviceInfor.isCanImmersive(IreaderApplication.getInstance())) {
            removePreferenceById(R.string.setting_key_setting_show_immersive);
        }
    }

    /**
     * Repeated quick clicks are ignored. When basic service mode is on, a dialog is shown instead
     * of the auto-buy screen; otherwise ActivitySettingAutoBuy opens with a push-left transition.
     */
    private void openAutoBuySetting() {
        if (Util.inQuickClick()) {
            return;
        }
        if (PluginRely.isBasicServiceOn()) {
            PluginRely.showBasicServiceDialog(getActivity());
            return;
        }

        Intent i = new Intent(getActivity(), ActivitySettingAutoBuy.class);
        startActivity(i);
        Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }
}
