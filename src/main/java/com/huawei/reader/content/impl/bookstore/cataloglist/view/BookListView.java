/*
 * Shows one item as a rounded card with a wide cover image, a name and an intro. fillData stores
 * the list parameters and the item for the exposure callbacks: exposure is reported through the
 * list parameters, and the item name identifies the card. Before fillData both are null, so
 * reporting is skipped and the identification is null.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.listen.R;

import unnamed.ExposureUtil;
import unnamed.SimpleItem;
import unnamed.ResUtils;
import unnamed.ContentAdapterParams;

public class BookListView extends CardView implements ExposureUtil.ExposureSupport {
    
    public ContentAdapterParams listData;
    public SimpleItem bookInfo;
    
    public CustomImageView coverImage;
    public TextView nameView;
    public TextView descView;
    
    public BookListView(@NonNull Context context) {
        // Delegates with no attributes, so all setup happens in the two-argument constructor.
        this(context, null);
    }
    
    public BookListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    
        // The corner radius reuses a margin dimension, converted to whole pixels.
        setRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_l));
    
        LayoutInflater.from(context).inflate(R.layout.content_layout_book_list, this);
    
        coverImage = findViewById(R.id.civ);
        // The cover image keeps a fixed aspect ratio of 2.33, whatever size the image loads at.
        coverImage.setAspectRatio(2.33f);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);
    }
    
    /**
     * Uses the hrwidget_default_cover_banner2 drawable in place of the base default cover. The
     * two-argument constructor lets layout XML create it.
     */
    public static class MyImageView extends CustomImageView {
        public MyImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    
        @Override
        public void applyDefaultCover() {
            setImageResource(R.drawable.hrwidget_default_cover_banner2);
        }
    }
    
    public void fillData(@NonNull ContentAdapterParams listData, @NonNull SimpleItem bookInfo) {
        this.listData = listData;
        this.bookInfo = bookInfo;
        
        // The cover loads from the item's picture URL, and the name and intro are shown as given.
        coverImage.setImageUrl(bookInfo.getPicUrl());
        nameView.setText(bookInfo.getName());
        descView.setText(bookInfo.getIntro());
    }
    
    @Override
    public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
        // Skipped until fillData has supplied the list parameters.
        if (listData != null) {
            listData.reportExposure(exposureRecord, bookInfo);
        }
    }
    
    @Nullable
    @Deprecated
    @Override
    public Object onGetV020Event() {
        // Returns the interface default.
        return ExposureUtil.ExposureSupport.super.onGetV020Event();
    }
    
    @Nullable
    @Override
    public CharSequence onGetIdentification() {
        return bookInfo == null ? null : bookInfo.getName();
    }
    
    @Nullable
    @Override
    public Float getValidRatio() {
        return ExposureUtil.ExposureSupport.super.getValidRatio();
    }
    
    @Nullable
    @Override
    public Long getValidDurationInMillis() {
        return ExposureUtil.ExposureSupport.super.getValidDurationInMillis();
    }
}
