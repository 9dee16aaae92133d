/*
 * Builds a small guide bubble in code: an arrow image stacked above a rounded panel that holds a
 * message, a thin divider and an action button, and fades the whole view in the first time it is
 * laid out. The constructors chain into initView, which creates the children, registers with
 * ThemeManager and prepares an AnimatorSet. onMeasure and onLayout replace LinearLayout's own
 * logic, placing the arrow according to leftAligned and arrowMid. The set is cancelled on detach.
 */
package com.torbedor.iReader.ui.view.booklibrary;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

/**
 * Children are fixed at two: index 0 is the arrow and index 1 is the bubble panel; onMeasure and
 * onLayout read them by index.
 */
public class CategoryGuideView extends LinearLayout implements OnThemeChangedListener {

    public View dividerLine;

    public TextView guideText;

    public RelativeLayout bubbleLayout;

    public TextView actionButton;

    public ImageView arrowView;

    /**
     * Static, so a new value only reaches instances constructed afterwards; the second animator
     * runs for a third of it, 1000 / 3 = 333 ms with integer division.
     */
    public static int animDuration = 1000;

    /**
     * Set only by the constructor; initView reads it for the divider width and onLayout for the
     * arrow position.
     */
    public boolean leftAligned = false;
    /**
     * Consulted in onLayout only when leftAligned is false.
     */
    public boolean arrowMid = false;

    public AnimatorSet animatorSet;

    /**
     * Becomes true on the first start and is never reset.
     */
    private boolean fadeStarted;

    /**
     * Takes effect at the next layout pass; no relayout is requested here.
     */
    public void setArrowMid(boolean arrowMid) {
        this.arrowMid = arrowMid;
    }

    public CategoryGuideView(Context context) {
        this(context, false);
    }

    public CategoryGuideView(Context context, final boolean leftAligned) {
        this(context, null, leftAligned);
    }

    public CategoryGuideView(Context context, @Nullable AttributeSet attrs, boolean leftAligned) {
        this(context, attrs, 0, leftAligned);
    }

    public CategoryGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean leftAligned) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which chooses the divider width from it.
        this.leftAligned = leftAligned;
        initView(context);
    }

    private void initView(Context context) {
        // Registers this view so onThemeChanged is called later.
        ThemeManager.getInstance().attach(this);
        // Lets the arrow and the fading content draw past the group's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(context);

        arrowView.setImageDrawable(Util.getDrawable(R.drawable.guide_category_arrow));
        LayoutParams arrowParams = new LayoutParams(Util.dipToPixel(context, 16), Util.dipToPixel(context, 8));
        // Stored for setXOffset; onLayout computes the arrow's x without reading it.
        xOffset = Util.dipToPixel(context, 6);
        addView(arrowView, arrowParams);

        int paddingH = Util.dipToPixel(context, 16);
        int paddingV = Util.dipToPixel(context, 8);
        bubbleLayout = new RelativeLayout(context);
        bubbleLayout.setBackground(Util.getDrawable(R.drawable.bg_guide_category));
        bubbleLayout.setPadding(paddingH, paddingV, paddingH, paddingV);
        addView(bubbleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        guideText = new TextView(context);
        guideText.setId(R.id.id_guide_category_tv);
        guideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        guideText.setTextColor(Util.getColor(R.color.guide_font_white));
        guideText.setLineSpacing(0F, 1.3F);
        guideText.setIncludeFontPadding(true);
        guideText.setText(getContext().getString(R.string.guide_category_tv));

        RelativeLayout.LayoutParams guideTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bubbleLayout.addView(guideText, guideTextParam);

        dividerLine = new View(context);
        dividerLine.setBackgroundColor(Util.getColor(R.color.guide_line_color));
        dividerLine.setId(R.id.guide_line);
        RelativeLayout.LayoutParams lineLP;
        // The divider is 150 dp wide when the arrow sits on the left and 140 dp otherwise.
        if (leftAligned) {
            lineLP = new RelativeLayout.LayoutParams(Util.dipToPixel2(150), 1);
        } else {
            lineLP = new RelativeLayout.LayoutParams(Util.dipToPixel2(140), 1);
        }
        // The rule refers to guideText by the id set above, so that id must be assigned before the
        // rule is added.
        lineLP.addRule(RelativeLayout.BELOW, guideText.getId());
        lineLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineLP.topMargin = Util.dipToPixel2(8);
        bubbleLayout.addView(dividerLine, lineLP);

        actionButton = new TextView(context);
        actionButton.setId(R.id.guide_category_bt);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionButton.setTextColor(Util.getColor(R.color.guide_font_white));
        actionButton.setText(getContext().getString(R.string.guide_category_action));
        actionButton.setBackground(Util.getDrawable(R.drawable.bg_guide_category_bt));
        actionButton.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams btLP = new RelativeLayout.LayoutParams(Util.dipToPixel2(72), Util.dipToPixel2(28));
        // Places the button under the divider, which in turn sits under the text, giving text,
        // line and button from top to bottom.
        btLP.addRule(RelativeLayout.BELOW, dividerLine.getId());
        btLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btLP.topMargin = Util.dipToPixel2(8);
        bubbleLayout.addView(actionButton, btLP);

        animatorSet = new AnimatorSet();

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0F, 1F);
        alphaAnim.setDuration(animDuration);
        // AnticipateOvershootInterpolator first dips below zero and then goes past one before
        // settling.
        alphaAnim.setInterpolator(new AnticipateOvershootInterpolator());//弹射函数
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//监听事件
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // getAnimatedFraction returns the interpolated value, so it follows that dip;
                // negatives are clamped so alpha never goes below zero during the anticipate
                // phase.
                float v = valueAnimator.getAnimatedFraction();
                v = v < 0F ? 0F : v;

                setAlpha(v);
            }
        });


        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.7F, 1F);
        scaleAnim.setDuration(animDuration / 3);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//监听事件
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

            }
        });

        // The fade plays first, and the second animator starts only after the fade ends.
        animatorSet.play(scaleAnim).after(alphaAnim);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a running set when the view leaves the window.
        stopAnimation();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 布局子视图
        r -= l;
        b -= t;
        l = 0;
        t = 0;
        int top = t;
        int left = l;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (i == 0) {
                if (leftAligned) {
                    // Left-aligned arrow: a fixed 17 dp inset from the left edge.
                    left = l + Util.dipToPixel(getContext(), 17);
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                } else {
                    if (arrowMid) {
                        // Centered arrow: for a 200 px wide view and a 32 px arrow, left = (0 +
                        // 200 - 32) / 2 = 84.
                        left = (l + r - child.getMeasuredWidth()) / 2;
                        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    } else {
                        // Otherwise the arrow is aligned to the bubble's width minus 28 dp. At
                        // density 2 with a 400 px bubble, left = 400 - 56 = 344, and a 32 px arrow
                        // ends at 376.
                        left = l + getChildAt(1).getMeasuredWidth() - Util.dipToPixel(getContext(), 28);
                        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    }
                }
            } else {

                left = l;
                // Every child after the first starts directly below the arrow, at the arrow's
                // measured height, flush left.
                child.layout(left, t + getChildAt(0).getMeasuredHeight(),
                        left + child.getMeasuredWidth(),
                        t + getChildAt(0).getMeasuredHeight() + child.getMeasuredHeight());
            }


        }

        // Only the first layout pass starts the set, so a relayout after it finishes does not
        // play it again; once stopAnimation drops the set, nothing restarts.
        if (animatorSet != null && !animatorSet.isRunning() && !fadeStarted) {
            fadeStarted = true;
            animatorSet.start();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算布局的宽度和高度
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int totalHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 测量子 View 的布局
        int currentHeight = 0;
        int currentMaxWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            // The first pass gives each child up to the full available width and records the
            // widest measured child.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    heightMeasureSpec);
            currentMaxWidth = Math.max(currentMaxWidth, getChildAt(i).getMeasuredWidth());

        }

        // The second pass sums the children's heights, so the total is the arrow height plus the
        // bubble height, for example 16 + 120 = 136 px.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    heightMeasureSpec);
            // 更新当前总高度
            currentHeight += child.getMeasuredHeight();
        }

        // 设置自定义 ViewGroup 的最终宽度和高度
        setMeasuredDimension(currentMaxWidth, currentHeight);
    }


    public int xOffset;

    /**
     * Stores the offset and requests a new measure and layout pass.
     */
    public void setXOffset(int off) {
        this.xOffset = off;
        requestLayout();
    }

    @Override
    public void onThemeChanged(boolean dark) {
        // Re-reads the same drawable and color resources, so each child takes whatever Util
        // returns for them after the theme switch.
        bubbleLayout.setBackground(Util.getDrawable(R.drawable.bg_guide_category));
        guideText.setTextColor(Util.getColor(R.color.guide_font_white));
        dividerLine.setBackgroundColor(Util.getColor(R.color.guide_line_color));
        actionButton.setTextColor(Util.getColor(R.color.guide_font_white));
        actionButton.setBackground(Util.getDrawable(R.drawable.bg_guide_category_bt));
        arrowView.setImageDrawable(Util.getDrawable(R.drawable.guide_category_arrow));
    }

    public void setGuideText(CharSequence text) {
        // Replaces only the message text; the button label keeps its string resource.
        guideText.setText(text);
    }

    public void stopAnimation() {
        clearAnimation();
        // The set is dropped only when it is running; a set that has already finished stays
        // referenced, and fadeStarted keeps onLayout from starting it again.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }

    }
}
