/*
 * Base for bottom-sheet dialogs. Both constructors end up using R.style.SheetDialog. show and
 * dismiss log any Throwable instead of propagating it. After every setContentView overload,
 * switchNightView adds a full-window eye-protection overlay to the decor view, shown only when
 * night mode is supported. setProperty sizes the window to the cached display height minus
 * padding, a bottom margin and, when the navigation bar is visible, its height, and pins it
 * bottom-centre at cached display width.
 */
package com.huawei.reader.hrwidget.dialog.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.hrwidget.R;
import com.huawei.reader.hrwidget.utils.NavigationUtils;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 系统弹窗父类
 *
 */
public class CustomAlertDialogParent extends CustomDialogBase {
    public static final String TAG = "HRWidget_CustomAlertDialogParent";

    public View mNightView;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public CustomAlertDialogParent(Context context) {
        this(context, 0);
    }

    public CustomAlertDialogParent(Context context, int themeResId) {
        super(context, R.style.SheetDialog);
    }

    @Override
    public void dismiss() {
        try {
            // Any Throwable, errors included, is caught and logged, so callers never see a failure
            // from dismissing.
            super.dismiss();
        } catch (Throwable throwable) {
            Logger.e(TAG, throwable);
        }
    }

    /**
     * 设置内容后在窗口上叠加夜间模式蒙层
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        switchNightView();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        switchNightView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        switchNightView();
    }

    /**
     * 底部弹出高度调整
     */
    public void setProperty() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //CHECKSTYLE:OFF Indentation
        if (NavigationUtils.getInstance().isNavigationBarHide()) {
            layoutParams.height = ScreenUtils.getCacheDisplayHeight()
                    - ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l)
                    - (int) ResUtils.getDimension(R.dimen.dialog_loading_content_view_margin_bottom);
        } else {
            layoutParams.height = ScreenUtils.getCacheDisplayHeight()
                    - ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l)
                    - NavigationUtils.getInstance().getNavigationBarHeight()
                    - (int) ResUtils.getDimension(R.dimen.dialog_loading_content_view_margin_bottom);
        }
        //CHECKSTYLE:ON Indentation
        layoutParams.width = ScreenUtils.getCacheDisplayWidth();
        // Anchors the window to the bottom edge, centred horizontally.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable throwable) {
            Logger.e(TAG, throwable);
        }
    }

    /**
     * Each call creates and adds a new overlay view; mNightView refers only to the latest one.
     */
    public void switchNightView() {
        mNightView = new View(getContext());
        mNightView.setBackgroundColor(ScreenUtils.getProtectEyesColor());
        Window window = getWindow();
        ((ViewGroup) window.getDecorView()).addView(mNightView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the content, the overlay sits on top of it and is visible only when
        // ScreenUtils reports night mode support.
        ViewUtils.setVisibility(mNightView, ScreenUtils.isSupportNightMode());
    }
}
