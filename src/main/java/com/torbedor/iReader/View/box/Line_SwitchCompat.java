/*
 * Builds a settings row with a title and a Switch, where a tap anywhere on the row flips the
 * switch. Every constructor calls initView, which inflates the layout, binds both views and
 * attaches the two listeners. A checked change, whether from a row tap, the switch itself or
 * setChecked, goes to the OnCheckListener. After notifying the listener, it recolors the switch
 * track for dark mode. Without a listener, the track is not recolored on change.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;

import unnamed.OnCheckListener;

public class Line_SwitchCompat extends RelativeLayout {

    public TextView subjectView;
    public Switch switchButton;

    public OnCheckListener checkListener;

    public Line_SwitchCompat(Context context) {
        super(context);
        initView(context);
    }

    public Line_SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Line_SwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Line_SwitchCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 单行点击事件
     */
    public OnClickListener rowClickListener = new OnClickListener() {
        // The switch's checked-change listener fires from this setChecked, so row taps reach the
        // same callback as direct switch taps.
        @Override
        public void onClick(View view) {
            switchButton.setChecked(!switchButton.isChecked());

        }
    };

    /**
     * 开关状态监听
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // The listener fires only when the state actually changes, so setChecked with the current
        // value reports nothing.
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
            if (checkListener != null) {
                checkListener.onCheck(Line_SwitchCompat.this, isCheck);
                // Recoloring happens only inside the listener check, after the callback has run.
                onThemeChanged();
            }
        }
    };

    /**
     * Field initializers run before any constructor body, so rowClickListener and
     * checkedChangeListener already exist when they are attached here.
     */
    private void initView(Context context) {
        APP.getLayoutInflater(context).inflate(
                R.layout.swithcompat_view_check_line, this,
                true);
        subjectView = (TextView) findViewById(R.id.subject);

        switchButton = (Switch) findViewById(R.id.switch_button);
        switchButton.setTextOff(APP.getString(R.string.switch_close));
        switchButton.setTextOn(APP.getString(R.string.switch_open));
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
        setOnClickListener(rowClickListener);
        setBackgroundColor(Color.TRANSPARENT);

    }

    public void build(String subjectStr) {
        subjectView.setText(subjectStr);
    }

    public void build(int resId) {
        subjectView.setText(resId);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    /**
     * Picks a track tint by checked state, but only in dark mode. Outside dark mode the filter is
     * null, which clears an earlier tint. mutate() keeps the tint off the drawable state shared
     * with other switches built from the same resource.
     */
    public void onThemeChanged() {
        if (switchButton != null) {
            if (switchButton.isChecked()) {
                PorterDuffColorFilter filter = null;
                if (Util.isDarkMode()) {
                    filter = new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_FF_CD233225),
                            PorterDuff.Mode.SRC_ATOP);
                }
                switchButton.getTrackDrawable().mutate().setColorFilter(filter);

            } else {
                PorterDuffColorFilter filter = null;
                if (Util.isDarkMode()) {
                    filter = new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_FF_1A1A1A),
                            PorterDuff.Mode.SRC_ATOP);
                }
                switchButton.getTrackDrawable().mutate().setColorFilter(filter);

            }
        }
    }

    /**
     * Goes through the same checked-change callback as a user toggle whenever the state differs
     * from the current one.
     */
    public void setChecked(boolean state) {
        switchButton.setChecked(state);
    }

    /**
     * Bounds are set because setCompoundDrawables uses them as given. resId 0 leaves the current
     * icon in place.
     */
    public void setIcon(int resId) {
        if (resId != 0) {
            Bitmap bm = VolleyLoader.getInstance().get(getContext(), resId);
            Drawable drawable = new BitmapDrawable(bm);
            drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
            subjectView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setListenerCheck(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setSubjectColor(int color) {
        subjectView.setTextColor(color);
    }

    public void setText(String text) {
        subjectView.setText(text);
    }

    public void setTextId(int id) {
        subjectView.setText(id);
    }

}
