/*
 * Draws a small count badge and attaches it to a target view by putting a wrapper into the
 * target's slot in its parent. The wrapper is a FrameLayout that lays the badge over the target
 * when overlap is set, or otherwise a horizontal LinearLayout that places it beside the target.
 * Colors, margins, overlap and centering are set through chained setters and must be set before
 * bindToTargetView, which reads them to build the paints and the wrapper. setBadgeNumber sets the
 * text and picks the size and background by text length. onMeasure reports that fixed size, and
 * onDraw centers the text.
 */
package com.huawei.reader.content.ui.download.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.reader.content.impl.R;

import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class BadgeView
        extends View {

    /**
     * Reset to the view's full size on every draw.
     */
    public final RectF bounds = new RectF();

    public Paint backgroundPaint;

    public int backgroundColor;

    public Rect textBounds;

    public Paint textPaint;

    public int textColor;

    /**
     * An empty text gets the same small circle as a single character.
     */
    public String text = "";

    public int marginTop;

    public int marginLeft;

    public int marginRight;

    public int marginBottom;

    /**
     * The fixed measured size chosen by updateBackground; onMeasure throws while either is 0, so
     * prepareDrawing or setBadgeNumber must run before the first layout pass.
     */
    public int width;

    public int height;

    /**
     * Selects the FrameLayout wrapper (badge drawn over the target) instead of the LinearLayout
     * wrapper.
     */
    public boolean overlap;

    /**
     * Set once binding succeeds; setBadgeNumber only invalidates after that.
     */
    public boolean attached;

    public boolean centerVertical;

    /**
     * 构造方法
     *
     * @param context Context
     */
    public BadgeView(Context context) {
        super(context);
        // Opaque ARGB defaults that apply unless the color setters run before bindToTargetView.
        backgroundColor = 0xFFFA2A2D;
        textColor = 0xFFFFFFFF;
    }

    /**
     * 测量尺寸
     *
     * @param text  文本
     * @param paint 文本paint对象
     * @return 返回尺寸
     */
    private float measureTextWidth(String text, Paint paint) {
        return paint.measureText(text, 0, text.length());
    }

    /**
     * The wrapper takes over the target's original layout params so it fills the target's former
     * slot, while the target shrinks to wrap_content inside it. The badge is added after the
     * target so it is drawn on top. Its params are FrameLayout params by then, so
     * updateLayoutParams can cast them.
     */
    private void wrapWithFrameLayout(View targetView, ViewGroup parentView, int position) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
        frameLayout.setLayoutParams(targetParams);

        targetView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Drawable drawable = ResourceUtils.getDrawable(R.drawable.hwsubtab_selector_item_bg);

        frameLayout.setBackground(drawable);
        parentView.addView(frameLayout, position, targetParams);
        frameLayout.addView(targetView);
        frameLayout.addView(this);
        updateLayoutParams();

    }

    /**
     * 测量字体高度
     *
     * @param text  text
     * @param paint paint
     * @return 返回string尺寸
     */
    private float measureTextHeight(String text, Paint paint) {
        // Reuses the shared textBounds, which exists only after prepareDrawing has run.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }

    /**
     * The badge follows the target in one row; with centerVertical both are vertically centered in
     * the row.
     */
    private void wrapWithLinearLayout(View targetView, ViewGroup parentView, int position) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
        linearLayout.setLayoutParams(targetParams);
        targetView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parentView.addView(linearLayout, position, targetParams);
        linearLayout.addView(targetView);
        linearLayout.addView(this);
        if (centerVertical) {
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Picks the size by text length: one character gets a small square with a circle background,
     * two get the middle width, and three or more (such as "99+") get the big width. Height is
     * always the small width.
     */
    private void updateBackground() {
        int smallWidth =
                ResourceUtils.getDimensionPixelSize(R.dimen.content_download_badge_view_small_width);
        if (!TextUtils.isEmpty(text)) {
            if (text.length() == 1) {
                width = smallWidth;
                height = smallWidth;
                setBackground(ResourceUtils.getDrawable(R.drawable.content_badge_view_circle_bg));
            } else if (text.length() == 2) {
                width = ResourceUtils.getDimensionPixelSize(R.dimen.content_download_badge_view_middle_width);
                height = smallWidth;
                setBackground(ResourceUtils.getDrawable(R.drawable.content_badge_view_middle_bg));
            } else if (text.length() >= 3) {
                width = ResourceUtils.getDimensionPixelSize(R.dimen.content_download_badge_view_big_width);
                height = smallWidth;
                setBackground(ResourceUtils.getDrawable(R.drawable.content_badge_view_big_bg));
            }
        } else {
            width = smallWidth;
            height = smallWidth;
            setBackground(ResourceUtils.getDrawable(R.drawable.content_badge_view_circle_bg));
        }
    }

    /**
     * Places the badge at fixed offsets of 10dp from the top and 26dp from the start. The cast
     * only holds while the badge sits in a FrameLayout, which is why setBadgeNumber checks the
     * params type first.
     */
    private void updateLayoutParams() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (centerVertical) {
            params.gravity = Gravity.CENTER_VERTICAL;
        }
        params.topMargin = ResourceUtils.dp2Px(10);
        params.setMarginStart(ResourceUtils.dp2Px(26));
        setLayoutParams(params);
    }

    /**
     * Paints and the bounds rect are created once and reused, but colors are reapplied on each
     * call, so color setters take effect at the next bind. Text size is fixed at 10sp.
     */
    private void prepareDrawing(boolean overlap) {
        this.overlap = overlap;
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
        }
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);

        textPaint.setTextSize(ResourceUtils.sp2Px(10));

        if (textBounds == null) {
            textBounds = new Rect();
        }
        updateBackground();
    }

    /**
     * 将角标绑定到目标view
     *
     * @param targetView 目标view
     */
    public void bindToTargetView(View targetView) {
        // Detaches the badge from any earlier parent first, so binding again to another target
        // moves it instead of failing on a second parent. A null target leaves it detached.
        prepareDrawing(overlap);

        if (getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) getParent();
            parentView.removeView(this);
        }
        if (targetView == null) {
            Logger.i("Content_BadgeView", "target is null");
            return;
        }
        if (targetView.getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) targetView.getParent();
            // The wrapper is inserted at the target's old index, so sibling order in the parent is
            // kept.
            int childIndex = parentView.indexOfChild(targetView);
            parentView.removeView(targetView);

            if (overlap) {
                wrapWithFrameLayout(targetView, parentView, childIndex);
            } else {
                wrapWithLinearLayout(targetView, parentView, childIndex);
            }

            // set badge margins
            boolean isMarginsSet = marginLeft > 0 || marginTop > 0 || marginRight > 0 || marginBottom > 0;
            if (isMarginsSet && getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                setLayoutParams(layoutParams);
            }
            attached = true;
        } else if (targetView.getParent() == null) { // no parent
            throw new IllegalStateException("targetView can not parentView!");
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        // Text is centered horizontally, with its baseline pushed down by half the text height.
        // For a 40x20 badge with text 12 wide and 8 tall, it is drawn at x 14, baseline 14.
        if (text != null) {
            float textWidth = measureTextWidth(text, textPaint);
            float textHeight = measureTextHeight(text, textPaint);
            canvas.drawText(text, getWidth() * 0.5f - textWidth * 0.5f, getHeight() * 0.5f + textHeight * 0.5f,
                    textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs from the parent are ignored; the badge always takes the size chosen by
        // updateBackground.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            throw new IllegalStateException("mWidth is 0 or mHeight is 0");
        }
    }

    /**
     * Removes only the badge; the wrapper and target stay in place and attached stays true.
     */
    public void removeTargetView() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) getParent();
            parentView.removeView(this);
        }
    }

    /**
     * 设置badge居中对齐
     *
     * @return 下载的badge view 实体类
     */
    public BadgeView setBadgeCenterVertical() {
        this.centerVertical = true;
        return this;
    }

    /**
     * setBadgeColor
     *
     * @param backgroundColor backgroundColor
     * @return BadgeView
     */
    public BadgeView setBadgeColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * set Badge margin , like css
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     * @return BadgeView
     */
    public BadgeView setBadgeMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        return this;
    }

    /**
     * 设置下载进度角标进度
     *
     * @param number 数量
     */
    public void setBadgeNumber(int number) {
        // Values of 100 and above show "99+". For example, 7 gets the small circle, 42 the middle
        // width, and 150 the big width; a negative value such as -3 has two characters and gets
        // the middle width.
        if (number >= 100) {
            text = "99+";
        } else {
            text = String.valueOf(number);
        }
        updateBackground();
        // Offsets are reapplied only when the badge is inside a FrameLayout wrapper, since
        // updateLayoutParams casts to those params.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            updateLayoutParams();
        }
        if (attached) {
            invalidate();
        }
    }

    /**
     * setBadgeOverlap, set true to make badge cover child
     *
     * @param overlap overlap
     * @return BadgeView
     */
    public BadgeView setBadgeOverlap(boolean overlap) {
        // Read by bindToTargetView, so it must be set before binding.
        this.overlap = overlap;
        return this;
    }

    /**
     * setBadgeTextColor
     *
     * @param textColor textColor
     * @return BadgeView
     */
    public BadgeView setBadgeTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
