/*
 * Builds a full-screen, transparent purchase panel for a comic chapter: a title, a label and a
 * button container holding a single-purchase button and a batch-purchase layout, then a VIP entry
 * and an ad image that both start invisible. bindData fills every text from a BookFeeInfo, hides
 * and untags the VIP entry and ad, and then calls updateSaleState, which picks the buy text and
 * whether the batch button shows from login state and fee type. Clicks go to the
 * SaleActionListener: onSaleOne for the buy button, onSaleSome for the batch layout, and
 * onVipAdOnclick with the view's String tag for the VIP entry or ad. onConfigurationChanged
 * switches between a stacked portrait arrangement and a side-by-side landscape one.
 */
package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

import unnamed.BookFeeInfo;

public class CartoonSaleView extends LinearLayout implements View.OnClickListener {
    public TextView titleView;
    public TextView pageLabel;
    public TextView buyButton;
    public RelativeLayout someButtonLayout;
    public TextView someText;
    public SaleTagTextView tagView;
    public LinearLayout buttonContainer;
    public LinearLayout vipEntryLayout;
    public TextView vipEntryText;
    public ImageView adImage;
    /**
     * Every click handler checks this for null before calling it, so clicks made before a listener
     * is set are dropped.
     */
    public SaleActionListener listener;

    /**
     * Holds the orientation last applied by onConfigurationChanged; it keeps its old value when
     * that method returns early.
     */
    public boolean vertical = true;

    public CartoonSaleView(Context context) {
        this(context, null);
    }

    public CartoonSaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(DeviceInfor.DisplayWidth(), DeviceInfor.DisplayHeight()));
        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.fcfcfc));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setLines(1);

        // The title is a fixed 260dp wide and limited to one line with an end ellipsis, so long
        // chapter names are cut off instead of wrapping.
        LayoutParams layoutParams = new LayoutParams(Util.dipToPixel(getResources(), 260), LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams);

        pageLabel = new TextView(getContext());
        pageLabel.setTextColor(getResources().getColor(R.color.color_A6FCFCFC));
        pageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = Util.dipToPixel(getResources(), 16);
        pageLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        pageLabel.setLayoutParams(labelParams);
        buyButton = new TextView(getContext());
        buyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_cartoon_sale_one_bg));
        buyButton.setGravity(Gravity.CENTER);
        // The buy button and the batch layout share the same 237x36dp size, so they line up
        // whether stacked or placed side by side.
        LayoutParams layoutParamsBtn = new LayoutParams(Util.dipToPixel(getResources(), 237), Util.dipToPixel(getResources(), 36));
        buyButton.setLayoutParams(layoutParamsBtn);

        buyButton.setTextColor(getResources().getColor(R.color.fcfcfc));
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        buyButton.getPaint().setFakeBoldText(true);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaleOne();
                }
            }
        });
        // The layout is inflated with no parent, so its layout params are set by hand on the next
        // lines.
        someButtonLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.cartoon_sale_some_btn_layout, null);
        LayoutParams layoutParamsSome = new LayoutParams(Util.dipToPixel(getResources(), 237), Util.dipToPixel(getResources(), 36));
        someButtonLayout.setLayoutParams(layoutParamsSome);
        someButtonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_cartoon_sale_some_unselect));
        someButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaleSome();
                }
            }
        });
        someText = (TextView) someButtonLayout.findViewById(R.id.id_cartoon_sale_some);
        someText.getPaint().setFakeBoldText(true);
        // The cast needs the inflated layout's tag view to be a SaleTagTextView.
        tagView = (SaleTagTextView) someButtonLayout.findViewById(R.id.id_cartoon_sale_some_tag);
        buttonContainer = new LinearLayout(getContext());
        LayoutParams btnContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnContainerParams.gravity = Gravity.CENTER;
        buttonContainer.setLayoutParams(btnContainerParams);
        buttonContainer.setGravity(Gravity.CENTER);
        buttonContainer.addView(buyButton);
        buttonContainer.addView(someButtonLayout);
        addView(titleView);
        addView(pageLabel);
        addView(buttonContainer);
        vipEntryLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cartoon_vip_bug_entery_layout, null);
        vipEntryLayout.setOnClickListener(this);
        vipEntryText = (TextView) vipEntryLayout.findViewById(R.id.vip_buy_enter_txt);
        LayoutParams vipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vipParams.topMargin = Util.dipToPixel(getContext(), 24);
        // INVISIBLE rather than GONE keeps the entry's space, including its 24dp top margin, in
        // the column.
        vipEntryLayout.setVisibility(INVISIBLE);
        addView(vipEntryLayout, vipParams);

        adImage = new ImageView(getContext());
        LayoutParams adParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adParams.topMargin = Util.dipToPixel(getContext(), 24);
        adParams.leftMargin = Util.dipToPixel(getContext(), 16);
        adParams.rightMargin = Util.dipToPixel(getContext(), 16);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adImage.setAdjustViewBounds(true);
        adImage.setVisibility(INVISIBLE);
        adImage.setOnClickListener(this);
        addView(adImage, adParams);
        // The initial portrait arrangement is applied only if the guard in onConfigurationChanged
        // passes; buttonContainer is set by now, so the view's visibility decides it.
        onConfigurationChanged(true);
    }

    /**
     * Runs last in bindData and overwrites the default per-chapter buy text in two of its three
     * cases. Logged out: the batch button is hidden and the buy button shows the download text.
     * Logged in with feeType 10: the batch button is hidden and the buy text uses the total price.
     * Any other fee type: the per-chapter text stays and the batch button shows only when isBatch
     * is set.
     */
    private void updateSaleState(BookFeeInfo bookFeeInfo) {
        if (PluginRely.isLoginSuccess()) {
            if (bookFeeInfo.feeType == 10) {
                someButtonLayout.setVisibility(View.GONE);
                // The price is multiplied by 100 and truncated to int, so a price of 1.5 is shown
                // as 150.
                buyButton.setText(getResources().getString(R.string.cartoon_fee_total_price, (int)(bookFeeInfo.price * 100)));
            } else {
                someButtonLayout.setVisibility(bookFeeInfo.isBatch ? View.VISIBLE : View.GONE);
            }
        } else {
            someButtonLayout.setVisibility(View.GONE);
            buyButton.setText(getResources().getString(R.string.cartoon_download_current_paint));
        }
    }

    /**
     * A null or empty chapterName becomes an empty title. Clearing the VIP and ad tags makes
     * onClick ignore taps on those views until a tag is set again.
     */
    public void bindData(BookFeeInfo bookFeeInfo) {
        pageLabel.setText(getResources().getString(R.string.cartoon_fee_page));
        buyButton.setText(getResources().getString(R.string.cartoon_fee_current_price, (int)((float) bookFeeInfo.price * 100f)));
        someText.setText(getResources().getString(R.string.book_pre_read_batch_buy));
        titleView.setText(TextUtils.isEmpty(bookFeeInfo.chapterName) ? "" : bookFeeInfo.chapterName);
        // The discount tag uses INVISIBLE rather than GONE, so the batch layout keeps the same
        // size with or without a discount.
        if (TextUtils.isEmpty(bookFeeInfo.discountInfo)) {
            tagView.setVisibility(INVISIBLE);
        } else {
            tagView.setVisibility(VISIBLE);
            tagView.setText(bookFeeInfo.discountInfo);
        }
        vipEntryLayout.setVisibility(INVISIBLE);
        vipEntryLayout.setTag(null);
        adImage.setVisibility(INVISIBLE);
        adImage.setTag(null);
        updateSaleState(bookFeeInfo);
    }

    @Override
    public void onClick(View v) {
        // The buy and batch buttons have their own listeners, so only the VIP entry and the ad
        // image come through here. A null or empty tag returns without notifying the listener.
        if (v == vipEntryLayout || v == adImage) {
            String linkKey = (String) v.getTag();
            if (TextUtils.isEmpty(linkKey)) {
                return;
            }
            if (listener != null) {
                listener.onVipAdOnclick(linkKey);
            }
        }
    }

    public void onConfigurationChanged(boolean isVertical) {
        // A hidden panel, or a call made before the children exist, returns without saving the
        // orientation, so the new arrangement is applied only on a later call.
        if (buttonContainer == null || getVisibility() != VISIBLE) {
            return;
        }
        vertical = isVertical;
        LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        LayoutParams pageParams = (LayoutParams) pageLabel.getLayoutParams();
        LayoutParams buyParams = (LayoutParams) buyButton.getLayoutParams();
        LayoutParams someParams = (LayoutParams) someButtonLayout.getLayoutParams();
        // Portrait centers the content, stacks the buttons with an 18dp gap and shows the ad only
        // when it has a tag. Landscape pushes the title down 90dp, places the buttons in a row
        // with a 33dp gap and always hides the ad.
        if (vertical) {
            titleParams.topMargin = 0;
            pageParams.bottomMargin = Util.dipToPixel(getResources(), 110);
            setGravity(Gravity.CENTER);
            buttonContainer.setOrientation(VERTICAL);
            buyParams.rightMargin = 0;
            someParams.topMargin = Util.dipToPixel(getResources(), 18);
            if (adImage.getTag() != null) {
                adImage.setVisibility(VISIBLE);
            }
        } else {
            titleParams.topMargin = Util.dipToPixel(getResources(), 90);
            pageParams.bottomMargin = Util.dipToPixel(getResources(), 90);
            setGravity(Gravity.CENTER_HORIZONTAL);
            buttonContainer.setOrientation(HORIZONTAL);
            buyParams.rightMargin = Util.dipToPixel(getResources(), 33);
            someParams.topMargin = 0;
            adImage.setVisibility(INVISIBLE);
        }
        // The edited params objects are set back on each child, and requestLayout then re-measures
        // the panel so the new margins take effect.
        titleView.setLayoutParams(titleParams);
        pageLabel.setLayoutParams(pageParams);
        buyButton.setLayoutParams(buyParams);
        someButtonLayout.setLayoutParams(someParams);
        requestLayout();
        invalidate();
    }

    /**
     * Binding the data here means each new listener also refreshes all texts and visibility from
     * the given fee info.
     */
    public void setOnSaleClickListener(SaleActionListener listener, BookFeeInfo bookFeeInfo) {
        this.listener = listener;
        bindData(bookFeeInfo);
    }

    public interface SaleActionListener {
        void onVipAdOnclick(String linkKey);

        void onSaleOne();

        void onSaleSome();
    }
}
