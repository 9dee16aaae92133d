/*
 * Bottom action bar for bookshelf edit mode, with five item views (delete, move, share,
 * select-all, more) whose clicks all go through one shared listener to a BottomClickListener set
 * from outside. After inflation, init looks up the child views, tags each item, fixes the label
 * sizes and applies the current theme colors. Callers then switch items on or off with
 * setAllEnable and setShareEnable, and update the select-all label through setSelectAllSelected.
 * onThemeChanged recolors the labels and their top icons from ThemeManager.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.huawei.ui.compat.HwTextView;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.batch.ui.view.ThemeLinearLayout;

import unnamed.BottomClickListener;

public class BottomLinearLayout extends ThemeLinearLayout implements OnThemeChangedListener {

    public View deleteLayout;
    public View selectAllLayout;
    public View moveLayout;
    public View shareLayout;
    public View moreLayout;

    public TextView selectAllText;

    public String selectAllDesc;
    public String unSelectAllDesc;

    /**
     * Receiver for all item clicks; while it is null, itemClickListener drops every click.
     */
    public BottomClickListener bottomClickListener;

    /**
     * One instance is shared by all five items and passes the clicked view through unchanged, so
     * the receiver tells items apart by the tag set in init.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bottomClickListener != null) {
                bottomClickListener.onClick(v);
            }
        }
    };

    public BottomLinearLayout(Context context) {
        super(context);
    }

    public BottomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置全选按钮选中状态
     *
     * @param selectAll 是否全选
     */
    public void setSelectAllSelected(boolean selectAll) {
        // 设置全选、取消全选按钮state
        if (selectAllLayout != null) {
            // Does nothing before onFinishInflate, because selectAllLayout is still null then.
            selectAllLayout.setSelected(selectAll);
            if (selectAllText != null) {
                // The label offers the opposite action: true shows unSelectAllDesc and false shows
                // selectAllDesc. Both strings are loaded in init.
                selectAllText.setText(selectAll ? unSelectAllDesc : selectAllDesc);
            }
        }
    }

    public void setIBottomClickListener(BottomClickListener listener) {
        this.bottomClickListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // init has to run after inflation because it finds children with findViewById. Every id it
        // uses must exist in the layout, or the following setTag and listener calls throw
        // NullPointerException.
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        deleteLayout = findViewById(R.id.tv_delete_layout);
        moveLayout = findViewById(R.id.tv_move_layout);
        shareLayout = findViewById(R.id.tv_share_layout);
        selectAllLayout = findViewById(R.id.tv_select_all_layout);
        moreLayout = findViewById(R.id.tv_more_layout);
        selectAllText = (TextView) findViewById(R.id.tv_select_all);

        // The tags are how the single shared listener's receiver identifies which item was
        // clicked.
        deleteLayout.setTag(1);//删除
        moveLayout.setTag(2);//移动
        shareLayout.setTag(4);//分享
        selectAllLayout.setTag(6);//全选/取消全选
        moreLayout.setTag(5);//更多
        deleteLayout.setOnClickListener(itemClickListener);
        moveLayout.setOnClickListener(itemClickListener);
        shareLayout.setOnClickListener(itemClickListener);
        selectAllLayout.setOnClickListener(itemClickListener);
        moreLayout.setOnClickListener(itemClickListener);

        removeText = (HwTextView) findViewById(R.id.tv_bookshelf_edit_remove);
        moveText = (HwTextView) findViewById(R.id.tv_bookshelf_edit_move);
        shareText = (HwTextView) findViewById(R.id.tv_bookshelf_edit_share);
        moreText = (HwTextView) findViewById(R.id.tv_more);

        selectAllDesc = getResources().getString(R.string.public_select_all);
        unSelectAllDesc = getResources().getString(R.string.public_cancel_select_all);

        // All five labels are fixed at 10 dip, whatever size the layout XML gives them.
        removeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        moveText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        selectAllText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Applies theme colors once at startup; onThemeChanged does not read its argument.
        onThemeChanged(true);
    }

    @Override
    public void onThemeChanged(boolean dayMode) {
        // In dark theme the top icons get an SRC_ATOP filter in the primary text color. Otherwise
        // the filter is null, which clears any earlier tint when the theme switches back from
        // dark.
        final int color = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
        ColorFilter filter = null;
        if (ThemeManager.getInstance().isDarkTheme()) {
            filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        applyTextColorFilter(R.id.tv_bookshelf_edit_remove, color, filter);
        applyTextColorFilter(R.id.tv_bookshelf_edit_move, color, filter);
        applyTextColorFilter(R.id.tv_bookshelf_edit_share, color, filter);
        applyTextColorFilter(R.id.tv_select_all, color, filter);
        applyTextColorFilter(R.id.tv_more, color, filter);
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so index 1 is the top icon. Ids
     * not found in the layout are skipped.
     */
    private void applyTextColorFilter(int id, int color, ColorFilter filter) {
        TextView tv = (TextView) findViewById(id);
        if (tv != null) {
            tv.setTextColor(color);
            if (tv.getCompoundDrawables()[1] != null) {
                tv.getCompoundDrawables()[1].setColorFilter(filter);
            }
        }
    }

    /**
     * The dayMode argument is used as the enabled flag for the delete, move and more items; share
     * is handled by setShareEnable. In dark theme, a label whose own isEnabled differs from the
     * requested value is repainted in the primary text color.
     */
    public void setAllEnable(boolean dayMode) {
        if (ThemeManager.getInstance().isDarkTheme()) {
            final int color = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
            if (moreText.isEnabled() != dayMode) {
                moreText.setTextColor(color);
            }

            if (moveText.isEnabled() != dayMode) {
                moveText.setTextColor(color);
            }

            if (removeText.isEnabled() != dayMode) {
                removeText.setTextColor(color);
            }
        }
        setItemViewEnable(deleteLayout, dayMode);
        setItemViewEnable(moveLayout, dayMode);
        setItemViewEnable(moreLayout, dayMode);
    }


    public void setShareEnable(boolean enable) {
        if (ThemeManager.getInstance().isDarkTheme()) {
            final int color = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
            if (shareText.isEnabled() != enable) {
                shareText.setTextColor(color);
            }
        }

        if (shareLayout != null) {
            setItemViewEnable(shareLayout, enable);
        }
    }

    /**
     * Disabling removes the click listener instead of calling setEnabled. A disabled item ignores
     * taps, is drawn at 30% alpha and is hidden from accessibility services. Enabling reattaches
     * itemClickListener and restores full alpha.
     */
    public void setItemViewEnable(View itemView, boolean enable) {
        if (enable) {
            itemView.setOnClickListener(itemClickListener);
            itemView.setAlpha(1.0f);
        } else {
            itemView.setOnClickListener(null);
            itemView.setAlpha(0.3f);
        }
        itemView.setImportantForAccessibility(enable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }


    /**
     * These labels are bound in init and used by init and by the enable methods, so those methods
     * need inflation to have finished.
     */
    public HwTextView removeText;
    public HwTextView moveText;
    public HwTextView shareText;

    public HwTextView moreText;
}
