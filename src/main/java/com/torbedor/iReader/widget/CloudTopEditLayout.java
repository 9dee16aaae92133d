/*
 * Top bar for batch management mode, built entirely in code: a select-all button on the left, a
 * fixed title in the center and a cancel button on the right. The buttons carry TAG_SELECT_ALL and
 * TAG_CANCEL so that one listener from setTopClickListener can tell them apart. The same listener
 * is also set on the bar itself.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

public class CloudTopEditLayout extends RelativeLayout {

    public static final int TAG_SELECT_ALL = 1;
    public static final int TAG_CANCEL = 2;
    public TextView cancelView;
    public TextView selectAllView;

    public CloudTopEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CloudTopEditLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        selectAllView = new TextView(getContext());
        selectAllView.setText("全选");
        selectAllView.setTextSize(14);
        selectAllView.setTag(TAG_SELECT_ALL);
        // A color state list, so the label color follows the view's state instead of staying
        // fixed.
        selectAllView.setTextColor(getResources().getColorStateList(R.color.bookshelf_icon_selector));
        selectAllView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final int padding = 10;
        params1.leftMargin = Util.dipToPixel2(getContext(), padding);
        params1.addRule(CENTER_VERTICAL);
        // The 10 dp margin is reused as padding on all four sides, which enlarges the touch area
        // around the short label.
        selectAllView.setPadding(params1.leftMargin, params1.leftMargin, params1.leftMargin, params1.leftMargin);
        this.addView(selectAllView, params1);

        TextView textManager = new TextView(context);
        textManager.setText("批量管理");
        textManager.setTextSize(16);
        textManager.setGravity(Gravity.CENTER_VERTICAL);
        textManager.setTextColor(getResources().getColor(R.color.color_common_text_primary));

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered within the whole bar, independent of the two side buttons.
        params3.addRule(CENTER_IN_PARENT);

        this.addView(textManager, params3);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params2.addRule(ALIGN_PARENT_RIGHT);
        params2.addRule(CENTER_VERTICAL);
        params2.rightMargin = Util.dipToPixel2(context, padding);

        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setTag(TAG_CANCEL);
        cancelView.setTextSize(14);
        // Same reuse of the 10 dp margin as padding as on select-all, giving the right button a
        // matching touch area.
        cancelView.setPadding(params2.rightMargin, params2.rightMargin, params2.rightMargin, params2.rightMargin);
        cancelView.setTextColor(getResources().getColorStateList(R.color.bookshelf_icon_selector));
        this.addView(cancelView, params2);

    }

    /**
     * Changes only the label; the tag stays TAG_SELECT_ALL, so click handling is unaffected.
     */
    public void setSelectText(CharSequence text) {
        this.selectAllView.setText(text);
    }

    public void setTopClickListener(OnClickListener listener) {
        this.selectAllView.setOnClickListener(listener);
        this.cancelView.setOnClickListener(listener);
        // The bar itself gets the listener too. Its tag is never set, so getTag() returns null for
        // taps on empty space, and the handler can ignore them that way.
        this.setOnClickListener(listener);
    }

}
