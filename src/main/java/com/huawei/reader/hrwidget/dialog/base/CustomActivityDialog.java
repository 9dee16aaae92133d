/*
 * Wraps a non-cancelable AlertDialog built from an Activity with a fixed layout. createDialog
 * inflates the layout, gives the title and confirm views medium fonts, and hides the cancel button
 * and its divider, leaving a single-button dialog. Most setters return this for chaining. The text
 * setters ignore empty text and make their view visible. show() is meant to be called last; it
 * then widens the window to the display width. Confirm clicks go through ViewClickWrapper, which
 * dismisses the dialog and then calls the caller's listener.
 */
package com.huawei.reader.hrwidget.dialog.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.hrwidget.R;
import com.huawei.reader.hrwidget.utils.FontsUtils;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * 基于Activity创建的对话框
 */
public class CustomActivityDialog {

    public static final String TAG = "HRWidget_CustomActivityDialog";

    /**
     * Set only by createDialog; an instance made with new has null dialog and view, so every
     * method does nothing.
     */
    public Dialog dialog = null;
    public View view;

    /**
     * Inner, not static, so onClick can reach the enclosing dialog's dismiss.
     */
    public class ViewClickWrapper implements View.OnClickListener {
        public View.OnClickListener readClickListener;

        private ViewClickWrapper(View.OnClickListener listener) {
            this.readClickListener = listener;
        }

        @Override
        public void onClick(View view) {
            // The dialog closes even when the wrapped listener is null; the listener runs after
            // dismiss.
            CustomActivityDialog.this.dismiss();
            if (readClickListener != null) {
                Logger.d(TAG, "confirm onClick");
                readClickListener.onClick(view);
            }
        }
    }

    /**
     * 创建一个通过Activity体系创造 Dialog
     *
     * @param activity 宿主Activity
     * @return CustomActivityDialog
     */
    public static CustomActivityDialog createDialog(Activity activity) {
        Logger.i(TAG, "createDialog by activity");
        CustomActivityDialog result = new CustomActivityDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
        View view = View.inflate(activity, R.layout.hrwidget_hr_item_dialog_view, null);
        FontsUtils.setHwChineseMediumFonts((TextView) view.findViewById(R.id.tv_title));
        FontsUtils.setHwChineseMediumFonts((TextView) view.findViewById(R.id.confirm));
        builder.setView(view);
        // Back key and outside touches cannot close it, so confirm or an explicit dismiss() are
        // the ways out.
        builder.setCancelable(false);
        result.dialog = builder.create();
        result.view = view;
        result.hideCancel();
        return result;
    }

    /**
     * 显示中时清除窗口背景
     */
    public void setBackgroundTint() {
        // Acts only while the dialog is showing, so it must be called after show().
        if (dialog != null && dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return CustomActivityDialog
     */
    public CustomActivityDialog setTitle(String title) {
        if (view != null) {
            // Null or empty text leaves the title untouched rather than clearing it.
            if (StringUtils.isNotEmpty(title)) {
                TextView titleView = view.findViewById(R.id.tv_title);
                titleView.setText(title);
                ViewUtils.setVisibility(titleView, true);
            }
        }
        return this;
    }

    /**
     * 设置确认按钮
     *
     * @param confirm 按钮文字
     * @param listener 点击监听，点击时先关闭对话框
     * @return CustomActivityDialog
     */
    public CustomActivityDialog setConfirmTxt(String confirm, View.OnClickListener listener) {
        if (view != null) {
            if (StringUtils.isNotEmpty(confirm)) {
                HwButton dialogConfirmButton = view.findViewById(R.id.confirm);
                dialogConfirmButton.setText(confirm);
                // A new wrapper replaces any listener set by an earlier call.
                dialogConfirmButton.setOnClickListener(new ViewClickWrapper(listener));
                ViewUtils.setVisibility(dialogConfirmButton, true);
            }
        }
        return this;
    }

    /**
     * 如果自带的样式不满足，可以选择此方法进行添加
     *
     * @param customView 自定义内容视图
     * @return CustomActivityDialog
     */
    public CustomActivityDialog setContentView(View customView) {
        if (view != null) {
            Logger.d(TAG, "setContentView");
            //CHECKSTYLE:OFF Indentation
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ViewGroup dialogCenterLayout = view.findViewById(R.id.dialog_center_layout);
            // An Android view can have only one parent, so it is detached first; addView would
            // otherwise throw IllegalStateException.
            ViewGroup parent = (ViewGroup) customView.getParent();
            if (parent != null) {
                parent.removeView(customView);
            }
            // Any earlier content in the center area is discarded; only the latest custom view is
            // shown.
            dialogCenterLayout.removeAllViews();
            // The same margin is applied on both sides.
            layoutParams.leftMargin = layoutParams.rightMargin = ResUtils.getDimensionPixelSize(
                    R.dimen.custom_dialog_center_layout_margin_start);
            //CHECKSTYLE:ON Indentation
            dialogCenterLayout.addView(customView, layoutParams);
        }

        return this;
    }

    /**
     * 设置子标题
     *
     * @param subTitle 子标题
     * @return CustomActivityDialog
     */
    public CustomActivityDialog setSubTitle(String subTitle) {
        if (view != null) {
            if (StringUtils.isNotEmpty(subTitle)) {
                TextView dialogSubTitle = view.findViewById(R.id.tv_sub_title);
                dialogSubTitle.setText(subTitle);
                ViewUtils.setVisibility(dialogSubTitle, true);
            }
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            Logger.d(TAG, "dismiss dialog");
            dialog.dismiss();
        }
    }

    private CustomActivityDialog hideCancel() {
        if (view != null) {
            View cancel = view.findViewById(R.id.cancel);
            View viewDivide = view.findViewById(R.id.view_divide_base_dialog);
            ViewUtils.setVisibility(viewDivide, false);
            ViewUtils.setVisibility(cancel, false);
        }
        return this;
    }

    /**
     * 显示Dialog，在设置了各种属性后才调用此方法
     */
    public void show() {
        if (dialog != null) {
            Logger.i(TAG, "show dialog");
            // After showing, the width is forced to the display width while the window's current
            // height is kept.
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                Logger.i(TAG, "show dialog set window wide width");
                //CHECKSTYLE:OFF Indentation
                window.setLayout(ScreenUtils.getDisplayMetricsWidth(),
                        window.getAttributes().height);
                //CHECKSTYLE:ON Indentation
            }
        }
    }

    /**
     * 设置标题颜色
     *
     * @param resId 颜色资源id
     */
    public void setTitleColor(@ColorRes int resId) {
        // Like the two setters below, this makes the title visible even if no title text was set.
        if (view != null) {
            TextView titleView = view.findViewById(R.id.tv_title);
            titleView.setTextColor(ResUtils.getColor(resId));
            ViewUtils.setVisibility(titleView, true);
        }
    }

    /**
     * 设置标题大小
     *
     * @param resId 尺寸资源id
     */
    public void setTitleSize(@DimenRes int resId) {
        if (view != null) {
            TextView titleView = view.findViewById(R.id.tv_title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimension(resId));
            ViewUtils.setVisibility(titleView, true);
        }
    }

    /**
     * 重新设置标题最小高度
     *
     * @param minHeight 尺寸资源id
     */
    public void setTitleMinHeight(@DimenRes int minHeight) {
        if (view != null) {
            TextView titleView = view.findViewById(R.id.tv_title);
            titleView.setMinHeight(ResUtils.getDimensionPixelSize(minHeight));
            ViewUtils.setVisibility(titleView, true);
        }
    }
}
