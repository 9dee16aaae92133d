/*
 * Builds a two-line settings row from the preference_item_two_line layout, with a title, a summary
 * under it and an optional divider. Title, summary and the divider flag come from styled
 * attributes at construction and are kept in fields. onBindView finds the three views and sets
 * their colors and the divider drawable. It then replays the stored values through the setters.
 * The setTitle and setSummary overrides pass every value to the base Preference but store and
 * display only non-empty text, so the fields survive rebinding.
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
import com.torbedor.iReader.tools.Util;

/**
 * 通用的cell item
 */
public class PreferenceItem extends Preference {

    public Context context;
    public String titleText;
    public String summaryText;
    public boolean lineVisible;
    public View contentView;
    public TextView titleView;
    public TextView summaryView;
    public View lineView;

    public PreferenceItem(Context context) {
        this(context, null);
    }

    public PreferenceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.PreferenceCustom, defStyleAttr, 0);
        final int N = a.getIndexCount();
        // Reads styleable index 2 as the title, 6 as the summary and 5 as the divider flag
        // (default false). Absent attributes leave the fields null or false.
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            switch (index) {
                case 2:
                    titleText = a.getString(2);
                    break;
                case 6:
                    summaryText = a.getString(6);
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
        setLayoutResource(R.layout.preference_item_two_line);
    }

    /**
     * Empty or null text is dropped so the earlier summary is kept; for example, setSummary("")
     * after "On" still leaves "On" in summaryText and on screen.
     */
    private void updateSummaryText(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            this.summaryText = summary;
            if (summaryView != null) {
                summaryView.setText(summary);
            }
        }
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
        titleView = (TextView) view.findViewById(R.id.item_title);
        // Colors and the divider drawable are set on every bind because the views are looked up
        // afresh in the view passed in.
        titleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        summaryView = (TextView) view.findViewById(R.id.item_summary);
        summaryView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        lineView = view.findViewById(R.id.item_line);
        lineView.setBackgroundDrawable(Util.getDrawable(R.drawable.divider_line_nopadding));

        setTitle(titleText);

        setSummary(summaryText);

        setLineVisibility(lineVisible);
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
        updateSummaryText(summary == null ? null : summary.toString());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        updateTitleText(title == null ? null : title.toString());
    }


    /**
     * Stores the flag first so a later bind applies it even when this is called before any view
     * exists. True shows the line; false removes it from layout with GONE.
     */
    public void setLineVisibility(boolean visibility) {
        lineVisible = visibility;
        if (lineView != null) {
            if (visibility) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }
    }
}
