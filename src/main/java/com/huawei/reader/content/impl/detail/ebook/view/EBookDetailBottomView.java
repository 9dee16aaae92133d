/*
 * Drives the e-book detail page's bottom bar. Setup hides the left button and gives the center
 * button the free-read label. After each data refresh, the center label is chosen from the pay
 * status held by the base view. Free statuses show free-read, partly ordered shows trial-read and
 * two other statuses show read-now. One status hides the button, and any unlisted status only
 * forces it visible.
 */
package com.huawei.reader.content.impl.detail.ebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.reader.content.impl.detail.base.view.BaseDetailBottomView;
import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class EBookDetailBottomView extends BaseDetailBottomView {

    private static final String TAG = "Content_BDetail_EBookDetailBottomView";

    /**
     * Each shorter constructor passes null or 0 down the chain, so every path ends in the
     * three-argument base constructor.
     */
    public EBookDetailBottomView(Context context) {
        this(context, null);
    }

    public EBookDetailBottomView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public EBookDetailBottomView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // The base setup runs first, so hiding the left button and setting the default label apply
        // on top of whatever it does.
        super.initView(context);
        ViewUtils.setVisibility(leftTextView, false);
        TextViewUtils.setText(centerTextView, R.string.content_detail_read_free);
    }

    @Override
    public void onDataRefreshed() {
        // With no status, the center button keeps its current text and visibility; only an error
        // is logged.
        if (payStatus == null) {
            AppLog2.e(TAG, "refreshCenterView bookPayStatus is  null ");
            return;
        }
        switch (payStatus) {
            // All six free-type statuses share the free-read label.
            case BOOK_FREE:
            case LIMIT_FREE:
            case VIP_FREE:
            case PASS_FLAG:
            case GIVEN:
            case ALL_CHAPTERS_FREE:
                TextViewUtils.setText(centerTextView, R.string.content_detail_read_free);
                ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                break;
            case NO_ALL_CHAPTERS_ORDERED:
                TextViewUtils.setText(centerTextView, R.string.content_detail_read_test);
                ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                break;
            case ALL_CHAPTERS_ORDERED:
            case NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER:
                TextViewUtils.setText(centerTextView, R.string.content_detail_read_now);
                ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                break;
            // The read-now text is still set while the button is hidden, so a later visible state
            // does not show stale text.
            case ALL_NOT_CHAPTERS_ORDERED:
                TextViewUtils.setText(centerTextView, R.string.content_detail_read_now);
                ViewUtils.setVisibility(centerTextView, View.GONE);
                break;
            // Only visibility changes here, so the text stays whatever was set last. For example,
            // after ALL_NOT_CHAPTERS_ORDERED hid the button, an unlisted status shows it again
            // with the read-now label.
            default:
                ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                AppLog2.w(TAG, "refreshOrderView default bookPayStatus : " + payStatus);
                break;
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
