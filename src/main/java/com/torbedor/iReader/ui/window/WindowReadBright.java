/*
 * Builds the brightness panel from pop_adjust_bright: a seek bar whose changes go to a
 * ListenerBright, an eye-protection row, and two switches for following the system brightness.
 * init must run before build, because buildView passes the stored max, min, current progress and
 * step to the seek bar. Click listeners set through the overridden setOnClickListener and
 * setOnLongClickListener must also come first, since buildView attaches them to the eye-protection
 * row. Both switches flip the shared mEnableSysBright flag and report it through onSwitchSys, but
 * each repaints only its own view.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

public class WindowReadBright extends WindowBase {

    public TextView systemSwitchText;
    public Line_SeekBar brightSeekBar;
    public TextView eyeProtectText;
    public ImageView eyeProtectIcon;
    public ImageView lightStyleIcon;
    public TextView lightStyleText;
    public LinearLayout lightStyleLayout;
    public LinearLayout eyeProtectLayout;
    public ListenerBright brightListener;
    public View nightEyesLayout;

    /**
     * Filled by the overridden setOnLongClickListener instead of being registered on this window.
     */
    public OnLongClickListener onBrightLongClickListener;

    public OnClickListener onBrightClickListener;


    /**
     * Seek bar range, step and starting value, copied in by init and read once in buildView;
     * mCurProgress then tracks the last adjust callback.
     */
    public int mMaxValue;
    public int mMuilt = 1;
    public int mCurProgress = -1;
    public int mMinValue;

    /**
     * Shared by both system-brightness switches; each tap inverts it.
     */
    public boolean mEnableSysBright;

    public ListenerSeek seekListener = new ListenerSeek() {

        @Override
        public void onSeek(View view, int curValue, int aliquotValue) {

            if (brightListener != null) {
                brightListener.onSeekBright(curValue);
            }


        }

        @Override
        public void adjust(View view, int curValue, int aliquotValue) {
            mCurProgress = curValue;
            if (brightListener != null) {
                brightListener.onChangeBright(mCurProgress);
            }
        }
    };

    public WindowReadBright(Context context) {
        super(context);
    }

    public WindowReadBright(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadBright(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int dir) {
        super.build(dir);
        enableAnimation();
        ViewGroup content = (ViewGroup) mInflater.inflate(R.layout.pop_adjust_bright, null);
        this.buildView(content);

        addButtom(content);

        // 对控件描述
        Util.setContentDesc(brightSeekBar.getLeftView(), "reduce_lightness_button");
        Util.setContentDesc(brightSeekBar.getRightView(), "enhance_lightness_button");
    }

    public void buildView(ViewGroup content) {
        nightEyesLayout = content.findViewById(R.id.night_eyes_ll);
        brightSeekBar = (Line_SeekBar) content.findViewById(R.id.read_bright_adjust_group_id);
        lightStyleLayout = (LinearLayout) content.findViewById(R.id.read_style_light_ll);
        lightStyleText = (TextView) lightStyleLayout.findViewById(R.id.read_style_light_tv);
        lightStyleIcon = (ImageView) lightStyleLayout.findViewById(R.id.read_style_light_iv);

        eyeProtectLayout = (LinearLayout) content.findViewById(R.id.eyes_protect_ll);
        eyeProtectText = (TextView) eyeProtectLayout.findViewById(R.id.eyes_protect_tv);
        eyeProtectIcon = (ImageView) eyeProtectLayout.findViewById(R.id.eyes_protect_iv);
        // Tag 5 marks this row for the click listener supplied from outside.
        eyeProtectLayout.setTag(5);
        eyeProtectLayout.setOnClickListener(onBrightClickListener);
        eyeProtectLayout.setOnLongClickListener(onBrightLongClickListener);

        // The initial look follows the eye-protection setting; refreshEyeProtectImage repeats this
        // check later.
        if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
            eyeProtectText.setTextColor(Color.parseColor("#888bb900"));
            eyeProtectIcon.setImageResource(R.drawable.menu_eyes_icon2);
        } else {
            eyeProtectText.setTextColor(Color.parseColor("#666666"));
            eyeProtectIcon.setImageResource(R.drawable.menu_eyes_icon1);
        }

        Aliquot leftAliquot = new Aliquot(0, R.drawable.icon_adjust_bright_small, 1);
        Aliquot rightAliquot = new Aliquot(0, R.drawable.icon_adjust_bright_large, 0);

        // The two end controls get -mMuilt and +mMuilt, so with mMuilt 5 they carry -5 and +5.
        leftAliquot.mAliquotValue = -mMuilt;
        rightAliquot.mAliquotValue = mMuilt;

        // Uses the values stored by init; without init, max and min stay 0 and progress stays -1.
        brightSeekBar.build(mMaxValue, mMinValue, mCurProgress, leftAliquot, rightAliquot, false);
        brightSeekBar.setListenerSeek(seekListener);

        systemSwitchText = (TextView) content.findViewById(R.id.system_tv);
        // Paints the switch from the current flag before any tap.
        onChangeSysSwitch(mEnableSysBright);

        lightStyleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, reports it and repaints only this row; systemSwitchText keeps
                // its previous look until onChangeSysSwitchPDF runs.
                mEnableSysBright = !mEnableSysBright;
                brightListener.onSwitchSys(mEnableSysBright);
                onChangeSysSwitch(mEnableSysBright);
            }
        });

        // PDF
        onChangeSysSwitchPDF(mEnableSysBright);

        systemSwitchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnableSysBright = !mEnableSysBright;

                //埋点：bkmu0703-系统亮度开关
                HashMap<String, String> map = new HashMap<>();
                // The event's tg parameter is 1 when the switch turns on and 0 when it turns off.
                map.put("tg", mEnableSysBright ? "1" : "0");
                BEvent.event("bkmu0703", map);

                brightListener.onSwitchSys(mEnableSysBright);
                onChangeSysSwitchPDF(mEnableSysBright);
            }
        });

    }

    public void goneNight() {
        if (nightEyesLayout == null) {
            return;
        }
        nightEyesLayout.setVisibility(GONE);
    }

    public void onChangeSysSwitch(boolean enable) {
        if (enable) {
            lightStyleIcon.setImageResource(R.drawable.menu_light_icon2);
            lightStyleText.setTextColor(Color.parseColor("#e8554d"));
        } else {
            lightStyleIcon.setImageResource(R.drawable.menu_light_icon1);
            lightStyleText.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Besides the colour, sets the selected state and an on/off accessibility text.
     */
    public void onChangeSysSwitchPDF(boolean enable) {
        if (enable) {
            systemSwitchText.setSelected(true);
            systemSwitchText.setTextColor(Color.parseColor("#e8554d"));

            Util.setContentDesc(systemSwitchText, "sys_lightness/on"); //对控件描述
        } else {
            systemSwitchText.setSelected(false);
            systemSwitchText.setTextColor(Color.parseColor("#999999"));

            Util.setContentDesc(systemSwitchText, "sys_lightness/off"); //对控件描述
        }
    }

    /**
     * Only stores the values. Call it before build, since buildView reads them and later calls do
     * not reach a seek bar that already exists.
     */
    public void init(int maxValue, int minValue, int curProgress, int muilt, boolean enableSysBright) {

        this.mMaxValue = maxValue;
        this.mCurProgress = curProgress;
        this.mMuilt = muilt;
        this.mMinValue = minValue;

        this.mEnableSysBright = enableSysBright;
    }

    public void setListenerBright(ListenerBright listener) {
        brightListener = listener;
    }

    public void setSeekProgress(int bright) {
        if (brightSeekBar != null) {
            brightSeekBar.setSeekProgress(bright);
        }
    }

    /**
     * Updates the flag and repaints only systemSwitchText, not the light-style row.
     */
    public void setEnableSysBright(boolean enableSysBright) {
        this.mEnableSysBright = enableSysBright;
        onChangeSysSwitchPDF(mEnableSysBright);
    }


    public void showPDFSystemLight() {
        if (systemSwitchText != null) {
            systemSwitchText.setVisibility(VISIBLE);
        }
    }

    /**
     * Same check as in buildView, for when the setting changes while the panel exists. Returns
     * early before build.
     */
    public void refreshEyeProtectImage() {

        if (eyeProtectLayout == null) {
            return;
        }
        if (eyeProtectText == null || eyeProtectIcon == null) {
            return;
        }
        if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
            eyeProtectText.setTextColor(Color.parseColor("#888bb900"));
            eyeProtectIcon.setImageResource(R.drawable.menu_eyes_icon2);
        } else {
            eyeProtectText.setTextColor(Color.parseColor("#666666"));
            eyeProtectIcon.setImageResource(R.drawable.menu_eyes_icon1);
        }
    }

    /**
     * Stores the listener instead of registering it on the window. buildView gives it to the
     * eye-protection row, so it must be set before build.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        onBrightLongClickListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        onBrightClickListener = listener;
    }

    /**
     * color goes through Color.parseColor, which throws IllegalArgumentException for a string it
     * cannot parse.
     */
    public void setEyeProctectBg(int iconBg, String color) {
        if (eyeProtectIcon != null) {
            eyeProtectIcon.setImageResource(iconBg);
        }
        if (eyeProtectText != null) {
            eyeProtectText.setTextColor(Color.parseColor(color));
        }
    }
}
