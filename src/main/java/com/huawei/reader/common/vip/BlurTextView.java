/*
 * Lets the HwBlurEngine singleton paint a blurred background behind this text view. The view
 * registers itself as a blur target whenever its window becomes visible and unregisters otherwise.
 * While the engine reports blur showing for this view, draw lets the engine paint and then calls
 * dispatchDraw in place of the normal full draw pass.
 */
package com.huawei.reader.common.vip;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.uikit.hweffect.engine.HwBlurEngine;

/**
 * View renders hw blur
 */
public class BlurTextView extends HwTextView {
    public final HwBlurEngine blurManager = HwBlurEngine.getInstance();

    public BlurTextView(@NonNull Context context) {
        super(context);
    }

    public BlurTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // When blur is not showing, the ordinary draw pass runs unchanged.
        if (blurManager.isShowHwBlur(this)) {
            blurManager.draw(canvas, this);
            super.dispatchDraw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Registration and enabling repeat on every change to VISIBLE, so an earlier
            // setBlurEnable(false) is overridden here.
            blurManager.addBlurTargetView(this, 1);
            blurManager.setTargetViewBlurEnable(this, true);
        } else {
            // Any other visibility value, INVISIBLE or GONE, unregisters the view.
            blurManager.removeBlurTargetView(this);
        }
    }

    /**
     * setter for blur enable
     *
     * @param enable whether blur is enabled
     */
    public void setBlurEnable(boolean enable) {
        // Holds only until the window next becomes visible, which enables blur again.
        blurManager.setTargetViewBlurEnable(this, enable);
    }
}
