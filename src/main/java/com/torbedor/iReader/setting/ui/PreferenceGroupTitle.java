/*
 * Builds a header row for a preference list that is either a titled heading or a plain divider,
 * chosen once from a styled style value. The constructor must read that value before initLayout,
 * because initLayout picks the layout resource from it. A missing or unknown value falls back to
 * the divider layout. onBindView styles the views of whichever layout was chosen. setTitle stores
 * the text and shows it once titleView exists.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * setting group 的title栏
 */
public class PreferenceGroupTitle extends Preference {

    /**分隔符*/
    public static final int TYPE_DIVIDER = 0;
    /**文字*/
    public static final int TYPE_TITLE = 1;

    public Context context;
    public String title;
    public int style;
    public boolean lineHidden;
    public TextView titleView;

    public PreferenceGroupTitle(Context context) {
        this(context, null);
    }

    public PreferenceGroupTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceGroupTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.PreferenceCustom, defStyleAttr, 0);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            switch (a.getIndex(i)) {
                case 2:
                    title = a.getString(2);
                    break;
                case 3:
                    // Only the value TYPE_TITLE selects the heading layout; 0 or any other value
                    // gives the divider.
                    style = a.getInt(3, TYPE_DIVIDER);
                    break;
                case 4:
                    lineHidden = a.getBoolean(4, false);
                    break;
            }
        }
        a.recycle();
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        if (style == TYPE_TITLE) {
            setLayoutResource(R.layout.preference_group_title);
        }else {
            setLayoutResource(R.layout.preference_group_divider);
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        if (style == TYPE_TITLE) {
            View lineView = view.findViewById(R.id.item_line);
            // Hiding the line does not skip the background step below, so a hidden line still gets
            // its drawable.
            if (lineHidden){
                lineView.setVisibility(View.GONE);
            }
            lineView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
            titleView = (TextView) view.findViewById(R.id.setting_group_title);
            titleView.setTextColor(Util.getColor(R.color.item_h4_text_color));
            HWRely.setHwChineseMediumFonts(titleView);
            setTitle(title);
        }else {
            view.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        }
    }

    /**
     * Overloads rather than overrides the base setTitle(CharSequence). It never calls super, so
     * only this row's own text view shows the title, and null or empty text is ignored.
     */
    public void setTitle(String text) {
        if (!TextUtils.isEmpty(text)){
            this.title = text;
            if (titleView != null){
                titleView.setText(text);
            }
        }
    }
}
