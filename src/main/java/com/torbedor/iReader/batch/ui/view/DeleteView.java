/*
 * Builds a horizontal bottom bar with two equal-weight cells: a select-all toggle that stays
 * hidden until showSelectView(true), and an action button whose label and icon setType picks for
 * delete or clear. setDeleteCount then rewrites the action label and enables or disables the
 * button from the current type and a count. Tapping the select-all cell flips its selected state,
 * tells the OnSelectAllListener and swaps its label. updateSelectStatus makes the same visual
 * change from outside without calling the listener. Theme changes recolor both texts, tint the top
 * icons in dark mode and reset the bar background.
 */
package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.huawei.ui.compat.HwTextView;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

/**
 * 操作条
 */
public class DeleteView extends LinearLayout implements OnThemeChangedListener, View.OnClickListener {
    /**
     * delete
     */
    public static final int TYPE_DELETE = 0;

    /**
     * clear
     */
    public static final int TYPE_CLEAR = 1;

    public Context context;
    public LinearLayout selectLayout;
    public LinearLayout deleteLayout;
    public HwTextView deleteText;
    public HwTextView selectAllText;

    /**
     * Current action mode, assigned by setType. setDeleteCount reads it to choose the label and
     * the enabled state.
     */
    public int type = TYPE_DELETE;
    public OnSelectAllListener selectAllListener;

    public DeleteView(Context context) {
        this(context, null);
    }

    public DeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        updateBackground();
    }

    private void initView(Context context) {
        // The context field must be set before setType runs below, because setType reads it to
        // load the label string.
        this.context = context;
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bookshelf_bottom_menu_height)));

        selectLayout = new LinearLayout(context);
        selectLayout.setVisibility(GONE);
        selectLayout.setBackgroundResource(R.drawable.selector_btn_txt_45);
        selectLayout.setOrientation(VERTICAL);
        selectLayout.setOnClickListener(this);

        selectAllText = new HwTextView(context);
        selectAllText.setTextSize(10);
        selectAllText.setText(R.string.public_select_all);
        selectAllText.setGravity(Gravity.CENTER);
        selectAllText.setTextColor(Util.getColor(R.color.color_E6000000));
        selectAllText.setCompoundDrawablePadding(CONSTANT.DP_3);
        // The icon needs explicit bounds, here 24 dp square, because setCompoundDrawables draws a
        // drawable at its own bounds.
        Drawable selectAllIcon = getResources().getDrawable(R.drawable.bookshelf_edit_select_all_selector);
        int dip24 = Util.dipToPixel2(24);
        selectAllIcon.setBounds(0, 0, dip24, dip24);
        selectAllText.setCompoundDrawables(null, selectAllIcon, null, null);
        selectLayout.addView(selectAllText);
        // Width 0 with weight 1 makes the two cells split the bar evenly. While the select cell is
        // GONE, the action cell takes the full width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(selectLayout, layoutParams);

        deleteLayout = new LinearLayout(context);
        deleteLayout.setGravity(Gravity.CENTER);
        deleteLayout.setBackgroundResource(R.drawable.selector_btn_txt_45);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        deleteText = new HwTextView(context);
        deleteText.setGravity(Gravity.CENTER);
        deleteText.setText(R.string.download_menu_delete);
        deleteText.setTextSize(10);
        deleteText.setTextColor(Util.getColor(R.color.color_E6000000));
        deleteText.setCompoundDrawablePadding(CONSTANT.DP_3);
        // setType must come after deleteText is created, since it sets that view's text and top
        // icon.
        setType(type);
        deleteLayout.addView(deleteText);
        addView(deleteLayout, layoutParams2);
    }

    /**
     * 更新背景
     */
    private void updateBackground() {
        int colorId;
        if (Util.isDarkMode()) {
            colorId = com.apm.applog.R.color.black;
        } else {
            colorId = R.color.color_F1F3F5;
        }
        setBackgroundColor(getResources().getColor(colorId));
    }

    private void setItemEnabled(boolean enabled) {
        deleteLayout.setEnabled(enabled);
        deleteText.setEnabled(enabled);
    }

    public View getLayoutDelete() {
        return deleteLayout;
    }

    public View getLayoutSelect() {
        return selectLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == selectLayout) {
            // The new state is the inverse of the cell's current selection. The listener is told
            // first, so during the callback the cell still reports the old state; the label and
            // the selected flag change afterwards.
            boolean isSelect = !v.isSelected();
            if (selectAllListener != null) {
                selectAllListener.onSelectAllClicked(isSelect);
            }

            setSelectStatus(isSelect);
            v.setSelected(isSelect);
        }
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        if (deleteLayout != null) {
            deleteLayout.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt_45));
        }
        if (deleteText != null) {
            deleteText.setTextColor(Util.getColor(R.color.color_E6000000));
            // Index 1 of getCompoundDrawables is the top drawable, where setType placed the action
            // icon. The tint is applied only in dark mode and cleared with null otherwise, decided
            // by Util.isDarkMode() rather than the isDark argument.
            Drawable drawableDelete = deleteText.getCompoundDrawables()[1];
            if (drawableDelete != null) {
                drawableDelete.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }
        }
        if (selectAllText != null) {
            selectAllText.setTextColor(Util.getColor(R.color.color_E6000000));
            Drawable drawableSel = selectAllText.getCompoundDrawables()[1];
            if (drawableSel != null) {
                drawableSel.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }
        }
        updateBackground();
    }

    public void setDeleteActionClickListener(OnSelectAllListener listener) {
        selectAllListener = listener;
    }

    public void setDeleteCount(int count) {
        // Negative counts are ignored, leaving both the label and the enabled state unchanged.
        if (count < 0) {
            return;
        }
        // This local shadows the deleteText field, hence this.deleteText below. A type other than
        // the two constants leaves it empty and skips setItemEnabled.
        String deleteText = "";
        switch (type) {
            case TYPE_CLEAR:
                deleteText = context.getString(R.string.clear);
                setItemEnabled(true);
                break;
            // In delete mode, a zero count shows the plain delete label and disables the cell,
            // while a count of 3 formats the download_delete string with 3 and enables it. Clear
            // mode ignores the count and stays enabled.
            case TYPE_DELETE:
                if (count == 0) {
                    deleteText = context.getString(R.string.download_menu_delete);
                    setItemEnabled(false);
                } else {
                    setItemEnabled(true);
                    deleteText = String.format(context.getString(R.string.download_delete), count);
                }
                break;
        }
        this.deleteText.setText(deleteText);
    }

    public void setType(int type) {
        this.type = type;
        Drawable drawable;
        String text;
        switch (type) {
            case TYPE_DELETE:
            // Any value other than TYPE_CLEAR lands here, though the field keeps the value that
            // was passed. Both branches use the same icon and differ only in the label.
            default:
                drawable = getResources().getDrawable(R.drawable.bookshelf_edit_delete);
                text = context.getString(R.string.download_menu_delete);
                break;
            case TYPE_CLEAR:
                drawable = getResources().getDrawable(R.drawable.bookshelf_edit_delete);
                text = context.getString(R.string.clear);
                break;
        }
        deleteText.setText(text);
        // Bounds from the drawable's minimum size let setCompoundDrawables draw it at its natural
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        deleteText.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 设置选择框是否展示
     */
    public void showSelectView(boolean show) {
        if (selectLayout != null) {
            selectLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新当前是否全选状态
     */
    public void updateSelectStatus(boolean isSelectAll) {
        // Unlike onClick, this does not notify the listener, so callers can sync the toggle after
        // selection changes made elsewhere. selectLayout is created alongside selectAllText in
        // initView, so it is non-null here too.
        if (selectAllText != null) {
            selectAllText.setSelected(isSelectAll);
            setSelectStatus(isSelectAll);
            selectLayout.setSelected(isSelectAll);
        }
    }

    /**
     * 设置全选文字
     *
     * @param isSelectAll true 全选 false 未全选
     */
    private void setSelectStatus(boolean isSelectAll) {
        if (isSelectAll) {
            selectAllText.setText(R.string.public_cancel_select_all);
        } else {
            selectAllText.setText(R.string.public_select_all);
        }
    }

    public interface OnSelectAllListener {
        /**
         * 是否全选
         *
         * @param isSelectAll true 全选 false 取消全选
         */
        void onSelectAllClicked(boolean isSelectAll);
    }
}
