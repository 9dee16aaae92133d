/*
 * Draws one settings-style row entirely on a canvas: an optional left icon and title, and on the
 * right an optional arrow, red dot, "NEW" badge, description text or an animated on/off switch.
 * Sizes, colours and texts come from XML attributes or defaults in init, and each setter stores
 * its field and invalidates so onDraw repaints. onDraw runs the draw helpers in a fixed order, and
 * drawRightText relies on newRedBounds having been refreshed by drawNewRed earlier in the same
 * pass. Clicks are forwarded to the OnItemListener, and theme changes recolour the paints and
 * reload the arrow.
 */
package com.torbedor.iReader.ui.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;

import com.apm.applog.R;
import com.huawei.HWRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

/**
 * 页面的条目布局
 */
public class ItemLineView extends View implements View.OnClickListener, OnThemeChangedListener {
    /**
     * Callback for row events; onClick in this class passes the row view itself as the item.
     */
    public interface OnItemListener {
        void onClick(View item);

        void onCheckedChanged(View item, boolean isChecked);
    }

    /**
     * Red dot flag read by drawRedPoint; hidFocus clears it together with newRedVisible.
     */
    public boolean redPointVisible = false;
    public boolean newRedVisible = false;

    /**
     * 是否有选择状态显示
     */
    public boolean hasCheckedState = false;
    /**
     * 选择状态
     */
    public boolean checked = false;

    /**
     * button切换时动画进度
     */
    public float switchProgress = 0;

    /**
     * 用于绘制标题文字
     */
    public Paint titlePaint;

    /**
     * 用于绘制描述文字
     */
    public Paint rightTextPaint;

    /**
     * Created lazily by initRedPoint on the first draw with redPointVisible set, so it stays null
     * until then.
     */
    public Paint redPointPaint;

    /**
     * Created lazily by initNewRed; white, centre-aligned paint for the "NEW" label inside the
     * badge.
     */
    public Paint newRedPaint;

    /**
     * 用于绘制开关
     */
    public Paint switchPaint;

    /**
     * 展示右侧的icon
     */
    public Drawable arrowDrawable;
    /**
     * 展示左侧的icon
     */
    public Drawable iconDrawable;

    /**
     * 展示new小红
     */
    public Drawable newRedDrawable;

    /**
     * 展示开关
     */
    public GradientDrawable switchDrawable;

    /**
     * 条目标题
     */
    public String title;
    /**
     * 条目右边文字
     */
    public String rightText;
    /**
     * iconDrawable的大小
     */
    public int iconSize;
    /**
     * switchDrawable宽度
     */
    public int switchWidth;
    /**
     * switchDrawable高度
     */
    public int switchHeight;
    /**
     * arrowDrawable的宽度
     */
    public int arrowWidth;
    /**
     * 红点的半径
     */
    public int redPointRadius;
    /**
     * newRed的大小
     */
    public int newRedSize;
    /**
     * arrowDrawable的高度
     */
    public int arrowHeight;
    /**
     * 标题的颜色
     */
    public int titleColor;
    /**
     * 描述文字的颜色
     */
    public int descColor;
    /**
     * 标题的大小
     */
    public int titleSize;
    /**
     * 描述文字的大小
     */
    public int descSize;
    /**
     * arrowDrawable的margin
     */
    public int arrowMarginLeft;

    /**
     * Receives clicks forwarded from onClick; while null, clicks do nothing.
     */
    public OnItemListener itemListener;

    /**
     * Scratch rect filled by getTextBounds in drawTitle; its left is then shifted to become the
     * title's x position.
     */
    public Rect titleBounds;

    public Rect rightTextBounds;

    /**
     * Holds the measured bounds of "NEW" from drawNewRed; getNewRedWidth reads its width, so it is
     * only current after drawNewRed has run in the pass.
     */
    public Rect newRedBounds;

    /**
     * Every constructor ends in init; only those given an AttributeSet read XML attributes.
     */
    public ItemLineView(Context context) {
        super(context);
        init(context, null);
    }

    public ItemLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public ItemLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The null check on the paint makes this run once; the badge drawable and its 10dp height are
     * loaded together with the paint.
     */
    private void initNewRed() {
        if (newRedPaint == null) {
            newRedPaint = new Paint();
            newRedPaint.setAntiAlias(true);
            newRedPaint.setColor(getResources().getColor(R.color.white));
            newRedPaint.setTextSize(Util.spToPixel(getContext(), 6));
            newRedPaint.setTextAlign(Paint.Align.CENTER);


            newRedDrawable = getResources().getDrawable(com.huawei.hwireader.R.drawable.bg_shape_red);
            newRedSize = Util.dipToPixel(this.getContext(), 10);
        }
    }

    /**
     * One-time setup of the dot paint and its 3.5dp radius; the accent colour is read here and
     * onThemeChanged does not refresh it.
     */
    private void initRedPoint() {
        if (redPointPaint == null) {
            redPointPaint = new Paint();
            redPointPaint.setAntiAlias(true);
            redPointPaint.setColor(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.color_common_text_accent));
            redPointRadius = Util.dipToPixel(this.getContext(), 3.5f);
        }
    }

    /**
     * The paint is created once, but the drawable and line colour are swapped only when
     * switchProgress is exactly 0 or 1, so intermediate animation frames reuse whatever state was
     * loaded last.
     */
    private void initSwitch() {
        if (switchPaint == null) {
            // The same 1.5dp is used for the knob stroke in the on state, so the track line and
            // knob outline share a width.
            int strokeWidth = Util.dipToPixel(getContext(), 1.5f);
            switchPaint = new Paint();
            switchPaint.setAntiAlias(true);
            switchPaint.setStrokeWidth(strokeWidth);
        }
        // Exact comparison: setChecked without animation stores exactly 0 or 1, which picks the
        // off or on style here.
        if (switchProgress == 0) {
            switchDrawable = (GradientDrawable) getResources().getDrawable(com.huawei.hwireader.R
                    .drawable.item_line_view_unswitched_shape);
            switchPaint.setColor(getResources().getColor(com.huawei.hwireader.R.color.color_common_text_tertiary));
        } else if (switchProgress == 1) {
            switchDrawable = (GradientDrawable) ThemeManager.getInstance().getDrawable(com.huawei.hwireader.R
                    .drawable.item_line_view_switched_shape);
            // The on colour comes from ThemeManager, so the line and the knob stroke both follow
            // the current theme.
            int color = ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_red_font_color);
            switchPaint.setColor(color);
            switchDrawable.setStroke(Util.dipToPixel(getContext(), 1.5f), color);
        }
    }

    /**
     * 画右边的箭头
     *
     * @param canvas
     */
    private void drawArrow(Canvas canvas) {
        if (arrowDrawable != null) {
            // Example with height 56, no padding and arrowHeight 24: top = (56-24)/2 = 16 and
            // bottom = (56+24)/2 = 40, centring the arrow against the right padding edge.
            int totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            arrowDrawable.setBounds(getMeasuredWidth() - getPaddingRight() - arrowWidth, getPaddingTop() + (totalHeight - arrowHeight) / 2, getMeasuredWidth() - getPaddingRight(), getPaddingTop() + (totalHeight + arrowHeight) / 2);
            arrowDrawable.draw(canvas);
        }
    }

    /**
     * 画左边的icon
     *
     * @param canvas
     */
    private void drawIcon(Canvas canvas) {
        if (iconDrawable != null) {
            int totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            iconDrawable.setBounds(getPaddingLeft(), getPaddingTop() + (totalHeight - iconSize) / 2, getPaddingLeft() + iconSize, getPaddingTop() + (totalHeight + iconSize) / 2);
            iconDrawable.draw(canvas);
            // Title starts after the icon plus its 10dp gap; drawTitle later overwrites
            // titleBounds through getTextBounds before it uses the value.
            titleBounds.left = getPaddingLeft() + iconSize + getIconMarginRight();
        } else {
            titleBounds.left = getPaddingLeft();
        }
    }

    /**
     * 画文字
     *
     * @param canvas
     */
    private void drawTitle(Canvas canvas) {
        if (!TextUtils.isEmpty(title)) {
            // getTextBounds replaces the whole rect, so left becomes the text's own left offset;
            // the next line adds the padding, icon size and icon gap, the last two being 0 without
            // an icon.
            titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
            titleBounds.left += getPaddingLeft() + getIconSize() + getIconMarginRight();
            int totalHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            // The baseline is computed for the content height and shifted by the top padding to
            // centre the text vertically.
            int y = getPaddingTop() + UiUtil.getVerticalBaseLineY(totalHeight, titlePaint);
            canvas.drawText(title, titleBounds.left, y, titlePaint);
        }
    }

    /**
     * 画文字
     *
     * @param canvas
     */
    private void drawRightText(Canvas canvas) {
        if (!TextUtils.isEmpty(rightText)) {
            rightTextPaint.getTextBounds(rightText, 0, rightText.length(), rightTextBounds);
            rightTextBounds.left += getPaddingLeft() + getIconSize() + getIconMarginRight() + getContentMarginRight();
            // rightTextPaint is right-aligned, so x is the text's right edge, placed left of the
            // arrow, arrow margin, NEW badge and its 10dp margin, each 0 when absent. Example:
            // width 400, right padding 16, arrow 12 and margin 10, no badge, gives x = 362.
            int x = getMeasuredWidth() - getPaddingRight() - getArrowWidth() - getArrowMarginLeft() - getNewRedWidth() - getNewRedMarginLeft();
            int totalHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int y = getPaddingTop() + UiUtil.getVerticalBaseLineY(totalHeight, rightTextPaint);
            canvas.drawText(rightText, x, y, rightTextPaint);
        }
    }

    /**
     * 画开关
     *
     * @param canvas
     */
    private void drawSwitch(Canvas canvas) {
        // Only rows turned into switches by setChecked draw this; the track line spans switchWidth
        // up to the right padding edge and a switchHeight-square knob slides along it.
        if (hasCheckedState) {
            try {
                initSwitch();
                int left = getMeasuredWidth() - getPaddingRight() - switchWidth;
                canvas.drawLine(left, getMeasuredHeight() / 2, left + switchWidth, getMeasuredHeight() / 2, switchPaint);
                // Knob travel is switchWidth - switchHeight; at density 1 that is 38 - 20 = 18px,
                // so progress 0.5 moves the knob 9px right of the track start.
                left = (int) (left + (switchWidth - switchHeight) * switchProgress);
                int totalHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                switchDrawable.setBounds(left, getPaddingTop() + (totalHeight - switchHeight) / 2, left + switchHeight, getPaddingTop() + (totalHeight + switchHeight) / 2);
                switchDrawable.draw(canvas);
            } catch (Throwable e) {
                LOG.E("ItemLineView", "drawSwitchButton", e);
            }
        }
    }

    /**
     * 画右边红点
     *
     * @param canvas
     */
    private void drawRedPoint(Canvas canvas) {
        if (redPointVisible) {
            initRedPoint();
            // The dot centre is the left edge of the arrow margin; without an arrow both terms are
            // 0 and it sits on the right padding edge.
            int x = getMeasuredWidth() - getPaddingRight() - getArrowMarginLeft() - getArrowWidth();
            int totalHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            float y = getPaddingTop() + totalHeight / 2.0F;
            canvas.drawCircle(x, y, redPointRadius, redPointPaint);
        }
    }

    private void drawNewRed(Canvas canvas) {
        if (newRedVisible) {
            initNewRed();
            String txt = "NEW";
            // Badge width comes from "NEW" measured with rightTextPaint at the description size,
            // while the label itself is drawn with newRedPaint at 6sp.
            rightTextPaint.getTextBounds(txt, 0, txt.length(), newRedBounds);
            // The badge's right edge is flush with the left of the arrow margin, the same x as the
            // red dot centre.
            int redRight = getMeasuredWidth() - getPaddingRight() - getArrowWidth() - getArrowMarginLeft();
            int redLeft = redRight - newRedBounds.width();
            int totalHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            newRedDrawable.setBounds(redLeft, getPaddingTop() + (totalHeight - newRedSize) / 2, redRight, getPaddingTop() + (totalHeight + newRedSize) / 2);

            newRedDrawable.draw(canvas);
            float centerX = (redLeft + redRight) / 2.0F;
            // newRedPaint is centre-aligned, so the label x is the badge's horizontal midpoint.
            canvas.drawText(txt, centerX, getPaddingTop() + UiUtil.getVerticalBaseLineY(totalHeight, newRedPaint), newRedPaint);
        }
    }

    /**
     * arrow left margin
     *
     * @return
     */
    private int getArrowMarginLeft() {
        // The margin only counts when an arrow is set, so rows without an arrow push right-side
        // content to the padding edge.
        return arrowDrawable == null ? 0 : arrowMarginLeft;
    }

    /**
     * arrow width
     *
     * @return
     */
    private int getArrowWidth() {
        return arrowDrawable == null ? 0 : arrowWidth;
    }


    /**
     * 左边icon右侧间距
     *
     * @return
     */
    private int getIconMarginRight() {
        // Fixed 10dp gap between icon and title, 0 when there is no icon.
        return iconDrawable == null ? 0 : Util.dipToPixel(getContext(), 10);
    }


    /**
     * 内容右侧间距
     *
     * @return
     */
    private int getContentMarginRight() {
        // Same value as the icon gap; its only use is in rightTextBounds.left.
        return getIconMarginRight();
    }

    /**
     * 左边icon大小
     *
     * @return
     */
    private int getIconSize() {
        return iconDrawable == null ? 0 : iconSize;
    }

    /**
     * newRed宽度
     *
     * @return
     */
    private int getNewRedWidth() {
        // Returns the width measured in the latest drawNewRed call, or 0 while the badge is
        // hidden.
        if (newRedVisible) {
            return newRedBounds.width();
        }
        return 0;
    }

    /**
     * newRed左侧间距
     *
     * @return
     */
    private int getNewRedMarginLeft() {
        return newRedVisible ? Util.dipToPixel(this.getContext(), 10) : 0;
    }

    /**
     * Attributes are read by fixed styleable index and the TypedArray is recycled; without
     * attributes, defaults are used, title and rightText stay null, and the default description
     * colour differs from the attribute branch's fallback.
     */
    private void init(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedIconDrawable = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.ItemLineView);
            arrowDrawable = typedIconDrawable.getDrawable(4);
            iconDrawable = typedIconDrawable.getDrawable(3);
            titleColor = typedIconDrawable.getColor(6, getResources().getColor(com.huawei.hwireader.R.color.color_common_text_primary));
            descColor = typedIconDrawable.getColor(1, getResources().getColor(com.huawei.hwireader.R.color.color_common_text_secondary));
            titleSize = (int) typedIconDrawable.getDimension(7, Util.spToPixel(getContext(), 16));
            descSize = (int) typedIconDrawable.getDimension(2, Util.spToPixel(getContext(), 12));
            // Both branches default the arrow margin to 10dp.
            arrowMarginLeft = (int) typedIconDrawable.getDimension(5, Util.dipToPixel2(10));
            title = typedIconDrawable.getString(8);
            rightText = typedIconDrawable.getString(0);
            typedIconDrawable.recycle();
        } else {
            arrowMarginLeft = Util.dipToPixel2(10);
            titleColor = getResources().getColor(com.huawei.hwireader.R.color.color_common_text_primary);
            descColor = getResources().getColor(com.huawei.hwireader.R.color.theme_mefragment_item_text_desc_color);
            titleSize = Util.spToPixel(getContext(), 16);
            descSize = Util.spToPixel(getContext(), 12);
        }
        // Paints are built after the colour and size fields are settled, so later setters only
        // update the paint and invalidate.
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(titleColor);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        HWRely.setHwChineseMediumFonts(titlePaint);

        rightTextPaint = new Paint();
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setTextSize(descSize);
        rightTextPaint.setColor(descColor);
        // Right alignment makes drawRightText's x the right edge of the text.
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        // Fixed geometry in dp, converted to pixels once at construction.
        iconSize = Util.dipToPixel(this.getContext(), 17);
        arrowHeight = Util.dipToPixel(this.getContext(), 24);
        arrowWidth = Util.dipToPixel(this.getContext(), 12);
        switchWidth = Util.dipToPixel(this.getContext(), 38);
        switchHeight = Util.dipToPixel(this.getContext(), 20);
        // Reused rects avoid allocating during onDraw.
        titleBounds = new Rect();
        rightTextBounds = new Rect();
        newRedBounds = new Rect();

        // The view listens to its own clicks and forwards them in onClick.
        this.setOnClickListener(this);
    }

    /**
     * 隐藏红点
     */
    public void hidFocus() {
        // Hides both the red dot and the NEW badge with one repaint.
        newRedVisible = false;
        redPointVisible = false;
        invalidate();
    }

    @Override
    public void onClick(View view) {
        if (itemListener != null) {
            itemListener.onClick(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawNewRed refreshes newRedBounds before drawRightText reads its width to
        // offset the text.
        drawIcon(canvas);
        drawArrow(canvas);
        drawSwitch(canvas);
        drawTitle(canvas);
        drawRedPoint(canvas);
        drawNewRed(canvas);
        drawRightText(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        int color = ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_red_font_color);
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(com.huawei.hwireader.R.drawable.item_line_view_switched_shape);
        drawable.setStroke(Util.dipToPixel(getContext(), 1.5f), color);
        // Both are null until the switch has been drawn once; mid-animation rows keep their line
        // colour until initSwitch reaches an end value.
        if (switchPaint != null && switchDrawable != null) {
            if (switchProgress == 0) {
                switchPaint.setColor(getResources().getColor(com.huawei.hwireader.R.color.color_common_text_tertiary));
            } else if (switchProgress == 1) {
                switchPaint.setColor(color);
            }
        }
        // Reloads the arrow resource only for rows that already show an arrow.
        if (arrowDrawable != null) {
            arrowDrawable = Util.getDrawable(com.huawei.hwireader.R.drawable.hw_arrow_next);
        }
        // These theme colours replace any colours set earlier through setDescColor or
        // setTextColor.
        rightTextPaint.setColor(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_mefragment_item_text_desc_color));
        titlePaint.setColor(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_mefragment_item_text_color));
        invalidate();
    }

    public void setArrowDrawable(Drawable drawable) {
        this.arrowDrawable = drawable;
        invalidate();
    }

    /**
     * Turning a row into a switch clears the right text so drawRightText skips it; without
     * animation, progress jumps to 1 or 0 and the matching style loads on the next draw.
     */
    public void setChecked(boolean checked, boolean animator) {
        rightText = "";
        this.hasCheckedState = true;
        this.checked = checked;
        if (animator) {
            // The animation drives switchProgress frame by frame instead of setting it here.
            this.startAnimation(new CheckAnimation());
        } else {
            this.switchProgress = checked ? 1 : 0;
            invalidate();
        }
    }

    public void setDescColor(@ColorInt int descColor) {
        this.descColor = descColor;
        rightTextPaint.setColor(descColor);
        invalidate();
    }

    public void setDescSize(int descSize) {
        this.descSize = descSize;
        rightTextPaint.setTextSize(descSize);
        invalidate();
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        invalidate();
    }

    public void setNewRedPointVisibility(boolean visible) {
        newRedVisible = visible;
        invalidate();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        itemListener = onItemListener;
    }

    public void setRedPoint(boolean visible) {
        this.redPointVisible = visible;
        invalidate();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    public void setTextColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
        titlePaint.setColor(titleColor);
        invalidate();
    }

    public void setTextSize(int titleSize) {
        this.titleSize = titleSize;
        titlePaint.setTextSize(titleSize);
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    /**
     * Moves the knob over 150ms; fillAfter keeps the end state once it finishes.
     */
    public class CheckAnimation extends Animation {
        public CheckAnimation() {
            this.setDuration(150);
            this.setFillAfter(true);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Checked rows run progress from 0 to 1 and unchecked rows from 1 to 0; initSwitch
            // swaps the style only at exact end values.
            if (isChecked(ItemLineView.this)) {
                setSwitchProgress(ItemLineView.this, interpolatedTime);
            } else {
                setSwitchProgress(ItemLineView.this, 1 - interpolatedTime);
            }
            initSwitch();
            ItemLineView.this.invalidate();
        }
    }

    /**
     * Static accessors used by CheckAnimation to read checked and write switchProgress;
     * setSwitchProgress returns the value it stored.
     */
    public static boolean isChecked(ItemLineView itemLineView) {
        return itemLineView.checked;
    }

    public static float setSwitchProgress(ItemLineView itemLineView, float switchProgress) {
        itemLineView.switchProgress = switchProgress;
        return switchProgress;
    }
}
