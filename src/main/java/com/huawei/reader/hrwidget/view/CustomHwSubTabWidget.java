/*
 * Extends the subtab widget so that its tab children take gravity, padding and margins configured
 * in XML. The constructor reads these attributes once into fields. On every measure pass, after
 * the superclass has measured, onMeasure walks the children of the subtab content layout and
 * applies the values. The first child loses its leading padding and margin and the last child
 * loses its trailing ones, so the outer tabs sit flush with the edges. Touch events still reach
 * the superclass but are reported as unconsumed. setPadding replaces any requested horizontal
 * padding with the curved-screen side widths.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;

/**
 * 自定义子页签，增加marg和content gravity 属性
 *
 */
public class CustomHwSubTabWidget extends HwSubTabWidget {
    private static final String TAG = "HRWidget_CustomHwSubTabWidget";

    /**
     * Gravity value read from XML; 0 means unset, and applyGravity then leaves the child's gravity
     * alone.
     */
    public int contentGravity;

    public int paddingLeft;

    public int paddingRight;

    public int paddingBottom;

    public int paddingTop;

    public int marginLeft;

    public int marginRight;

    public int marginTop;

    public int marginBottom;

    public CustomHwSubTabWidget(Context context) {
        this(context, null);
    }

    public CustomHwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHwSubTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // When the widget is built in code without attributes, every padding, margin and gravity
        // field stays 0.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomHwSubTabWidget);
            contentGravity = ta.getInteger(R.styleable.CustomHwSubTabWidget_childContentGravity, 0);
            readPadding(ta);
            readMargins(ta);

            // Recycling frees the TypedArray, which must not be read afterwards.
            ta.recycle();
        }
    }

    private void applyGravity(TextView view) {
        if (contentGravity != 0) {
            view.setGravity(contentGravity);
        }
    }

    private void readPadding(final TypedArray ta) {
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        paddingLeft = ta.getDimensionPixelOffset(R.styleable.CustomHwSubTabWidget_childPaddingleft, 0);
        paddingRight = ta.getDimensionPixelOffset(R.styleable.CustomHwSubTabWidget_childPaddingRight, 0);
        paddingBottom = ta.getDimensionPixelOffset(R.styleable.CustomHwSubTabWidget_childPaddingBottom, 0);
        paddingTop = ta.getDimensionPixelOffset(R.styleable.CustomHwSubTabWidget_childPaddingTop, 0);
    }

    private void readMargins(final TypedArray ta) {
        marginLeft = ta.getDimensionPixelOffset(R.styleable.CustomHwSubTabWidget_childMarginLeft, 0);
        marginRight = ta.getDimensionPixelOffset(R.styleable.CustomHwSubTabWidget_childMarginRight, 0);
        marginTop = ta.getDimensionPixelOffset(R.styleable.CustomHwSubTabWidget_childMarginTop, 0);
        marginBottom = ta.getDimensionPixelOffset(R.styleable.CustomHwSubTabWidget_childMarginBottom, 0);
    }

    private void applyPadding(View v, int position, int count) {
        // With three children, child 0 gets padding (0,T,R,B), child 1 gets (L,T,R,B) and child 2
        // gets (L,T,0,B). With a single child, only this branch runs, so its right padding is
        // kept.
        if (position == 0) {
            v.setPadding(0, paddingTop, paddingRight, paddingBottom);
        } else if (position == count - 1) {
            v.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
        } else {
            v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    private void applyMargins(View v, int position, int count) {
        // The cast relies on children of the LinearLayout content view carrying
        // LinearLayout.LayoutParams. The fields are edited in place without a requestLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (position == 0) {
            params.leftMargin = 0;
            params.rightMargin = marginRight;
        } else if (position == count - 1) {
            params.rightMargin = 0;
            params.leftMargin = marginLeft;
        } else {
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;
        }

        // Vertical margins are the same for every child, whatever its position.
        params.topMargin = marginTop;
        params.bottomMargin = marginBottom;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LinearLayout subTabContentView = getSubTabContentView();
        // A missing content view is logged and skipped, leaving the superclass measurement
        // unchanged.
        if (subTabContentView == null) {
            Logger.w(TAG, "onMeasure, subTabContentView is null");
            return;
        }

        // These values are applied after super.onMeasure has run, so the measurement just taken
        // did not see them.
        int count = subTabContentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = subTabContentView.getChildAt(i);
            // Gravity applies only to TextView children, while padding and margins apply to every
            // child.
            if (v instanceof TextView) {
                applyGravity((TextView) v);
            }
            applyPadding(v, i, count);
            applyMargins(v, i, count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still processes the event, but returning false means a gesture whose down
        // event is refused is not delivered to this view any further, so ancestors can handle it.
        super.onTouchEvent(event);
        return false;
    }

    /**
     * 设置FunctionView的contentDescription
     *
     * @param contentDescription contentDescription
     */
    public void setFunctionViewContentDescription(CharSequence contentDescription) {
        // mFunctionView is inherited from the superclass and may be null, in which case nothing is
        // set.
        if (mFunctionView != null) {
            mFunctionView.setContentDescription(contentDescription);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The left and right arguments are ignored and replaced by the side widths from the
        // CurvedScreenUtils singleton; only top and bottom are passed through.
        super.setPadding(CurvedScreenUtils.getInstance().getLeftSideWidth(), top, CurvedScreenUtils.getInstance()
                .getRightSideWidth(), bottom);
    }
}
