/*
 * Runs a loading dialog with a progress bar and a message. In onCreate it inflates its layout,
 * places the window, sizes it by screen type, binds the views and makes it cancelable. On portrait
 * phones outside multi-window the window sits near the bottom; otherwise it is centred vertically.
 * Every show variant goes through one throttled path that ignores calls within one second of the
 * last successful show, and dismiss hides the progress bar again. Background setters do nothing
 * before onCreate has bound contentView.
 */
package com.huawei.reader.hrwidget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.ColumnWidthHelper;
import unnamed.DeviceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import unnamed.NightAlertDialog;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class DialogLoading extends NightAlertDialog {
    public View contentLayout;

    public HwProgressBar progressBar;

    public TextView loadingText;

    public View contentView;

    // 上次显示的时间
    public long lastShowTime;

    public DialogLoading(Context context) {
        super(context, DeviceUtils.isEinkVersion() ? R.style.dialog_normal_hemingway : R.style.dialog_normal);
    }

    /**
     * Without an owner activity, tablets get a four-column width and other devices the full width.
     * With one, screen type 0 gives the full width and any other type gives the tablet column
     * width for that type.
     */
    private int getDialogWidth() {
        int dialogWidth;
        // 适配平板
        if (getOwnerActivity() == null) {
            if (ScreenUtils.isTablet()) {
                dialogWidth =
                        ColumnWidthHelper.getDialogColumnWidth(getContext().getApplicationContext(), 4);
            } else {
                dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {
            int screenType = ScreenUtils.getScreenType(getOwnerActivity());
            if (screenType == 0) {
                dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                dialogWidth = ColumnWidthHelper.getDialogTabletColumnWidth(getContext().getApplicationContext(),
                        screenType);
            }
        }
        return dialogWidth;
    }

    private void configureCancelable() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        // These lookups need the layout set in onCreate, and updateTextSize relies on loadingText
        // being bound here.
        contentView = findViewById(R.id.layout_content_view);
        loadingText = findViewById(R.id.loading_text);
        contentLayout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.loadingview);
        updateTextSize();
        if (DeviceUtils.isEinkVersion()) {
            contentView.setBackgroundResource(R.drawable.hrwidget_hemingway_center_dialog_bg);
        }
    }

    private void updateTextSize() {
        // Only at font scales above 1.15 is the message size set to 12; otherwise the layout's
        // size stays.
        if (getContext().getResources().getConfiguration().fontScale > 1.15f) {
            TextViewUtils.setTextSize(loadingText, 12.0f);
        }
    }

    private void setupListeners() {
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        ScreenUtils.checkSquareRation();
        if (ScreenUtils.isTablet()) {
            windowParams.y = 0;
            windowParams.gravity = Gravity.CENTER_VERTICAL;
        } else if (ScreenUtils.isPortrait() && !MultiWindowUtils.isInMultiWindowMode()) {
            // A positive y with bottom gravity lifts the dialog off the bottom edge by the padding
            // dimension.
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.y = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_l);
        } else {
            windowParams.y = 0;
            windowParams.gravity = Gravity.CENTER_VERTICAL;
        }
        windowParams.width = getDialogWidth();
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Background dimming is added only in HD reader builds.
        if(DeviceUtils.isHdReaderApp()){
            window.setDimAmount(0.2f);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(windowParams);
    }

    private void showThrottled() {
        try {
            long currentTime = System.currentTimeMillis();
            // 距上次显示不足1s则不再显示
            if (currentTime - lastShowTime > 1000) {
                super.show();
                lastShowTime = currentTime;
                // Visible again on each passing show, because dismiss hides the bar.
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.e("HRWidget_DialogLoading", e);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that happens before onCreate has bound the views.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content must be set before setupWindow and initViews, because both work on the
        // window and the inflated views.
        setContentView(R.layout.hrwidget_hr_dialog_load_bottom);
        setupWindow();
        initViews();
        configureCancelable();
        setupListeners();
    }

    // ==================================================================
    // 公共方法
    // ==================================================================

    public void setBackground(@DrawableRes int backgroundId) {
        if (contentView != null) {
            contentView.setBackground(ResUtils.getDrawable(getContext(), backgroundId));
        }
    }

    public void setBackground(Drawable drawable) {
        if (contentView != null) {
            contentView.setBackground(drawable);
        }
    }

    public void setLoadingText(@StringRes int strId) {
        TextViewUtils.setText(loadingText, ResUtils.getString(getContext(), strId));
    }

    public void setLoadingTextColor(int color) {
        TextViewUtils.setTextColor(loadingText, color);
    }

    public void setLoadingSize(float size) {
        TextViewUtils.setTextSize(loadingText, size);
    }

    public void setLoadingText(String text) {
        TextViewUtils.setText(loadingText, text);
    }

    public void setProgressBarGone(){
        ViewUtils.setVisibility(progressBar, false);
    }

    @Override
    public void switchNightView() {
        // Builds other than phone and pad use the base night handling. Phone and pad builds stack
        // a night overlay layout over the whole content container.
        if (!DeviceUtils.isPhonePadVersion()) {
            super.switchNightView();
            return;
        }

        Window window = getWindow();
        if (window == null) {
            Logger.w("HRWidget_DialogLoading", "switchNightView, window is null");
            return;
        }

        View nightView =
                LayoutInflater.from(getContext()).inflate(R.layout.hrwidget_hr_dialog_load_bottom_night_view, null);
        ViewGroup layout = findViewById(R.id.layout);
        layout.addView(nightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setShowMsg(CharSequence message) {
        TextViewUtils.setText(loadingText, message);
    }

    @Override
    public void show() {
        // All three show methods share the same throttled path, so showTransparent and showLight
        // behave exactly like show.
        showThrottled();
    }

    public void showTransparent() {
        showThrottled();
    }

    public void showLight() {
        showThrottled();
    }
}
