/*
 * Wraps a non-cancelable AlertDialog built from one fixed layout. createDialog inflates that
 * layout, applies medium fonts to the title and confirm views, and hides the divider and cancel
 * button. The chained setters then fill in the title, subtitle, content and confirm button. Every
 * setter does nothing while rootView is null, and only createDialog assigns it. show stretches the
 * window to the display width. A confirm click dismisses the dialog before calling the caller's
 * listener.
 */
package unnamed;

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

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Dialog used in activity
 *
 */
public class CustomActivityDialog {
    private static final String TAG = "HRWidget_CustomActivityDialog";

    public Dialog dialog = null;

    public View rootView;

    /**
     * The divider and cancel button are hidden so that only the confirm button, the one control
     * this class wires, remains.
     */
    private CustomActivityDialog hideExtraViews() {
        if (rootView != null) {
            ViewUtils.setVisibility(rootView.findViewById(R.id.view_divide_base_dialog), false);
            ViewUtils.setVisibility(rootView.findViewById(R.id.cancel), false);
        }
        return this;
    }

    /**
     * 创建对话框
     *
     * @param activity 上下文
     * @return CustomActivityDialog 自定义对话框
     */
    public static CustomActivityDialog createDialog(Activity activity) {
        AppLog2.info3(TAG, "createDialog by activity");
        CustomActivityDialog customDialog = new CustomActivityDialog();
        // initiate a builder for an alertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);

        // initiate the UI interface of the alertDialog
        View interfaceView = View.inflate(activity, R.layout.hrwidget_hr_item_dialog_view, null);
        TextView tvTitle = interfaceView.findViewById(R.id.tv_title);
        FontUtils.setHwChineseMediumFonts(tvTitle);
        TextView tvConfirm = interfaceView.findViewById(R.id.confirm);
        FontUtils.setHwChineseMediumFonts(tvConfirm);
        // set the UI interface of the alertDialog
        builder.setView(interfaceView);
        // alertDialog cannot be cancelled
        builder.setCancelable(false);

        // dialog and rootView must be assigned before hideExtraViews, which looks its views up
        // through rootView.
        customDialog.dialog = builder.create();
        customDialog.rootView = interfaceView;
        customDialog.hideExtraViews();
        return customDialog;
    }

    /**
     * dismiss dialog
     */
    public void dismiss() {
        if (dialog != null) {
            AppLog2.debug3(TAG, "dismiss dialog");
            dialog.dismiss();
        }
    }

    /**
     * 清除正在显示的对话框窗口背景
     */
    public void setBackgroundTint() {
        // Does nothing until the dialog is showing, so it has to be called after show.
        if (dialog != null && dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * 配置确认按钮的点击事件
     *
     * @param confirmTxt      按钮显示文字
     * @param confirmListener onclick 回调
     * @return 链式调用
     */
    public CustomActivityDialog setConfirmTxt(String confirmTxt, View.OnClickListener confirmListener) {
        // Empty or null text leaves the button unchanged and sets no click listener, so a confirm
        // click does nothing.
        if (rootView != null && StringUtils4.isNotEmpty(confirmTxt)) {
            HwButton tvConfirm = rootView.findViewById(R.id.confirm);
            tvConfirm.setText(confirmTxt);
            tvConfirm.setOnClickListener(new ConfirmClickListener(confirmListener));
            ViewUtils.setVisibility(tvConfirm, true);
        }
        return this;
    }

    /**
     * 对话框内容内容设置
     *
     * @param customView 内容view
     * @return 链式调用
     */
    public CustomActivityDialog setContentView(View customView) {
        if (rootView != null) {
            AppLog2.debug3(TAG, "setContentView");
            ViewGroup viewGroup = rootView.findViewById(R.id.dialog_center_layout);
            // A view can have only one parent, and addView throws if the view is still attached
            // elsewhere, so it is detached first.
            ViewGroup parent = (ViewGroup) customView.getParent();
            if (parent != null) {
                parent.removeView(customView);
            }
            // Earlier content is cleared so that repeated calls leave exactly one child in the
            // center layout.
            viewGroup.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both side margins use the same start-margin dimension, which keeps the content
            // centered.
            params.rightMargin = params.leftMargin =
                    ResUtils.getDimensionPixelSize(R.dimen.custom_dialog_center_layout_margin_start);
            viewGroup.addView(customView, params);
        }
        return this;
    }

    /**
     * 配置dialog内容下的小标题
     *
     * @param subTitle 小标题文字
     * @return 链式调用
     */
    public CustomActivityDialog setSubTitle(String subTitle) {
        if (rootView != null && StringUtils4.isNotEmpty(subTitle)) {
            TextView tvSubTitle = rootView.findViewById(R.id.tv_sub_title);
            tvSubTitle.setText(subTitle);
            ViewUtils.setVisibility(tvSubTitle, true);
        }
        return this;
    }

    /**
     * 配置dialog主标题
     *
     * @param title 主标题文字
     * @return 链式调用
     */
    public CustomActivityDialog setTitle(String title) {
        if (rootView != null && StringUtils4.isNotEmpty(title)) {
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            ViewUtils.setVisibility(tvTitle, true);
        }
        return this;
    }

    /**
     * 配置dialog主标题文字颜色
     *
     * @param color id
     */
    public void setTitleColor(@ColorRes int color) {
        // Unlike setTitle, this and the next two setters make the title visible even when no text
        // was set.
        if (rootView != null) {
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            tvTitle.setTextColor(ResUtils.getColor(color));
            ViewUtils.setVisibility(tvTitle, true);
        }
    }

    /**
     * 配置dialog主标题最小高度
     *
     * @param minHeight 最小高度
     */
    public void setTitleMinHeight(@DimenRes int minHeight) {
        if (rootView != null) {
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            tvTitle.setMinHeight(ResUtils.getDimensionPixelSize(minHeight));
            ViewUtils.setVisibility(tvTitle, true);
        }
    }

    /**
     * 配置dialog主标题字体大小
     *
     * @param titleSize 字体大小 id
     */
    public void setTitleSize(@DimenRes int titleSize) {
        if (rootView != null) {
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            // The unit is fixed to pixels, so the dimension value is used as given, without
            // scaling by display density.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimension(titleSize));
            ViewUtils.setVisibility(tvTitle, true);
        }
    }

    /**
     * show dialog
     */
    public void show() {
        if (dialog != null) {
            AppLog2.info3(TAG, "show dialog");
            dialog.show();
            // The window is sized after show, so the width applies to the window now on screen.
            // The height keeps its current layout attribute.
            Window window = dialog.getWindow();
            if (window != null) {
                AppLog2.info3(TAG, "show dialog set window wide width");
                window.setLayout(ScreenUtils.getDisplayMetricsWidth(), window.getAttributes().height);
            }
        }
    }

    public class ConfirmClickListener implements View.OnClickListener {
        public View.OnClickListener listener;

        public ConfirmClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes first and the caller's listener runs afterwards; with a null
            // listener a click only closes the dialog.
            CustomActivityDialog.this.dismiss();
            if (listener != null) {
                AppLog2.debug3(TAG, "confirm onClick");
                listener.onClick(v);
            }
        }
    }
}
