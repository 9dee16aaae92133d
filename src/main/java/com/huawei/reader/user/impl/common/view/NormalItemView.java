/*
 * Builds a list row by inflating user_item_view_normal into this LinearLayout, with a title, a
 * number on the right and an optional bottom line. The title and the line visibility come from XML
 * attributes when the view is inflated, and callers update the number later through setNumber.
 */
package com.huawei.reader.user.impl.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class NormalItemView extends LinearLayout {
    public Context context;
    public TextView titleView;
    public TextView numberView;
    public View bottomLineView;

    /**
     * This is the only constructor, so the row is always built with an attribute set, though the
     * set may be null.
     */
    public NormalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        setBackgroundResource(R.drawable.user_selector_hw_list_item);
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_view_normal, this);
        titleView = (TextView) ViewUtils.findViewById(view, R.id.textview_title);
        numberView = (TextView) ViewUtils.findViewById(view, R.id.textview_number);
        bottomLineView = ViewUtils.findViewById(view, R.id.imageview_bottomline);

        // The title is replaced only when the attribute has text, so otherwise the layout's own
        // text stays. The bottom line is shown unless the attribute turns it off.
        if (attrs != null) {
            AppLog2.i("User_NormalItemView", "init, attrs is not null. ");
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NormalItemView, 0, 0);
            if (ta != null) {
                String titleText = ta.getString(R.styleable.NormalItemView_itemview_title);
                if (!TextUtils.isEmpty(titleText)) {
                    titleView.setText(titleText);
                }
                boolean isVisible = ta.getBoolean(R.styleable.NormalItemView_itemview_bottom_line, true);
                ViewUtils.setVisibility(bottomLineView, isVisible);
                ta.recycle();
            }
        }
    }

    /**
     * 设置右侧数字
     */
    public void setNumber(int number) {
        // Zero and negative counts pass null instead of a figure; 5 gives "5".
        String number2String = null;
        if (number > 0) {
            number2String = String.valueOf(number);
        }
        TextViewUtils.setText(numberView, number2String);
    }
}
