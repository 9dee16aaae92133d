/*
 * Extends the base selection bar with two buttons built in code: add-to-shelf, pinned to the right
 * edge, and delete, placed to its left. Both start disabled. One listener passed to
 * setBottomClickListener serves select-all, add and delete, which it tells apart by
 * TAG_SELECT_ALL, TAG_ADD_TO_SHELF and TAG_DELETE. Callers enable or restyle the buttons through
 * the two getters.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import unnamed.ReaderThemeColors;

public class BottomNavigationLayout extends BottomNavigationBaseLayout {

    public TextView addBKTextView;
    public TextView delTextView;

    public BottomNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base constructor has already inflated the common layout, so the buttons created here
        // are added alongside its views.
        initView(context);
    }

    public BottomNavigationLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        addBKTextView = new TextView(context);
        // The id is required because delTextView is positioned with LEFT_OF this view's id.
        addBKTextView.setId(R.id.local_bottom_addbk);
        addBKTextView.setText(getResources().getString(R.string.file_add2shelf_gray));
        addBKTextView.setTextSize(16);
        addBKTextView.setTag(TAG_ADD_TO_SHELF);
        addBKTextView.setGravity(Gravity.CENTER);
        addBKTextView.setEnabled(false);
        addBKTextView.setTextColor(getResources().getColor(com.apm.applog.R.color.white));
        addBKTextView.setBackgroundResource(R.drawable.message_bottom_navigation_right_btn_bg);
        final int initWidth = 100;
        int width = Util.dipToPixel2(context, initWidth);
        // On screens with density of 1.5 or less, the button is narrowed to three quarters. For
        // example, if the conversion yields 150 px, the width becomes 150 * 3 / 4 = 112 by integer
        // division.
        if (context.getResources().getDisplayMetrics().density <= 1.5) {
            width = width * 3 / 4;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(addBKTextView, params);

        delTextView = new TextView(context);
        delTextView.setText(getResources().getString(R.string.high_line_delete));
        delTextView.setTextSize(16);
        delTextView.setTag(TAG_DELETE);
        delTextView.setGravity(Gravity.CENTER);
        final int horizontalPixel = 5;
        delTextView.setPadding(Util.dipToPixel2(context, horizontalPixel), 0, Util.dipToPixel2(context, horizontalPixel), 0);
        int normalColor = getResources().getColor(com.apm.applog.R.color.colorPrimaryDark);
        // selectColor is normalColor at 0.5 alpha. Together with the disabled color it forms
        // delTextView's color state list, so the text color follows the view's state, including
        // the disabled state set below.
        int selectColor = ReaderThemeColors.getAlphaColor(normalColor, 0.5f);
        int disableColor = getResources().getColor(R.color.color_common_text_disable);
        delTextView.setTextColor(Util.createColorStateList(normalColor, selectColor, disableColor));
        delTextView.setEnabled(false);
        addBKTextView.setBackgroundResource(R.drawable.message_bottom_navigation_right_btn_bg);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.LEFT_OF, addBKTextView.getId());
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.padding_margin_15);
        addView(delTextView, params);

    }

    public TextView getAddBKTextView() {
        return addBKTextView;
    }

    public TextView getDelTextView() {
        return delTextView;
    }

    @Override
    public void setBottomClickListener(OnClickListener listener) {
        // Calls super first so that select-all gets the listener, then attaches the same listener
        // to the two added buttons; the handler reads each view's tag to tell them apart.
        super.setBottomClickListener(listener);
        addBKTextView.setOnClickListener(listener);
        delTextView.setOnClickListener(listener);
    }

}
