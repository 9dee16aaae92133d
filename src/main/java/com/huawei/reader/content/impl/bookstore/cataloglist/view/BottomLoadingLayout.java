/*
 * Footer row of a paged list that shows a progress bar and a message in one of three states:
 * loading, load failed, or no more data. Each setter switches the progress bar and replaces the
 * message; no state is kept, so the last call decides what is shown.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.CatalogLayoutUtils;
import unnamed.VipResources;
import unnamed.ResUtils;
import unnamed.ContentUtils;

/**
 * 底部加载中提示布局
 */
public class BottomLoadingLayout extends LinearLayout {
    /**
     * 底部加载中的进度条
     */
    public HwProgressBar progressBar;

    /**
     * 描述信息
     */
    public TextView messageView;

    public BottomLoadingLayout(Context context) {
        super(context);
        // 设置布局样式为水平布局
        setOrientation(LinearLayout.HORIZONTAL);
        // 设置布局容器最小高度
        setMinimumHeight(ResUtils.getDimensionPixelSize(R.dimen.reader_margin_h));
        // The top and bottom padding is half the edge padding; e.g. 32px gives 16px above and
        // below.
        int paddingStartEnd = CatalogLayoutUtils.getEdgePadding();
        setPadding(paddingStartEnd, paddingStartEnd / 2, paddingStartEnd, paddingStartEnd / 2);

        // The layout resource is chosen through VipResources.
        LayoutInflater.from(context).inflate(VipResources
                .getVipLayoutRes(R.layout.content_catalog_view_bottom_layout), this);
        // 横向+纵向居中
        setGravity(Gravity.CENTER);

        progressBar = findViewById(R.id.progressBar);
        messageView = findViewById(R.id.textView);
        TxtBreakHyphenationUtils.setTxtOperPopup(messageView);
    }

    /**
     * 设置加载失败
     */
    public void setLoadFail() {
        // The progress bar is hidden and the message is the exception string looked up for the
        // fixed code.
        progressBar.setVisibility(View.GONE);
        messageView.setText(
                ResUtils.getString(ContentUtils.getExceptionStringRes(40040102)));
    }

    /**
     * 设置为加载中
     */
    public void setLoading() {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setText(R.string.loading_text);
    }

    /**
     * 没有更多数据时设置展示内容
     *
     * @param noMoreData 展示内容，为空时使用默认文案
     */
    public void setNoMoreData(CharSequence noMoreData) {
        progressBar.setVisibility(View.GONE);
        // Null or empty text falls back to the default message for its exception code.
        if (!TextUtils.isEmpty(noMoreData)) {
            messageView.setText(noMoreData);
        } else {
            messageView.setText(
                    ResUtils.getString(ContentUtils.getExceptionStringRes(40040101)));
        }
    }
}
