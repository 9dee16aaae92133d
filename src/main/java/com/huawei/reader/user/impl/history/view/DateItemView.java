/*
 * Shows one date-group header in the play-history list. Each constructor inflates the date layout
 * into this view and caches its text view, and setData writes the entry's date group into it with
 * the medium Chinese font.
 */
package com.huawei.reader.user.impl.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import unnamed.AppLog2;
import unnamed.FontUtils;

public class DateItemView extends RelativeLayout {
    private TextView dateView;

    public DateItemView(Context context) {
        super(context);
        initView();
    }

    public DateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly, so tv_date is
        // found inside this view.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_item_history_date, this);
        dateView = convertView.findViewById(R.id.tv_date);
    }

    public void setData(AggregationPlayHistory history) {
        // A null entry is only logged, and the text from any earlier call stays in place.
        if (history == null) {
            AppLog2.e("User_DateItemView", "setData, history is null. ");
            return;
        }

        if (dateView != null) {
            FontUtils.setHwChineseMediumFonts(dateView);
            dateView.setText(history.getDateGroup());
        }
    }
}
