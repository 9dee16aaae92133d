/*
 * Bottom action bar for an audio book's detail page that sets the centre button's label from the
 * book's pay status. initView adapts the bar to the running app: when AppSignatureChecker reports
 * the wear guard app, the left button is shown, the bookshelf entry is hidden and the right button
 * becomes a push-to-wear action; otherwise the left button is hidden. onDataRefreshed then maps
 * each pay status to a listen-free, listen-now, listen-test or VIP label, or hides the centre
 * button.
 */
package com.huawei.reader.content.impl.detail.audio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.detail.base.view.BaseDetailBottomView;
import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioDetailBottomView extends BaseDetailBottomView {
    private static final String TAG = "Content_BDetail_AudioDetailBottomView";

    public AudioDetailBottomView(Context context) {
        super(context);
    }

    public AudioDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        if (AppSignatureChecker.isWearGuardApp()) {
            // Only this app shows the left button; the margin set in setupWearButton spaces it
            // from the right one.
            ViewUtils.setVisibility(leftTextView, true);
            ViewUtils.setVisibility(bookShelfLayout, false);
            setupWearButton();
        } else {
            ViewUtils.setVisibility(leftTextView, false);
        }
        // Gives the centre button a label before any pay status is applied; onDataRefreshed
        // replaces it.
        TextViewUtils.setText(centerTextView, R.string.content_listen_free);
    }

    private void setupWearButton() {
        rightTextView.setText(ResUtils.getString(getContext(), R.string.content_push_to_wear));
        rightTextView.setEnabled(true);
        rightTextView.setBackgroundResource(R.drawable.content_float_bar_half_blue_bg);
        // The left button's params are cast to LinearLayout.LayoutParams, so it must sit inside a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftTextView.getLayoutParams();
        layoutParams.setMarginEnd(ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_l));
        leftTextView.setLayoutParams(layoutParams);
    }

    @Override
    public void onDataRefreshed() {
        // payStatus and bookInfo come from the base view; the two VIP branches below read
        // bookInfo, so it must be set before a refresh reaches them.
        switch (payStatus) {
            case PASS_FLAG:
            case BOOK_FREE:
            case LIMIT_FREE:
            case VIP_FREE:
            case GIVEN:
            case ALL_CHAPTERS_FREE:
                // Every status in this group shows the same listen-free label.
                centerTextView.setText(R.string.content_listen_free);
                ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                break;
            case ALL_NOT_CHAPTERS_ORDERED:
                // VIP wording is used only outside the phone/pad version and for VIP-free books;
                // otherwise the centre button is hidden for this status.
                if (!AppSignatureChecker.isPhonePadVersion() && bookInfo.isVipFreeBook()) {
                    ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                    // A VIP-only book gets the VIP-only label, any other VIP-free book the
                    // VIP-free one.
                    if (bookInfo.isVipOnly()) {
                        centerTextView.setText(R.string.content_buy_listen_vip_only);
                    } else {
                        centerTextView.setText(R.string.content_buy_listen_vip_free);
                    }
                } else {
                    ViewUtils.setVisibility(centerTextView, View.GONE);
                }
                break;
            case ALL_CHAPTERS_ORDERED:
                centerTextView.setText(R.string.content_listen_now);
                ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                break;
            case NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER:
            case NO_ALL_CHAPTERS_ORDERED:
                if (!AppSignatureChecker.isPhonePadVersion() && bookInfo.isVipFreeBook()) {
                    ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                    if (bookInfo.isVipOnly()) {
                        centerTextView.setText(R.string.content_buy_listen_vip_only);
                    } else {
                        centerTextView.setText(R.string.content_buy_listen_vip_free);
                    }
                } else {
                    // Outside the VIP case, NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER gets the
                    // listen-now label and NO_ALL_CHAPTERS_ORDERED the listen-test one; e.g.
                    // NO_ALL_CHAPTERS_ORDERED on the phone/pad version always lands here and shows
                    // listen-test.
                    if (BookDetailPageWrapper.PayStatus.NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER == payStatus) {
                        centerTextView.setText(R.string.content_listen_now);
                    } else {
                        centerTextView.setText(R.string.content_listen_test);
                    }
                    ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                }
                break;
            default:
                // Unlisted statuses keep whatever label the button already had, make it visible
                // and log the status.
                ViewUtils.setVisibility(centerTextView, View.VISIBLE);
                AppLog2.warn3(TAG, "bookPayStatus : " + payStatus);
                break;

        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
