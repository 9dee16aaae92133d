/*
 * Makes this RelativeLayout a target of HwBlurEngine while its window is visible, registered with
 * the LightBlur type, and removes it otherwise. mIsAddBlurTarget keeps repeated add or remove
 * calls from reaching the engine twice. When the device and the engine both report blur, the
 * engine draws the backdrop and only the children are drawn over it.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torbedor.iReader.app.DeviceInfor;

import huawei.android.widget.effect.engine.HwBlurEngine;

public class MultiBlurRelativeLayout extends RelativeLayout {
    public boolean mIsAddBlurTarget;

    public HwBlurEngine blurEngine = HwBlurEngine.getInstance();

    public MultiBlurRelativeLayout(Context context) {
        this(context, null);
    }

    public MultiBlurRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBlurTargetView() {
        if (blurEngine == null) {
            return;
        }
        // Registers at most once until removeBlurTargetView clears the flag.
        if (!mIsAddBlurTarget) {
            mIsAddBlurTarget = true;
            blurEngine.addBlurTargetView(this, HwBlurEngine.BlurType.LightBlur);
            blurEngine.setTargetViewBlurEnable(this, true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The blur path replaces View.draw with the engine's backdrop plus dispatchDraw, so this
        // layout's own background and foreground are not drawn.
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
        // Any non-VISIBLE value, including INVISIBLE and GONE, unregisters the target.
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
