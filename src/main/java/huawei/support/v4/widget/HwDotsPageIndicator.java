package huawei.support.v4.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import huawei.support.v4.R;

import java.util.Locale;

/**
 * View that can be attached to a {@link androidx.viewpager.widget.ViewPager} to display a set position indicator.
 * The attached {@code ViewPager} must be set via {@link HwDotsPageIndicator#setViewPager(ViewPager)}.
 *
 */
public class HwDotsPageIndicator extends View implements ViewPager.OnPageChangeListener {

    public static final int AUTO_PLAY_DELAYMILLIS = 5000;

    public static final int MIN_COUNT = 2;

    public static final float DIVIDER = 2;

    public static final String TAG = "HwDotsPageIndicator";

    public static final float ADJUST_FONT_HEIGHT = 0.5F;

    public Paint mSelectedPaint;

    // for auto play
    public Handler mAutoPlayHandler;

    public Paint mUnselectedPaint;

    public Paint mTextPaint;
    public int mDotDiameter;
    public int mSelectedDotSize;

    public float mDotRadius;
    public float[] mDotCenterX;
    // center x of the selected dot
    public float mSelectedDotX;
    public float mFontHeight;
    public float mDotCenterY;
    // page counts
    public int mPageCount;

    public int mUnselectedColour;
    public int mSelectedColour;

    // gap between dots
    public int mGap;
    public int mTopMargin;
    public int mBottomMargin;

    public int mCurrentPage;

    // view's center x, when show as number
    public float mTextCenterX;
    public float mTextBaseLineY;
    public String mTextNum;
    public Paint.FontMetrics mFontMetrics;

    // is show as dots or not
    public boolean mIsShowAsDot;
    public boolean mIsAutoPlay;
    public boolean mIsAttached;
    public ViewPager mViewPager;
    public OnPageChangeListener mPageChangeListener;
    public boolean mIsRtlEnable = true;

    // posted every AUTO_PLAY_DELAYMILLIS after startAutoPlay() is called
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain stops for good when there is no adapter or fewer than MIN_COUNT pages,
            // because nothing is reposted. Only startAutoPlay() restarts it.
            if (mViewPager != null && mViewPager.getAdapter() != null) {
                if (MIN_COUNT > mViewPager.getAdapter().getCount()) {
                    return;
                }
                int currentItem = mViewPager.getCurrentItem();
                // From the last page the pager jumps back to page 0 without animation. Every other
                // step scrolls smoothly.
                if (currentItem == mViewPager.getAdapter().getCount() - 1) {
                    mViewPager.setCurrentItem(0, false);
                } else {
                    mViewPager.setCurrentItem(currentItem + 1, true);
                }
                // A new run is posted only while auto play is on, so stopAutoPlay() ends the loop.
                if (mIsAutoPlay) {
                    mAutoPlayHandler.postDelayed(mRunnable, AUTO_PLAY_DELAYMILLIS);
                }
            }
        }
    };

    /**
     * Construction of DotsPageIndicator
     *
     * @param context the context
     */
    public HwDotsPageIndicator(Context context) {
        this(context, null);
    }

    /**
     * Construction of DotsPageIndicator
     *
     * @param context the context
     * @param attrs the attributes of XML tag that is inflating the view
     */
    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Construction of DotsPageIndicator
     *
     * @param context the context
     * @param attrs the attributes
     * @param defStyle style that is used when inflating this view
     */
    public HwDotsPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HwDotsPageIndicator, defStyle, 0);

        // init auto play variable
        mIsAutoPlay = ta.getBoolean(R.styleable.HwDotsPageIndicator_isAutoPlay, false);
        mUnselectedColour = ta.getColor(R.styleable.HwDotsPageIndicator_unselectedDotColor,
                ContextCompat.getColor(getContext(), R.color.hwdotspageindicator_emui_gray_3));
        mSelectedColour = ta.getColor(R.styleable.HwDotsPageIndicator_selectedDotColor,
                ContextCompat.getColor(getContext(), R.color.hwdotspageindicator_emui_primary));
        // mIsShowAsDot must be read before initData(), which picks the dot or the number
        // resources. Each mode initializes only its own paints and metrics.
        mIsShowAsDot = ta.getBoolean(R.styleable.HwDotsPageIndicator_isShowAsDot, true);
        // All attributes are read before the recycle call, because the TypedArray must not be used
        // after it.
        ta.recycle();
        initData();
    }

    /**
     * init view when construct
     */
    private void initData() {
        if (mIsShowAsDot) {
            initDotsParam();
        } else {
            initNumericParam();
        }
        if (mIsAutoPlay) {
            initHandle();
        }
        // Auto play starts and stops with window attachment, but only while mIsAutoPlay is true.
        // Once stopAutoPlay() has run, reattaching does not restart it.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                mIsAttached = true;
                if (mIsAutoPlay) {
                    startAutoPlay();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                mIsAttached = false;
                if (mIsAutoPlay && mAutoPlayHandler != null) {
                    mAutoPlayHandler.removeCallbacks(mRunnable);
                }
            }
        });
    }

    /**
     * init parameter when show as dot
     */
    private void initDotsParam() {
        Resources res = getResources();

        mDotDiameter = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_dot_size);
        mGap = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_gap);
        mSelectedDotSize = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_selected_dot_size);
        mTopMargin = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_m);
        mBottomMargin = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_m);

        mDotRadius = mDotDiameter / DIVIDER;
        mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnselectedPaint.setColor(mUnselectedColour);
        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(mSelectedColour);
    }

    /**
     * init handler when ues isAutoPlay
     */
    private void initHandle() {
        mAutoPlayHandler = new Handler();
    }

    /**
     * init parameter when show as number
     */
    private void initNumericParam() {
        Resources res = getResources();

        mTopMargin = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);
        mBottomMargin = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);

        int textTypeSize = res.getDimensionPixelSize(R.dimen.hwdotspageindicator_emui_master_body_2_dp);
        int textColor = ContextCompat.getColor(getContext(), R.color.hwdotspageindicator_emui_gray_2);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textTypeSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mFontMetrics = mTextPaint.getFontMetrics();
        mFontHeight = mFontMetrics.bottom - mFontMetrics.top;
    }

    /**
     * check the language is RTL
     * @return rtl language
     */
    private boolean isHwRtlLocale() {
        String language = Locale.getDefault().getLanguage();
        // Languages are matched by substring. A left-to-right layout direction still counts as
        // right-to-left when the language matches.
        boolean ar = language.contains("ar") || language.contains("fa") || language.contains("iw");
        // These are further right-to-left language codes.
        boolean ugAndUr = language.contains("ug") || language.contains("ur");
        return ar || ugAndUr || isHwLayoutRtl();
    }

    /**
     * check the layoutDirection is RTL
     * @return rtl else ltr
     */
    private boolean isHwLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn with zero pages. This also avoids indexing the empty dot arrays.
        if (mPageCount <= 0) {
            return;
        }
        if (mIsShowAsDot) {
            // Unselected dots are drawn first, so the selected dot covers its slot.
            drawUnselected(canvas);
            drawSelected(canvas);
        } else {
            drawNumText(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = getDesiredHeight();

        int height;
        int finalHeightMeasureSpec = heightMeasureSpec;
        int heightMode = MeasureSpec.getMode(finalHeightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                // With EXACTLY the parent's height is used. With AT_MOST the desired height is
                // capped by the parent's limit.
                height = MeasureSpec.getSize(finalHeightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(desiredHeight, MeasureSpec.getSize(finalHeightMeasureSpec));
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                height = desiredHeight;
                break;
        }

        setMeasuredDimension(widthMeasureSpec, height);
        calculatePositions();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int currentPosition) {
        // While detached, the indicator only syncs its state from the pager and does not call
        // invalidate().
        if (mIsAttached) {
            setSelectedPage(currentPosition);
        } else {
            setCurrentPageImmediate();
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(currentPosition);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        // Positions depend on the width, so they are recalculated whenever the size changes.
        setMeasuredDimension(width, height);
        calculatePositions();
    }

    /**
     * Set a listener to receive callbacks when the page is changed, scrolled,
     * or when the scroll state changes.
     *
     * @param onPageChangeListener Listener to set
     */
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mPageChangeListener = onPageChangeListener;
    }

    /**
     * set the status of layout direction, normally true
     *
     * @param rtlEnable flag to set isRTLLocale
     */
    public void setRtlEnable(boolean rtlEnable) {
        mIsRtlEnable = rtlEnable;
        invalidate();
    }

    /**
     * Set the currently selected page.
     *
     * @param page Item index to select
     */
    public void setSelectedPage(int page) {
        // With no pages there is nothing to select, and selecting the same page again is a no-op.
        if (page == mCurrentPage || mPageCount == 0) {
            return;
        }
        mCurrentPage = page;
        setCurrentPageImmediate();
        invalidate();
    }

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param viewPager indicated ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // A pager without an adapter is ignored, and any earlier binding stays in place.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        mViewPager = viewPager;
        setPageCount(mViewPager.getAdapter().getCount());
        // This keeps mPageCount and the positions in step with adapter changes.
        mViewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                setPageCount(mViewPager.getAdapter().getCount());
            }
        });
        mViewPager.addOnPageChangeListener(this);
        setCurrentPageImmediate();
    }

    /**
     * start auto play
     */
    public void startAutoPlay() {
        mIsAutoPlay = true;
        // stopAutoPlay() sets the handler to null, so it is created again here.
        if (mAutoPlayHandler == null) {
            initHandle();
        }
        // Pending runs are removed first, so repeated calls never leave two posting chains.
        mAutoPlayHandler.removeCallbacks(mRunnable);
        mAutoPlayHandler.postDelayed(mRunnable, AUTO_PLAY_DELAYMILLIS);
    }

    /**
     * stop auto play, set mIsAutoPlay false and set mAutoPlayHandler null
     */
    public void stopAutoPlay() {
        mIsAutoPlay = false;
        if (mAutoPlayHandler != null) {
            mAutoPlayHandler.removeCallbacks(mRunnable);
        }
        // After this call the handler is null until startAutoPlay() creates it again.
        mAutoPlayHandler = null;
    }

    /**
     * set the total count of dot
     *
     * @param pageCount the new value of page count
     */
    private void setPageCount(int pageCount) {
        mPageCount = pageCount;
        calculatePositions();
        requestLayout();
        invalidate();
    }

    /**
     * Calculate positions and size of the dots,
     * it should call before invalidate.
     */
    private void calculatePositions() {
        if (mIsShowAsDot) {
            calculateDotPositions();
        } else {
            calculateNumPosition();
        }
    }

    /**
     * calculate position of the dot when use as dots indicator
     * NOTE: must be call after measure(widthSpec, heightSpec) or onMeasure(widthSpec, heightSpec)
     */
    private void calculateDotPositions() {
        final int requestWidth = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int contentWidth = requestWidth - getPaddingRight() - paddingLeft;
        // This centers the dot row in the content area and shifts it by half the selected dot, so
        // the larger selected dot stays inside. With diameter 6, gap 4, selected 8, 3 pages, width
        // 100 and no padding: desired width 28, leftOffset 36 + 4 = 40, centers 40, 50, 60.
        float leftOffset = paddingLeft + (contentWidth - getDesiredWidth()) / DIVIDER + (mSelectedDotSize / DIVIDER);
        // The array is reallocated on every call, so its length always follows mPageCount.
        mDotCenterX = new float[mPageCount];
        for (int i = 0; i < mPageCount; i++) {
            mDotCenterX[i] = leftOffset + i * (mDotDiameter + mGap);
        }

        // This is the vertical middle of the selected dot plus both margins. Small dots share this
        // center line.
        mDotCenterY = paddingTop + (mSelectedDotSize + mTopMargin + mBottomMargin) / DIVIDER;
        setCurrentPageImmediate();
    }

    /**
     * calculate position of the number when use as text paper indicator
     * NOTE: must be call after measure(widthSpec, heightSpec) or onMeasure(widthSpec, heightSpec)
     */
    private void calculateNumPosition() {
        final int requestWidth = getWidth();
        int paddingLeft = getPaddingLeft();
        int contentWidth = requestWidth - getPaddingRight() - paddingLeft;
        mTextCenterX = paddingLeft + contentWidth / DIVIDER;
        float paddingTop = getPaddingTop();
        // This places the middle of the font box (bottom - top) at the vertical middle of the
        // margins plus text. The baseline then sits fontHeight / 2 - bottom below that middle.
        mTextBaseLineY = paddingTop + (mTopMargin + mFontHeight + mBottomMargin) / DIVIDER
                + mFontHeight / DIVIDER - mFontMetrics.bottom;
        setCurrentPageImmediate();
    }

    /**
     * Draw text as number(eg: 1/3)
     *
     * @param canvas Canvas to draw text
     */
    private void drawNumText(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.drawText(mTextNum, mTextCenterX, mTextBaseLineY, mTextPaint);
    }

    /**
     * Draw selected dot
     *
     * @param canvas Canvas to draw dot
     */
    private void drawSelected(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The selected dot's radius is half of mSelectedDotSize, not mDotRadius.
        canvas.drawCircle(mSelectedDotX, mDotCenterY, mSelectedDotSize / DIVIDER, mSelectedPaint);
    }

    /**
     * Draw the unselected(correctly the remaining) dots.
     *
     * @param canvas Canvas to draw dots
     */
    private void drawUnselected(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        for (int i = 0; i < mPageCount; i++) {
            canvas.drawCircle(mDotCenterX[i], mDotCenterY, mDotRadius, mUnselectedPaint);
        }
    }

    /**
     * Calculate desired dot width
     *
     * @return the dot desired width
     */
    private int getDesiredWidth() {
        // The width is n dots plus n - 1 gaps, with one dot widened to the selected size. For 3
        // dots of 6, selected 8 and gap 4: 18 + 2 + 8 = 28.
        return (mPageCount * mDotDiameter + (mSelectedDotSize - mDotDiameter) + ((mPageCount - 1) * mGap));
    }

    /**
     * Calculate desired dot height
     *
     * @return the dot desired height
     */
    private int getDesiredHeight() {
        // Adding 0.5 before the int cast rounds the font height to the nearest pixel, so 16.6
        // becomes 17.
        int indicatorHeight = mIsShowAsDot ? mSelectedDotSize : (int) (mFontHeight + ADJUST_FONT_HEIGHT);
        return getPaddingTop() + indicatorHeight + mTopMargin + mBottomMargin + getPaddingBottom();
    }

    /**
     * Calculate the positions for immediate run;
     */
    private void setCurrentPageImmediate() {
        // mCurrentPage is always re-read from the bound ViewPager, or set to 0 when none is bound.
        // The ViewPager's position wins over any value assigned before this call.
        mCurrentPage = (mViewPager != null) ? mViewPager.getCurrentItem() : 0;
        if (!mIsShowAsDot) {
            // Text mode applies the locale check alone and ignores mIsRtlEnable. Page 2 of 5 reads
            // "5/2" in a right-to-left locale and "2/5" otherwise.
            if (isHwRtlLocale()) {
                mTextNum = mPageCount + "/" + (mCurrentPage + 1);
            } else {
                mTextNum = (mCurrentPage + 1) + "/" + mPageCount;
            }
            return;
        }

        if (mPageCount > 0) {
            // In right-to-left mode the index is mirrored, so page 0 of 5 lights the dot at index
            // 4. mDotCenterX was rebuilt with mPageCount entries, so any page inside the adapter's
            // range maps to a valid slot.
            mSelectedDotX = (mIsRtlEnable && isHwRtlLocale()) ? mDotCenterX[mPageCount - 1 - mCurrentPage] :
                    mDotCenterX[mCurrentPage];
        }
    }
}
