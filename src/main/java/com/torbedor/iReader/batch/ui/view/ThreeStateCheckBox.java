/*
 * Wraps an inflated ZyCheckBox and a disabled-state image in a horizontal LinearLayout to give a
 * checkbox with unchecked, checked and disabled states. The container itself takes every click,
 * because both children are made non-clickable and non-focusable. onClick runs toggleCheck, which
 * flips the inner box and rewrites the state field, then reports the new checked value to the
 * registered listener. setCheckStatus swaps which child is visible and records the state, and
 * theme changes are forwarded to the inner box.
 */
package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

// 用来包装ZYCheckBox的
public class ThreeStateCheckBox extends LinearLayout implements View.OnClickListener, OnThemeChangedListener {

    /**
     * Converted from dp once, when the class loads, using the application context rather than the
     * view's own context.
     */
    public static final int Padding = Util.dipToPixel(APP.getAppContext(), 3);
    public static final int Icon_Size = Util.dipToPixel(APP.getAppContext(), 20);

    /**
     * The state field holds one of these three values; as an int field it starts at 0, so a new
     * view reads as unchecked.
     */
    public static final int STATE_UNCHECKED = 0;
    public static final int STATE_CHECKED = 1;
    public static final int STATE_DISABLED = 2;

    public ZyCheckBox checkBox;
    public ImageView disabledIcon;

    public int state;

    /**
     * Called from onClick only after a toggle really happened, never while disabled.
     */
    public OnActionClickedListener listener;

    public interface OnActionClickedListener {
        void onActionClicked(boolean isChecked);
    }

    public ThreeStateCheckBox(Context context) {
        this(context, null);
    }

    public ThreeStateCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeStateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化ThreeStateCheckBox
     */
    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParam);
        setPadding(Padding, Padding, Padding, Padding);

        disabledIcon = new ImageView(context);
        disabledIcon.setImageResource(R.drawable.hw_checkbox_light_disable);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.menu_setting_item_summary_margin_top);
        disabledIcon.setLayoutParams(lp);
        disabledIcon.setClickable(false);
        disabledIcon.setFocusable(false);
        disabledIcon.setFocusableInTouchMode(false);
        disabledIcon.setVisibility(View.GONE);

        // Inflated with no parent, so the layout's own root layout params are not applied; the
        // params set next give it wrap_content in this row.
        checkBox = (ZyCheckBox) LayoutInflater.from(context).inflate(R.layout.item_checkbox, null);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(layoutParams);
        // The inner box and the icon do not consume touches, so every tap reaches this container's
        // OnClickListener.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);

        setOnClickListener(this);

        // The box is added first, so the icon, shown only when disabled, sits to its right after
        // its left margin.
        addView(checkBox);
        addView(disabledIcon);
    }

    public int getCheckedStatus() {
        return state;
    }

    /**
     * 获取选中状态
     */
    public boolean isChecked() {
        return state == STATE_CHECKED;
    }
    
    /**
     * 复选框不能进行勾选操作时，返回 true
     */
    public boolean isDisabled() {
        return state == STATE_DISABLED;
    }

    public CheckBox getInnerCheckedBox(){
        return checkBox;
    }

    /**
     * 设置状态
     */
    public void setCheckStatus(int status) {
        // Unknown values change no child visibility but are still stored in state.
        switch (status) {
        case STATE_CHECKED:
        case STATE_UNCHECKED: {
            disabledIcon.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(status == STATE_CHECKED);
        }
            break;
        // The inner box keeps its checked value while hidden, so switching back with STATE_CHECKED
        // or STATE_UNCHECKED sets it again explicitly.
        case STATE_DISABLED:
            checkBox.setVisibility(View.GONE);
            disabledIcon.setVisibility(View.VISIBLE);
            break;
        }
        // 更新状态
        this.state = status;
    }

    /**
     * 设置选中状态
     */
    public void setChecked(boolean b) {
        // Only the inner box changes here; the state field keeps its last value, so isChecked and
        // getCheckedStatus follow setCheckStatus and toggleCheck, not this call.
        checkBox.setChecked(b);
    }

    /**
     * 切换选中状态，并更新State。 如果是禁用状体则不进行状态的切换
     */
    public boolean toggleCheck() {
        if (state == STATE_DISABLED) {
            return false;
        }
        // State is read back from the box after toggling, e.g. STATE_UNCHECKED with an unchecked
        // box becomes STATE_CHECKED; the return value tells onClick whether to notify the
        // listener.
        checkBox.toggle();
        state = checkBox.isChecked() ? STATE_CHECKED : STATE_UNCHECKED;
        return true;
    }

    /**
     * 点击切换选中状态
     */
    @Override
    public void onClick(View v) {
        if (toggleCheck()) {
            if (listener != null) {
                listener.onActionClicked(checkBox.isChecked());
            }
        }
    }

    @Override
    public void onThemeChanged(boolean dayModel) {
        // Only the inner box is themed; the disabled icon keeps its drawable.
        if (checkBox != null) {
            checkBox.onThemeChanged(dayModel);
        }
    }

    public void setOnActionClickedListener(OnActionClickedListener listener) {
        this.listener = listener;
    }

}
