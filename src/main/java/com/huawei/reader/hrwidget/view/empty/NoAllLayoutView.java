/*
 * Empty-state view built from one of two inflated layouts that hold an image, two text lines and
 * an error-code text, with setters that forward to those child views. The constructor inflates
 * first and then applies the XML attributes, because every attribute handler writes to a child
 * view. Vertical placement of the content block depends on layoutType and topPercent.
 * setLayoutType and setLayoutTopPer change these and reapply the placement at once. onLayout also
 * reapplies it whenever the view's bounds change.
 */
package com.huawei.reader.hrwidget.view.empty;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.huawei.reader.hrcommon.R;

import unnamed.AppSignatureChecker;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class NoAllLayoutView extends LinearLayout {
    /**
     * LAYOUT_TYPE_CENTER and LAYOUT_TYPE_DEFAULT both center the content in updateLayoutMarginTop,
     * and LAYOUT_TYPE_TOP_PERCENT places it at a fraction of this view's height; any other value
     * leaves the placement rules as they were.
     */
    public static final int LAYOUT_TYPE_CENTER = -1;

    public static final int LAYOUT_TYPE_DEFAULT = -2;

    public static final int LAYOUT_TYPE_TOP_PERCENT = -3;

    public TextView errorCodeView;

    public Context context;

    public AttributeSet attributeSet;

    public TextView secondTextView = null;

    public boolean layoutTypeSet = false;

    public int layoutType = LAYOUT_TYPE_DEFAULT;

    /**
     * Fraction of this view's measured height used as the top margin in LAYOUT_TYPE_TOP_PERCENT
     * mode; the XML fallback in applyAttributes is the same 0.27.
     */
    public float topPercent = 0.27f;

    public View layoutView = null;

    public ImageView imageView = null;

    public TextView firstTextView = null;

    public NoAllLayoutView(Context context) {
        this(context, null);
    }

    public NoAllLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoAllLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attributeSet = attrs;
        // initViews must run before applyAttributes, since the attribute handlers call setters
        // that dereference the child views found there.
        initViews();
        applyAttributes();
    }

    private void applyAttributes() {
        if (attributeSet == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NoAllLayoutView);
        // getIndexCount counts only attributes actually present, so absent ones keep the field
        // defaults and the values from the inflated layout.
        int indexCount = typedArray.getIndexCount();
        if (indexCount <= 0) {
            typedArray.recycle();
            return;
        }
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.NoAllLayoutView_first_text) {
                setFirstText(typedArray.getString(index));
            } else if (index == R.styleable.NoAllLayoutView_second_text) {
                setSecondText(typedArray.getString(index));
            } else if (index == R.styleable.NoAllLayoutView_image_src) {
                setImageDrawable(typedArray.getDrawable(index));
            } else if (index == R.styleable.NoAllLayoutView_layout_type) {
                layoutType = typedArray.getInt(index, LAYOUT_TYPE_DEFAULT);
                layoutTypeSet = true;
            } else if (index == R.styleable.NoAllLayoutView_top_layout_per) {
                topPercent = typedArray.getFloat(index, 0.27f);
            } else if (index == R.styleable.NoAllLayoutView_image_side) {
                // The -1 fallbacks here and for both text sizes are rejected by the setters'
                // negative-value checks, so an unreadable value changes nothing.
                setImageSide(typedArray.getDimensionPixelOffset(index, -1));
            } else if (index == R.styleable.NoAllLayoutView_first_alph) {
                setFirstAlpha(typedArray.getFloat(index, 0.6f));
            } else if (index == R.styleable.NoAllLayoutView_second_alph) {
                setSecondAlpha(typedArray.getFloat(index, 0.4f));
            } else if (index == R.styleable.NoAllLayoutView_first_textSize) {
                setFirstTextSize(typedArray.getDimensionPixelSize(index, -1));
            } else if (index == R.styleable.NoAllLayoutView_second_textSize) {
                setSecondTextSize(typedArray.getDimensionPixelSize(index, -1));
            }
        }
        typedArray.recycle();
    }

    private void initViews() {
        // Picks the hemingway layout variant when AppSignatureChecker.isEinkVersion() is true;
        // either variant must contain the ids looked up below, because the text views are
        // dereferenced right away.
        LayoutInflater.from(context).inflate(
                AppSignatureChecker.isEinkVersion() ? R.layout.hrwidget_hr_no_data_wifi_all_layout_hemingway :
                        R.layout.hrwidget_hr_no_data_wifi_all_layout, this);
        layoutView = ViewUtils.findViewById(this, R.id.no_all_layout);
        imageView = (ImageView) ViewUtils.findViewById(this, R.id.no_all_image);
        firstTextView = (TextView) ViewUtils.findViewById(this, R.id.no_all_first_text);
        // Both text lines get the same start and end padding from page_common_padding_start and no
        // vertical padding.
        firstTextView.setPadding(ResUtils.getDimensionPixelSize(getContext(), R.dimen.page_common_padding_start), 0,
                ResUtils.getDimensionPixelSize(getContext(), R.dimen.page_common_padding_start), 0);
        secondTextView = (TextView) ViewUtils.findViewById(this, R.id.no_all_second_text);
        secondTextView.setPadding(ResUtils.getDimensionPixelSize(getContext(), R.dimen.page_common_padding_start), 0,
                ResUtils.getDimensionPixelSize(getContext(), R.dimen.page_common_padding_start), 0);
        errorCodeView = (TextView) ViewUtils.findViewById(this, R.id.empty_view_error_code);
    }

    private void updateLayoutMarginTop() {
        // Placement uses RelativeLayout rules, so it works only when the content block's parent is
        // a RelativeLayout; otherwise it logs and leaves the inflated layout untouched.
        if (!(layoutView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            Logger.e("ReaderUtils_NoAllLayoutView", "setLayoutMarginTop: Non-RelativeLayout.LayoutParams");
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
        int layoutViewType = layoutType;
        if (LAYOUT_TYPE_CENTER == layoutViewType || LAYOUT_TYPE_DEFAULT == layoutViewType) {
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (LAYOUT_TYPE_TOP_PERCENT == layoutViewType) {
            // CENTER_IN_PARENT is cleared first, because it would override the top margin; for
            // example a measured height of 1000 px with topPercent 0.27 gives a top margin of 270
            // px.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // getMeasuredHeight is 0 before the first measure, so a setter called earlier yields a
            // zero margin until onLayout recomputes it after a bounds change.
            layoutParams.topMargin = (int) (getMeasuredHeight() * topPercent);
        }
        layoutView.setLayoutParams(layoutParams);
    }

    public TextView getFirstTextView() {
        return firstTextView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getSecondTextView() {
        return secondTextView;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputing only when bounds changed keeps the percentage margin tied to the current
        // height without resetting layout params on every layout pass.
        if (changed) {
            updateLayoutMarginTop();
        }
    }

    public void setFirstAlpha(float alpha) {
        firstTextView.setAlpha(alpha);
    }

    public void setFirstText(@StringRes int textId) {
        firstTextView.setText(textId);
    }

    public void setFirstText(CharSequence charSequence) {
        firstTextView.setText(charSequence);
    }

    public void setFirstTextColor(int color) {
        TextViewUtils.setTextColor(firstTextView, color);
    }

    /**
     * The size is in raw pixels; negative values, including the -1 XML fallback, are ignored.
     */
    public void setFirstTextSize(float size) {
        if (size < 0) {
            return;
        }
        firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setImage(@DrawableRes int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Writes the same pixel value to width and height of the existing layout params object; a
     * negative side is ignored.
     */
    public void setImageSide(int side) {
        if (side < 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = side;
        layoutParams.height = side;
    }

    /**
     * Height comes first, then width; if either is negative, neither dimension is changed.
     */
    public void setImageSide(int sideHeight, int sideWidth) {
        if (sideWidth < 0 || sideHeight < 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = sideWidth;
        layoutParams.height = sideHeight;
    }

    public void setLayoutTopPer(float topPer) {
        topPercent = topPer;
        updateLayoutMarginTop();
    }

    /**
     * Applies the new type immediately; see updateLayoutMarginTop for how each value is placed.
     */
    public void setLayoutType(int layoutType) {
        Logger.i("ReaderUtils_NoAllLayoutView", "setLayoutType: " + layoutType);
        this.layoutType = layoutType;
        updateLayoutMarginTop();
    }

    public void setSecdTextColor(int color) {
        TextViewUtils.setTextColor(secondTextView, color);
    }

    public void setSecondAlpha(float alpha) {
        secondTextView.setAlpha(alpha);
    }

    public void setSecondText(@StringRes int textId) {
        secondTextView.setText(textId);
    }

    public void setSecondText(CharSequence charSequence) {
        secondTextView.setText(charSequence);
    }

    public void setSecondTextOnClickListener(View.OnClickListener listener) {
        secondTextView.setOnClickListener(listener);
    }

    public void setSecondTextSize(float size) {
        if (size < 0) {
            return;
        }
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
