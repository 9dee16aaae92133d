/*
 * Builds a horizontal title bar in code: a back icon, a weighted title, an optional right-side
 * text and a right icon, added as children in that order. Constructors that receive an
 * AttributeSet first copy styled attributes into the public fields, and then initViews creates
 * each child from those fields. The fields must therefore be filled before the views exist. Later
 * setters either update a child directly or also store the value in the matching field. The left
 * icon finishes the hosting Activity on click unless another listener is given, and extra icons
 * can be appended to the end of the row.
 */
package com.huawei.reader.hrwidget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;

import com.huawei.reader.hrcommon.R;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CastUtils;
import unnamed.AppLog;
import unnamed.ResourceUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.DeviceUtils;

/**
 * 自定义标题栏
 *
 */

public class TitleBarView extends LinearLayout {
    /**
     * These sizes are in sp: the auto-sized title shrinks from its maximum down to TEXT_SIZE_MIN
     * in steps of this size to fit its two lines.
     */
    public static final int AUTO_SIZE_STEP = 1;

    public static final int TITLE_TEXT_SIZE_MAX = 20;

    /**
     * Used in place of TITLE_TEXT_SIZE_MAX for the title when DeviceUtils reports an e-ink device.
     */
    public static final int EINK_TITLE_TEXT_SIZE_MAX = 24;

    public static final int TEXT_SIZE_MIN = 14;

    /**
     * 图标内边距(dp)
     */
    public static final int ICON_PADDING = 12;

    public String title;

    public String rightText;

    public int titleColor;

    public int rightTextColor;

    public Drawable leftDrawable;

    public Drawable rightDrawable;

    /**
     * Controls whether the right text is shown; both setRightText overloads only change the text
     * while this is true.
     */
    public boolean isShowRightText;

    public int leftImageMarginEnd;

    public int leftDrawableMarginStart;

    public int rightDrawableMarginEnd;

    public int leftDrawableWidth;

    public int leftDrawableHeight;

    public int rightDrawableWidth;

    public int rightDrawableHeight;

    /**
     * A value of 0 means no tint is applied to the drawable when the icon is created.
     */
    public int leftImageTint;

    public int rightImageTint;

    public AppCompatTextView titleView;

    public AppCompatTextView rightTextView;

    public ImageView leftImageView;

    public ImageView rightImageView;

    /**
     * Skips loadAttributes, so every attribute-backed field keeps its Java default (null, 0,
     * false): no drawables, hidden right text and zero colors until setters change them.
     */
    public TitleBarView(Context context) {
        super(context);
        initViews();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        initViews();
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        initViews();
    }

    private void loadAttributes(AttributeSet attrs) {
        // Zero defStyleAttr and defStyleRes mean values come only from the XML attributes and the
        // theme.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
            R.styleable.TitleBarView, 0, 0);
        title = typedArray.getString(R.styleable.TitleBarView_title);
        rightText = typedArray.getString(R.styleable.TitleBarView_rightText);
        leftDrawable = typedArray.getDrawable(R.styleable.TitleBarView_leftDrawable);
        rightDrawable = typedArray.getDrawable(R.styleable.TitleBarView_rightDrawable);
        titleColor = typedArray.getColor(R.styleable.TitleBarView_titleColor,
            ResourceUtils.getColor(getContext(), R.color.reader_harmony_a2_primary));
        rightTextColor = typedArray.getColor(R.styleable.TitleBarView_rightTextColor,
            ResourceUtils.getColor(getContext(), R.color.reader_color_a2_primary));
        // A tint default of 0 is treated as "no tint" by initLeftImage and initRightImage.
        leftImageTint = typedArray.getColor(R.styleable.TitleBarView_leftImageTint, 0);
        rightImageTint = typedArray.getColor(R.styleable.TitleBarView_rightImageTint, 0);
        isShowRightText = typedArray.getBoolean(R.styleable.TitleBarView_isShowRightText, false);
        leftDrawableWidth = typedArray
            .getDimensionPixelSize(R.styleable.TitleBarView_leftDrawableWidth, 0);
        leftDrawableHeight = typedArray
            .getDimensionPixelSize(R.styleable.TitleBarView_leftDrawableHeight, 0);
        rightDrawableWidth = typedArray
            .getDimensionPixelSize(R.styleable.TitleBarView_rightDrawableWidth, 0);
        rightDrawableHeight = typedArray
            .getDimensionPixelSize(R.styleable.TitleBarView_rightDrawableHeight, 0);
        // Both icon edge margins default to 4dp when the XML does not set them.
        leftDrawableMarginStart = typedArray.getDimensionPixelSize(
            R.styleable.TitleBarView_leftDrawableMarginStart, ResourceUtils.dp2Px(getContext(), 4));
        rightDrawableMarginEnd = typedArray.getDimensionPixelSize(
            R.styleable.TitleBarView_rightDrawableMarginEnd, ResourceUtils.dp2Px(getContext(), 4));
        // Recycle only after all reads; the fields above already hold copies of the values.
        typedArray.recycle();
    }

    private void initViews() {
        // Set before initLeftImage because the default-size branch uses it as the icon's end
        // margin, while the custom-size branch overwrites it.
        leftImageMarginEnd = ResourceUtils.dp2Px(getContext(), 4);
        // 水平排列
        setOrientation(LinearLayout.HORIZONTAL);
        int height = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.hr_widget_title_bar_height);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
        // The call order fixes the child order in the row: left icon, title, right text, right
        // icon.
        initLeftImage();
        initTitleText();
        initRightText();
        initRightImage();
    }

    /**
     * 初始化左侧图片
     */
    private void initLeftImage() {
        leftImageView = new ImageView(getContext());
        LayoutParams params;

        leftImageView.setId(R.id.title_left_image_id);

        leftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // 默认点击关闭Activity
        setLeftIconOnClickListener(null);

        // The custom size is used only when both dimensions are positive; otherwise a 48dp square
        // is used.
        if (leftDrawableWidth > 0 && leftDrawableHeight > 0) {
            params = new LayoutParams(leftDrawableWidth, leftDrawableHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            // The margin is reader_padding_l minus half of how far the icon exceeds 24dp of
            // built-in padding; for a 40px icon at 1x density, (40 - 24) / 2 = 8, so the margin is
            // reader_padding_l - 8px, with integer division.
            leftImageMarginEnd = ResourceUtils.getDimensionPixelSize(getContext(),
                R.dimen.reader_padding_l) - (leftDrawableWidth
                - ResourceUtils.dp2Px(getContext(), ICON_PADDING * 2)) / 2;
            // A zero or negative result, as with a very wide icon, leaves no start margin at all.
            if (leftImageMarginEnd > 0) {
                params.setMarginStart(leftImageMarginEnd);
            }
        } else {
            // Weight 0 keeps the 48dp square fixed while the weighted title takes the remaining
            // width.
            params = new LayoutParams(ResourceUtils.dp2Px(getContext(), 48),
                ResourceUtils.dp2Px(getContext(), 48), 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMarginStart(leftDrawableMarginStart);
            params.setMarginEnd(leftImageMarginEnd);
        }
        // The background selector and tint are applied only to a drawable supplied through XML; an
        // image set later with setLeftImageRes gets neither.
        if (leftDrawable != null) {
            leftImageView.setImageDrawable(leftDrawable);
            leftImageView.setBackground(
                ResourceUtils.getDrawable(getContext(), R.drawable.hrwidget_hw_sub_tab_bg_selector));
            if (leftImageTint != 0) {
                DrawableCompat.setTint(leftDrawable, leftImageTint);
            }
        }

        // The content description is read through AppContext's context rather than this view's
        // context.
        leftImageView.setContentDescription(
            ResourceUtils.getString(AppContext.getContext(), R.string.overseas_common_back));
        addView(leftImageView, params);
    }

    /**
     * 初始化标题
     */
    private void initTitleText() {
        // Width WRAP_CONTENT with weight 1 lets the title take all the space left after the
        // weight-0 siblings.
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1);

        titleView = new AppCompatTextView(getContext());

        titleView.setId(R.id.title_title_text_id);

        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setMaxLines(2);

        // Auto-size fits the text between 14 and 20sp (24sp on e-ink) within two lines and
        // ellipsizes at the end when even 14sp overflows.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView, TEXT_SIZE_MIN,
            DeviceUtils.isEinkVersion() ? EINK_TITLE_TEXT_SIZE_MAX : TITLE_TEXT_SIZE_MAX,
            AUTO_SIZE_STEP, TypedValue.COMPLEX_UNIT_SP);

        titleView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        // A null title leaves the view empty.
        if (title != null) {
            titleView.setText(title);
        }

        titleView.setTextColor(titleColor);

        addView(titleView, titleParams);
    }

    /**
     * 初始化右侧文字
     */
    private void initRightText() {
        LayoutParams rightTextPara = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT, 0);
        rightTextPara.gravity = Gravity.CENTER_VERTICAL;
        // The guard creates and adds the child only once, while visibility and text below are
        // reapplied on every call.
        if (rightTextView == null) {
            rightTextView = new AppCompatTextView(getContext());
            rightTextView.setId(R.id.title_right_text_id);
            rightTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            rightTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            rightTextView.setBackground(null);
            // The color is applied only at creation; setRightTextColor changes it later.
            rightTextView.setTextColor(rightTextColor);
            rightTextView.setMaxLines(2);

            // The right text uses the 20sp maximum on every device, including e-ink.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(rightTextView,
                    TEXT_SIZE_MIN,
                    TITLE_TEXT_SIZE_MAX,
                    AUTO_SIZE_STEP, TypedValue.COMPLEX_UNIT_SP);

            addView(rightTextView, rightTextPara);
        }
        // Hidden unless isShowRightText was true in the XML.
        ViewUtils.setVisibility(rightTextView, isShowRightText);
        TextViewUtils.setText(rightTextView, rightText);
    }

    /**
     * 初始化右侧图片
     */
    private void initRightImage() {
        // Creates the view only once; the drawable handling below runs on every call.
        if (rightImageView == null) {
            LayoutParams layoutParams;
            if (rightDrawableWidth > 0 && rightDrawableHeight > 0) {
                layoutParams = new LayoutParams(rightDrawableWidth, rightDrawableHeight, 0);
            } else {
                layoutParams = new LayoutParams(ResourceUtils.dp2Px(getContext(), 48),
                    ResourceUtils.dp2Px(getContext(), 48), 0);
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.setMarginEnd(rightDrawableMarginEnd);
            rightImageView = new ImageView(getContext());
            rightImageView.setId(R.id.title_right_image_id);
            rightImageView.setLayoutParams(layoutParams);
            // Uses 12dp of padding on every side, the same value as ICON_PADDING.
            int padding = ResourceUtils.dp2Px(getContext(), 12);
            rightImageView.setPadding(padding, padding, padding, padding);
            addView(rightImageView);
        }
        // With no drawable, the view still exists but is GONE, so setRightImageRes alone does not
        // show it; setRightIconVisibility must also be called.
        if (rightDrawable != null) {
            rightImageView.setImageDrawable(rightDrawable);
            rightImageView.setBackground(
                ResourceUtils.getDrawable(getContext(), R.drawable.hrwidget_hw_sub_tab_bg_selector));
            rightImageView.setVisibility(View.VISIBLE);
            if (rightImageTint != 0) {
                DrawableCompat.setTint(rightDrawable, rightImageTint);
            }
        } else {
            rightImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 添加图标通过此方法 且注意添加顺序
     *
     * @param drawableResId 图标
     * @return ImageView
     */
    public ImageView addRightImageView(@DrawableRes int drawableResId) {
        // WRAP_CONTENT in both directions sizes the view to the drawable.
        return addRightImageView(drawableResId, LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    }

    /**
     * 添加图标通过此方法 且注意添加顺序
     *
     * @param drawableResId 图标
     * @param imageWidth imageWidth
     * @param imageHeight imageHeight
     * @return ImageView
     */
    public ImageView addRightImageView(@DrawableRes int drawableResId, int imageWidth,
                                       int imageHeight) {
        // Each call appends after all existing children, so added icons follow the right icon in
        // call order, each with weight 0 and rightDrawableMarginEnd.
        LayoutParams imageViewPara = new LayoutParams(imageWidth, imageHeight, 0);
        imageViewPara.gravity = Gravity.CENTER_VERTICAL;
        ImageView imageView = new ImageView(getContext());
        imageViewPara.setMarginEnd(rightDrawableMarginEnd);
        imageView.setImageResource(drawableResId);
        addView(imageView, imageViewPara);
        return imageView;
    }

    /**
     * 获取左侧图标
     *
     * @return ImageView
     */
    public ImageView getLeftImageView() {
        return leftImageView;
    }

    /**
     * 点击事件
     *
     * @param onClickListener 点击事件
     */
    public void setLeftIconOnClickListener(OnClickListener onClickListener) {
        // This guard covers calls made before initLeftImage has created the view.
        if (leftImageView == null) {
            AppLog.i("HRWidget_TitleBarView", "mLeftImageView is null");
            return;
        }
        // Null restores the default back behavior instead of removing the click handling.
        if (onClickListener == null) {
            leftImageView.setOnClickListener(this::onBackClicked);
            return;
        }
        leftImageView.setOnClickListener(onClickListener);
    }

    /**
     * 设置左侧图标着色
     *
     * @param leftImageTint 颜色
     */
    public void setLeftImageTint(@ColorInt int leftImageTint) {
        // Tints whatever drawable is currently shown; does nothing when there is no image.
        if (leftImageView != null && leftImageView.getDrawable() != null) {
            DrawableCompat.setTint(leftImageView.getDrawable(), leftImageTint);
        }
    }

    /**
     * refreshTextView
     */
    public void refreshTextViewSize() {
        // setTextSize(float) takes sp, so this sets the title to 20sp.
        if (titleView != null) {
            titleView.setTextSize(TITLE_TEXT_SIZE_MAX);
        }
    }

    /**
     * 获取右侧图标
     *
     * @return ImageView
     */
    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * 获取右侧文字控件
     *
     * @return TextView
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * 获取标题控件
     *
     * @return TextView
     */
    public AppCompatTextView getTitleView() {
        return titleView;
    }

    /**
     * 设置右侧图标的点击事件
     *
     * @param listener OnClickListener
     */
    public void setRightIconOnClickListener(OnClickListener listener) {
        if (rightImageView == null) {
            AppLog.i("HRWidget_TitleBarView", "mRightImageView is null");
            return;
        }
        // Unlike the left icon, a null listener is passed straight through and clears click
        // handling.
        rightImageView.setOnClickListener(listener);
    }

    /**
     * 设置右侧图标着色
     *
     * @param rightImageTint rightImageTint
     */
    public void setRightImageTint(@ColorInt int rightImageTint) {
        if (rightImageView != null && rightImageView.getDrawable() != null) {
            DrawableCompat.setTint(rightImageView.getDrawable(), rightImageTint);
        }
    }

    private void onBackClicked(View invoke) {
        Context context = getContext();
        // Finishes only when the view's context is an Activity; with any other context the click
        // does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 设置标题
     *
     * @param resId 标题的资源id
     */
    public void setTitle(int resId) {
        // Unlike the String overload, this one leaves the title field unchanged.
        TextViewUtils.setText(titleView, resId);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
        TextViewUtils.setText(titleView, title);
    }

    /**
     * 设置标题字体
     *
     * @param isBold 是否加粗
     */
    public void setTitleBoldText(boolean isBold) {
        if (titleView != null && titleView.getPaint() != null) {
            // Fake bold thickens strokes on the paint rather than switching to a bold typeface.
            titleView.getPaint().setFakeBoldText(isBold);
        }
    }

    /**
     * 设置左侧图标是否显示
     *
     * @param visibility visibility
     */
    public void setLeftIconVisibility(int visibility) {
        LayoutParams lp = CastUtils.cast(titleView.getLayoutParams(), LayoutParams.class);
        if (lp != null) {
            // When the left icon is GONE, the title takes leftDrawableMarginStart so it keeps a
            // gap from the edge; any other visibility sets the margin to 0.
            lp.setMarginStart(visibility == GONE ? leftDrawableMarginStart : 0);
            titleView.setLayoutParams(lp);
        }
        ViewUtils.setVisibility(leftImageView, visibility);
    }

    /**
     * 设置标题对齐方式
     *
     * @param gravity gravity
     */
    public void setTitleGravity(int gravity) {
        // Reassigns only on change to avoid a needless relayout.
        if (titleView.getGravity() != gravity) {
            titleView.setGravity(gravity);
        }
    }

    /**
     * 左上角图标的图片ID
     *
     * @param resId resId
     */
    public void setLeftImageRes(int resId) {
        if (leftImageView != null) {
            leftImageView.setImageResource(resId);
        }
    }

    /**
     * 右上角图标是否显示
     *
     * @param visibility visibility
     */
    public void setRightIconVisibility(int visibility) {
        LayoutParams lp = CastUtils.cast(rightTextView.getLayoutParams(), LayoutParams.class);
        if (lp != null) {
            // When the right icon is GONE, the right text takes rightDrawableMarginEnd so it keeps
            // the same gap from the edge; otherwise the margin is 0.
            lp.setMarginEnd(visibility == GONE ? rightDrawableMarginEnd : 0);
            rightTextView.setLayoutParams(lp);
        }
        ViewUtils.setVisibility(rightImageView, visibility);
    }

    /**
     * 右上角图标的图片ID
     *
     * @param resId resId
     */
    public void setRightImageRes(int resId) {
        if (rightImageView != null) {
            rightImageView.setImageResource(resId);
        }
    }

    /**
     * 右上角文字的文字内容
     *
     * @param text 文字的内容
     */
    public void setRightText(String text) {
        // Ignored while isShowRightText is false; the stored rightText changes only when the text
        // is actually applied.
        if (rightTextView != null && isShowRightText) {
            rightText = text;
            rightTextView.setText(text);
        }
    }

    /**
     * 设置右侧文字内容
     *
     * @param resId 文字内容id
     */
    public void setRightText(int resId) {
        // Same condition as the String overload, but the rightText field is not updated.
        if (rightTextView != null && isShowRightText) {
            rightTextView.setText(resId);
        }
    }

    /**
     * 右上角文字的文字颜色
     *
     * @param textColor textColor
     */
    public void setRightTextColor(int textColor) {
        // Stored in the field as well as applied to the view.
        rightTextColor = textColor;
        TextViewUtils.setTextColor(rightTextView, rightTextColor);
    }

    /**
     * 右上角文字的文字大小
     *
     * @param textSize 文字的大小
     */
    public void setRightTextSize(float textSize) {
        TextViewUtils.setTextSize(rightTextView, textSize);
    }

    /**
     * 左上角文字的文字颜色
     *
     * @param color color
     */
    public void setTitleColor(int color) {
        // Stored in the field as well as applied to the view.
        titleColor = color;
        TextViewUtils.setTextColor(titleView, titleColor);
    }

    /**
     * 左上角文字的文字大小
     *
     * @param textSize 文字的大小
     */
    public void setTitleSize(float textSize) {
        TextViewUtils.setTextSize(titleView, textSize);
    }

    public void setRightContentDescription(String content) {
        // Sets the accessibility label of the right icon; skipped if the view does not exist.
        if (rightImageView != null) {
            rightImageView.setContentDescription(content);
        }
    }
}
