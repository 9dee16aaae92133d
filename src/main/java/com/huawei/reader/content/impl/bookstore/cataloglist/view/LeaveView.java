/*
 * Shows a book-style entry inflated from a layout: a cover image with an optional corner mark, a
 * title line and a second line below it. The fillData overloads set the texts, the cover URL and
 * the corner mark. fillExposureData separately stores the reporter and item and starts exposure
 * watching, after which onExposure forwards records to that reporter. A spinner can be centered in
 * the cover container through addLoading and hidden through clearLoading. The card-style, title
 * and cover setters adjust the look after construction.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.CardStyleUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.CornerMark;
import unnamed.EventConfigDefaults;
import unnamed.ExposureUtil;
import unnamed.FontUtils;
import unnamed.LoadingView;
import unnamed.SimpleItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class LeaveView extends LinearLayout implements ExposureUtil.ExposureSupport, LoadingView {
    /**
     * Holds the cover and receives the spinner from addLoading.
     */
    public FrameLayout leaveContainer;
    public HwProgressBar loadingBar;
    public CustomImageView mCoverView;
    /**
     * Set only by fillExposureData. Neither fillData overload touches it or mItem.
     */
    public ContentAdapterParams mExposureReporter;
    public SimpleItem mItem;
    public TextView mTextView1;
    public TextView mTextView2;

    public LeaveView(Context context) {
        this(context, null);
    }

    /**
     * Children are looked up by id after inflation. The layout must therefore define textView1,
     * textView2, leaveLayout and customImageView with the cast types, or construction fails.
     */
    public LeaveView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_leave, this);
        this.mTextView1 = (TextView) findViewById(R.id.textView1);
        this.mTextView2 = (TextView) findViewById(R.id.textView2);
        this.leaveContainer = (FrameLayout) findViewById(R.id.leaveLayout);
        this.mCoverView = (CustomImageView) findViewById(R.id.customImageView);
        // This is the default cover corner radius, and setCornerRadius can replace it later.
        this.mCoverView.setCornerRadius(CatalogLayoutUtils.getBookCoverRadius());
        TxtBreakHyphenationUtils.setTxtBookName(this.mTextView1);
        TxtBreakHyphenationUtils.setTxtBookName(this.mTextView2);
        // Only the first line gets the medium font.
        FontUtils.setHwChineseMediumFonts(this.mTextView1);
    }

    @Override
    public void addLoading(@NonNull Context context) {
        HwProgressBar hwProgressBar = this.loadingBar;
        if (hwProgressBar == null) {
            this.loadingBar = new HwProgressBar(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centers the spinner in the container.
            layoutParams.gravity = Gravity.CENTER;
            this.loadingBar.setLayoutParams(layoutParams);
            this.leaveContainer.addView(this.loadingBar);
            return;
        }
        // Later calls only make the existing spinner visible again instead of adding another one.
        ViewUtils.setVisibility(hwProgressBar, View.VISIBLE);
    }

    @Override
    public void clearLoading() {
        if (this.loadingBar != null) {
            ViewUtils.setVisibility(this.loadingBar, View.GONE);
        }
    }

    public void fillData(CharSequence charSequence, String secondLine, String imageUrl) {
        // Every fill makes the second line visible again. hideTextView2 must therefore be called
        // after fillData for the line to stay hidden.
        this.mTextView2.setVisibility(View.VISIBLE);
        this.mTextView1.setText(charSequence);
        this.mTextView2.setText(secondLine);
        this.mCoverView.setImageUrl(imageUrl);
    }

    public void hideTextView2() {
        this.mTextView2.setVisibility(View.GONE);
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    public Long getValidDurationInMillis() {
        return EventConfigDefaults.getValidDurationInMillis(this);
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    public Float getValidRatio() {
        return EventConfigDefaults.getValidRatio(this);
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
        ContentAdapterParams contentAdapterParams = this.mExposureReporter;
        if (contentAdapterParams != null) {
            contentAdapterParams.reportExposure(exposureRecord, this.mItem);
        }
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    public CharSequence onGetIdentification() {
        // Null until fillExposureData has stored an item.
        SimpleItem simpleItem = this.mItem;
        if (simpleItem == null) {
            return null;
        }
        return simpleItem.getName();
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    @Deprecated
    @Nullable
    public Object onGetV020Event() {
        return EventConfigDefaults.onGetV020Event(this);
    }

    public void setCardStyle() {
        int cardPadding = CardStyleUtils.getCardPadding();
        // Only the first line gets top padding, and neither line gets bottom padding. The pair is
        // therefore inset by cardPadding on top and at both sides.
        this.mTextView1.setPadding(cardPadding, cardPadding, cardPadding, 0);
        this.mTextView2.setPadding(cardPadding, 0, cardPadding, 0);
        // The card background is a rectangle with rounded corners filled with the card color.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(CardStyleUtils.getBgColor());
        gradientDrawable.setCornerRadius(CardStyleUtils.getCornerRadii());
        setBackground(gradientDrawable);
    }

    public void setCornerRadius(int radius) {
        this.mCoverView.setCornerRadius(radius);
    }

    public void setCoverAspectRatio(float aspectRatio) {
        this.mCoverView.setAspectRatio(aspectRatio);
    }

    /**
     * Shows or hides both lines together. Showing them also brings back a second line hidden by
     * hideTextView2.
     */
    public void setShowTitle(boolean isShow) {
        ViewUtils.setVisibility(this.mTextView1, isShow);
        ViewUtils.setVisibility(this.mTextView2, isShow);
    }

    public void fillData(CharSequence charSequence, String secondLine, String imageUrl, BookBriefInfo bookBriefInfo) {
        fillData(charSequence, secondLine, imageUrl);
        // A null brief info, or a tag that fromCornerTag maps to null, falls through to clearing
        // the mark.
        if (bookBriefInfo != null) {
            CornerMark fromCornerTag = CornerMark.fromCornerTag(bookBriefInfo.getCornerTag());
            if (fromCornerTag != null) {
                this.mCoverView.setCornerMark(fromCornerTag.getBgResId(), fromCornerTag.getText());
                return;
            }
        }
        // Clearing with 0 and null removes any mark left on this view from earlier data.
        this.mCoverView.setCornerMark(0, null);
    }

    public void fillExposureData(@NonNull ContentAdapterParams contentAdapterParams, @NonNull SimpleItem simpleItem) {
        this.mExposureReporter = contentAdapterParams;
        this.mItem = simpleItem;
        // Watching starts here with the reporter's visibility source. From then on, onExposure
        // reports against the item stored just above.
        ExposureUtil.watch(this, contentAdapterParams.getVisibilitySource());
    }
}
