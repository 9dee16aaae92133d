/*
 * Draws one bottom-navigation tab on a canvas: an icon centred above a label, a red dot at the
 * icon's top-right corner and a rounded overlay while pressed. Two icon drawables and two text
 * colours are indexed by the selected flag, 0 for normal and 1 for selected. setTopIconResId and
 * onThemeChanged reload the icons from ThemeManager and, outside the wood theme, tint them with
 * those colours. Setters store their value and invalidate so onDraw repaints.
 */
package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

/**
 * 底部按钮主件
 */
public class MainTabItemView extends View implements OnThemeChangedListener {

    public int iconSize;

    /**
     * Own selection flag behind isSelected and setSelected; setSelected does not call super, so
     * the View's built-in selected state stays unchanged.
     */
    public boolean selected;

    public int normalIconRes, selectedIconRes;

    public String bottomText;

    public Paint textPaint = new Paint();

    public Paint bgPaint;

    public Paint redPointPaint = new Paint();



    /**
     * 图标
     * 第一个是正常的
     * 第二个是点击之后或者selected为true的状态
     */
    public Drawable[] iconDrawables = new Drawable[2];

    public Rect textBounds = new Rect();

    public Rect iconBounds = new Rect();

    // 两种状态的文字颜色
    public int[] stateColors = new int[2];

    //是否自由模式
    public boolean freeMode = true;

    public boolean redPointShow;

    //图标和文字间隔，3dp
    public int iconTextGap = Util.dipToPixel(getContext(), 3);

    public Paint pressedPaint;
    public RectF pressRect;
    public int pressRadius;

    public MainTabItemView(Context context, int tabIndex) {
        super(context);
        initViews();
    }


    /**
     * Fills stateColors before any icon is set, which setTopIconResId relies on for tinting.
     */
    private void initViews() {
        this.setClickable(true);
        stateColors[0] = ThemeManager.getInstance().getColor(R.color.bottom_tab_color);

        stateColors[1] = ThemeManager.getInstance().getColor(ThemeManager.getInstance().getBoolean(R.bool.is_wood)?R.color.theme_color_tab_select:R.color.theme_color_font);

        textPaint.setTextSize(getResources().getDimension(R.dimen.bottom_tool_text_size));
        textPaint.setAntiAlias(true);
        HWRely.setHwChineseMediumFonts(textPaint);

        redPointPaint.setColor(getResources().getColor(com.huawei.hwireader.R.color.color_common_text_accent));
        redPointPaint.setAntiAlias(true);

        iconSize = Util.dipToPixel2(getContext(), 24);

        bgPaint = new Paint();
        bgPaint.setColor(stateColors[0]);

        //按下效果
        pressedPaint = new Paint();
        pressedPaint.setColor(getResources().getColor(com.huawei.hwireader.R.color.color_common_area_pressed));
        pressedPaint.setAntiAlias(true);
        pressRadius = getResources().getDimensionPixelSize(R.dimen.btn_radius);
        pressRect = new RectF();

    }

    public boolean isRedPointShow() {
        return redPointShow;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Icons must be set through setTopIconResId before the first draw with a label, since the
        // chosen slot is drawn without a null check.
        if (iconDrawables.length == 0 || bottomText == null) {
            return;
        }
        Drawable imgDrawable;

        int color = stateColors[isSelected() ? 1 : 0];
        imgDrawable = iconDrawables[isSelected() ? 1 : 0];
        // 测量文字
        textPaint.getTextBounds(bottomText, 0, bottomText.length(), textBounds);

        // 绘制图标
        iconBounds.left = (getWidth() - iconSize) / 2;
        // Icon, gap and text are centred as one block. Example: height 56, iconSize 24, text
        // height 12, gap 3 gives top = (56-24-12-3)/2 = 8 with integer division and icon bottom
        // 32.
        iconBounds.top = (getHeight() - iconSize - textBounds.height()-iconTextGap) / 2;
        iconBounds.right = iconBounds.left + iconSize;
        iconBounds.bottom = iconBounds.top + iconSize;
        imgDrawable.setBounds(iconBounds);
        imgDrawable.draw(canvas);

        textBounds.left = (getWidth() - textBounds.width()) / 2;
        // ascent is negative, so subtracting it puts the baseline one ascent below the gap;
        // textBounds.top is reused to hold that baseline y.
        textBounds.top = (int)(iconBounds.bottom + iconTextGap - textPaint.ascent());
        textPaint.setColor(color);
        canvas.drawText(bottomText, textBounds.left, textBounds.top, textPaint);
        if (redPointShow) {
            int padding = iconTextGap;
            // The dot is centred on the icon's right edge, one gap below its top, with a radius
            // equal to the gap (3dp).
            canvas.drawCircle(iconBounds.right, iconBounds.top + padding, padding, redPointPaint);
        }

        // The overlay is drawn last so it covers both the icon and the label.
        if (isPressed()){
            pressRect.set(0.0f, 0.0f, getWidth(), getHeight());
            canvas.drawRoundRect(pressRect, pressRadius, pressRadius, pressedPaint);
        }

    }



    @Override
    public void onThemeChanged(boolean isNight) {
        boolean isWood = ThemeManager.getInstance().getBoolean(R.bool.is_wood);
        iconDrawables[0]=ThemeManager.getInstance().getDrawable(normalIconRes);
        iconDrawables[1]=ThemeManager.getInstance().getDrawable(selectedIconRes);
        stateColors[0] = ThemeManager.getInstance().getColor(R.color.bottom_tab_color);
        stateColors[1] = ThemeManager.getInstance().getColor(isWood? R.color.theme_color_tab_select : R.color.theme_color_font);
        // 木纹主题下不处理filter
        if (!isWood){
            // SRC_ATOP paints the state colour over the icon's opaque pixels while keeping its
            // alpha shape.
            iconDrawables[0].setColorFilter(stateColors[0], PorterDuff.Mode.SRC_ATOP);
            iconDrawables[1].setColorFilter(stateColors[1], PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    /**
     * 设置是否自由模式
     */
    public void setIsFreeMode(boolean freeMode) {
        this.freeMode = freeMode;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Redundant calls return early; otherwise invalidate so the pressed overlay appears or
        // disappears.
        if (isPressed() == pressed) {
            return;
        }
        super.setPressed(pressed);
        invalidate();
    }

    public void setRedPointShow(boolean redPointShow) {
        this.redPointShow = redPointShow;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /**
     * The resource ids are kept so onThemeChanged can reload both drawables later.
     */
    public void setTopIconResId(int normalIconRes, int selectedIconRes) {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        iconDrawables[0]=ThemeManager.getInstance().getDrawable(normalIconRes);
        iconDrawables[1]=ThemeManager.getInstance().getDrawable(selectedIconRes);
        // 木纹主题下不处理filter
        if (!ThemeManager.getInstance().getBoolean(R.bool.is_wood)) {
            iconDrawables[0].setColorFilter(stateColors[0], PorterDuff.Mode.SRC_ATOP);
            iconDrawables[1].setColorFilter(stateColors[1], PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
    }
}
