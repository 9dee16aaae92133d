/*
 * Builds the PDF reader's "more" panel with four rows: left-right paging, up-down paging, screen
 * orientation and further settings. Each row is tagged with a string and wired to one click
 * listener supplied from outside. Callers set that listener and the needRefresh flag before build,
 * since build reads both once. refreshLayout reapplies the side padding later, and the status
 * methods repaint the rows after build. The orientation row is hidden on tablets.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.Util;

public class WindowPdfReadMore extends WindowBase {

    public ViewGroup contentView;
    public TextView adjustScreenText;
    public View turnLeftRightLayout;
    public TextView turnLeftRightText;
    public View turnUpDownLayout;
    public TextView turnUpDownText;
    public View adjustScreenLayout;
    public ImageView adjustScreenIcon;
    public ImageView turnLeftRightIcon;
    public ImageView turnUpDownIcon;
    public OnLongClickListener onMenuLongClickListener;

    /**
     * Attached to the rows only inside build, so a listener set afterwards reaches none of them.
     */
    public OnClickListener onMenuClickListener;

    public boolean needRefresh = false; //是否需要检查全面屏

    public WindowPdfReadMore(Context context) {
        this(context, null);
    }

    public WindowPdfReadMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowPdfReadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int dir) {
        super.build(dir);
        enableAnimation();
        contentView = (ViewGroup) mInflater.inflate(R.layout.menu_pdf_more, null);
        turnLeftRightLayout = contentView.findViewById(R.id.turn_left_right_ll);
        // String tags let the one shared click listener tell the rows apart.
        turnLeftRightLayout.setTag("LEFT_RIGHT");
        turnUpDownLayout = contentView.findViewById(R.id.turn_up_down_ll);
        turnUpDownLayout.setTag("UP_DOWN");
        adjustScreenLayout = contentView.findViewById(R.id.adjust_screen_ll);
        adjustScreenLayout.setTag("ADJUST_SCREEN_LL");
        View settingLayout = contentView.findViewById(R.id.menu_setting_more_tv);
        settingLayout.setTag("SETTING");
        Util.setContentDesc(settingLayout, APP.getString(R.string.menu_setting_more));
        TextView settingTv = contentView.findViewById(R.id.menu_setting_more_content);
        settingTv.setText(APP.getString(R.string.menu_setting_more) + " > >");
        // On tablets the orientation row is hidden, but it still receives the click listener
        // below.
        if (HwPadHelper.IS_PAD) {
            adjustScreenLayout.setVisibility(GONE);
        }
        // onMenuClickListener is null unless setOnMenuOnClickListener ran before build; in that
        // case the rows get no click handler.
        turnLeftRightLayout.setOnClickListener(onMenuClickListener);
        turnUpDownLayout.setOnClickListener(onMenuClickListener);
        adjustScreenLayout.setOnClickListener(onMenuClickListener);
        settingLayout.setOnClickListener(onMenuClickListener);

        //调整屏幕切换图标
        adjustScreenIcon = contentView.findViewById(R.id.adjust_screen_iv);
        //调整屏幕切换文字
        adjustScreenText = contentView.findViewById(R.id.adjust_screen_tv);
        turnLeftRightIcon = contentView.findViewById(R.id.turn_left_right_iv);
        turnUpDownIcon = contentView.findViewById(R.id.turn_up_down_iv);
        turnLeftRightText = contentView.findViewById(R.id.turn_left_right_tv);
        turnUpDownText = contentView.findViewById(R.id.turn_up_down_tv);

        // 全面屏适配
        int paddingLeft = 0;
        // Side padding applies only on a differently shaped screen when needRefresh is set. With a
        // default padding of 80, both left and right get 80; otherwise both are 0.
        if (DiffShapeScreenUtil.mIsDiffScreen && needRefresh) {
            paddingLeft = DiffShapeScreenUtil.mDefaultPadding;
        }
        contentView.setPadding(paddingLeft, 0, paddingLeft, 0);
        addButtom(contentView);
    }

    /**
     * Reapplies the same padding rule as build, so a later setNeedRefresh takes effect. Does
     * nothing before build.
     */
    public void refreshLayout() {
        if (contentView != null) {
            int paddingLeft = 0;
            if (DiffShapeScreenUtil.mIsDiffScreen && needRefresh) {
                paddingLeft = DiffShapeScreenUtil.mDefaultPadding;
            }
            contentView.setPadding(paddingLeft, 0, paddingLeft, 0);
        }
    }

    //在更多菜单中显示横竖屏切换
    public void switchAdjustScreenStatus(boolean isLand) {
        // Returns quietly before build has created the views.
        if (adjustScreenIcon == null || adjustScreenText == null) {
            return;
        }
        // Portrait shows the V string and landscape the H string; the row's accessibility text
        // follows the visible label.
        if (!isLand) {
            adjustScreenIcon.setImageResource(R.drawable.menu_screen_icon_h);
            adjustScreenText.setText(R.string.dialog_menu_read_screen_V);
            Util.setContentDesc(adjustScreenLayout, APP.getString(R.string.dialog_menu_read_screen_V)); //对控件描述
        } else {
            adjustScreenIcon.setImageResource(R.drawable.menu_screen_icon_h);
            adjustScreenText.setText(R.string.dialog_menu_read_screen_H);
            Util.setContentDesc(adjustScreenLayout, APP.getString(R.string.dialog_menu_read_screen_H)); //对控件描述
        }
    }

    /**
     * The chosen mode is always enabled and selected. The other mode's icon, its parent row and
     * its text are enabled only when open is true, so isLeftRight true with open false leaves
     * up-down greyed out. Must run after build, because the views are used without null checks.
     */
    public void setReadModeByPage(boolean isLeftRight, boolean open) {
        if (isLeftRight) {
            turnLeftRightIcon.setEnabled(true);
            ((View) turnLeftRightIcon.getParent()).setEnabled(true);
            turnLeftRightText.setEnabled(true);
            turnLeftRightIcon.setSelected(true);
            turnUpDownIcon.setSelected(false);

            turnUpDownIcon.setEnabled(open);
            ((View) turnUpDownIcon.getParent()).setEnabled(open);
            turnUpDownText.setEnabled(open);
        } else {
            turnUpDownIcon.setEnabled(true);
            ((View) turnUpDownIcon.getParent()).setEnabled(true);
            turnUpDownText.setEnabled(true);
            turnUpDownIcon.setSelected(true);
            turnLeftRightIcon.setSelected(false);

            turnLeftRightIcon.setEnabled(open);
            ((View) turnLeftRightIcon.getParent()).setEnabled(open);
            turnLeftRightText.setEnabled(open);
        }

        // 对控件描述
        Util.setContentDesc(turnLeftRightLayout, isLeftRight ? APP.getString(R.string.menu_setting_left_right_turn) + "已开启" :
                APP.getString(R.string.menu_setting_left_right_turn));
        Util.setContentDesc(turnUpDownLayout, isLeftRight ? APP.getString(R.string.menu_setting_up_down_turn) :
                APP.getString(R.string.menu_setting_up_down_turn) + "已开启");
    }

    /**
     * Read by build and refreshLayout; a change made after build shows only on the next
     * refreshLayout.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setOnMenuLongClickListener(OnLongClickListener onMenuLongClickListener) {
        this.onMenuLongClickListener = onMenuLongClickListener;
    }

    public void setOnMenuOnClickListener(OnClickListener onClickListener) {
        this.onMenuClickListener = onClickListener;
    }

}
