/*
 * Builds the shared part of a bottom selection bar from bottom_navi_common: a count label and a
 * select-all button tagged TAG_SELECT_ALL. Both use the theme font color over the common
 * background. Subclasses add more buttons and route their clicks to the same listener, which tells
 * the buttons apart by tag.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;

/**
 * 1. 该或功能 是在bottom_navi_common 基础上封装的业务类
 * 2. 该功能只是底部的 公共显示部分（1. 选择个数,   2.全选）
 * 3. 该文件需要集成使用 参照BottomNavigationLayout
 */
public class BottomNavigationBaseLayout extends RelativeLayout {

    /**
     * Tag values put on the bar's buttons so that one OnClickListener can tell them apart. Only
     * TAG_SELECT_ALL is used here; BottomNavigationLayout sets the other two.
     */
    public static final int TAG_SELECT_ALL = 1;
    public static final int TAG_ADD_TO_SHELF = 2;
    public static final int TAG_DELETE = 3;
    //选择个数
    public TextView countView;
    //全选
    public TextView selectAllView;
    public View.OnClickListener clickListener;

    public BottomNavigationBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomNavigationBaseLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        // A clickable view consumes its touches, so taps on empty parts of the bar do not reach
        // views underneath.
        setClickable(true);
        setLongClickable(true);
        int colorId;

        RelativeLayout.inflate(context, R.layout.bottom_navi_common, this);

        countView = (TextView) findViewById(R.id.tv_count);

        selectAllView = (TextView) findViewById(R.id.tv_bottom_select_all);
        selectAllView.setTag(TAG_SELECT_ALL);
        selectAllView.setOnClickListener(clickListener);

        colorId = R.color.theme_color_font;
        int color = getResources().getColor(colorId);
        countView.setTextColor(color);
        ((BottomNavigationBaseLayout) this).setBackgroundResource(R.color.color_common_background);
    }

    public TextView getSelectAllTextView() {
        return selectAllView;
    }

    /**
     * The listener has to be set through this method after construction. Subclasses extend this
     * method to share the same listener with their own buttons.
     */
    public void setBottomClickListener(OnClickListener listener) {
        this.clickListener = listener;
        selectAllView.setOnClickListener(clickListener);
    }

    public void setCountText(CharSequence text) {
        countView.setText(text);
    }

    public void setSelectText(CharSequence text) {
        this.selectAllView.setText(text);
    }
}
