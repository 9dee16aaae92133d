/*
 * Footer row for a list, showing a progress bar next to a message in one of three states: loading,
 * load failed, or no more data. Each state method switches the progress bar's visibility and sets
 * the message. Only the no-more-data state re-applies the message colour.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.LayoutDimens;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.view.VipSkinHelper;

public class BottomLoadingLayout extends LinearLayout {
    /**
     * Minimum height of 56 dp in pixels, computed once when the class loads.
     */
    public static final int MIN_HEIGHT = ResourceUtils.dp2Px(56.0F);

    public HwProgressBar progressBar;

    public TextView messageView;

    public BottomLoadingLayout(Context context) {
        super(context);

        setOrientation(HORIZONTAL);

        setMinimumHeight(MIN_HEIGHT);

        int padding = LayoutDimens.PADDING;
        // Vertical padding is half the horizontal padding on both top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);

        LayoutInflater.from(context)
            .inflate(VipSkinHelper.getVipLayoutRes(R.layout.content_catalog_view_bottom_layout), this);

        setGravity(Gravity.CENTER);

        progressBar = findViewById(R.id.progressBar);
        messageView = findViewById(R.id.textView);
    }

    private void applyTextColor() {
        messageView.setTextColor(ResourceUtils.getColor(R.color.content_text_second));
    }

    public void setLoadFail() {
        progressBar.setVisibility(GONE);
        messageView.setText(R.string.content_load_more_error_hint);
    }

    public void setLoading() {
        progressBar.setVisibility(VISIBLE);
        messageView.setText(R.string.loading_text);
    }

    public void setNoMoreData(String strMsg) {
        progressBar.setVisibility(GONE);

        // A null or empty message falls back to the default end-of-list string.
        if (!TextUtils.isEmpty(strMsg)) {
            messageView.setText(strMsg);
        } else {
            messageView.setText(R.string.content_bottom_loading_over);
        }

        applyTextColor();
    }
}
