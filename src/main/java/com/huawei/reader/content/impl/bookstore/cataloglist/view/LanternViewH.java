/*
 * Builds a catalog entry in code, with a round cover icon at the start and a name beside it. The
 * icon sits in a fixed-size square FrameLayout that also holds a small dot, which only
 * setRedDotVisibility shows. fillData loads the picture and sets the name, and it stores the
 * reporter and item that onExposure later passes on. addLoading and clearLoading show and hide a
 * single spinner, which is created on first use and then reused.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.DimenUtils;
import unnamed.EventConfigDefaults;
import unnamed.ExposureUtil;
import unnamed.LoadingView;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.SimpleItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class LanternViewH extends RelativeLayout implements ExposureUtil.ExposureSupport, LoadingView {
    /**
     * Null until the first addLoading call. After that it is only shown or hidden, never added
     * again.
     */
    public HwProgressBar loadingBar;
    public VSImageView mCoverView;
    /**
     * Set by fillData. While it is null, onExposure reports nothing.
     */
    public ContentAdapterParams mExposureReporter;
    public SimpleItem mItem;
    public TextView mNameView;
    public View redDot;

    public LanternViewH(Context context) {
        super(context);
        // namePadding is used as the name's start padding and, doubled, as its end padding.
        int namePadding = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_m);
        int iconSize = ResUtils.getDimensionPixelSize(context, R.dimen.hrwidget_lantern_icon_size);
        this.mCoverView = new VSImageView(context);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        coverParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        this.mCoverView.setLayoutParams(coverParams);
        FrameLayout frameLayout = new FrameLayout(context);
        // The frame is later added with the same square size, so the dot's top-end corner
        // coincides with the icon's corner.
        frameLayout.addView(this.mCoverView, iconSize, iconSize);
        this.redDot = new View(context);
        this.redDot.setBackgroundResource(com.huawei.reader.hrcommon.R.drawable.content_badge_view_circle_bg);
        int redDotSize = ResUtils.getDimensionPixelSize(context,
                com.huawei.reader.hrcommon.R.dimen.hrwidget_red_dot_radius);
        FrameLayout.LayoutParams redDotParams = new FrameLayout.LayoutParams(redDotSize, redDotSize);
        // The name view is placed END_OF this id, so the frame must carry the id before layout
        // runs.
        frameLayout.setId(com.huawei.reader.hrcommon.R.id.content_lantern_vsimage_view_id);
        // Puts the dot in the icon's top-end corner, mirrored in RTL.
        redDotParams.gravity = Gravity.TOP | Gravity.END;
        // The dot starts hidden.
        this.redDot.setVisibility(View.GONE);
        frameLayout.addView(this.redDot, redDotParams);
        addView(frameLayout, iconSize, iconSize);
        // A radius of half the side turns the square icon into a circle. For example, a side of 48
        // px gives a radius of 24.
        this.mCoverView.setRadius(iconSize / 2.0f);
        // The same circle drawable shows while the image loads and after a failed load.
        this.mCoverView.setPlaceholderImage(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_circle_bg));
        this.mCoverView.setFailureImage(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_circle_bg));
        this.mNameView = new TextView(context);
        TxtBreakHyphenationUtils.setTxtBookName(this.mNameView);
        this.mNameView.setId(com.huawei.reader.hrcommon.R.id.content_lantern_text_view_id);
        // The size is in sp, so the name follows the user's font scale.
        this.mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimenUtils.getXmlDef(com.huawei.reader.hrcommon.R.dimen.reader_text_size_b13_body3));
        this.mNameView.setTextColor(ResUtils.getColor(context, R.color.reader_harmony_a2_primary));
        this.mNameView.setGravity(Gravity.START);
        // A long name wraps to at most two lines and then ends in an ellipsis.
        this.mNameView.setMaxLines(2);
        this.mNameView.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the name at a quarter of the catalog layout width. For example, a layout width of
        // 1080 px gives 270 px.
        this.mNameView.setMaxWidth(CatalogLayoutUtils.getLayoutWidth() / 4);
        // Relative padding puts one namePadding before the text and two after it, mirrored in RTL.
        this.mNameView.setPaddingRelative(namePadding, 0, namePadding * 2, 0);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.END_OF, com.huawei.reader.hrcommon.R.id.content_lantern_vsimage_view_id);
        // The name sits beside the icon and is centered vertically.
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(this.mNameView, nameParams);
    }

    @Override
    public void addLoading(@NonNull Context context) {
        HwProgressBar hwProgressBar = this.loadingBar;
        if (hwProgressBar == null) {
            this.loadingBar = new HwProgressBar(context);
            // The spinner copies the cover's current pixel size. Like the icon frame, it has no
            // placement rules, so it lands in the same default spot and covers the icon.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.mCoverView.getWidth(), this.mCoverView.getHeight());
            this.loadingBar.setLayoutParams(layoutParams);
            addView(this.loadingBar);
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

    /**
     * Keeps the reporter and item so that later exposures of this view are reported for this item.
     */
    public void fillData(@NonNull ContentAdapterParams contentAdapterParams, @NonNull SimpleItem simpleItem) {
        this.mExposureReporter = contentAdapterParams;
        this.mItem = simpleItem;
        ReaderImageLoader.loadImage(getContext(), this.mCoverView, simpleItem.getPicUrl());
        this.mNameView.setText(simpleItem.getName());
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
        // Every instance returns the same identification, the class's simple name, whatever item
        // it shows.
        return LanternViewH.class.getSimpleName();
    }

    @Override // unnamed.ExposureUtil.ExposureSupport
    @Deprecated
    @Nullable
    public Object onGetV020Event() {
        return EventConfigDefaults.onGetV020Event(this);
    }

    /**
     * Shows or hides the corner dot. This is independent of the item data.
     */
    public void setRedDotVisibility(boolean visible) {
        ViewUtils.setVisibility(this.redDot, visible);
    }
}
