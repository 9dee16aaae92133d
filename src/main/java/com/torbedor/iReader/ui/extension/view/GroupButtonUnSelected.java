package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import unnamed.CompoundChangeListener;

/**
 * A row of one to three push buttons (dialog footers, the share editor). No button stays
 * selected: a click reports onCompoundChangeListener(button, its text, its index, its item) and
 * the group keeps its look, unless show(index, true) was used, which marks one button as the
 * selected one.
 * <p>
 * Items (setItemValue) are the labels: a CharSequence, or an Integer string resource id; without
 * items the labels are "OK" and "Cancel". Backgrounds: setBackgroundID(left, right, middle);
 * colours: setColor(resId) for all, then setColorLeft / Right / Middle (colour values).
 */
public class GroupButtonUnSelected extends LinearLayout {

    public Object[] mItems;
    public int mBackgroundLeft;
    public int mBackgroundRight;
    public int mBackgroundMiddle;
    public int mColor;
    public int mColorLeft;
    public int mColorRight;
    public int mColorMiddle;
    public boolean mHasColorLeft;
    public boolean mHasColorRight;
    public boolean mHasColorMiddle;
    public CompoundChangeListener mListener;
    public TextView[] mButtons = new TextView[0];

    public GroupButtonUnSelected(Context context) {
        this(context, null);
    }

    public GroupButtonUnSelected(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mColor = Util.getColor(R.color.color_common_text_primary);
    }

    public void setItemValue(Object[] items) {
        mItems = items;
    }

    public void setBackgroundID(int left, int right, int middle) {
        mBackgroundLeft = left;
        mBackgroundRight = right;
        mBackgroundMiddle = middle;
    }

    /** text colour of every button, as a colour resource id */
    public void setColor(int colorResId) {
        mColor = Util.getColor(colorResId);
        applyColors();
    }

    public void setColorLeft(int color) {
        mColorLeft = color;
        mHasColorLeft = true;
        applyColors();
    }

    public void setColorRight(int color) {
        mColorRight = color;
        mHasColorRight = true;
        applyColors();
    }

    public void setColorMiddle(int color) {
        mColorMiddle = color;
        mHasColorMiddle = true;
        applyColors();
    }

    public void setCompoundChangeListener(CompoundChangeListener listener) {
        mListener = listener;
    }

    /**
     * Builds count buttons (1 to 3; more items than count are ignored).
     */
    public void show(int count) {
        build(count);
    }

    /**
     * Builds a button per item and, when markSelected, shows the one at selectIndex as selected.
     */
    public void show(int selectIndex, boolean markSelected) {
        build(getItems().length);
        if (markSelected && selectIndex >= 0 && selectIndex < mButtons.length) {
            mButtons[selectIndex].setSelected(true);
        }
    }

    public TextView getButton(int index) {
        return index >= 0 && index < mButtons.length ? mButtons[index] : null;
    }

    private Object[] getItems() {
        if (mItems != null && mItems.length > 0) {
            return mItems;
        }
        return new Object[]{APP.getString(R.string.btn_ok), APP.getString(R.string.btn_cancel)};
    }

    private void build(int count) {
        removeAllViews();
        Object[] items = getItems();
        count = Math.max(1, Math.min(3, Math.min(count, items.length)));
        mButtons = new TextView[count];
        int height = Util.dipToPixel(getContext(), 48);
        for (int i = 0; i < count; i++) {
            final int index = i;
            final Object item = items[i];
            final TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            if (item instanceof Integer) {
                button.setText((Integer) item);
            } else if (item instanceof CharSequence) {
                button.setText((CharSequence) item);
            } else if (item != null) {
                button.setText(item.toString());
            }
            HWRely.setHwChineseMediumFonts(button);
            int bg = backgroundFor(i, count);
            if (bg != 0) {
                button.setBackgroundResource(bg);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCompoundChangeListener(button, button.getText(), index, item);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(0, height, 1);
            addView(button, lp);
            mButtons[i] = button;
        }
        applyColors();
    }

    private int backgroundFor(int i, int count) {
        if (i == 0) {
            return mBackgroundLeft;
        }
        if (i == count - 1) {
            return mBackgroundRight;
        }
        return mBackgroundMiddle;
    }

    private void applyColors() {
        int count = mButtons.length;
        for (int i = 0; i < count; i++) {
            int color = mColor;
            if (i == 0 && mHasColorLeft) {
                color = mColorLeft;
            } else if (i == count - 1 && i != 0 && mHasColorRight) {
                color = mColorRight;
            } else if (i != 0 && i != count - 1 && mHasColorMiddle) {
                color = mColorMiddle;
            }
            mButtons[i].setTextColor(color);
        }
    }
}
