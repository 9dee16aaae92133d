/*
 * Builds and manages the teen-mode tip dialogs. The time-lock dialog shows either resting times or
 * available time, and its footer buttons exit the app or open the teen-mode guide page. The
 * user-change dialog shows both time figures and has a confirm button. The object registers with
 * ThemeManager when constructed, and a theme change re-tints whichever view fields are currently
 * set. Each build method stores its dialog in the dialog field; the dismiss listener clears that
 * field and posts message 920008 after 250 ms.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.setting.ui.teenagersmode.ActivityTeenagerModeGuidePage;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialogBuilder;
import com.torbedor.iReader.ui.view.widget.dialog.ZyDialogLayout;

public class TeenagerModeTipDialog implements OnThemeChangedListener {
    /**
     * Passed to the dialog root's setPercentage by both build methods.
     */
    public boolean fullPercentage;
    public Context context;
    /**
     * The view fields below are reassigned by whichever get…TipView ran last. refreshColors skips
     * any that are still null.
     */
    public View contentView;
    public TextView titleView;
    public TextView descView;
    public TextView dot1View;
    public TextView text1View;
    public TextView dot2View;
    public TextView text2View;
    public TextView confirmButton;
    public View headerView;
    public View footerView;
    public LinearLayout availableTimeLayout;
    public ImageView availableTimeIcon;
    public TextView availableTimeLabel;
    public TextView availableTimeView;
    public LinearLayout restingTimeLayout;
    public ImageView restingTimeIcon;
    public TextView restingTimeLabel;
    public TextView restingTimeSubLabel;
    public TextView restingTimeView;

    /**
     * Stored by the three-argument constructor and only read back through getDialogType.
     */
    public int dialogType;
    /**
     * Set by the build methods and cleared by the dismiss listeners. While it is null,
     * onThemeChanged and tryDismissAlertDialog do nothing.
     */
    public ZYDialog dialog = null;
    /**
     * Called with 1 only by the user-change dialog's dismiss listener, then cleared so it fires at
     * most once per registration.
     */
    public DismissListener dismissListener;

    public TeenagerModeTipDialog(Context context, boolean fullPercentage, int dialogType) {
        // Runs the two-argument constructor first, so the context is stored and the theme listener
        // attached before the flags are set.
        this(context, -1);
        this.fullPercentage = fullPercentage;
        this.dialogType = dialogType;
    }

    /**
     * Only the context is kept here; fullPercentage and dialogType stay at their defaults unless
     * the other constructor sets them.
     */
    public TeenagerModeTipDialog(Context context, int titleRedID) {
        init(context);
    }

    public interface DismissListener {
        void onDismiss(int i);
    }

    public void setDialogDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 构造时间锁定提示框
     *
     * @param isExitOnly          是否仅提供退出，如果为true，则弹窗没有去设置的入口
     * @param isLockByWhiteSchool 为true时提示文案展示休息时段，否则展示可用时长
     */
    public ZYDialog buildTimeLockTipDialogSys(Context context,
                                              boolean isExitOnly, boolean isLockByWhiteSchool) {
        // Passes false as cancel, which createTimeLockDialog gives to setCanceledOnTouchOutside;
        // the builder is also set to not cancelable.
        dialog = createTimeLockDialog(context, false, isExitOnly,
                isLockByWhiteSchool);

        if (dialog != null) {
            // The root view is cast to ZyDialogLayout to apply fullPercentage, so the builder's
            // root has to be that type.
            ZyDialogLayout root = (ZyDialogLayout) dialog.getRootView();
            root.setPercentage(fullPercentage);
        }

        return dialog;
    }

    /**
     * 构造用户更换提示框
     */
    public ZYDialog buildUserChangeTMDialogSys(Context context) {
        dialog = createUserChangeDialog(context, false);

        if (dialog != null) {
            ZyDialogLayout root = (ZyDialogLayout) dialog.getRootView();
            root.setPercentage(fullPercentage);
            // Unlike the time-lock dialog, this one also turns fixed height off.
            root.setFixHeight(false);
        }

        return dialog;
    }

    public int getDialogType() {
        return dialogType;
    }

    private ZYDialog createTimeLockDialog(Context context, boolean cancel,
                                          final boolean isExitOnly, boolean isLockByWhiteSchool) {
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field lets onThemeChanged and tryDismissAlertDialog see that no
                // dialog is open.
                TeenagerModeTipDialog.this.dialog = null;
                APP.sendEmptyMessage(920008, 250L);
            }
        };

        ZYDialogBuilder dialogBuilder = ZYDialog.newDialog(context)
                .setContent(getTimeLockTipView(isLockByWhiteSchool))
                .setCancelable(false)
                .setCanceledOnTouchOutside(cancel)
                .setOnDismissListener(listener)
                .setHwStyle();

        // Footer events choose what the app does before the dialog is dismissed.
        IDefaultFooterListener indefaultListener = new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object obj) {
                // Event 11 opens the guide page unless isExitOnly is set, in which case it exits
                // the app; every other event also exits. Example: isExitOnly true and which 11
                // call onAppExit, then tryDismissAlertDialog.
                if (which == 11) {
                    if (!isExitOnly) {
                        // The current activity is both the Intent's context and the target of the
                        // transition animation, so nothing opens when it is absent or finishing,
                        // though the dialog still closes.
                        if (APP.getCurrActivity() != null
                                && !APP.getCurrActivity().isFinishing()) {
                            Intent intent = new Intent(APP.getCurrActivity(), ActivityTeenagerModeGuidePage.class);
                            Bundle bundle = new Bundle();
                            // Tells the guide page it was opened from this local flow.
                            bundle.putBoolean("key_from_local_app", true);
                            intent.putExtras(bundle);
                            APP.startActivity(intent);
                            Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        APP.onAppExit();
                    }
                } else {
                    APP.onAppExit();
                }
                tryDismissAlertDialog();
            }
        };

        // In exit-only mode the first footer label is null and the second reads exit. Otherwise
        // the labels are exit and go-to-settings, in that order.
        String exitStatePattern = isExitOnly ? APP.getString(R.string.teenager_mode_setting_exit)
                : APP.getString(R.string.teenager_mode_setting_goto_setting);
        dialogBuilder.setDefaultFooter(context,
                isExitOnly ? null : APP.getString(R.string.teenager_mode_setting_exit),
                exitStatePattern, indefaultListener, null);

        // Kept so onThemeChanged can restyle the right footer button.
        footerView = dialogBuilder.getFooterView();
        headerView = dialogBuilder.getHeaderView();

        return dialogBuilder.create();
    }

    private ZYDialog createUserChangeDialog(Context context, boolean cancelable) {
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(1);
                    setDialogDismissListener(null);
                }

                TeenagerModeTipDialog.this.dialog = null;
                APP.sendEmptyMessage(920008, 250L);
            }
        };

        // The background is picked from the dark mode in effect at build time; refreshColors swaps
        // it when the theme changes.
        boolean isNight = Util.isDarkMode();
        ZYDialogBuilder dialogBuilder = ZYDialog.newDialog(context)
                .setContent(getUserChangeTipView())
                .setCanceledOnTouchOutside(cancelable)
                .setOnDismissListener(listener)
                .setBackgroundResource(isNight?R.drawable.dialog_rectange_teenager_mode_change_background_night:R.drawable.dialog_rectange_teenager_mode_change_background)
                .setHwStyle()
                .setMargin(0, 0, 0, 0);

        return dialogBuilder.create();
    }

    private void refreshColors() {
        // Re-applies day or night colors and drawables to each view field that is set. The null
        // checks let it run after either layout, since the time-lock layout only fills the title
        // and description.
        boolean isNight = Util.isDarkMode();

        if (titleView != null) {
            titleView.setTextColor(Util.getColor(isNight ? R.color.color_DBFFFFFF : R.color.color_E5000000));
        }

        // One drawable instance is used for both dot views.
        Drawable drawable = Util.getDrawable(isNight ? R.drawable.icon_teenager_mode_desc_night : R.drawable.icon_teenager_mode_desc);
        int desColor = Util.getColor(isNight ? R.color.color_99_FFFFFF : R.color.color_99_000000);
        if (descView != null) {
            descView.setTextColor(desColor);
        }

        if (dot1View != null) {
            dot1View.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        if (text1View != null) {
            text1View.setTextColor(desColor);
        }

        if (dot2View != null) {
            dot2View.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        if (text2View != null) {
            text2View.setTextColor(desColor);
        }

        int timeTitleColor = Util.getColor(isNight ? R.color.color_DBFFFFFF : R.color.color_E6000000);
        // In day mode the time titles use the E6 color and the contents use the 99 color. In night
        // mode both use DB white.
        int timeContentColor = Util.getColor(isNight ? R.color.color_DBFFFFFF : R.color.color_99_000000);

        if (availableTimeLayout != null) {
            availableTimeLayout.setBackground(Util.getDrawable(isNight ? R.drawable.bg_teenager_mode_time_layout_night : R.drawable.bg_teenager_mode_time_layout));
        }

        if (availableTimeIcon != null) {
            availableTimeIcon.setBackground(Util.getDrawable(isNight ? R.drawable.icon_teenager_mode_available_time_night : R.drawable.icon_teenager_mode_available_time));
        }

        if (availableTimeLabel != null) {
            availableTimeLabel.setTextColor(timeTitleColor);
        }

        if (availableTimeView != null) {
            availableTimeView.setTextColor(timeContentColor);
        }

        if (restingTimeLayout != null) {
            restingTimeLayout.setBackground(Util.getDrawable(isNight ? R.drawable.bg_teenager_mode_time_layout_night : R.drawable.bg_teenager_mode_time_layout));
        }

        if (restingTimeIcon != null) {
            restingTimeIcon.setBackground(Util.getDrawable(isNight ? R.drawable.icon_teenager_mode_resting_time_night : R.drawable.icon_teenager_mode_resting_time));
        }

        if (restingTimeLabel != null) {
            restingTimeLabel.setTextColor(timeTitleColor);
        }

        if (restingTimeSubLabel != null) {
            restingTimeSubLabel.setTextColor(Util.getColor(isNight ? R.color.color_99_FFFFFF : R.color.color_99_000000));
        }

        if (restingTimeView != null) {
            restingTimeView.setTextColor(timeContentColor);
        }

        if (confirmButton != null) {
            confirmButton.setBackground(Util.getDrawable(isNight ? R.drawable.bg_teenager_mode_guide_setting_btn_night : R.drawable.bg_teenager_mode_guide_setting_btn));
        }

        //白天黑夜模式切换的时候，外层容器需更换背景图
        if (dialog != null && confirmButton != null) {
            // confirmButton is assigned only by getUserChangeTipView, so this swap of the
            // container background goes with that layout.
            View rootView = dialog.getRootView();
            if (rootView != null) {
                rootView.setBackgroundResource(isNight?
                        R.drawable.dialog_rectange_teenager_mode_change_background_night:
                        R.drawable.dialog_rectange_teenager_mode_change_background);
            }
        }
    }

    private void applyBigFontLimit(TextView textView) {
        // Null views are skipped, so a missing id does not throw here.
        if (textView == null) {
            return;
        }
        // The scale is capped at 1.0 only while big-font mode is on; otherwise the system scaling
        // is left alone.
        if (Util.BigFontUtils.isBigFontMode()) {
            Util.BigFontUtils.setTextViewFontScaleLimit(textView, 1.0f);
        }
    }

    public View getTimeLockTipView(boolean isLockByWhiteSchool) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_teenager_mode_time_lock_tip_dialog, null);
        // The default text fills the available-time format with TeenagerModeManager's available
        // time. The flag below replaces it with the resting-time format and resting times.
        String availableTimeDesc = String.format(APP.getString(R.string.teenager_mode_dialog_available_time_desc),
                TeenagerModeManager.getInstance().getAvailableTime());

        String lockSchoolDesc = availableTimeDesc;
        if(isLockByWhiteSchool){
            lockSchoolDesc = String.format(APP.getString(R.string.teenager_mode_dialog_resting_time_desc),
                    TeenagerModeManager.getInstance().getRestingTimes());
        }

        // Only the title and description of this layout are bound, so a later refreshColors
        // recolors just these two of its views.
        titleView = contentView.findViewById(R.id.teenager_mode_tip_dialog_title);
        descView = contentView.findViewById(R.id.teenager_mode_tip_dialog_desc);
        descView.setText(lockSchoolDesc);

        return contentView;
    }

    public View getUserChangeTipView() {
        // Assigns every view field, so a later refreshColors covers the whole layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_teenager_mode_user_change_tip_dialog, null);
        titleView = contentView.findViewById(R.id.teenager_mode_tip_dialog_title);
        HWRely.setHwChineseMediumFonts(titleView);
        applyBigFontLimit(titleView);

        descView = contentView.findViewById(R.id.teenager_mode_tip_dialog_desc);
        applyBigFontLimit(descView);

        dot1View = contentView.findViewById(R.id.teenager_mode_dialog_desc_dot1);
        applyBigFontLimit(dot1View);
        text1View = contentView.findViewById(R.id.teenager_mode_dialog_text1);
        applyBigFontLimit(text1View);
        dot2View = contentView.findViewById(R.id.teenager_mode_dialog_desc_dot2);
        applyBigFontLimit(dot2View);
        text2View = contentView.findViewById(R.id.teenager_mode_dialog_text2);
        applyBigFontLimit(text2View);

        // The layouts and icons get no font limit because they show no text.
        availableTimeLayout = contentView.findViewById(R.id.ll_teenager_mode_dialog_available_time);
        availableTimeIcon = contentView.findViewById(R.id.teenager_mode_dialog_available_time_icon);
        availableTimeLabel = contentView.findViewById(R.id.teenager_mode_dialog_available_time_label);
        HWRely.setHwChineseMediumFonts(availableTimeLabel);
        applyBigFontLimit(availableTimeLabel);
        availableTimeView = contentView.findViewById(R.id.teenager_mode_dialog_available_time);
        applyBigFontLimit(availableTimeView);

        restingTimeLayout = contentView.findViewById(R.id.ll_teenager_mode_dialog_resting_time);
        restingTimeIcon = contentView.findViewById(R.id.teenager_mode_dialog_resting_time_icon);
        restingTimeLabel = contentView.findViewById(R.id.teenager_mode_dialog_resting_time_label);
        HWRely.setHwChineseMediumFonts(restingTimeLabel);
        applyBigFontLimit(restingTimeLabel);
        restingTimeSubLabel = contentView.findViewById(R.id.teenager_mode_dialog_resting_time_sub_label);
        applyBigFontLimit(restingTimeSubLabel);
        restingTimeView = contentView.findViewById(R.id.teenager_mode_dialog_resting_time);
        applyBigFontLimit(restingTimeView);

        confirmButton = contentView.findViewById(R.id.teenager_mode_dialog_btn);
        applyBigFontLimit(confirmButton);

        // Unlike refreshColors, these two calls and the listener below are not null-checked, so
        // the layout must contain these ids.
        availableTimeView.setText(TeenagerModeManager.getInstance().getAvailableTime());
        restingTimeView.setText(TeenagerModeManager.getInstance().getRestingTimes());

        // Runs after binding because it reads the fields that were just assigned.
        refreshColors();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored before the dismiss is tried.
                if (PluginRely.inQuickClick()) {
                    return;
                }

                tryDismissAlertDialog();
            }
        });

        return contentView;
    }

    public void init(Context context) {
        this.context = context;
        // From here on the instance receives theme callbacks until tryDismissAlertDialog detaches
        // it.
        ThemeManager.getInstance().attach(this);
    }

    @Override
    public void onThemeChanged(boolean isdarkModel) {
        // Acts only while a dialog is open. The dialog restyles itself first, then the right
        // footer button gets its selector background back, then refreshColors re-tints the
        // content.
        if (dialog != null) {
            dialog.onThemeChanged(isdarkModel);
            if (footerView != null) {
                View rightBut = footerView.findViewById(R.id.zy_dialog_footer_right);
                // The instanceof check covers a footer whose right button is absent, where
                // findViewById gives null, or is some other view type.
                if (rightBut instanceof TextView) {
                    rightBut.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt_45));
                }
            }
            refreshColors();
        }
    }

    public void tryDismissAlertDialog() {
        // Does nothing unless a dialog is showing. It detaches from theme callbacks first, and
        // dismiss then runs the dismiss listener that clears the field.
        if (dialog != null && dialog.isShowing()) {
            ThemeManager.getInstance().detach(this);
            dialog.dismiss();
        }
    }
}
