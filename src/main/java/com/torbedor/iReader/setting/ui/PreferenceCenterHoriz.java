/*
 * Builds a settings row that shows one title and an optional divider line from the
 * preference_center_horiz layout. The constructor reads the title and the divider flag from styled
 * attributes into fields. onBindView then finds the views and pushes those fields into them. The
 * setters update the field and, once a view has been bound, the view as well. A null or empty
 * title leaves both the stored title and the view unchanged.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwireader.R;

/**
 * 通用的cell item
 */
public class PreferenceCenterHoriz extends Preference {

    public Context context;
    public String titleText;
    public boolean lineVisible;
    public View contentView;
    public TextView titleView;
    public View dividerView;

    public PreferenceCenterHoriz(Context context) {
        this(context, null);
    }

    public PreferenceCenterHoriz(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceCenterHoriz(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only styleable indices 2 (a string) and 5 (a boolean, default false) are read, and any
        // other attribute present is skipped. When these attributes are missing, titleText stays
        // null and lineVisible stays false.
        TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.PreferenceCustom, defStyleAttr, 0);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            switch (index) {
                case 2:
                    titleText = a.getString(2);
                    break;
                case 5:
                    lineVisible = a.getBoolean(index, false);
                    break;
            }
        }
        a.recycle();
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        setLayoutResource(R.layout.preference_center_horiz);
    }


    private void updateTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleText = title;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }


    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        contentView = view.findViewById(R.id.item_content);
        titleView = (TextView) view.findViewById(R.id.item_content_text);
        dividerView = view.findViewById(R.id.item_line);


        // Re-applies the stored title through setTitle so the newly found titleView shows it; with
        // a null titleText only the base Preference title is set.
        setTitle(titleText);

        setLineVisibility(lineVisible);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        updateTitleText(title == null ? null : title.toString());
    }


    public void setLineVisibility(boolean visibility) {
        lineVisible = visibility;
        if (dividerView != null) {
            if (visibility) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }
}
