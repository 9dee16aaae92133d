package com.torbedor.iReader.View.box;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the small "plugin" rows of the settings and reading menus (Line_SlideText,
 * Setting_Seekbar, MenuVerticals...). It reads the shared plugin_attr attributes once, in
 * init(), which subclasses override: they inflate their layout, call super.init and then use
 * mBackgroundId / mSubjectColor / mValueColor.
 * <p>
 * plugin_attr indexes: 0 background, 1 subject colour, 2 subject text size, 3 value colour.
 * A value of 0 means "not set" everywhere.
 */
public abstract class ABSPluginView extends LinearLayout {

    public static final int ATTR_BACKGROUND = 0;
    public static final int ATTR_SUBJECT_COLOR = 1;
    public static final int ATTR_SUBJECT_SIZE = 2;
    public static final int ATTR_VALUE_COLOR = 3;

    public int mBackgroundId;
    public int mSubjectColor;
    public int mValueColor;
    public int mSubjectSize;

    public ABSPluginView(Context context) {
        this(context, null);
    }

    public ABSPluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ABSPluginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Reads the shared attributes. Runs from the constructor, so subclass fields are not yet
     * initialised when an override runs.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs,
                com.vellelor.iReaderFree.R.styleable.plugin_attr, defStyle, 0);
        try {
            int count = array.length();
            if (ATTR_BACKGROUND < count) {
                mBackgroundId = array.getResourceId(ATTR_BACKGROUND, 0);
            }
            if (ATTR_SUBJECT_COLOR < count) {
                mSubjectColor = array.getColor(ATTR_SUBJECT_COLOR, 0);
            }
            if (ATTR_SUBJECT_SIZE < count) {
                mSubjectSize = array.getDimensionPixelSize(ATTR_SUBJECT_SIZE, 0);
            }
            if (ATTR_VALUE_COLOR < count) {
                mValueColor = array.getColor(ATTR_VALUE_COLOR, 0);
            }
        } finally {
            array.recycle();
        }
    }

    public void setSubjectColor(int color) {
        mSubjectColor = color;
    }

    public void setValueColor(int color) {
        mValueColor = color;
    }

    /**
     * Stores a background resource applied by the next build() of the subclass.
     */
    public void setBackgroundId(int resId) {
        mBackgroundId = resId;
    }
}
