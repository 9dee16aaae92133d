/*
 * Shows a switch row built on SwitchPreference with a title, a summary with an optional trailing
 * icon and click handler, a divider line and a background chosen by bgType. Stored fields are
 * pushed into the child views at each onBindView, and the switch's own listener is attached only
 * after its checked state is set there. A user toggle goes through CheckedChangeListener to
 * callChangeListener. A vetoed change flips the switch back, and an accepted one updates the
 * preference's checked state. changeSwitchTheme recolours track and thumb for dark mode, checked
 * and disabled states after each such change.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZySelector;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

public class PreferenceSwitch extends SwitchPreference {
    public Switch            switchButton;
    public TextView          titleView;
    public String            title;
    public TextView          summaryView;
    public CharSequence      summary;
    public boolean           lineVisible;
    /**
     * When false the switch is hidden with INVISIBLE, so it still takes its space in the row.
     */
    public boolean           checkVisible = true;
    public View              lineView;
    public Drawable          summaryIcon;
    public View.OnClickListener summaryClickListener;
    /**
     * 设置背景圆角类型
     */
    public int bgType;
    public Context context;
    public View itemContent;
    public Preference.OnPreferenceChangeListener changeListener;
    /**
     * When true, onBindView shows pendingChecked instead of the preference's stored checked state.
     */
    public boolean changeEnabled;
    /**
     * Last value the user toggled to, recorded before the change listener decides whether to
     * accept it.
     */
    public boolean pendingChecked;
    /**
     * A single instance is reused across binds, so detaching and reattaching it is cheap.
     */
    public final CheckedChangeListener checkedListener;
    public int pendingFlag;

    public PreferenceSwitch(Context context) {
        this(context, null);
    }

    public PreferenceSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        checkedListener = new CheckedChangeListener();
        TypedArray ta = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.PreferenceCustom,
                defStyle, 0);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            // Only background type, title and divider flag are read here; summary and icon come
            // from setters.
            switch (attr) {
                case 0:
                    this.bgType = ta.getInteger(attr, -1);
                    break;
                case 2:
                    this.title = ta.getString(attr);
                    break;
                case 5:
                    this.lineVisible = ta.getBoolean(attr, false);
                    break;
            }
        }
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setLayoutResource(R.layout.preference_switch);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        itemContent = view.findViewById(R.id.item_content);
        titleView = (TextView) view.findViewById(R.id.item_title);
        titleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        switchButton = (Switch) view.findViewById(R.id.switch_button);
        // Removes the switch widget's own background so only the row background shows.
        switchButton.setBackgroundDrawable(null);
        switchButton.setVisibility(checkVisible ? View.VISIBLE : View.INVISIBLE);
        lineView = view.findViewById(R.id.item_line);
        int colorId = Util.isDarkMode() ? R.color.color_33FFFFFF : R.color.color_33000000;
        lineView.setBackgroundResource(colorId);
        setTitle(title);
        summaryView = (TextView) view.findViewById(R.id.item_summary);
        summaryView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        setSummary(summary);
        setSummaryIcon(summaryIcon);
        setOnSummaryClickListener(summaryClickListener);
        // Detached first so the setChecked below cannot fire a listener left from an earlier bind.
        switchButton.setOnCheckedChangeListener(null);
        // For example with changeEnabled true and pendingChecked true, the switch shows on even if
        // the stored state is off.
        switchButton.setChecked(changeEnabled ? pendingChecked : isSwitchChecked());
        switchButton.setEnabled(isEnabled());
        // Called after setEnabled because changeSwitchTheme reads the switch's enabled state.
        changeSwitchTheme(switchButton.isChecked());
        setLineVisibility(lineVisible);
        // Attached after setChecked, so the bound state does not reach callChangeListener.
        switchButton.setOnCheckedChangeListener(checkedListener);
        applyBackgroundType(view, bgType);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitle(title.toString());
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public CharSequence getSummary() {
        // Returns this class's own field, not the summary kept by the framework.
        return summary;
    }

    public View getSwitchButton() {
        return switchButton;
    }

    @Override
    public void setChecked(boolean checked) {
        // Compared before super changes the state; the view is touched only on a real change.
        // While bound, switchButton.setChecked fires checkedListener, which passes the value
        // through callChangeListener.
        boolean needUpdate = isChecked() != checked;
        super.setChecked(checked);
        if (needUpdate) {
            if (switchButton != null) {
                switchButton.setChecked(checked);
                changeSwitchTheme(switchButton.isChecked());
            }
        }
    }

    public void setCheckedCompat(boolean checked) {
        // Compares against the widget rather than the stored state, and does nothing at all, not
        // even storing the value, until the row is bound.
        if (switchButton != null) {
            boolean needUpdate = switchButton.isChecked() != checked;
            super.setChecked(checked);
            if (needUpdate) {
                switchButton.setChecked(checked);
                changeSwitchTheme(switchButton.isChecked());
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The switch view and its colours are refreshed only when enabled really changes and the
        // row is bound.
        boolean needUpdate = isEnabled() != enabled;
        super.setEnabled(enabled);
        if (needUpdate) {
            if (switchButton != null) {
                switchButton.setEnabled(enabled);
                changeSwitchTheme(switchButton.isChecked());
            }
        }
    }


    public void changeSwitchTheme(boolean isChecked) {
        // Needs a bound switchButton. mutate keeps the colour filters from affecting other
        // switches that share the same drawable.
        Drawable track = switchButton.getTrackDrawable().mutate();
        if (isChecked) {
            if (Util.isDarkMode()) {
                track.clearColorFilter();
                track.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_FF_CD233225), PorterDuff.Mode.SRC_ATOP));
            } else {
                track.setColorFilter(null);
            }
        } else {
            if (Util.isDarkMode()) {
                track.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_FF_1A1A1A), PorterDuff.Mode.SRC_ATOP));
            } else {
                track.setColorFilter(null);
            }
        }
        if (!switchButton.isEnabled()) {
            // 66 of 255 is about 26% opacity for a disabled track; enabled switches get full 255.
            track.setAlpha(66);
            if (Util.isDarkMode()) {
                switchButton.getThumbDrawable().mutate().clearColorFilter();
                switchButton.getThumbDrawable().mutate().setColorFilter(new PorterDuffColorFilter(getContext().getResources()
                        .getColor(R.color.color_background_read_tts), PorterDuff.Mode.SRC_ATOP));
            } else {
                switchButton.getThumbDrawable().mutate().clearColorFilter();
            }
        } else {
            track.setAlpha(255);
        }
    }

    private boolean isSwitchChecked() {
        return isChecked();
    }

    public void setOnPreferenceSwitchChangeListener(Preference.OnPreferenceChangeListener changeListener) {
        // Goes to the framework listener, which is what callChangeListener consults on each
        // toggle.
        setOnPreferenceChangeListener(changeListener);
    }

    public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean v;
            if (isChecked != pendingChecked) {
                pendingChecked = isChecked;
            }
            // A false result vetoes the change; reverting the widget fires this listener again
            // with the opposite value.
            v = callChangeListener(isChecked);
            if (!v) {
                buttonView.setChecked(!isChecked);
                return;
            }
            // Accepted changes reach setChecked, which stores the state and refreshes the colours.
            setChecked(isChecked);
        }
    }

    /**
     * 绑定视图时是否以 pendingChecked 作为开关状态
     */
    public void setChange(boolean changeEnabled) {
        this.changeEnabled = changeEnabled;
    }

    public void setCheckVisible(boolean visible) {
        // Only stored; applied at the next onBindView.
        this.checkVisible = visible;
    }

    public void setSummaryIcon(Drawable drawable) {
        this.summaryIcon = drawable;
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // first; null removes the icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), summaryIcon.getIntrinsicHeight());
        }
        if (summaryView != null) {
            summaryView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setOnSummaryClickListener(View.OnClickListener listener) {
        // Applied now if bound and again at every bind from the stored field.
        this.summaryClickListener = listener;
        if (summaryView != null) {
            summaryView.setOnClickListener(listener);
        }
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public void setLineVisibility(boolean lineVisible) {
        this.lineVisible = lineVisible;
        if (lineView != null) {
            if (lineVisible) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * tl rounds both top corners and bl both bottom corners with the dp_16 radius; the pressed
     * variant always uses the pressed colour, the normal one is dark or white.
     */
    private Drawable createBackground(boolean tl, boolean bl, boolean pressed) {
        ZyShape shape = ZyShape.create();
        if (tl) {
            shape.tlCorners(PluginRely.getDimen(R.dimen.dp_16));
            shape.trCorners(PluginRely.getDimen(R.dimen.dp_16));
        }
        if (bl) {
            shape.blCorners(PluginRely.getDimen(R.dimen.dp_16));
            shape.brCorners(PluginRely.getDimen(R.dimen.dp_16));
        }
        boolean isDarkMode = Util.isDarkMode();
        int color = pressed ? R.color.color_common_area_pressed
                : (isDarkMode ? R.color.color_202224 : com.apm.applog.R.color.white);
        shape.solid(PluginRely.getColor(color));
        return shape.build();
    }

    /**
     * Unlike the right-icon row, installs no click handler on the row view; rounded edges get 4dp
     * of vertical padding.
     */
    public void setBackgroundSelector(View view, boolean tl, boolean bl) {
        view.setBackground(ZySelector.create()
                .pressed(createBackground(tl, bl, true), createBackground(tl, bl, false))
                .build());
        int padding = Util.dipToPixel2(view.getContext(),4);
        int paddingTop = tl ? padding :0;
        int paddingBottom = bl ? padding : 0;
        view.setPadding(0, paddingTop, 0, paddingBottom);
    }

    /**
     * Values other than 1 to 4, including the default 0 and the -1 attribute fallback, get no
     * padding and the default setting-item background.
     */
    private void applyBackgroundType(View view, int bgType) {
        if (bgType == 1) {//顶部圆角
            setBackgroundSelector(view, true, false);
        } else if (bgType == 2) {//无圆角
            setBackgroundSelector(view, false, false);
        } else if (bgType == 3) {//底部圆角
            setBackgroundSelector(view, false, true);
        } else if (bgType == 4) {//两端圆角
            setBackgroundSelector(view, true, true);
        } else {//不设置背景圆角,默认
            view.setPadding(0, 0, 0, 0);
            view.setBackgroundDrawable(Util.getDrawable(R.drawable.bg_setting_item));
        }
    }

    public void setBgType(int bgType) {
        // Only stored; takes effect on the next onBindView.
        this.bgType = bgType;
    }
}
