/*
 * Bottom bar for message editing with a select-all control and a delete button, inflated from
 * message_bottom_navi_common. Both controls carry integer tags and share one owner listener, which
 * tells them apart through getTag(). Side padding is recomputed from screen width at construction
 * and on each configuration change. setDelEnable and setSelect switch the delete and select-all
 * visuals between their two states.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

import unnamed.ScreenUtil;

public class MessageBottomNavigationLayout extends RelativeLayout implements OnThemeChangedListener {
    public OnClickListener bottomClickListener;
    public View rootLayout;
    public View selectAllView;
    public ImageView selectAllIcon;
    public TextView selectAllText;
    public LinearLayout deleteBtn;
    public TextView delText;
    public ImageView delIcon;


    /**
     * These are the tag values set on the clickable views in initView. A listener compares
     * v.getTag(), boxed as Integer, against them.
     */
    public static final int TAG_SELECT_ALL = 1;
    public static final int TAG_DELETE_BTN = 2;
    public static final int TAG_EXTRA = 3;


    public MessageBottomNavigationLayout(Context context) {
        super(context);
        initView(context);

    }


    public MessageBottomNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.message_bottom_navi_common, this);
        selectAllView = findViewById(R.id.select_all);
        rootLayout = findViewById(R.id.ll_bottom_navigation_root);
        selectAllText = (TextView) findViewById(R.id.select_all_txt);
        selectAllIcon = (ImageView) findViewById(R.id.select_all_image);
        selectAllView.setTag(TAG_SELECT_ALL);
        deleteBtn = (LinearLayout) findViewById(R.id.delete_btn_id);
        deleteBtn.setTag(TAG_DELETE_BTN);
        delText = (TextView) findViewById(R.id.msg_del);
        delIcon = (ImageView) findViewById(R.id.msg_del_iv);
        setNavigationSize();
        // Applies the initial background, icon tint and text colors. It must run after the lookups
        // above, because it reads those views.
        onThemeChanged(Util.isDarkMode());

    }

    public View getAddBKTextView() {

        return deleteBtn;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width can change on rotation or resize, so the side padding is recomputed here.
        setNavigationSize();

    }

    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        // Dark mode is read from Util.isDarkMode(), not from the argument. A null filter clears
        // the select-all tint in light mode.
        setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        PluginRely.getCurrActivity();
        if (selectAllIcon != null && selectAllIcon.getDrawable() != null) {
            selectAllIcon.getDrawable().mutate()
                    .setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(
                            getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (delIcon != null) {
            // The delete icon and text read their own enabled state, so a theme switch keeps
            // whichever state setDelEnable last chose.
            delIcon.setBackground(delIcon.isEnabled() ? Util.getDrawable(R.drawable.msg_center_del) : Util.getDrawable(R.drawable.msg_center_del_enable));
        }
        if (selectAllText != null) {
            selectAllText.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }
        if (delText != null) {
            delText.setTextColor(delText.isEnabled() ? Util.getColor(R.color.color_common_text_primary) : Util.getColor(R.color.msg_center_del_enable));
        }
    }

    public void setBottomClickListener(OnClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
        deleteBtn.setOnClickListener(bottomClickListener);
        selectAllView.setOnClickListener(this.bottomClickListener);
    }

    /**
     * Enables or disables the button and both children together. It then picks the same icon and
     * text mapping that onThemeChanged uses.
     */
    public void setDelEnable(boolean enable) {
        deleteBtn.setEnabled(enable);
        delText.setEnabled(enable);
        delIcon.setEnabled(enable);
        if (delIcon != null) {
            delIcon.setBackground(enable ? Util.getDrawable(R.drawable.msg_center_del) : Util.getDrawable(R.drawable.msg_center_del_enable));
        }
        if (delText != null) {
            delText.setTextColor(enable ? Util.getColor(R.color.color_common_text_primary) : Util.getColor(R.color.msg_center_del_enable));
        }
    }

    public void setNavigationSize() {
        int screenWidth = ScreenUtil.getDisplayMetricsWidthRawly(true);
        int spacing = Util.dipToPixel2(24);
        // Spacing defaults to 24 dp, and status types 5 and 6 use a share of the raw width
        // instead. For example, a width of 1080 px gives (int)(0.182*1080)=196 px or
        // (int)(0.151*1080)=163 px per side.
        if (ScreenUtil.getCurrScreenStatusType() == 5) {
            spacing = (int) (0.182 * screenWidth);
        } else if (ScreenUtil.getCurrScreenStatusType() == 6) {
            spacing = (int) (0.151 * screenWidth);
        }
        if (rootLayout != null) {
            rootLayout.setPadding(spacing, 0, spacing, 0);
        }
    }

    /**
     * Passing true shows the select-all label with the normal icon, and false shows the cancel
     * label with the selected icon. The new drawable has no filter, so the dark tint is reapplied
     * after every swap.
     */
    public void setSelect(boolean notSelect) {
        selectAllText.setText(notSelect ? getResources().getString(R.string.public_select_all) : getResources().getString(R.string.public_cancel_select_all));
        selectAllIcon.setImageDrawable(notSelect ? getResources().getDrawable(R.drawable.bookshelf_edit_select_all_normal) : getResources().getDrawable(R.drawable.bookshelf_edit_select_all_selected));
        selectAllIcon.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(
                getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
    }
}
