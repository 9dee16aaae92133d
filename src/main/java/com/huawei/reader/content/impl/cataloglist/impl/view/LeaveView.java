/*
 * Shows a book cover above a title and subtitle, inflated from a layout resource, and serves as an
 * exposure target. Display data and exposure data arrive through separate calls. fillData sets the
 * texts, a placeholder picked from the cover aspect ratio, the loaded picture and optionally a
 * corner tag. fillExposureData stores the factory and item that onGetIdentification and
 * onGetV020Event read. setCoverAspectRatio has to come before fillData, because the ratio decides
 * which placeholder is shown.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.view.CustomImageView;
import com.huawei.reader.hrwidget.view.cornerview.SwallowtailCornerView;
import com.huawei.reader.http.bean.BookBriefInfo;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.CornerTagUtils;
import unnamed.FontUtils;
import unnamed.ReaderImageLoader;
import unnamed.CatalogLayoutUtils;
import unnamed.NumberUtils;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 封面加标题样式的渲染视图。曝光视图。
 *
 */
public class LeaveView extends LinearLayout implements OverlayAttacher.ExposureTarget {

    public TextView titleView;
    public TextView subtitleView;
    public CustomImageView coverImageView;
    public FrameLayout leaveLayout;
    public BookItemData item;
    public SwallowtailCornerView cornerView;

    /**
     * Width-to-height ratio last given to setCoverAspectRatio. It stays 0 until then, and 0
     * selects the plain colour placeholder in fillData.
     */
    public float coverAspectRatio;
    public BookItemFactory exposureContext;

    public LeaveView(Context context) {
        this(context, null);
    }

    public LeaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_leave, this);
        titleView = findViewById(R.id.textView1);
        subtitleView = findViewById(R.id.textView2);
        coverImageView = findViewById(R.id.customImageView);
        leaveLayout = findViewById(R.id.leaveLayout);
        cornerView = findViewById(R.id.corner);

        coverImageView.setCornerRadius(CatalogLayoutUtils.getBookCoverRadius());
        FontUtils.setHwChineseMediumFonts(titleView);
    }

    private void refreshTextColors() {
        titleView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a2_primary));
        subtitleView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
    }

    /**
     * Fills the texts and cover first, then sets or clears the corner tag and re-applies the text
     * colours. The three-argument overload on its own leaves the colours untouched.
     */
    public void fillData(CharSequence title, String subtitle, String pic, BookBriefInfo bookBriefInfo) {
        fillData(title, subtitle, pic);
        // When bookBriefInfo is null, the corner mark is cleared so no earlier tag stays visible.
        if (bookBriefInfo != null) {
            CornerTagUtils.setCornerTag(bookBriefInfo.getCornerTag(), cornerView);
        } else {
            CornerTagUtils.setCornerTag(null, cornerView);
        }
        refreshTextColors();
    }

    public void fillData(CharSequence title, String subtitle, String pic) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // Placeholder shown before the picture arrives. A ratio of 2.38 (wide) takes the
        // two-leaves drawable, 0.78 (tall) takes the vertical one, and any other ratio gets a flat
        // colour.
        if (NumberUtils.isEqual(2.38f, coverAspectRatio)) {
            coverImageView.setImageResource(R.drawable.hrwidget_default_cover_two_leaves);
        }
        else if (NumberUtils.isEqual(0.78f, coverAspectRatio)) {
            coverImageView.setImageResource(R.drawable.hrwidget_default_cover_vertical);
        } else {
            coverImageView.setImageResource(R.color.content_picture_default);
        }
        ReaderImageLoader.loadImage(getContext(), coverImageView, pic);
    }

    /**
     * Only stores the factory and item and draws nothing, so callers pair it with fillData.
     */
    public void fillExposureData(@NonNull BookItemFactory context, @NonNull BookItemData item) {
        this.exposureContext = context;
        this.item = item;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colours are read again from resources after a configuration change instead of being kept
        // from construction.
        refreshTextColors();
    }

    @Override
    public CharSequence onGetIdentification() {
        // Returns null until fillExposureData has supplied an item.
        return item == null ? null : item.getName();
    }

    @Override
    public Object onGetV020Event() {
        if (exposureContext != null && item != null) {
            return exposureContext.buildV020Event(item);
        }
        return null;
    }

    /**
     * 设置图片视图的宽高比
     *
     * @param coverWHRatio 图片的宽高比
     */
    public void setCoverAspectRatio(float coverWHRatio) {
        coverAspectRatio = coverWHRatio;
        coverImageView.setAspectRatio(coverWHRatio);
    }

    public void setImageViewTopMargin(int topMargin) {
        // The cast assumes the cover container sits directly inside a LinearLayout in the inflated
        // layout. With any other parent type it throws ClassCastException.
        LinearLayout.LayoutParams leaveLayoutParams = (LinearLayout.LayoutParams) leaveLayout.getLayoutParams();
        leaveLayoutParams.topMargin = topMargin;
        // requestLayout is needed because changing the params object in place does not start a new
        // layout by itself.
        leaveLayout.requestLayout();
    }

    public void setShowTitle(boolean isShow) {
        // Title and subtitle are shown or hidden together.
        ViewUtils.setVisibility(titleView, isShow);
        ViewUtils.setVisibility(subtitleView, isShow);
    }
}
