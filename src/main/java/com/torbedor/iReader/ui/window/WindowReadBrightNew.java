/*
 * Drives the reading-screen brightness popup, with a step seek bar, a system-brightness switch and
 * an eye-protection switch. `init` stores the range, step, starting progress and flags; `build`
 * then inflates the layout, and `buildView` feeds those stored values into the seek bar and
 * switches before `setTheme` colours them. User actions go outward through `ListenerBright`: steps
 * go to `onSeekBright`, new progress values to `onChangeBright`, and switch toggles to
 * `onSwitchSys` or `onSwitchEyes`, with analytics events sent alongside. Any brightness change
 * from the bar unchecks the system-brightness switch, and the side padding is recomputed on
 * configuration and multi-window changes.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.Line_SwitchCompat;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

import unnamed.OnCheckListener;
import unnamed.ReaderThemeColors;

public class WindowReadBrightNew extends WindowBase {

    public WindowReadBrightNew(Context context) {
        super(context);

    }

    public WindowReadBrightNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public WindowReadBrightNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Brightness bar whose left and right views act as the minus and plus step buttons; `build`
     * labels them for accessibility and `setTheme` recolours them.
     */
    public Line_SeekBar seekBar;

    public Line_SwitchCompat sysLightSwitch, protectEyesSwitch;//系统亮度开关，保护视力模式开关
    public LinearLayout conLayout;// 外层的LinearLayout


    public ViewGroup rootView;

    /**
     * When false, `setTheme` uses the fixed menu colours even if a theme text colour is available.
     */
    public boolean useTheme;// 是否使用主题色

    /**
     * Step size per button press; `buildView` gives the minus side `-mMuilt` and the plus side
     * `+mMuilt`, so with 1 each tap moves the bar by one.
     */
    public int mMuilt = 1;// 乘数
    /**
     * Last progress passed to the listener; `adjust` compares against it so a repeated value
     * triggers no callback.
     */
    public int mCurProgress = -1;// 当前进度
    public int mMinValue;// 调节数最小值
    public int mMaxValue;// 调节数最大值
    public boolean sysLight;// 系统亮度

    /**
     * Receives every brightness and switch callback; the switch handler calls it without a null
     * check, so it must be set before the user can toggle a switch.
     */
    public ListenerBright listenerBright;
    /**
     * Page key and name set by `setEventInfo` and copied into the click event sent when eye
     * protection is toggled.
     */
    public String pageKey;
    public String pageName;

    @Override
    public void build(int orientation) {

        super.build(orientation);
        enableAnimation();

        rootView = (ViewGroup) mInflater.inflate(
                R.layout.pop_adjust_bright_new, null);

        // Only elements 0 and 2 are used, as left and right padding; top and bottom padding are
        // forced to zero.
        int[] paddingArr = DiffShapeScreenUtil.getPaddingArray();
        rootView.setPadding(paddingArr[0], 0, paddingArr[2], 0);

        // `buildView` must run before `setTheme` and the content-description calls, because they
        // use the seek bar and switches it looks up.
        buildView(rootView);
        addButtom(rootView);

        setTheme();

        Util.setContentDesc(seekBar.getLeftView(), APP.getString(R.string.reduce_lightness));
        Util.setContentDesc(seekBar.getRightView(), APP.getString(R.string.enhance_lightness));
    }

    public void buildView(ViewGroup rootView) {
        seekBar = rootView
                .findViewById(R.id.read_bright_adjust_group_id);
        sysLightSwitch =  rootView.findViewById(R.id.read_bright_syslight);
        protectEyesSwitch =  rootView.findViewById(R.id.read_bright_proeye);

        // Below API 21 the switch container is turned vertical and both switches are centred
        // vertically.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            conLayout =  rootView.findViewById(R.id.read_bright_con);
            //低版本改为纵向排列
            conLayout.setOrientation(LinearLayout.VERTICAL);
            sysLightSwitch.setGravity(Gravity.CENTER_VERTICAL);
            protectEyesSwitch.setGravity(Gravity.CENTER_VERTICAL);

            //右内边距取左内边距的值
            protectEyesSwitch.setPadding(protectEyesSwitch.getPaddingLeft(), protectEyesSwitch.getPaddingTop(), protectEyesSwitch.getPaddingLeft(), protectEyesSwitch.getPaddingBottom());
        }
        if (DeviceInfor.isSupportScene()) {
            //支持场景模式的机型 隐藏护眼模式
            protectEyesSwitch.setVisibility(View.GONE);
            // With the eye switch gone, the remaining switch is left-aligned within its row.
            sysLightSwitch.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }

        // Both step markers get their icons here, but the step values passed to the constructor
        // are overwritten just below with the signed multiplier.
        Aliquot aliquotMin = new Aliquot(
                0, R.drawable.icon_adjust_bright_small, 1);
        Aliquot aliquotMax = new Aliquot(
                0, R.drawable.icon_adjust_bright_large, 0);
        aliquotMin.mAliquotValue = (-mMuilt);
        aliquotMax.mAliquotValue = (mMuilt);
        // The argument order is max first, then min, then the starting progress, all taken from
        // `init`; without a prior `init` the bar gets 0, 0 and -1.
        seekBar.build(mMaxValue, mMinValue,
                mCurProgress,
                aliquotMin, aliquotMax, false);
        seekBar.setListenerSeek(seekListener);

        sysLightSwitch.build(APP.getString(R.string.setting_read_bright));
        protectEyesSwitch.build(APP.getString(R.string.setting_protect_eyes_model_text));

        // The system switch starts from the flag given to `init`, while the eye switch reads the
        // current read config instead of a caller value.
        sysLightSwitch.setChecked(sysLight);
        protectEyesSwitch.setChecked(ConfigMgr.getInstance()
                .getReadConfig().mProtectEyes);
        sysLightSwitch.setListenerCheck(switchListener);
        protectEyesSwitch.setListenerCheck(switchListener);

        sysLightSwitch.onThemeChanged();
        protectEyesSwitch.onThemeChanged();
    }

    /**
     * Only stores values and touches no view, so it has to come before `build` for the bar and
     * switch to show them.
     */
    public void init(int max, int minValue, int curProgress,
                     int muilt,
                     boolean sysLight,
                     boolean useTheme) {
        mMaxValue = max;
        mCurProgress = curProgress;
        mMuilt = muilt;
        mMinValue = minValue;
        this.sysLight = sysLight;
        this.useTheme = useTheme;
    }

    public void setListenerBright(ListenerBright l) {
        this.listenerBright = l;
    }

    /**
     * Does nothing until `build` has created the seek bar.
     */
    public void setSeekProgress(int curProgress) {
        if (seekBar != null) {
            seekBar.setSeekProgress(curProgress);
        }
    }

    public OnCheckListener switchListener = new OnCheckListener() {

        @Override
        public void onCheck(View v, boolean isChecked) {
            // The system-brightness toggle updates the local flag, notifies the listener and logs
            // `"1"` for on or `"0"` for off.
            if (v == sysLightSwitch) {
                sysLight = isChecked;
                listenerBright.onSwitchSys(sysLight);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tg", !sysLight ? "0" : "1");//0否，1是
                BEvent.event("bkmu0703", map);
            } else if (v == protectEyesSwitch) {
                // The config is read before and after the helper call so the handler can tell
                // whether eye protection actually changed.
                boolean lastValue = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
                Util.changeProtectEyesMIUI(isChecked);
                boolean currentValue = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
                if (lastValue == false &&
                        currentValue == false) {//未能开启时恢复开关状态
                    protectEyesSwitch.setChecked(lastValue);
                }
                listenerBright.onSwitchEyes(lastValue);
                EventMapData data = new EventMapData();
                data.page_type = "reading";
                data.page_key = pageKey;
                data.page_name = pageName;
                // The logged result reflects the config after the attempt, not the requested
                // switch state, so a failed enable is logged as "close".
                data.cli_res_type = currentValue ? "open" : "close";
                data.cli_res_name = "\u62a4\u773c\u6a21\u5f0f";
                data.block_type = "window";
                data.block_name = "\u4eae\u5ea6\u5f39\u7a97";
                Util.clickEvent(data);

                HashMap<String, String> map = new HashMap<>();
                map.put("tg", currentValue ? "0" : "1");
                BEvent.event("ep_cartoon", map);
            }
        }
    };

    public void setEventInfo(String key, String name) {
        this.pageKey = key;
        this.pageName = name;
    }

    public ListenerSeek seekListener = new ListenerSeek() {

        @Override
        public void onSeek(View v, int direct, int per) {
            if (listenerBright != null) {
                listenerBright.onSeekBright(direct);
            }
        }

        @Override
        public void adjust(View v, int osd, int dur) {
            // Example: with `mCurProgress` at 40, an `osd` of 40 does nothing, while 41 stores 41,
            // reports it and turns off the system-brightness switch if it was on.
            if (mCurProgress != osd) {
                mCurProgress = osd;
                if (listenerBright != null) {
                    listenerBright.onChangeBright(mCurProgress);
                }
                if (sysLightSwitch.isChecked()) {
                    sysLightSwitch.setChecked(false);
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Needs `rootView` from `build`; the padding is re-read here exactly as in `build`.
        super.onConfigurationChanged(newConfig);

        int[] paddingArr = DiffShapeScreenUtil.getPaddingArray();
        rootView.setPadding(paddingArr[0], 0, paddingArr[2], 0);
    }

    @Override
    public void resetByMultiWindow(boolean isSplitScreen) {
        super.resetByMultiWindow(isSplitScreen);

        int[] paddingArr = DiffShapeScreenUtil.getPaddingArray();
        rootView.setPadding(paddingArr[0], 0, paddingArr[2], 0);
    }

    /**
     * The null checks let this run before `build`, where it does nothing.
     */
    public void onThemeChange() {
        if (sysLightSwitch != null) {
            sysLightSwitch.onThemeChanged();
        }
        if (protectEyesSwitch != null) {
            protectEyesSwitch.onThemeChanged();
        }
    }

    public void setTheme() {
        int selectedColor = ReaderThemeColors.themeTextColor;
        // A theme colour of 0 is treated as "no theme", so the default menu background, bundled
        // icons and a fixed switch colour are used instead.
        if (selectedColor == 0
                || !useTheme) {
            rootView.setBackgroundColor(getResources().getColor(
                    R.color.read_menu_bg));
            seekBar.getLeftView().setBackgroundDrawable(
                    getResources().getDrawable(
                            R.drawable.icon_adjust_bright_small));
            seekBar.getRightView().setBackgroundDrawable(
                    getResources().getDrawable(
                            R.drawable.icon_adjust_bright_large));
            sysLightSwitch.setSubjectColor(getResources().getColor(
                    R.color.color_b2ffffff));
            protectEyesSwitch.setSubjectColor(getResources().getColor(
                    R.color.color_b2ffffff));
        } else {
            // In the themed branch the existing icon backgrounds are recoloured rather than
            // replaced, and both switches take the theme text colour.
            ReaderThemeColors.setBackground(rootView);
            ReaderThemeColors.setColorDrawable(seekBar.getLeftView().getBackground());
            ReaderThemeColors.setColorDrawable(seekBar.getRightView().getBackground());

            sysLightSwitch.setSubjectColor(selectedColor);
            protectEyesSwitch.setSubjectColor(selectedColor);
        }
    }
}
