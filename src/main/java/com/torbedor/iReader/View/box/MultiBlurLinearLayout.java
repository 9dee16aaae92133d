/*
 * Makes this LinearLayout a target of HwBlurEngine while its window is visible and removes it
 * otherwise. mIsAddBlurTarget keeps repeated visibility callbacks from adding or removing it
 * twice. While both the device and the engine report blur, drawing switches to the engine's blur.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torbedor.iReader.app.DeviceInfor;

import com.huawei.uikit.hweffect.engine.HwBlurEngine;

public class MultiBlurLinearLayout extends LinearLayout {
    public boolean mIsAddBlurTarget;

    public HwBlurEngine blurEngine = HwBlurEngine.getInstance();

    public MultiBlurLinearLayout(Context context) {
        this(context, null);
    }

    public MultiBlurLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBlurTargetView() {
        if (blurEngine == null) {
            return;
        }
        // The flag makes a second call a no-op until removeBlurTargetView clears it.
        if (!mIsAddBlurTarget) {
            mIsAddBlurTarget = true;
            blurEngine.addBlurTargetView(this, 0);
            blurEngine.setTargetViewBlurEnable(this, true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // On the blur path the engine paints the backdrop and dispatchDraw then draws only the
        // children. This skips View.draw's own background and foreground for this layout.
        if (DeviceInfor.isShowHwBlur() && blurEngine.isShowHwBlur(this)) {
            blurEngine.draw(canvas, this);
            super.dispatchDraw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any non-VISIBLE value, including INVISIBLE and GONE, removes the target.
        if (visibility == VISIBLE) {
            addBlurTargetView();
        } else {
            removeBlurTargetView();
        }
    }

    public void removeBlurTargetView() {
        if (blurEngine == null) {
            return;
        }
        if (mIsAddBlurTarget) {
            mIsAddBlurTarget = false;
            blurEngine.removeBlurTargetView(this);
        }
    }
}
