/*
 * Builds a clickable row with a subject text above an optional value text, inflated into this
 * vertical layout. init inflates the layout, takes the two children by position and applies colors
 * read from attributes. A build overload then fills the texts, attaches the click handler and
 * chooses the row height. When the value is empty, the row uses the given height and the value is
 * hidden; otherwise the row is 72 dp tall. Clicks go to the ListenerSlideText, and theme changes
 * reset the background and both text colors.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.listener.ListenerSlideText;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

public class Line_SlideText extends ABSPluginView implements OnThemeChangedListener {

    /**
     * Bound in init as child 0 and child 1 of the inflated layout; most methods use them without a
     * null check, so init must have run first.
     */
    public TextView subjectView;
    public TextView valueView;
    /**
     * Stored by setPadding(int) and only applied to the subject during the next build, through
     * applyStyle; 0 leaves the inflated padding in place.
     */
    public int leftPadding;
    public ListenerSlideText listener;

    /**
     * The row passes itself to the listener, so one listener shared by several rows can tell them
     * apart, for example through the tag that MenuVerticals sets.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSlideClick(Line_SlideText.this);
            }
        }
    };

    public Line_SlideText(Context context) {
        this(context, null);
    }

    public Line_SlideText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs at the start of every build, so padding and listener changes made before build take
     * effect; ones made after build need another build.
     */
    private void applyStyle() {
        if (mBackgroundId != 0) {
            setBackgroundResource(mBackgroundId);
        }
        setOnClickListener(clickListener);
        if (leftPadding != 0) {
            subjectView.setPadding(leftPadding, 0, 0, 0);
        }
    }

    /**
     * The 72 is in dp and converted to pixels. Nothing happens while the view has no layout params
     * yet, for example before it is added to a parent.
     */
    private void setDefaultHeight() {
        if (getLayoutParams() != null) {
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            lp.height = Util.dipToPixel(getContext(), 72);
            setLayoutParams(lp);
        }
    }

    private void setHeight(int height) {
        if (getLayoutParams() != null) {
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /**
     * Uses the about_item_height dimension as the height for a row with an empty value.
     */
    public void build(String subjectName, String value) {
        build(subjectName, value, getResources().getDimensionPixelSize(R.dimen.about_item_height));
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defaultStyle) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true before super.init places the layout's children under
        // this view, which the getChildAt lookups below depend on.
        layoutInflater.inflate(R.layout.plugin_view_slide_text, this, true);
        super.init(context, attrs, defaultStyle);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray array = context.obtainStyledAttributes(
                attrs,
                com.vellelor.iReaderFree.R.styleable.plugin_attr);
        // An absent attribute keeps whatever mValueColor already holds, and a color of 0 is never
        // applied to the text.
        if (array.hasValue(3)) {
            this.mValueColor = array.getColor(3, 0);
        }

        subjectView = (TextView) getChildAt(0);
        valueView = (TextView) getChildAt(1);
        if (this.mSubjectColor != 0) {
            subjectView.setTextColor(this.mSubjectColor);
        }
        if (this.mValueColor != 0) {
            valueView.setTextColor(this.mValueColor);
        }
        // Recycled only after every read from the array is done.
        array.recycle();
    }

    @Override
    public void onThemeChanged(boolean isLight) {
        setBackgroundDrawable(Util.getDrawable(R.drawable.theme_item_bg_selector));

        if (subjectView != null) {
            subjectView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }

        if (valueView != null) {
            valueView.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    public void setBoxTitleGravity(int gravity) {
        this.subjectView.setGravity(gravity);
    }

    /**
     * Bounds must be set because setCompoundDrawables draws with the drawable's own bounds. The
     * icon replaces the subject's left drawable, and resId 0 leaves it unchanged.
     */
    public void setIcon(int resId) {
        if (resId != 0) {
            Bitmap bm = VolleyLoader.getInstance().get(getContext(), resId);
            Drawable drawable = new BitmapDrawable(bm);
            drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
            subjectView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setIconPadding(int val) {
        subjectView.setCompoundDrawablePadding(val);
    }

    /**
     * Behaves the same as setIcon.
     */
    public void setLeftIcon(int resId) {
        if (resId != 0) {
            Bitmap bm = VolleyLoader.getInstance().get(getContext(), resId);
            Drawable drawable = new BitmapDrawable(bm);
            drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
            subjectView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setListenerSlideText(ListenerSlideText listener) {
        this.listener = listener;
    }

    /**
     * Adds a one-argument overload next to View.setPadding. It only stores the value, which
     * applyStyle applies to the subject at the next build.
     */
    public void setPadding(int padding) {
        this.leftPadding = padding;
    }

    public void setRightIcon(int resId) {

    }

    @Override
    public void setSubjectColor(int color) {
        super.setSubjectColor(color);
        if (this.mSubjectColor != 0 && subjectView != null) {
            subjectView.setTextColor(this.mSubjectColor);
        }
    }

    /**
     * horizontal padding of the value text, applied only while it is visible
     */
    public void setValuePadding(int padding) {
        // Only applies while the value is visible at the time of the call, and it is not replayed
        // later. A call before build, or while the value is hidden, changes nothing.
        if (valueView.getVisibility() == View.VISIBLE) {
            valueView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * For example, build("Cache", "") hides the value and sets the given height, while
     * build("Cache", "12 MB") shows it and sets 72 dp. In both cases the height only changes if
     * layout params already exist.
     */
    public void build(String subjectName, String value, int height) {
        applyStyle();
        subjectView.setText(subjectName);
        HWRely.setHwChineseMediumFonts(subjectView);
        valueView.setText(value);
        HWRely.setHwChineseMediumFonts(valueView);
        if (TextUtils.isEmpty(value)) {
            setHeight(height);
            valueView.setVisibility(GONE);
        } else {
            setDefaultHeight();
            valueView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the value without touching height or fonts, so the row keeps its current height.
     */
    public void build(String subjectName) {
        applyStyle();
        subjectView.setText(subjectName);
        valueView.setVisibility(GONE);
    }
}
