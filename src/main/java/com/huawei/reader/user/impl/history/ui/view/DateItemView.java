/*
 * Shows the date-group heading that separates history rows. Every constructor inflates the date
 * layout into this view and keeps its text view for setData.
 */
package com.huawei.reader.user.impl.history.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.user.api.history.AggregationPlayHistory;
import com.huawei.reader.user.impl.R;

import unnamed.FontUtils;

/**
 * 历史记录日期信息展示View
 *
 */
public class DateItemView extends RelativeLayout {
    /**
     * Filled by initViews; setData skips the text when the layout lacks this id.
     */
    public TextView dateText;

    public DateItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.user_item_history_date, this);
        dateText = rootView.findViewById(R.id.tv_date);
    }

    /**
     * set view data
     *
     * @param history display data
     */
    public void setData(AggregationPlayHistory history) {
        // A null entry leaves the previous text in place. The medium font is applied on each bind,
        // before the entry's date group is set.
        if (history == null) {
            return;
        }

        if (dateText != null) {
            FontUtils.setHwChineseMediumFonts(dateText);
            dateText.setText(history.getDateGroup());
        }
    }

    public DateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
