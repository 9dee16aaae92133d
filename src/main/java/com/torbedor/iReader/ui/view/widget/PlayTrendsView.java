/*
 * Draws four rounded vertical bars as an animated playback indicator and implements ITitlebarMenu,
 * overriding its setColorFilter. onMeasure sizes the view from bar width, gap and maximum height
 * plus padding, then initPlayingLine lays the bars out, centred in any extra space, and stores
 * each bar's start and end heights. startAnim drives one reused ValueAnimator that moves each
 * bar's top back and forth between those two heights. endAnim cancels it and restores the resting
 * shape. setViewBig and setViewCustom change the sizes and request a layout, so the next measure
 * rebuilds the geometry.
 */
package com.torbedor.iReader.ui.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.titlebar.ITitlebarMenu;

import java.util.ArrayList;
import java.util.List;

public class PlayTrendsView extends View implements ITitlebarMenu {
    public static final int ANIM_DURATION = 300;
    /**
     * Fractions of mMaxHeight: ONE to FOUR map to bar indexes 0 to 3, INIT values are the
     * animation's start heights and END values its end heights, and RATIO_INIT_SHORT_HEIGHT is the
     * resting height of bars 0 and 2.
     */
    public static final float RATIO_ANIM_END_FOUR = 0.6429f;
    public static final float RATIO_ANIM_END_ONE = 0.5f;
    public static final float RATIO_ANIM_END_THREE = 0.6429f;
    public static final float RATIO_ANIM_END_TWO = 0.8571f;
    public static final float RATIO_ANIM_INIT_FOUR = 0.2857f;
    public static final float RATIO_ANIM_INIT_ONE = 0.7857f;
    public static final float RATIO_ANIM_INIT_THREE = 1f;
    public static final float RATIO_ANIM_INIT_TWO = 0.4286f;
    public static final float RATIO_INIT_SHORT_HEIGHT = 0.5385f;
    public ValueAnimator mAnimator;
    public boolean mApplyTheme;
    public Context mContext;
    public EventListener2 mEventListener;
    public boolean mHasInit = false;
    /**
     * Keeps onFirstVisible from firing more than once per view.
     */
    public boolean mHasSetVisible;
    /**
     * Set by startAnim before the animator starts and cleared on cancel, end or detach; the update
     * listener only moves bars while it is true.
     */
    public boolean mIsAniming;
    public int mItemPad;
    public int mItemWidth;
    public List<TrendLine> mLineList;
    public int mMaxHeight;
    public Paint mPaint;
    public float mRadius;
    
    public interface EventListener2 {
        void onClick();
        
        void onFirstVisible();
    }
    
    public class TrendAnimation extends Animation {
        @Override
        public void applyTransformation(float f, Transformation t) {
            super.applyTransformation(f, t);
        }
        
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }
    
    /**
     * One bar: rect is its area in view pixels, and startHeight and endHeight are the heights the
     * animator interpolates between.
     */
    public class TrendLine {
        public RectF rect;
        public int startHeight;
        public int endHeight;
        
        public TrendLine() {
        }
    }
    
    public PlayTrendsView(Context context) {
        super(context);
        initView(context);
    }
    
    public PlayTrendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public PlayTrendsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void drawRect(Canvas canvas) {
        // The list stays null until the first measure, so a draw before that paints nothing.
        int size = this.mLineList == null ? 0 : this.mLineList.size();
        for (int i = 0; i < size; i++) {
            canvas.drawRoundRect(this.mLineList.get(i).rect, this.mRadius, this.mRadius, this.mPaint);
        }
    }
    
    private int getDefaultHeight() {
        return (this.mMaxHeight + getPaddingTop()) + getPaddingBottom();
    }
    
    private int getDefaultWidth() {
        // Four bars with three gaps between them; for example, width 6, gap 4 and 8 px padding on
        // each side give 24 + 12 + 16 = 52.
        return (((this.mItemWidth * 4) + (this.mItemPad * 3)) + getPaddingLeft()) + getPaddingRight();
    }
    
    /**
     * Indexes outside 0 to 3 fall to the default and use bar 0's ratio. The cast truncates, so
     * with mMaxHeight 28 the end heights are 14, 23 (28 * 0.8571 = 23.9988), 18 and 18.
     */
    private int getRectAnimEndHeight(int index) {
        int endHeight = this.mMaxHeight;
        float ratio;
        switch (index) {
            case 0:
            default:
                ratio = RATIO_ANIM_END_ONE;
                break;
            case 1:
                ratio = RATIO_ANIM_END_TWO;
                break;
            case 2:
                ratio = RATIO_ANIM_END_THREE;
                break;
            case 3:
                ratio = RATIO_ANIM_END_FOUR;
                break;
        }
        return (int) (((float) endHeight) * ratio);
    }
    
    /**
     * With mMaxHeight 28 the truncated start heights are 21, 12, 28 and 7, so bars 0 and 2 shrink
     * while bars 1 and 3 grow.
     */
    private int getRectAnimInitHeight(int index) {
        int height = this.mMaxHeight;
        float ratio;
        switch (index) {
            case 0:
            default:
                ratio = RATIO_ANIM_INIT_ONE;
                break;
            case 1:
                ratio = RATIO_ANIM_INIT_TWO;
                break;
            case 2:
                ratio = RATIO_ANIM_INIT_THREE;
                break;
            case 3:
                ratio = RATIO_ANIM_INIT_FOUR;
                break;
        }
        return (int) (((float) height) * ratio);
    }
    
    private int getRectInitHeight(int index) {
        // Resting shape: bars 0 and 2 are short (28 * 0.5385 truncates to 15), and bars 1 and 3
        // are full height.
        return (index == 0 || index == 2) ? (int) (((float) this.mMaxHeight) * RATIO_INIT_SHORT_HEIGHT) : this.mMaxHeight;
    }
    
    private void initBackGround(Context context) {
        setBackgroundResource(R.drawable.selector_btn_txt);
    }
    
    /**
     * The list is rebuilt only when it is missing or does not hold exactly four items. Every call
     * recomputes startHeight, endHeight and the rect positions.
     */
    private void initPlayingLine() {
        if (this.mLineList == null || this.mLineList.size() != 4) {
            this.mLineList = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                TrendLine item = new TrendLine();
                item.rect = new RectF();
                this.mLineList.add(item);
            }
        }
        int offsetLeft = 0;
        int offsetTop = 0;
        int defaultWidth = getDefaultWidth();
        // Extra width is split evenly to centre the bars; a view narrower than the content keeps
        // offset 0, so the bars start at the left padding.
        if (getMeasuredWidth() > defaultWidth) {
            offsetLeft = (getMeasuredWidth() - defaultWidth) / 2;
        }
        int defaultHeight = getDefaultHeight();
        if (getMeasuredHeight() > defaultHeight) {
            offsetTop = (getMeasuredHeight() - defaultHeight) / 2;
        }
        int size = this.mLineList.size();
        for (int i = 0; i < size; i++) {
            TrendLine line = this.mLineList.get(i);
            if (line.rect == null) {
                line.rect = new RectF();
            }
            // Bar i starts i * (width + gap) past the left edge; with width 6 and gap 4, bar 2
            // starts 20 px after the padding and offset.
            line.rect.left = (float) ((getPaddingLeft() + offsetLeft) + (this.mItemWidth * i) + (this.mItemPad * i));
            line.rect.right = line.rect.left + ((float) this.mItemWidth);
            line.startHeight = getRectAnimInitHeight(i);
            line.endHeight = getRectAnimEndHeight(i);
            // All bars share one bottom edge, and only the top moves during animation.
            line.rect.bottom = (float) ((getPaddingTop() + offsetTop) + this.mMaxHeight);
            line.rect.top = line.rect.bottom - ((float) getRectInitHeight(i));
        }
    }
    
    private void initView(Context context) {
        this.mContext = context;
        this.mPaint = new Paint();
        this.mPaint.setTextSize(20.0f);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(Util.getColor(R.color.icon_normal));
        // These sizes are the defaults; setViewBig and setViewCustom replace them later.
        this.mMaxHeight = this.mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_long);
        this.mItemPad = this.mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad);
        this.mItemWidth = this.mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_item_width);
        this.mRadius = (float) this.mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_radius);
        this.mApplyTheme = true;
        this.mHasSetVisible = false;
        this.mIsAniming = false;
        initBackGround(context);
    }
    
    /**
     * Restores only the resting tops and keeps positions and start and end heights; a missing or
     * wrong-sized list gets a full layout instead.
     */
    private void resetPlayingLine() {
        this.mHasInit = false;
        if (this.mLineList == null || this.mLineList.size() != 4) {
            initPlayingLine();
            return;
        }
        int size = this.mLineList.size();
        for (int i = 0; i < size; i++) {
            TrendLine item = this.mLineList.get(i);
            item.rect.top = item.rect.bottom - ((float) getRectInitHeight(i));
        }
    }
    
    public void endAnim() {
        if (this.mAnimator != null) {
            // Cancelling fires onAnimationCancel, which clears mIsAniming, so a later startAnim
            // can run again.
            this.mAnimator.cancel();
        }
        resetPlayingLine();
        invalidate();
    }
    
    public EventListener2 getEventListener() {
        return this.mEventListener;
    }
    
    public boolean getIsAniming() {
        return this.mIsAniming;
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mAnimator != null) {
            this.mAnimator.cancel();
        }
        // Cleared here as well, so that startAnim is not ignored after the view is reattached.
        this.mIsAniming = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRect(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so wrap_content gets the content size, while
        // EXACTLY and UNSPECIFIED take the size from the spec.
        if (widthMode == Integer.MIN_VALUE) {
            widthSize = getDefaultWidth();
        }
        if (heightMode == Integer.MIN_VALUE) {
            height = getDefaultHeight();
        } else {
            height = heightSize;
        }
        setMeasuredDimension(widthSize, height);
        // Runs after setMeasuredDimension because centring reads getMeasuredWidth and
        // getMeasuredHeight.
        initPlayingLine();
    }

    /**
     * updateThemeColor overwrites this colour while mApplyTheme is true.
     */
    public void setAnimColor(int color) {
        this.mPaint.setColor(color);
        postInvalidate();
    }

    public void setApplyTheme(boolean apply) {
        this.mApplyTheme = apply;
    }

    @Override
    public void setColorFilter(@ColorInt int colorFilter) {
        // SRC_ATOP paints the given colour over the bars' shape regardless of the paint colour.
        this.mPaint.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP));
        postInvalidate();
    }

    public void setDefaultPadding() {
        int verticalPadding = this.mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_padding);
        // Vertical padding comes from a resource, and horizontal padding is fixed at 8 dp.
        int horizontalPadding = Util.dipToPixel(this.mContext.getResources(), 8);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public void setEventListener(EventListener2 mEventListener) {
        this.mEventListener = mEventListener;
    }

    public void setViewBig() {
        // This colour is also replaced by a later updateThemeColor unless setApplyTheme(false) was
        // called.
        this.mPaint.setColor(getResources().getColor(R.color.audio_play_entry_read));
        this.mMaxHeight = this.mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_big_long);
        this.mItemPad = this.mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_big_itempad);
        this.mItemWidth = this.mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_big_item_width);
        requestLayout();
    }

    /**
     * This triggers a new measure, which repositions the rects and recomputes their start and end
     * heights.
     */
    public void setViewCustom(int maxHeight, int interval, int itemWidth) {
        this.mMaxHeight = maxHeight;
        this.mItemPad = interval;
        this.mItemWidth = itemWidth;
        requestLayout();
    }

    public void setVisible() {
        setVisibility(View.VISIBLE);
        // Without a listener the flag stays false, so a later call made after setEventListener
        // still fires onFirstVisible.
        if (!this.mHasSetVisible && this.mEventListener != null) {
            this.mHasSetVisible = true;
            this.mEventListener.onFirstVisible();
        }
    }
    
    public void startAnim() {
        // Calls during a running animation are ignored; the animator is built on the first call
        // and reused afterwards.
        if (!this.mIsAniming) {
            if (this.mAnimator == null) {
                this.mAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                this.mAnimator.setInterpolator(new LinearInterpolator());
                // Repeats forever in REVERSE mode, so the ratio sweeps 0 to 1 and back every 300
                // ms, and each bar oscillates between its start and end heights.
                this.mAnimator.setRepeatCount(-1);
                this.mAnimator.setRepeatMode(ValueAnimator.REVERSE);
                this.mAnimator.setDuration(300);
                this.mAnimator.removeAllListeners();
                this.mAnimator.removeAllUpdateListeners();
                this.mAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        PlayTrendsView.this.mIsAniming = false;
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        PlayTrendsView.this.mIsAniming = false;
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                    
                    @Override
                    public void onAnimationStart(Animator animation) {
                        PlayTrendsView.this.mIsAniming = true;
                    }
                });
                this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PlayTrendsView.this.mLineList != null && PlayTrendsView.this.mIsAniming) {
                            float ratio = ((Float) animation.getAnimatedValue()).floatValue();
                            int size = PlayTrendsView.this.mLineList.size();
                            for (int i = 0; i < size; i++) {
                                TrendLine item = PlayTrendsView.this.mLineList.get(i);
                                // Linear interpolation: bar 1 with start 12, end 23 and ratio 0.5
                                // gets height 12 + 11 * 0.5 = 17.5.
                                float height = ((float) item.startHeight) + (((float) (item.endHeight - item.startHeight)) * ratio);
                                item.rect.top = item.rect.bottom - height;
                            }
                            PlayTrendsView.this.invalidate();
                        }
                    }
                });
            }
            // Set before start so that a second startAnim before onAnimationStart is also ignored.
            this.mIsAniming = true;
            this.mAnimator.start();
        }
    }

    public void updateThemeColor() {
        // Resets the paint to the theme icon colour, replacing colours from setAnimColor or
        // setViewBig.
        if (this.mApplyTheme) {
            this.mPaint.setColor(Util.getColor(R.color.icon_normal));
        }
    }
}
