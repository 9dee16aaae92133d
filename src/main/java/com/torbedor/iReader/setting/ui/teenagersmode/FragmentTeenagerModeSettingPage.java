/*
 * Lets the user turn teenager mode on or off and set the daily available time and the resting
 * (curfew) start and end times. onCreateView inflates once and reuses rootView, then initViews
 * binds the views. initViews sets the switch state, fills in the stored times, hooks up click
 * handlers and asks the presenter for a default available time. Tapping a row opens a time picker
 * pre-set from stored minutes. The chosen hour and minute are saved as minutes of the day, through
 * TeenagerModeManager or the SPHelperTemp keys that showTimePicker reads back, and the row text is
 * then refreshed. Toggling the switch goes to the presenter and starts or stops the teenager-mode
 * service.
 */
package com.torbedor.iReader.setting.ui.teenagersmode;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.View.box.ZyCustomSwitch;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYTimeSelectedListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.TimePickerDialogHelper;

import unnamed.TeenagerModeManager;
import unnamed.TeenagerModeSettingPresenter;

// 青少年模式设置页界面
public class FragmentTeenagerModeSettingPage extends BaseFragment<TeenagerModeSettingPresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * View references filled by initViews. Each of the three time rows reuses the same child ids
     * inside its own layout.
     */
    public LinearLayout timeSettingLayout;
    public LinearLayout availableTimeSettingLayout;
    public TextView availableTimeTitle;
    public LinearLayout availableTimeLayout;
    public TextView availableTimeLabel;
    public TextView availableTimeText;
    public ImageView availableTimeArrow;
    public TextView restingTimeTitle;
    public LinearLayout restingTimeLayout;
    public TextView restingTimeDesc;
    public LinearLayout restingStartLayout;
    public TextView restingStartLabel;
    public TextView restingStartText;
    public ImageView restingStartArrow;
    public LinearLayout restingEndLayout;
    public TextView restingEndLabel;
    public TextView restingEndText;
    public ImageView restingEndArrow;
    /**
     * Kept across onCreateView calls so the inflated layout is reused; onThemeChanged does nothing
     * while it is null.
     */
    public View rootView;

    /**
     * The picker dialog and its helper hold the most recent picker, so onThemeChanged can restyle
     * it while it is showing.
     */
    public ZyCustomSwitch modeSwitch;
    public ZYDialog timePickerDialog;
    public TimePickerDialogHelper timePickerHelper;
    /**
     * Tells showTimePicker which stored value to use as the picker's starting time; any other
     * value leaves the picker at 0:00.
     */
    public static final int AVAILABLE_TIME_TYPE = 1;
    public static final int RESTING_START_TYPE = 2;
    public static final int RESTING_END_TYPE = 3;

    /**
     * The presenter is set here, so mPresenter is normally present by the time initViews calls
     * loadAvailableTimeSetting.
     */
    public FragmentTeenagerModeSettingPage() {
        setPresenter(new TeenagerModeSettingPresenter(this));
    }

    // 加载默认可用时长设置
    private void loadAvailableTimeSetting() {
        // Asks the presenter for a default available time. A positive result updates the shared
        // static default, is saved under the default-available-time key and refreshes the row.
        // Zero or negative results are ignored. showTimePicker multiplies this value by 60, so it
        // is handled as hours.
        if (null != mPresenter) {
            ((TeenagerModeSettingPresenter) mPresenter).checkAvailableTimeSetting(new TeenagerModeSettingPresenter.DefaultTimeListener() {
                @Override
                public void updateDefaultTime(int availableTime) {
                    if (availableTime > 0) {
                        TeenagerModeManager.DEFAULT_AVAILABLE_HOURS = availableTime;
                        SPHelperTemp.getInstance().setInt("key_teenager_mode_default_available_time", availableTime);
                        refreshAvailableTime(FragmentTeenagerModeSettingPage.this);
                    }
                }
            });
        }
    }

    /**
     * Runs on every onCreateView. The three time rows share one layout, so label, text and arrow
     * are looked up inside each row's own container rather than from rootView.
     */
    private void initViews(View rootView) {
        modeSwitch = rootView.findViewById(R.id.teenager_mode_setting_switch);
        timeSettingLayout = rootView.findViewById(R.id.ll_teenager_mode_time_setting);
        availableTimeTitle = rootView.findViewById(R.id.tv_teenager_mode_available_time_title);
        HWRely.setHwChineseMediumFonts(availableTimeTitle);
        availableTimeSettingLayout = rootView.findViewById(R.id.ll_teenager_mode_available_time_setting);
        availableTimeLayout = rootView.findViewById(R.id.ll_teenager_mode_available_time);
        availableTimeLabel = availableTimeLayout.findViewById(R.id.tv_teenager_mode_time_setting_label);
        HWRely.setHwChineseMediumFonts(availableTimeLabel);
        availableTimeText = availableTimeLayout.findViewById(R.id.tv_teenager_mode_time_setting_text);
        availableTimeArrow = availableTimeLayout.findViewById(R.id.iv_teenager_mode_available_arrow_icon);
        restingTimeTitle = rootView.findViewById(R.id.tv_teenager_mode_setting_resting_time_title);
        HWRely.setHwChineseMediumFonts(restingTimeTitle);
        restingTimeLayout = rootView.findViewById(R.id.ll_teenager_mode_setting_resting_time);
        restingTimeDesc = rootView.findViewById(R.id.tv_teenager_mode_resting_time_desc);
        HWRely.setHwChineseMediumFonts(restingTimeDesc);

        restingStartLayout = rootView.findViewById(R.id.ll_teenager_mode_resting_time_start);
        restingStartLabel = restingStartLayout.findViewById(R.id.tv_teenager_mode_time_setting_label);
        HWRely.setHwChineseMediumFonts(restingStartLabel);
        // The start and end rows get their labels set in code, because they share a layout with
        // the available-time row.
        restingStartLabel.setText(APP.getString(R.string.teenager_mode_setting_resting_time_start));
        restingStartText = restingStartLayout.findViewById(R.id.tv_teenager_mode_time_setting_text);
        restingStartArrow = restingStartLayout.findViewById(R.id.iv_teenager_mode_available_arrow_icon);

        restingEndLayout = rootView.findViewById(R.id.ll_teenager_mode_resting_time_end);
        restingEndLabel = restingEndLayout.findViewById(R.id.tv_teenager_mode_time_setting_label);
        HWRely.setHwChineseMediumFonts(restingEndLabel);
        restingEndLabel.setText(APP.getString(R.string.teenager_mode_setting_resting_time_end));
        restingEndText = restingEndLayout.findViewById(R.id.tv_teenager_mode_time_setting_text);
        restingEndArrow = restingEndLayout.findViewById(R.id.iv_teenager_mode_available_arrow_icon);

        // The switch state and the visibility of the time section are set before the texts are
        // filled and the click listeners attached.
        refreshStatus(TeenagerModeManager.getInstance().isTeenagerMode());
        showAvailableTime();
        showRestingTime();

        availableTimeLayout.setOnClickListener(this);
        restingStartLayout.setOnClickListener(this);
        restingEndLayout.setOnClickListener(this);
        // Runs last, so a default returned through the presenter's callback overwrites the
        // available-time text that was just shown.
        loadAvailableTimeSetting();
    }

    /**
     * Re-reads the formatted available time from TeenagerModeManager. It is safe to call before
     * the text view is bound.
     */
    private void showAvailableTime() {
        String availableTime = TeenagerModeManager.getInstance().getAvailableTime();
        if (null != availableTimeText) {
            availableTimeText.setText(availableTime);
        }
    }

    /**
     * Re-reads both resting-time strings from TeenagerModeManager and shows them in the start and
     * end rows.
     */
    private void showRestingTime() {
        String restingStartTime = TeenagerModeManager.getInstance().getRestingStartTime();
        String restingEndTime = TeenagerModeManager.getInstance().getRestingEndTime();
        if (null != restingStartText) {
            restingStartText.setText(restingStartTime);
        }
        if (null != restingEndText) {
            restingEndText.setText(restingEndTime);
        }
    }

    /**
     * Picks the switch drawable, title colours and value colours from the current dark-mode flag
     * and applies them to every bound view. topTitleColor and subTitleColor resolve to the same
     * colours.
     */
    private void updateTheme() {
        boolean isDarkTheme = Util.isDarkMode();

        int drawableResId = isDarkTheme ? R.drawable.zy_custom_switch_dark : R.drawable.zy_custom_switch;
        Drawable topTitleBg = Util.getDrawable(drawableResId);
        int contentTitleColor = Util.getColor(isDarkTheme ? R.color.color_D8FFFFFF : R.color.color_common_text_primary_E6);
        int topTitleColor = isDarkTheme ? Util.getColor(R.color.color_99_FFFFFF) : Util.getColor(R.color.color_99000000);
        int subTitleColor = isDarkTheme ? Util.getColor(R.color.color_99_FFFFFF) : Util.getColor(R.color.color_99000000);

        if (availableTimeTitle != null) {
            availableTimeTitle.setTextColor(topTitleColor);
        }
        if (availableTimeSettingLayout != null) {
            availableTimeSettingLayout.setBackground(topTitleBg);
        }
        if (availableTimeLabel != null) {
            availableTimeLabel.setTextColor(contentTitleColor);
        }
        if (availableTimeText != null) {
            availableTimeText.setTextColor(subTitleColor);
        }
        if(availableTimeArrow !=null){
            availableTimeArrow.setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        }

        if (restingTimeTitle != null) {
            restingTimeTitle.setTextColor(topTitleColor);
        }
        if (restingTimeLayout != null) {
            restingTimeLayout.setBackground(topTitleBg);
        }
        if (restingTimeDesc != null) {
            restingTimeDesc.setTextColor(contentTitleColor);
        }
        if (restingStartLabel != null) {
            restingStartLabel.setTextColor(contentTitleColor);
        }
        if (restingStartText != null) {
            restingStartText.setTextColor(subTitleColor);
        }
        if(restingStartArrow!=null){
            restingStartArrow.setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        }
        if (restingEndLabel != null) {
            restingEndLabel.setTextColor(contentTitleColor);
        }
        if (restingEndText != null) {
            restingEndText.setTextColor(subTitleColor);
        }
        if(restingEndArrow!=null){
            restingEndArrow.setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        }
    }


    /**
     * Works out the picker's starting hour and minute from a stored minutes-of-day value, then
     * builds and shows a fresh dialog. The helper and dialog are kept in fields for theme updates.
     */
    private void showTimePicker(String title, OnZYTimeSelectedListener listener, int type) {
        int defaultHour = 0;
        int defaultMini = 0;
        if (type == AVAILABLE_TIME_TYPE) {
            // 每日可用时长的时间选择器
            int availableTime = TeenagerModeManager.getInstance().getAvailableTimePerDay();
            // A negative per-day value means none has been set, so the saved default hours (or the
            // static default) is used. For example, a default of 2 gives 120 minutes, and the
            // picker opens at 2:00; a stored 90 opens at 1:30.
            if (availableTime < 0) {
                int availableTimeHour = SPHelperTemp.getInstance().getInt("key_teenager_mode_default_available_time", TeenagerModeManager.DEFAULT_AVAILABLE_HOURS);
                availableTime = availableTimeHour * 60;
            }
            defaultHour = availableTime / 60;
            defaultMini = availableTime % 60;
        } else if (type == RESTING_START_TYPE) {
            // 宵禁开始时间
            int startTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_resting_start_time", -1);
            if (startTime < 0) {
                // If no start time is stored, 1320 minutes is used: 1320 / 60 = 22 and 1320 % 60 =
                // 0, so the picker opens at 22:00.
                startTime = 1320;
            }
            defaultHour = startTime / 60;
            defaultMini = startTime % 60;
        } else if (type == RESTING_END_TYPE) {
            // 宵禁结束时间
            int endTime = SPHelperTemp.getInstance().getInt("key_teenager_mode_resting_end_time", -1);
            if (endTime < 0) {
                // If no end time is stored, 360 minutes is used, so the picker opens at 6:00.
                endTime = 360;
            }
            defaultHour = endTime / 60;
            defaultMini = endTime % 60;
        }

        // A new helper and dialog are built on every tap, so the preset always reflects the latest
        // stored value.
        timePickerHelper = new TimePickerDialogHelper(getContext(), Utils.isAboveEmui50(), defaultHour, defaultMini);
        timePickerDialog = timePickerHelper.buildDialogSysWithTitle(getContext(), listener, title);
        timePickerHelper.onThemeChanged(true);
        timePickerDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The first call inflates with a null parent. Later calls detach the cached rootView from its
     * old parent before it is returned again, then rebind and re-theme the views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_teenager_mode_setting, null);
        }
        initViews(rootView);
        updateTheme();
        return rootView;
    }

    /**
     * Does nothing unless both the custom switch and its inner switch view are bound. The checked
     * state is applied before this fragment is set as listener, so on the first call that
     * setChecked is not routed to onCheckedChanged. The time section is shown only while the mode
     * is on.
     */
    public void refreshStatus(boolean isOpen) {
        if (modeSwitch != null && modeSwitch.switchView != null) {
            modeSwitch.switchView.setChecked(isOpen);
            modeSwitch.switchView.setOnCheckedChangeListener(this);
            if (timeSettingLayout != null) {
                timeSettingLayout.setVisibility(isOpen? View.VISIBLE:View.GONE);
            }
        }
    }

    /**
     * Returns early before the view exists. Otherwise it refreshes the background, the switch and
     * all row colours, and restyles the time picker only if it is currently showing.
     */
    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        if (rootView == null) {
            return;
        }
        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        if (modeSwitch != null) {
            modeSwitch.onThemeChanged(isDarkTheme);
        }
        updateTheme();
        if (timePickerDialog != null && timePickerDialog.isShowing() && timePickerHelper != null) {
            timePickerHelper.onThemeChanged(isDarkTheme);
        }
    }

    /**
     * Sets the custom switch to the opposite of the new state, then passes isChecked to the
     * presenter and starts or stops the teenager-mode service to match. Nothing happens if the
     * switch was never bound.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (modeSwitch != null) {
            modeSwitch.setChecked(!isChecked);
            mPresenter.initTeenagerMode(isChecked);
            if (isChecked) {
                TeenagerModeManager.getInstance().startTeenagerModeService();
            } else {
                TeenagerModeManager.getInstance().stopTeenagerModeService(false);
            }
        }
    }


    /**
     * Each row opens the picker with its own label and type. Each callback turns the chosen time
     * into minutes of the day and refreshes only the row it changed; markTag is not used.
     */
    @Override
    public void onClick(View v) {
        if (v == availableTimeLayout) {
            showTimePicker(APP.getString(R.string.teenager_mode_setting_available_time_label),
                    new OnZYTimeSelectedListener() {
                        @Override
                        public void onSelectedTime(int markTag, int hour, int minute) {
                            // For example, 1 hour 30 minutes becomes 90, which is saved through
                            // TeenagerModeManager, not written directly to a preference key.
                            int availableTime = hour * 60 + minute;
                            TeenagerModeManager.getInstance().saveAvailableTimePerDay(availableTime);
                            refreshAvailableTime(FragmentTeenagerModeSettingPage.this);
                        }
                    }, AVAILABLE_TIME_TYPE);
        } else if (v == restingStartLayout) {
            showTimePicker(APP.getString(R.string.teenager_mode_setting_resting_time_start),
                    new OnZYTimeSelectedListener() {
                        @Override
                        public void onSelectedTime(int markTag, int hour, int minute) {
                            int startTime = hour * 60 + minute;
                            // Saved under the same key that showTimePicker reads, so the next time
                            // the start picker opens it shows this time; 22:30 is stored as 1350.
                            SPHelperTemp.getInstance().setInt("key_teenager_mode_resting_start_time", startTime);
                            refreshRestingTime(FragmentTeenagerModeSettingPage.this);
                        }
                    }, RESTING_START_TYPE);
        } else if (v == restingEndLayout) {
            showTimePicker(APP.getString(R.string.teenager_mode_setting_resting_time_end),
                    new OnZYTimeSelectedListener() {
                        @Override
                        public void onSelectedTime(int markTag, int hour, int minute) {
                            int endTime = hour * 60 + minute;
                            // Uses the end-time key that showTimePicker reads for
                            // RESTING_END_TYPE; 6:15 is stored as 375.
                            SPHelperTemp.getInstance().setInt("key_teenager_mode_resting_end_time", endTime);
                            refreshRestingTime(FragmentTeenagerModeSettingPage.this);
                        }
                    }, RESTING_END_TYPE);
        }
    }

    /**
     * These static helpers let the anonymous callbacks reach the private show methods through an
     * explicit fragment reference; they assume a non-null fragment.
     */
    public static void refreshAvailableTime(FragmentTeenagerModeSettingPage pageSetting) {
        pageSetting.showAvailableTime();
    }

    public static void refreshRestingTime(FragmentTeenagerModeSettingPage pageSetting) {
        pageSetting.showRestingTime();
    }
}
