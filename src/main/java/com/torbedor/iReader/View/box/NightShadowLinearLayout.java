/*
 * Linear layout built on ThemeLinearLayout that dims its children with a 60 percent black layer
 * when night mode is on and mSwitch is true, with rounded corners if setRxRy gave nonzero radii.
 * Each dispatchDraw also re-colours the navigation bar whenever the night setting differs from the
 * one last applied, starting with the first draw since the stored value begins as null.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.batch.ui.view.ThemeLinearLayout;

/**
 * 带阴影的LinearLayout
 */

public class NightShadowLinearLayout extends ThemeLinearLayout {

    public int mRadius;
    public RectF mRect;
    public boolean mSwitch;
    public Paint paint;
    public float rx, ry;
    /**
     * Boolean so that null can mean not yet adjusted; the reference comparison below holds because
     * autoboxed Booleans are the cached TRUE and FALSE instances.
     */
    public Boolean isNightModeAfterLastAdjustNavigationBar = null;

    public NightShadowLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NightShadowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NightShadowLinearLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        mSwitch = true;
        isNightModeAfterLastAdjustNavigationBar = null;
        paint = new Paint();
        paint.setColor(Color.argb(Math.round(255 * 0.6f), 0, 0, 0));
        mRect = new RectF();
    }

    /**
     * Clears no paint flags and adds anti-aliasing and bitmap filtering for drawing on the canvas
     * it is set on.
     */
    public PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Set after super.dispatchDraw, so it applies to the overlay drawn below rather than to
        // the children.
        canvas.setDrawFilter(paintFlagsDrawFilter);
        if (mSwitch && ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            mRect.set(0, 0, getWidth(), getHeight());
            // Both radii zero draws a plain rectangle; any nonzero radius gives rounded corners.
            if (rx == 0 && ry == 0) {
                canvas.drawRect(mRect, paint);
            } else {
                canvas.drawRoundRect(mRect, rx, ry, paint);
            }
        }

        if (isNightModeAfterLastAdjustNavigationBar != Boolean.valueOf(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext()))) {
            // 调整导航栏为日间或者夜间模式
            SystemBarUtil.adjustNavigationBarColorForDayOrNightMode(this);
            isNightModeAfterLastAdjustNavigationBar = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext());
        }
    }

    public void setRxRy(float rx, float ry) {
        this.rx = rx;
        this.ry = ry;
        if (paint != null) {
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
    }

    public void setSwitch(boolean isEnable) {
        this.mSwitch = isEnable;
    }
}
