/*
 * Drives the eye-protection settings page in one of two layouts, chosen once in onCreate by
 * DeviceInfor.isSupportScene. The scene layout has an on/off switch and two radios that pick the
 * whole app or the reading page only. The filter layout has the switch, a help link, a reset item
 * and three seek bars for colour temperature, intensity and dimming. Binding, then listeners, then
 * the state refresh must run in that order, because the later steps dereference the fields that
 * binding sets. Changes are written into ConfigMgr's read config, which also drives the refresh.
 * In the filter layout the screen filter service is started unless the app is in multi-window
 * mode.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.SwitchPreference;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;

import unnamed.SchemeUtil2;

public class FragmentSettingProtectEye extends AbsFragmentSetting implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener, PreferenceSeekBar.OnSeekBarPrefsChangeListener {

    /**
     * Only the fields for the chosen layout are bound: the seek bars, help and reset items stay
     * null in the scene layout.
     */
    public PreferenceSwitch protectEyeSwitch;
    public PreferenceSeekBar colorSeekBar;
    public PreferenceSeekBar alphaSeekBar;
    public PreferenceSeekBar brightnessSeekBar;
    public PreferenceRightIcon defaultRightIcon;
    public Preference howPreference;
    /**
     * The radios stay null in the filter layout, so every use of them is behind an
     * isSceneSupported check.
     */
    public RadioPreference allAppRadio;
    public RadioPreference readPageRadio;
    public long lastTimestamp;
    /**
     * Set when a slider write happens while protection is off, and cleared by the change-3
     * callback in onProgressChanged.
     */
    public boolean needRefresh;

    public boolean isSceneSupported;
    @Override
    public void setPresenter(Object presenter) {

    }

    /** 统一按流程进行步骤 */
    private void refreshPreferenceStates() {
        refreshProtectEyeState();
        // The scene layout has no seek bars, so the init calls below would dereference null
        // fields.
        if(isSceneSupported){
            return;
        }
        initColorSeekBar();
        initAlphaSeekBar();
        initBrightnessSeekBar();

    }

    /** 刷新UI选中状态 */
    private void refreshProtectEyeState() {
        // The read config's flag is what the switch shows; the switch state is not read back from
        // here.
        boolean protectEyes = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
        if (protectEyeSwitch != null) {
            protectEyeSwitch.setChecked(protectEyes);
            if(isSceneSupported){
                // Exactly one radio is checked, taken from the reading-page-only flag, and both
                // are disabled while protection is off.
                allAppRadio.setChecked(!ConfigMgr.getInstance().getReadConfig().isEyesProtectInkOnlyReadPage());
                readPageRadio.setChecked(ConfigMgr.getInstance().getReadConfig().isEyesProtectInkOnlyReadPage());
                allAppRadio.setEnabled(protectEyes);
                readPageRadio.setEnabled(protectEyes);
            }

        }
    }

    /* 返回时刷新状态 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another activity re-reads everything from the config, picking up changes
        // made elsewhere.
        refreshPreferenceStates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before the resource is chosen and before binding, since both branch on
        // it.
        isSceneSupported = DeviceInfor.isSupportScene();
        if(isSceneSupported){
            addPreferencesFromResource(R.xml.setting_protecteyes_ink_p);
        }else{
            addPreferencesFromResource(R.xml.setting_protecteyes);
        }
        bindPreferences();
        setListeners();
        refreshPreferenceStates();
    }

    private void bindPreferences(){
        if(isSceneSupported){
            protectEyeSwitch = (PreferenceSwitch) findPreference(
                    getString(R.string.setting_key_ink_protect_eyes));
            allAppRadio = (RadioPreference) findPreference(
                    getString(R.string.setting_key_ink_protect_eyes_all_app));
            readPageRadio = (RadioPreference) findPreference(
                    getString(R.string.setting_key_ink_protect_eyes_read_page));
        }else{
            protectEyeSwitch = (PreferenceSwitch) findPreference(
                    getString(R.string.setting_key_protect_eyes_switch));
            howPreference = findPreference(getString(R.string.setting_key_protect_eyes_how));
            colorSeekBar = (PreferenceSeekBar) findPreference(
                    getString(R.string.setting_key_protect_eyes_color));
            alphaSeekBar = (PreferenceSeekBar) findPreference(
                    getString(R.string.setting_key_protect_eyes_alpha));
            brightnessSeekBar = (PreferenceSeekBar) findPreference(
                    getString(R.string.setting_key_protect_eyes_screenbrightness));
            defaultRightIcon = (PreferenceRightIcon) findPreference(
                    getString(R.string.setting_key_protect_default));
            // The reset item's title is tinted with the accent colour each time its view is bound.
            defaultRightIcon.setIBindView(new PreferenceRightIcon.OnBindViewListener() {
                @Override
                public void onBindView() {
                    defaultRightIcon.setTitleColor(FragmentSettingProtectEye.this.getResources().getColor(com.apm.applog.R
                            .color
                            .colorAccent));
                }
            });
        }
    }

    /** 初始化色温 */
    private void initColorSeekBar() {
        colorSeekBar.setTitle(getResources().getString(R.string.setting_protect_eyes_color));
        // The colour slider runs from 1000 to 3500 and is labelled with a "k" suffix. Intensity
        // runs from 1 to 100 and dimming from 0 to 80, both labelled with "%".
        colorSeekBar.setMax(3500);
        colorSeekBar.setMin(1000);
        int colorTemperture = ConfigMgr.getInstance().getReadConfig().mProtectEyesColor;
        colorSeekBar.setProgress(colorTemperture);
    }

    /** 初始化透明度 */
    private void initAlphaSeekBar() {
        alphaSeekBar.setTitle(getResources().getString(R.string.setting_protect_eyes_alpha));
        alphaSeekBar.setMax(100);
        alphaSeekBar.setMin(1);
        int alpha = ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity;
        alphaSeekBar.setProgress(alpha);
    }

    /** 初始化亮度 */
    private void initBrightnessSeekBar() {
        brightnessSeekBar.setTitle(getResources().getString(
                R.string.setting_protect_eyes_screenBrightness));
        brightnessSeekBar.setMax(80);
        brightnessSeekBar.setMin(0);
        int brightness = ConfigMgr.getInstance().getReadConfig().mProtectEyesDim;
        brightnessSeekBar.setProgress(brightness);
    }

    public void setListeners(){
        // The switch listener is set in both layouts; the remaining listeners depend on the
        // layout.
        protectEyeSwitch.setOnPreferenceChangeListener(this);
        if(isSceneSupported){
            allAppRadio.setOnPreferenceChangeListener(this);
            readPageRadio.setOnPreferenceChangeListener(this);
        }else{
            howPreference.setOnPreferenceClickListener(this);
            defaultRightIcon.setOnPreferenceClickListener(this);
            colorSeekBar.setOnSeekBarPrefsChangeListener(this);
            alphaSeekBar.setOnSeekBarPrefsChangeListener(this);
            brightnessSeekBar.setOnSeekBarPrefsChangeListener(this);
        }

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any other preference type is refused by returning false, which leaves its value
        // unchanged.
        if (preference instanceof SwitchPreference || preference instanceof RadioPreference) {
            return onPreferenceChangeSwitch(preference, newValue);
        }
        return false;
    }

    /** Preference 选中状态的切换 */
    public boolean onPreferenceChangeSwitch(Preference preference, Object newValue) {
        // The cast assumes both SwitchPreference and RadioPreference deliver a Boolean as the new
        // value.
        Boolean value = (Boolean) newValue;
        LOG.E("Preference", "onPreferenceChangeSwitch " + preference.getKey() + " " + value);
        if(protectEyeSwitch == preference){
            ((PreferenceSwitch)preference).setChange(true);
            applyProtectEye(preference, value);
        }else if(allAppRadio == preference){
            // Checking one radio unchecks the other. Config and scene are updated only when a
            // radio becomes checked, so an unchecked event touches only its sibling. For example,
            // checking the reading-page radio unchecks all-app, stores only-read-page as true and
            // calls switchScene.
            readPageRadio.setChecked(!value);
            if(value){
                ConfigMgr.getInstance().getReadConfig().setEyesProtectInkOnlyReadPage(!value);
                Util.switchScene(getActivity(),value);
            }
        }else if(readPageRadio == preference){
            allAppRadio.setChecked(!value);
            if(value){
                ConfigMgr.getInstance().getReadConfig().setEyesProtectInkOnlyReadPage(value);
                Util.switchScene(getActivity(),value);
            }
        }

        // Always returns true, so the framework keeps the new value for every handled preference.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = handlePreferenceClick(preference);
        return result;
    }


    @Override
    public void onProgressChanged(Preference preference, int change, int progress, boolean fromUser) {
        // For change 2 the label is updated and the config written when the move came from the
        // user or protection is on. For change 0 only the label is updated. For example, colour
        // progress 2500 shows "2500k".
        if (preference == colorSeekBar) {
            if (change == 2) {
                colorSeekBar.setValue(progress + "k");
                if (fromUser || ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                    ConfigMgr.getInstance().getReadConfig().changeProtectEyesColor(progress);
                }
            } else if (change == 0) {
                colorSeekBar.setValue(progress + "k");
            }
        } else if (preference == alphaSeekBar) {
            if (change == 2) {
                alphaSeekBar.setValue(progress + "%");
                if (fromUser || ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                    ConfigMgr.getInstance().getReadConfig().changeProtectEyesIntensity(progress);
                }
            } else if (change == 0) {
                alphaSeekBar.setValue(progress + "%");
            }
        } else if (preference == brightnessSeekBar) {
            if (change == 2) {
                brightnessSeekBar.setValue(progress + "%");
                if (fromUser || ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                    ConfigMgr.getInstance().getReadConfig().changeProtectEyesDim(progress);
                }
            } else if (change == 0) {
                brightnessSeekBar.setValue(progress + "%");
            }
        }


        // After a change-2 write with protection on, the filter service is started unless in
        // multi-window mode. With protection off and a user move, changeProtectEyesMIUI(true, ...)
        // is called with callbacks that uncheck the switch, and needRefresh is set.
        if (change == 2) {
            if (ConfigMgr.getInstance().getReadConfig().mProtectEyes
                    && change != 0) {
                if (!ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                    ConfigMgr.getInstance().getReadConfig().changeProtectEyes(true);
                }
                if (!MultiWindowUtil.isInMultiWindowMode) {
                    ScreenFilterService.startService(APP.getAppContext());
                }
            } else {
                if (fromUser && change != 0) {
                    Util.changeProtectEyesMIUI(true, new Runnable() {
                        @Override
                        public void run() {
                            protectEyeSwitch.setChecked(false);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            protectEyeSwitch.setChecked(false);
                        }
                    });
                    needRefresh = true;
                }
            }
        }

        // The pending refresh is done on a change-3 callback, re-reading the switch and radios
        // from the config.
        if (change == 3 && needRefresh) {
            refreshProtectEyeState();
            needRefresh = false;
        }
    }

    /**
     * Casts the host to ActivityBase and turns its gestures off while a slider is pressed and back
     * on when it is released.
     */
    @Override
    public void onProgressPressed(boolean is) {
        ((ActivityBase) getActivity()).setGuestureEnable(!is);
    }


    /** 处理点击事件 */
    public boolean handlePreferenceClick(Preference preference) {
        // The help item opens the eye-protection introduction URL online; both handled items
        // return true.
        if (howPreference == preference) {
            SchemeUtil2.startOnlineURL(getActivity(), URL.EYES_PROTECT_INTRODUCTION_URL, false);
        } else if (defaultRightIcon == preference) {
            // Reset restores the config defaults first, then pushes the restored values into the
            // three sliders. It restarts the filter service if protection is on and not in
            // multi-window mode, and finally calls changeProtectEyesPop(true).
            ConfigMgr.getInstance().getReadConfig().recoveryProtectEyesSetting();
            int color = ConfigMgr.getInstance().getReadConfig().mProtectEyesColor;
            int alpha = ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity;
            int brightness = ConfigMgr.getInstance().getReadConfig().mProtectEyesDim;
            colorSeekBar.setProgress(color);
            alphaSeekBar.setProgress(alpha);
            brightnessSeekBar.setProgress(brightness);
            if (ConfigMgr.getInstance().getReadConfig().mProtectEyes
                    && !MultiWindowUtil.isInMultiWindowMode) {
                ScreenFilterService.startService(getActivity());
            }
            ConfigMgr.getInstance().getReadConfig().changeProtectEyesPop(true);
        }
        return true;
    }

    /** 开启/关闭护眼模式 */
    private void applyProtectEye(Preference preference, Boolean value) {
        // In the scene layout, after 200 ms the radios are enabled to match the new value. The
        // protection flag and the reading-page-only flag are then written from the current radio
        // before the scene is switched. In the filter layout changeProtectEyesMIUI is called, and
        // either of its callbacks unchecks the switch through setCheckedCompat.
        if (isSceneSupported) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    allAppRadio.setEnabled(value);
                    readPageRadio.setEnabled(value);
                    ConfigMgr.getInstance().getReadConfig().changeProtectEyes(value);
                    ConfigMgr.getInstance().getReadConfig().setEyesProtectInkOnlyReadPage(readPageRadio.isChecked());
                    Util.switchScene(getActivity(), value);
                }
            },200);
        } else {
            Util.changeProtectEyesMIUI(value, new Runnable() {
                @Override
                public void run() {
                    protectEyeSwitch.setCheckedCompat(false);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    protectEyeSwitch.setCheckedCompat(false);
                }
            });
        }


        // The scene branch uses the new value, since its config changes only 200 ms later.
        if (isSceneSupported ? value : ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
            Util.setContentDesc(protectEyeSwitch,"eye_protect/on");
        } else {
            Util.setContentDesc(protectEyeSwitch,"eye_protect/off");
        }
    }
}
