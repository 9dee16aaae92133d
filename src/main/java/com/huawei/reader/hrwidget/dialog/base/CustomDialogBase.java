/*
 * Dialog base that positions its window in onStart from the builder's gravity. TOP places it at
 * the builder's x and y, anchored top-end, at full display width. CENTER centres it at
 * match-parent width and wrap-content height. Any other value, including having no builder, docks
 * it to the bottom with a reader_padding_l offset. When night mode is supported it then applies
 * ScreenUtils' night dialog styling with a large corner radius.
 */
package com.huawei.reader.hrwidget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.hrwidget.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

/**
 * 系统弹窗父类
 *
 */
public class CustomDialogBase extends Dialog {

    /**
     * Null when built through the style constructor, in which case gravity stays 0 and the bottom
     * layout is used.
     */
    public CustomDialogBusiness.Builder dialogBuilder;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param builder builder对象
     */
    public CustomDialogBase(Context context, CustomDialogBusiness.Builder builder) {
        super(context);
        dialogBuilder = builder;
    }

    /**
     * 构造函数
     *
     * @param context      上下文对象
     * @param mResStyleids 弹窗样式
     */
    public CustomDialogBase(@NonNull Context context, int mResStyleids) {
        super(context, mResStyleids);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the width, height and gravity set in setDialogStyle replace
        // values put on the window earlier, such as those from setProperty.
        setDialogStyle();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    /**
     * 统一设置弹窗样式
     */
    private void setDialogStyle() {
        Window window = getWindow();
        if (null == window) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int gravity = 0;
        if (dialogBuilder != null) {
            gravity = dialogBuilder.getGravityStyle();
        }
        // Only reached with a builder, since gravity stays 0 without one, so the builder calls
        // below are not on a null reference.
        if (Gravity.TOP == gravity) {
            // 弹窗居右上方
            layoutParams.x = dialogBuilder.getLocationX();
            layoutParams.y = dialogBuilder.getLocationY();


            // 宽度为全屏
            Point point = new Point();
            window.getWindowManager().getDefaultDisplay().getSize(point);
            layoutParams.width = point.x;
            layoutParams.gravity = Gravity.TOP | Gravity.END;
        } else if (Gravity.CENTER == gravity) {
            // 弹窗居中
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            // With BOTTOM gravity, y is the offset from the bottom edge, lifting the dialog by the
            // padding.
            layoutParams.y = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_l);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(layoutParams);

        // Applied after positioning; the large corner radius is passed as a pixel size.
        if (ScreenUtils.isSupportNightMode()) {
            ScreenUtils.switchNightDialog(getWindow(), this.getContext(),
                    ResUtils.getDimensionPixelSize(R.dimen.reader_radius_l));
        }
    }
}
