/*
 * Footer row for a list that shows one of three states: loading with a spinner, load failed, or no
 * more data. Each setter toggles the progress bar and replaces the message text.
 */
package com.huawei.reader.hrcontent.column.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.ContentUtils;
import unnamed.ResUtils;
import unnamed.VipResources;

/**
 * 列表底部加载状态控件
 */
public class BottomLoadLayout extends LinearLayout {
    public final HwProgressBar progressBar;
    public final TextView messageView;

    /**
     * constructor
     *
     * @param context context
     */
    public BottomLoadLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(
                ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_h));

        // The layout resource is chosen through VipResources, so the layout can differ by that
        // resource mapping. Gravity is set after inflating and centres the children.
        LayoutInflater.from(context).inflate(VipResources.getVipLayoutRes(R.layout.content_catalog_view_bottom_layout), this);
        setGravity(Gravity.CENTER);

        progressBar = (HwProgressBar) findViewById(R.id.progressBar);
        messageView = (TextView) findViewById(R.id.textView);

        TxtBreakHyphenationUtils.setTxtOperPopup(messageView);
    }

    /**
     * 设置加载失败
     */
    public void setLoadFail() {
        // Hides the spinner and shows the failure text, looked up from a fixed code through
        // ContentUtils.
        progressBar.setVisibility(GONE);
        messageView.setText(ResUtils.getString(getContext(),
                ContentUtils.getExceptionStringRes(40040102)));
    }

    /**
     * 设置加载中
     */
    public void setLoading() {
        progressBar.setVisibility(VISIBLE);
        messageView.setText(R.string.loading_text);
    }

    /**
     * 设置没有更多数据
     *
     * @param message 自定义文案
     */
    public void setNoMoreData(CharSequence message) {
        progressBar.setVisibility(GONE);
        // A null or empty message falls back to the default no-more-data text, looked up from
        // another fixed code.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setText(ResUtils.getString(getContext(),
                    ContentUtils.getExceptionStringRes(40040101)));
        }
    }
}
