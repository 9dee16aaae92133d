/*
 * Relative layout built on ThemeRelativeLayout that covers its children with a 60 percent black
 * rectangle in night mode unless setSwitch(false) was called, and re-colours the navigation bar
 * whenever the night setting differs from the value last applied.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.thirdplatform.barcode.widget.ThemeRelativeLayout;

/**
 * 带阴影的RelativeLayout
 */

public class NightShadowRelativeLayout extends ThemeRelativeLayout {


    public Paint paint;
    public boolean mSwitch;
    /**
     * Starts null so the first draw always adjusts the navigation bar.
     */
    public Boolean isNightModeAfterLastAdjustNavigationBar = null;

    public NightShadowRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NightShadowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NightShadowRelativeLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        isNightModeAfterLastAdjustNavigationBar = null;
        mSwitch = true;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(Math.round(255 * 0.6f), 0, 0, 0));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Any Throwable from drawing the children is logged and swallowed, so the overlay and
        // navigation bar check below still run for this frame.
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable e) {
            LOG.e(e);
        }

        if (mSwitch && ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        if (isNightModeAfterLastAdjustNavigationBar != Boolean.valueOf(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext()))) {
            // 调整导航栏为日间或者夜间模式
            SystemBarUtil.adjustNavigationBarColorForDayOrNightMode(this);
            isNightModeAfterLastAdjustNavigationBar = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext());
        }
    }

    /**
     * Takes effect on the next draw; it does not request one.
     */
    public void setSwitch(boolean isEnable) {
        this.mSwitch = isEnable;
    }
}
