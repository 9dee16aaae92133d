/*
 * Draws a settings-style row (optional left icon, a one-line title, a right-aligned value and
 * description, optional right icon) with three TextPainter helpers and two drawables instead of
 * child views. Every constructor calls initAttributes, which fills colors, sizes and text from XML
 * attributes or from fixed defaults. onMeasure then computes all bounds from the measured size and
 * the text widths, and onDraw only paints what onMeasure placed. setInfoText and setTitle change
 * text and request a new layout so positions are recomputed, and the value/description pair
 * switches to two stacked rows when it does not fit beside the title.
 */
package com.torbedor.iReader.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import unnamed.TextPainter;

/**
 * 多行文字UI(通用)
 */
public class MultiLineView extends View implements OnThemeChangedListener {

    /**
     * ItemTitle,位于图标右边,靠近中间的文字区域
     * ItemValue,跟着ItemTitle,如果宽度不够,则换行,最多2行
     */
    public TextPainter titleView;
    /**
     * Description text; it shares color and size with valueView and is painted right-aligned in
     * the area to the right of the title.
     */
    public TextPainter  descView;
    public TextPainter   valueView;

    /**
     * Both icons are optional: onMeasure and onDraw skip a null icon, and they are only set from
     * XML attributes.
     */
    public Drawable leftIcon;
    public Drawable rightIcon;

    public int iconSize; // 图标大小正方形
    public int iconGap;  // 图标与文本间距
    public int textGap; // value与desc间距

    public int rightIconMargin;
    public int rightIconSize;

    public MultiLineView(Context context) {
        super(context);

        initAttributes(context, null);
    }

    public MultiLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public MultiLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(context, attrs);
    }

    /**
     * Creates the painters first so they exist even when no attributes are given; the else branch
     * is the path for code-created views.
     */
    private void initAttributes(Context ct, AttributeSet attributeSet) {
        titleView = new TextPainter(this);
        descView = new TextPainter(this);
        valueView = new TextPainter(this);

        if(attributeSet != null) {
            // Attributes are read by index into the ItemLineView styleable, and each read supplies
            // a fallback color or size for when the attribute is absent.
            TypedArray a = ct.obtainStyledAttributes(attributeSet, R.styleable.ItemLineView);

            rightIcon = a.getDrawable(4); // 最右边图标
            leftIcon = a.getDrawable(3); // 靠近标题左边图标

            titleView.setTextColor(a.getColor(6, getResources().getColor(com.huawei.hwireader.R.color.color_common_text_primary)));
            int valueAndDescColor = a.getColor(1, getResources().getColor(com.huawei.hwireader.R.color.color_common_text_secondary));
            descView.setTextColor(valueAndDescColor);
            valueView.setTextColor(valueAndDescColor);

            titleView.setTextSize(0, (int) a.getDimension(7, Util.spToPixel(getContext(), 16))); // PX
            int descSize = (int) a.getDimension(2, Util.spToPixel(getContext(), 12));
            descView.setTextSize(0, descSize);
            valueView.setTextSize(0, descSize);

            String title = a.getString(8);
            titleView.setText(title);
            String desc = a.getString(0);
            descView.setText(desc);
            // The TypedArray must be recycled once all values are read; nothing may read from it
            // after this.
            a.recycle();
        }else{
            titleView.setTextColor(getResources().getColor(com.huawei.hwireader.R.color.color_common_text_primary));
            titleView.setTextSizeSp(16);
            // Without XML, value and description take their color from ThemeManager, while the
            // title uses a plain resource color.
            int valueAndDescColor = ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_mefragment_item_text_desc_color);
            descView.setTextColor(valueAndDescColor);
            descView.setTextSizeSp(12);
            valueView.setTextColor(valueAndDescColor);
            valueView.setTextSizeSp(12);
        }
        descView.setTextAlign(Paint.Align.RIGHT);// descView右对齐
        valueView.setTextAlign(Paint.Align.RIGHT);// valueView右对齐

        titleView.setMaxLines(1); // 标题永远只显示一行
        descView.setMaxLines(1);//备注永远只显示一行
        valueView.setMaxLines(1);

        iconSize = Util.dipToPixel(getContext(), 17);
        rightIconSize = Util.dipToPixel(getContext(), 10);
        rightIconMargin = Util.dipToPixel(getContext(), 6);
        // The icon-to-text gap reuses the right icon's 10dp size, and the value-to-description gap
        // reuses the 6dp right margin.
        iconGap = rightIconSize;
        textGap = rightIconMargin;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (leftIcon != null) {
            leftIcon.draw(canvas);
        }
        if (rightIcon != null) {
            rightIcon.draw(canvas);
        }

        titleView.draw(canvas);
        descView.draw(canvas);
        valueView.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(leftIcon != null) {
            // Centers a square icon vertically with integer division: height 60 and iconSize 17
            // give top 21 and bottom 38.
            leftIcon.setBounds(getPaddingLeft(), (getMeasuredHeight() - iconSize) / 2, getPaddingLeft() + iconSize, (getMeasuredHeight() + iconSize) / 2);
        }
        if(rightIcon != null) {
            rightIcon.setBounds(getMeasuredWidth() - getPaddingRight() - rightIconSize, (getMeasuredHeight() - rightIconSize) / 2, getMeasuredWidth() - getPaddingRight(),
                    (getMeasuredHeight() + rightIconSize) / 2);
        }

        // The title starts after padding, the left icon slot and the gap even when leftIcon is
        // null, so titles stay aligned across rows.
        int leftTextLeft = getPaddingLeft() + iconSize + iconGap;
        int titleRowHeight = titleView.measureWordHeight();
        int leftTextTop = (getMeasuredHeight() - titleRowHeight) / 2;

        // The title may use the full width on the right; its drawn width, read below, decides
        // where the right-hand text starts.
        titleView.setBounds(leftTextLeft, leftTextTop, getMeasuredWidth(), getMeasuredHeight());

        int rightTextLeft = leftTextLeft + titleView.getDrawWidth() + iconGap;
        // The right text area ends before the padding, the right-icon margin and one more iconGap.
        int rightTextRight = getMeasuredWidth() - getPaddingRight() - rightIconMargin - iconGap;

        float rightOneRowWidth = descView.measureTextWidth() + valueView.measureTextWidth() + textGap;// 整行宽度
        int oneRowHeight = descView.measureWordHeight();// 1 * 单行文字高度
        // For example, description 60 + value 50 + gap 6 = 116 against a 100-pixel area does not
        // fit, so two rows are used.
        if(rightOneRowWidth > (rightTextRight- rightTextLeft)) { // 一行放不下 -> 2行
            // Centers a block two rows tall, with the value on the first row and the description
            // directly below it.
            int rightTop = (getMeasuredHeight() - oneRowHeight * 2) / 2;
            valueView.setBounds(rightTextLeft, rightTop, rightTextRight, getMeasuredHeight());
            descView.setBounds(rightTextLeft, rightTop + oneRowHeight, rightTextRight, getMeasuredHeight());
        } else { // 一行放得下 -> 1行
            int rightTop = (getMeasuredHeight() - oneRowHeight * 1) / 2;
            descView.setBounds(rightTextLeft, rightTop, rightTextRight, getMeasuredHeight());
            // On one row the description sits flush right, and the value's right edge is moved
            // left by the description's drawn width plus textGap, so the value ends just before
            // it.
            int valueRight = rightTextRight - descView.getDrawWidth() - textGap;
            valueView.setBounds(rightTextLeft, rightTop, valueRight, getMeasuredHeight());
        }
    }

    @Override
    public void onThemeChanged(boolean isChangeToNightMode) {
        // On a theme switch, colors come again from ThemeManager, which replaces any colors set
        // from XML.
        titleView.setTextColor(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_mefragment_item_text_color));
        descView.setTextColor(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_mefragment_item_text_desc_color));
        valueView.setTextColor(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.theme_mefragment_item_text_desc_color));
    }

    public void setInfoText(String valueText, String desc){
        valueView.setText(valueText);
        descView.setText(desc);
        // Both painters are flagged before requestLayout, so the next onMeasure, which reads their
        // widths to choose one or two rows, works from the new text.
        descView.setMeasureInvalid();
        valueView.setMeasureInvalid();
        requestLayout();
    }

    public void setTitle(String title){
        titleView.setText(title);
        titleView.setMeasureInvalid();
        requestLayout();
    }
}
