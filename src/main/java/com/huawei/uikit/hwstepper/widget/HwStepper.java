package com.huawei.uikit.hwstepper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwstepper.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import com.huawei.uikit.hwwidgetsafeinsets.widget.HwWidgetSafeInsets;
import unnamed.WidgetInstantiator;
import unnamed.ClickEffectHelper;
import com.huawei.support.widget.ClickEffectEntry;

/**
 * The class hwstepper class
 *
 */
public class HwStepper extends LinearLayout implements HwViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Tag
     */
    public static final String TAG = "HwStepper";
    /**
     * STEP_FIRST
     */
    public static final int STEP_FIRST = 1;
    /**
     * STEP_LAST
     */
    public static final int STEP_LAST = 2;
    /**
     * SIDE_LEFT
     */
    public static final int SIDE_LEFT = 1;
    /**
     * SIDE_RIGHT
     */
    public static final int SIDE_RIGHT = 2;
    public static final int DEFAULT_TYPE = 0;
    public static final int DEFAULT_DEVICE_TYPE = 5;
    public HwTextView textViewLeft;
    public HwTextView textViewRight;
    public ViewStub viewStubLeft;
    public ViewStub viewStubRight;
    public HwTextView textViewLeftWithIcon;
    public HwTextView textViewRightWithIcon;
    public Context context;
    public CharSequence[] leftGuideTexts;
    public CharSequence[] rightGuideTexts;
    public boolean textsValid;
    public View clickLayoutLeft;
    public int leftLayoutId = 0;
    public View clickLayoutRight;
    public int focusPathColor;
    public ClickEffectEntry clickEffectEntry = null;
    public View leftTargetView;
    public View rightTargetView;
    public HwViewPager viewPager;
    public int pageCount;
    public int currentPage;
    public OnStepperChangeListener onStepperChangeListener;
    public OnStepperFinishListener onStepperFinishListener;
    public HwWidgetSafeInsets windowInsetsHelper = new HwWidgetSafeInsets(this);

    /**
     * The class Hwstepper constructor function
     *
     * @param context the android context
     */
    public HwStepper(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Hwstepper constructor with parameters
     *
     * @param context the android context
     * @param attrs   the attrs for hwstepper
     */
    public HwStepper(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, DEFAULT_TYPE);
    }

    /**
     * Hwstepper constructor with parameters
     *
     * @param context  the android context
     * @param attrs    the attrs for hwstepper
     * @param defStyle Defines the default style of HwStepper
     */
    public HwStepper(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        setOrientation(VERTICAL);
        int color = context.getResources().getColor(R.color.emui_accent);
        int accentColor = color;
        // defStyle is used as the default style attribute, and 0 means none.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwStepper, defStyle, 0);
        // The focus path color defaults to the emui_accent color.
        this.focusPathColor = typedArray.getColor(R.styleable.HwStepper_hwFocusedPathColor, accentColor);
        this.leftGuideTexts = typedArray.getTextArray(R.styleable.HwStepper_hwStepperTextSelectHandleLeft);
        this.rightGuideTexts = typedArray.getTextArray(R.styleable.HwStepper_hwStepperTextSelectHandleRight);
        // The attribute values are read out before recycling, because the TypedArray must not be
        // used afterwards.
        typedArray.recycle();
        clickEffectEntry = ClickEffectHelper.getClickEffectEntry(this.context, attrs, defStyle);
        initViews();
        if (hasTexts(leftGuideTexts, rightGuideTexts)) {
            // pageCount is the shorter text array's length, so every page has both texts. For
            // example, 3 left and 5 right texts give 3 pages. If either array is null or empty,
            // pageCount stays 0 until a view pager is set.
            pageCount = (leftGuideTexts.length < rightGuideTexts.length) ? leftGuideTexts.length : rightGuideTexts.length;
        }
        updateState();
    }

    private boolean hasTexts(@Nullable CharSequence[] left, @Nullable CharSequence[] right) {
        // This is true only when both arrays are non-null and non-empty.
        return ((left != null && left.length != 0) && (right != null && right.length != 0));
    }

    private void initViews() {
        Object inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater instanceof LayoutInflater) {
            ((LayoutInflater) inflater).inflate(R.layout.hwstepper_layout, this, true);
        }
        clickLayoutLeft = findViewById(R.id.hwstepper_lefttext_linearlayout);

        // setDefaultFocusHighlightEnabled exists only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clickLayoutLeft.setDefaultFocusHighlightEnabled(false);
        }
        // This looks the id up by name in the app's own package. A result of 0 means no such id,
        // and the inflated id is kept.
        leftLayoutId = getContext().getResources().getIdentifier(
                "hwstepper_lefttext_linearlayout", "id", context.getPackageName());
        if (leftLayoutId != 0) {
            clickLayoutLeft.setId(leftLayoutId);
        }
        setFocusDrawable(clickLayoutLeft);
        clickLayoutRight = findViewById(R.id.hwstepper_righttext_linearlayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clickLayoutRight.setDefaultFocusHighlightEnabled(false);
        }
        setFocusDrawable(clickLayoutRight);

        initViewStubs();
        View viewLeft = findViewById(R.id.hwstepper_textview_left);
        if (viewLeft instanceof HwTextView) {
            textViewLeft = (HwTextView) viewLeft;
            textViewLeft.setMaxLines(2); // text need to be displayed in two lines.
            textViewLeft.setOnClickListener(this);
        }

        View viewRight = findViewById(R.id.hwstepper_textview_right);
        if (viewRight instanceof HwTextView) {
            textViewRight = (HwTextView) viewRight;
            textViewRight.setMaxLines(2); // text need to be displayed in two lines.
            textViewRight.setOnClickListener(this);
        }
    }

    private void initViewStubs() {
        View viewStub = findViewById(R.id.hwstepper_viewstub_left);
        if (viewStub instanceof ViewStub) {
            viewStubLeft = (ViewStub) viewStub;
        }
        viewStub = findViewById(R.id.hwstepper_viewstub_right);
        if (viewStub instanceof ViewStub) {
            viewStubRight = (ViewStub) viewStub;
        }
        // inflate view immediately
        viewStubLeft.inflate();
        viewStubRight.inflate();

        View view = findViewById(R.id.hwstepper_viewstub_left_text);
        View viewWithIcon = findViewById(R.id.hwstepper_viewstub_right_text);
        if (view instanceof HwTextView) {
            textViewLeftWithIcon = (HwTextView) view;
            textViewLeftWithIcon.setOnClickListener(this);
            // Relative drawables are ordered start, top, end, bottom. Index 0 is the left view's
            // start icon and index 2 is the right view's end icon. Auto-mirroring flips them in
            // right-to-left layouts.
            Drawable[] drawable = textViewLeftWithIcon.getCompoundDrawablesRelative();
            if (drawable.length > 0 && drawable[0] != null) {
                drawable[0].setAutoMirrored(true);
            }
        }
        if (viewWithIcon instanceof HwTextView) {
            textViewRightWithIcon = (HwTextView) viewWithIcon;
            textViewRightWithIcon.setOnClickListener(this);
            Drawable[] drawable = textViewRightWithIcon.getCompoundDrawablesRelative();
            if (drawable.length > 2 && drawable[2] != null) {
                drawable[2].setAutoMirrored(true);
            }
        }
    }

    /**
     * Instantiate a HwStepper
     *
     * @param context the Context that the HwStepper will be created in
     * @return an instance of HwStepper or null if the HwStepper instantiate
     * failed
     */
    @Nullable
    public static HwStepper instantiate(@NonNull Context context) {
        // This returns null when the created object is not a HwStepper.
        Object object = WidgetInstantiator.instantiate(context,
                WidgetInstantiator.getDeviceClassName(context, HwStepper.class,
                        WidgetInstantiator.getCurrentType(context, DEFAULT_DEVICE_TYPE, STEP_FIRST)),
                HwStepper.class);
        if (object instanceof HwStepper) {
            return (HwStepper) object;
        }
        return null;
    }

    /**
     * Set stepper text
     *
     * @param leftText  step left text
     * @param rightText step right text
     * @return true if set stepper text successful
     */
    public boolean setStepperText(CharSequence[] leftText, CharSequence[] rightText) {
        // Once a view pager is associated the texts can no longer be replaced. Either array being
        // null or empty is also refused.
        if (null != viewPager) {
            return false;
        }
        if (!hasTexts(leftText, rightText)) {
            return false;
        }
        // Texts stored here are only checked and shown on the next updateState, which
        // setStepperViewPager runs.
        leftGuideTexts = leftText;
        rightGuideTexts = rightText;
        return true;
    }

    /**
     * Get the View of the left step text of HwStepper.
     *
     * @return text view of the left step text
     */
    public HwTextView getTextViewLeft() {
        return textViewLeft;
    }

    /**
     * Get the View of the right step text of HwStepper.
     *
     * @return text view of the right step text
     */
    public HwTextView getTextViewRight() {
        return textViewRight;
    }

    /**
     * Get the View of the left icon of HwStepper
     *
     * @return text of the left icon of HwStepper
     */
    public HwTextView getTextViewLeftWithIcon() {
        return textViewLeftWithIcon;
    }

    /**
     * Get the View of the right icon of HwStepper
     *
     * @return text of the right icon of HwStepper
     */
    public HwTextView getTextViewRightWithIcon() {
        return textViewRightWithIcon;
    }

    /**
     * Get the view stub of the left step text.
     *
     * @return view stub of the left step text
     */
    public ViewStub getViewStubLeft() {
        return viewStubLeft;
    }

    /**
     * Get the view stub of the right step text.
     *
     * @return view stub of the right step text
     */
    public ViewStub getViewStubRight() {
        return viewStubRight;
    }

    /**
     * Get middle view of view pager switch.
     *
     * @return get middle focus path in module left.
     */
    public View getClickLayoutLeft() {
        return clickLayoutLeft;
    }

    /**
     * Get middle view of view pager switch.
     *
     * @return get middle focus path in module right.
     */
    public View getClickLayoutRight() {
        return clickLayoutRight;
    }

    /**
     * Get inside focus path color of left right stepper button.
     *
     * @return get inside focus path color of left right stepper button.
     */
    public int getFocusPathColor() {
        return focusPathColor;
    }

    /**
     * Set get inside focus path color of left right stepper button.
     *
     * @param focusPathColor inside focus path color of left right stepper button.
     */
    public void setFocusPathColor(int focusPathColor) {
        this.focusPathColor = focusPathColor;
    }

    /**
     * This is a no-op hook, called from initViews for each click layout.
     */
    public void setFocusDrawable(View view) {
        // do nothing.
    }

    /**
     * stepper association view pager
     *
     * @param viewPager The ViewPager to associate HwStepper with.
     */
    public void setStepperViewPager(@Nullable HwViewPager viewPager) {
        // A null pager, a missing adapter or an empty adapter leaves the stepper unchanged.
        if (viewPager == null) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            return;
        }
        if (viewPager.getAdapter().getCount() == 0) {
            return;
        }
        // The adapter's count replaces any count taken from the texts. checkTexts then needs each
        // text array to hold at least this many entries, or no step text is set.
        this.pageCount = viewPager.getAdapter().getCount();
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        updateState();
    }

    private boolean checkTexts() {
        if (leftGuideTexts == null || rightGuideTexts == null) {
            return false;
        }
        // Every position up to pageCount - 1 must index both arrays. Otherwise textsValid is false
        // and setStepText leaves the views' text unchanged.
        if (leftGuideTexts.length == 0 || rightGuideTexts.length == 0
                || leftGuideTexts.length < pageCount || rightGuideTexts.length < pageCount) {
            String message = "invalid texts: mLeftGuideTexts.length = " + leftGuideTexts.length + ", "
                    + "mRightGuideTexts.length = " + rightGuideTexts.length + ", "
                    + "mPageCount = " + pageCount;
            return false;
        }
        return true;
    }

    private void updateState() {
        // Views are always reset to page 0 here, whatever page the pager shows.
        textsValid = checkTexts();
        updateStepViews(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing here because the icons and texts will not be animated.
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage follows the pager so that click navigation starts from the shown page.
        currentPage = position;
        updateStepViews(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing here because the icons and texts will not be animated.
    }

    /**
     * Get left and right stepper changed listener.
     *
     * @return left and right stepper changed listener.
     */
    public OnStepperChangeListener getOnStepperChangeListener() {
        return onStepperChangeListener;
    }

    /**
     * Get left and right stepper last finish listener.
     *
     * @return left and right stepper last finish listener.
     */
    public OnStepperFinishListener getOnStepperFinishListener() {
        return onStepperFinishListener;
    }

    /**
     * set left and right stepper changed listener.
     *
     * @param onStepperChangeListener left and right stepper changed listener.
     */
    public void setOnStepperChangeListener(OnStepperChangeListener onStepperChangeListener) {
        this.onStepperChangeListener = onStepperChangeListener;
    }

    /**
     * set left and right stepper last finish listener.
     *
     * @param onStepperFinishListener left and right stepper last finish listener.
     */
    public void setOnStepperFinishListener(OnStepperFinishListener onStepperFinishListener) {
        this.onStepperFinishListener = onStepperFinishListener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        windowInsetsHelper.updateWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The padding present at attach time is recorded as origin padding for windowInsetsHelper.
        windowInsetsHelper.updateOriginPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding set by callers is recorded as origin padding as well, so the insets helper works
        // from it.
        windowInsetsHelper.updateOriginPadding(left, top, right, bottom);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Display safe insets are applied after the children are laid out.
        windowInsetsHelper.applyDisplaySafeInsets(true);
        updateFocusPath(clickLayoutLeft, leftTargetView);
        updateFocusPath(clickLayoutRight, rightTargetView);
    }

    /**
     * Position 0 is tested before the last-page case. With pageCount 1 (or 0), page 0 is both
     * first and last and takes the first-page branch, which shows only the plain right text. With
     * pageCount 3, page 0 is first, page 2 is last and page 1 is a middle page.
     */
    private void updateStepViews(int position) {
        if (textViewRight == null || textViewLeft == null || textViewRightWithIcon == null
                || textViewLeftWithIcon == null) {
            return;
        }
        // Exactly one of the plain and with-icon views is visible on each side. leftTargetView and
        // rightTargetView record which one that is, for updateFocusPath in onLayout.
        if (position == 0) {
            // the first page
            if (pageCount > STEP_FIRST) {
                textViewRightWithIcon.setVisibility(VISIBLE);
                textViewLeft.setVisibility(VISIBLE);
                textViewLeftWithIcon.setVisibility(GONE);
                textViewRight.setVisibility(GONE);
                rightTargetView = textViewRightWithIcon;
                setStepText(1, textViewRightWithIcon, position);
            } else {
                textViewRight.setVisibility(VISIBLE);
                textViewRightWithIcon.setVisibility(GONE);
                textViewLeft.setVisibility(GONE);
                textViewLeftWithIcon.setVisibility(GONE);
                rightTargetView = textViewRight;
                setStepText(1, textViewRight, position);
            }
            leftTargetView = textViewLeft;
            setStepText(0, textViewLeft, position);
        } else if (position == pageCount - STEP_FIRST) {
            // the last page
            textViewLeftWithIcon.setVisibility(VISIBLE);
            textViewRight.setVisibility(VISIBLE);
            textViewRightWithIcon.setVisibility(GONE);
            textViewLeft.setVisibility(GONE);
            leftTargetView = textViewLeftWithIcon;
            rightTargetView = textViewRight;
            setStepText(0, textViewLeftWithIcon, position);
            setStepText(1, textViewRight, position);
        } else {
            // between first page and last page
            textViewLeftWithIcon.setVisibility(VISIBLE);
            textViewRightWithIcon.setVisibility(VISIBLE);
            textViewLeft.setVisibility(GONE);
            textViewRight.setVisibility(GONE);
            leftTargetView = textViewLeftWithIcon;
            rightTargetView = textViewRightWithIcon;
            setStepText(0, textViewLeftWithIcon, position);
            setStepText(1, textViewRightWithIcon, position);
        }
    }

    // side 0 takes the left guide text, any other value the right one
    private void setStepText(int side, @Nullable HwTextView textView, int position) {
        // The bounds are checked again per call because position comes from the pager and may
        // exceed the text arrays.
        if (textView == null || !textsValid
                || position < 0 || position >= leftGuideTexts.length || position >= rightGuideTexts.length) {
            return;
        }
        textView.setText((side == 0) ? leftGuideTexts[position] : rightGuideTexts[position]);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Both the plain and the with-icon view on a side lead to the same navigation.
        int viewId = view.getId();
        if (0 == leftLayoutId) {
            leftLayoutId = R.id.hwstepper_lefttext_linearlayout;
        }
        // Left views go back or skip, right views go forward or finish.
        if (viewId == R.id.hwstepper_viewstub_left_text || viewId == R.id.hwstepper_textview_left) {
            navigatePrevious();
        } else if (viewId == R.id.hwstepper_viewstub_right_text || viewId == R.id.hwstepper_textview_right) {
            navigateNext();
        }
    }

    private void navigateNext() {
        // On the last page, or when there is at most one page, the right button finishes instead
        // of advancing. For example, with pageCount 3 and currentPage 2, it calls onStepperFinish.
        if (pageCount <= STEP_FIRST || currentPage == pageCount - STEP_FIRST) {
            if (null != onStepperFinishListener) {
                onStepperFinishListener.onStepperFinish();
            }
        } else {
            // The listener is told before the pager moves. currentPage itself changes only through
            // onPageSelected, so without a view pager it never advances and every click reports
            // the same old and new positions.
            if (null != onStepperChangeListener) {
                onStepperChangeListener.onStepperNext(currentPage, currentPage + STEP_FIRST);
            }
            if (null != viewPager) {
                viewPager.setCurrentItem(currentPage + STEP_FIRST, true);
            }
        }
    }

    private void navigatePrevious() {
        // With at most one page the left view is hidden (see updateStepViews), so there is nothing
        // to go back to or skip.
        if (pageCount <= STEP_FIRST) {
            return;
        }
        if (currentPage > 0) {
            if (null != onStepperChangeListener) {
                onStepperChangeListener.onStepperPrevious(currentPage, currentPage - STEP_FIRST);
            }
            if (null != viewPager) {
                viewPager.setCurrentItem(currentPage - STEP_FIRST, true);
            }
        } else {
            if (null != onStepperFinishListener) {
                onStepperFinishListener.onStepperSkip();
            }
        }
    }

    /**
     * This is a no-op hook, called from onLayout after layout with each click layout and its
     * current target view.
     */
    public void updateFocusPath(View clickLayout, View targetView) {
        // do nothing.
    }

    /**
     * Interface for responding to changing state of stepper.
     */
    public interface OnStepperChangeListener {
        /**
         * Callback on stepper left clicked.
         *
         * @param oldPagePosition an old page position.
         * @param newPagePosition a new page position.
         */
        void onStepperPrevious(int oldPagePosition, int newPagePosition);

        /**
         * Callback on stepper right clicked.
         *
         * @param oldPagePosition an old page position.
         * @param newPagePosition a new page position.
         */
        void onStepperNext(int oldPagePosition, int newPagePosition);
    }

    /**
     * Interface for responding to finish of stepper.
     */
    public interface OnStepperFinishListener {
        /**
         * Callback on left stepper finished.
         */
        void onStepperSkip();

        /**
         * Callback on right stepper finished.
         */
        void onStepperFinish();
    }
}
