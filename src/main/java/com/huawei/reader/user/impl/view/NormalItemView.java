/*
 * Single list row with a title, a number and a bottom divider; the title and the divider's
 * visibility come from XML attributes, and the number is set later through setNumber.
 */
package com.huawei.reader.user.impl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.user.impl.R;

import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class NormalItemView extends LinearLayout {
    private TextView titleView;

    private TextView numberView;

    private View bottomLine;

    private Context context;

    public NormalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        setBackgroundResource(R.drawable.user_selector_hw_list_item);
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_view_normal, this);
        titleView = ViewUtils.findViewById(view, R.id.textview_title);
        numberView = ViewUtils.findViewById(view, R.id.textview_number);
        bottomLine = ViewUtils.findViewById(view, R.id.imageview_bottomline);
        // Without attributes the inflated layout's defaults stay; the divider defaults to shown
        // when its attribute is absent, and an empty title leaves the layout's text in place.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NormalItemView, 0, 0);
            if (typedArray != null) {
                String title = typedArray.getString(R.styleable.NormalItemView_itemview_title);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                boolean isShowBottomLine = typedArray.getBoolean(R.styleable.NormalItemView_itemview_bottom_line, true);
                ViewUtils.setVisibility(bottomLine, isShowBottomLine);
                // Recycling returns the styled-attribute array to the framework's pool, so it must
                // not be read after this.
                typedArray.recycle();
            }
        }
    }

    public void setNumber(int numberInt) {
        String number = null;
        // Only positive counts become text; for example 3 becomes "3", while 0 or -1 passes null
        // to TextViewUtils.
        if (numberInt > 0) {
            number = String.valueOf(numberInt);
        }
        TextViewUtils.setText(numberView, number);
    }
}
