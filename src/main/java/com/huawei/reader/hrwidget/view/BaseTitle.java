/*
 * Builds a fixed-height horizontal title bar with a back icon, then a title that fills the
 * remaining width, then an optional row of right-hand icons. The constructor adds the back icon
 * and title in that order, so the right-hand container, created on the first addRightAction call,
 * always ends up last. Tapping the back icon first asks the optional interceptor. If the tap is
 * not consumed and the context is an Activity, that Activity is finished. onMeasure overrides the
 * parent's height so the bar always has the standard title bar height.
 */
package com.huawei.reader.hrwidget.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.huawei.reader.hrcommon.R;

import unnamed.FontUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;

public class BaseTitle extends LinearLayout {
    public TextView titleText;
    public ImageView leftImage;
    /**
     * Stays null until the first addRightAction call creates and attaches it.
     */
    public LinearLayout rightActions;
    /**
     * Null means back taps are never intercepted.
     */
    public LeftActionInterceptor leftActionInterceptor;

    public BaseTitle(Context context) {
        this(context, null);
    }

    public BaseTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int sPadding = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_s);
        int msPadding = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_ms);
        // Uses a smaller start padding and a larger end padding.
        setPadding(sPadding, 0, msPadding, 0);
        initLeftImage(context);
        initTitleText(context);
    }

    private void initLeftImage(Context context) {
        int msPadding = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_ms);
        leftImage = new ImageView(context);
        leftImage.setId(R.id.title_left_image_id);
        leftImage.setPadding(msPadding, msPadding, msPadding, msPadding);
        leftImage.setImageResource(R.drawable.hrwidget_icon_back_arrow_black);
        leftImage.setBackground(ResUtils.getDrawable(getContext(), R.drawable.hrwidget_hw_sub_tab_bg_selector));
        leftImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // An interceptor that returns true consumes the tap, so finish is skipped.
                if (leftActionInterceptor != null && leftActionInterceptor.onLeftActionIntercept()) {
                    return;
                }

                // With any other kind of context the default back action does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        // The icon view is sized to the touch hot area, and the padding set above insets the image
        // inside it.
        int iconHotAreaWidth = ResUtils
                .getDimensionPixelOffset(context, R.dimen.reader_icon_hot_area_width);
        int iconHotAreaHeight = ResUtils
                .getDimensionPixelOffset(context, R.dimen.reader_icon_hot_area_height);
        addView(leftImage, iconHotAreaWidth, iconHotAreaHeight);
    }

    private void initTitleText(Context context) {
        titleText = new AppCompatTextView(context);
        titleText.setId(R.id.title_title_text_id);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        titleText.setMaxLines(2);
        titleText.setTextColor(ResUtils.getColor(context, R.color.reader_b7_text_title));
        // Shrinks the text from 20sp down to 9sp in 1sp steps to fit the two lines before
        // ellipsizing.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                titleText, 9, 20, 1, TypedValue.COMPLEX_UNIT_SP);
        FontUtils.setHwChineseMediumFonts(titleText);
        // Width 0 with weight 1 gives the title all the width left after the back icon and
        // right-hand actions.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMarginStart(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_s));
        layoutParams.setMarginEnd(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_s));
        addView(titleText, layoutParams);
    }

    /**
     * Appends one icon per call, styled like the back icon, to the right-hand row and returns it
     * so the caller can adjust it further.
     */
    public ImageView addRightAction(@DrawableRes int resId, final View.OnClickListener onClickListener) {
        ImageView rightImage = new ImageView(getContext());
        rightImage.setImageResource(resId);
        rightImage.setBackground(ResUtils.getDrawable(getContext(), R.drawable.hrwidget_hw_sub_tab_bg_selector));
        int msPadding = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_ms);
        rightImage.setPadding(msPadding, msPadding, msPadding, msPadding);
        rightImage.setOnClickListener(onClickListener);
        // The row is created once, and since it is added after the title it sits at the end of the
        // bar.
        if (rightActions == null) {
            rightActions = new LinearLayout(getContext());
            rightActions.setOrientation(HORIZONTAL);
            rightActions.setGravity(Gravity.CENTER_VERTICAL);
            addView(rightActions);
        }
        rightActions.addView(rightImage,
                ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_icon_hot_area_width),
                ResUtils.getDimensionPixelSize(R.dimen.reader_icon_hot_area_height));
        return rightImage;
    }

    /**
     * 设置titleText的文字
     *
     * @param text 内容
     */
    public void setTitle(CharSequence text) {
        titleText.setText(text);
    }

    /**
     * 设置titleText的文字
     *
     * @param resourceId 资源id
     */
    public void setTitle(@StringRes int resourceId) {
        titleText.setText(resourceId);
    }

    /**
     * 在组件尺寸计算阶段调用 此处顺便保证了TitleBar高度是标准的高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to EXACTLY the title bar dimension whatever the parent asks, while
        // the width spec passes through unchanged.
        int standardHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                ResUtils.getDimensionPixelSize(getContext(), R.dimen.hr_widget_title_bar_height),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, standardHeightMeasureSpec);
    }

    /**
     * Restores the default back arrow after setLeftActionRes has replaced it.
     */
    public void setLeftActionDefault() {
        leftImage.setImageResource(R.drawable.hrwidget_icon_back_arrow_black);
    }

    /**
     * Passing null removes interception and brings back the default finish behaviour.
     */
    public void setLeftActionInterceptor(LeftActionInterceptor leftActionInterceptor) {
        this.leftActionInterceptor = leftActionInterceptor;
    }

    public void setLeftActionRes(@DrawableRes int resId) {
        leftImage.setImageResource(resId);
    }

    /**
     * Lets a caller take over the back icon tap before the default finish runs.
     */
    public interface LeftActionInterceptor {
        /**
         * 调用处拦截回退按钮
         *
         * @return 如果拦截则返回 true, 否则按钮默认关闭当前Activity
         */
        boolean onLeftActionIntercept();
    }
}
