/*
 * Builds a horizontal row of a round cover image followed by a title of at most two lines, and
 * serves as an exposure target. The constructor creates and styles both child views in code.
 * fillData stores the factory and item, loads the picture URL into the cover and sets the title.
 * onGetV020Event reads that stored pair back, so it returns null until fillData has been called.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.R;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.DimenUtils;
import unnamed.ImageLoader;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;
import unnamed.CatalogLayoutUtils;

/**
 * 灯笼样式的渲染视图(Horizontal)
 *
 */
public class LanternViewH extends LinearLayout implements OverlayAttacher.ExposureTarget {
    /**
     * Set by fillData. Both this item and exposureContext must be non-null before onGetV020Event
     * builds anything.
     */
    public BookItemData item;
    public VSImageView  coverImageView;
    public TextView     titleView;
    public BookItemFactory exposureContext;

    public LanternViewH(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        coverImageView = new VSImageView(context);
        coverImageView.setId(R.id.content_lantern_vsimage_view_id);

        titleView = new TextView(context);
        titleView.setId(R.id.content_lantern_text_view_id);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimenUtils.getXmlDef(R.dimen.reader_text_size_b13_body3));
        titleView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a2_primary));
        titleView.setGravity(Gravity.START);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at a quarter of the catalog layout width, so a long name wraps to its
        // second line and is then cut with an ellipsis.
        titleView.setMaxWidth(CatalogLayoutUtils.getLayoutWidth() / 4);
        int titlePadding = ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_m);
        // The end padding is twice the start padding, which leaves a wider gap after the text than
        // between the cover and the text.
        titleView.setPaddingRelative(titlePadding, 0, titlePadding * 2, 0);

        int coverSize = ResourceUtils.getDimensionPixelSize(R.dimen.hrwidget_lantern_icon_size);
        addView(coverImageView, coverSize, coverSize);
        addView(titleView);

        // Sets the corner radius to half the square's side, for example 20 for a 40 px cover.
        coverImageView.setRadius(coverSize / 2f);
        coverImageView.setPlaceholderImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
        coverImageView.setFailureImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
    }

    private void refreshTextColor() {
        titleView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a2_primary));
    }

    public void fillData(@NonNull BookItemFactory exposureContext, @NonNull BookItemData item) {
        this.exposureContext = exposureContext;
        this.item = item;
        ImageLoader.loadImage(getContext(), coverImageView, item.getPicUrl());
        titleView.setText(item.getName());
        refreshTextColor();
    }

    @Override
    public CharSequence onGetIdentification() {
        // Every instance returns the same class name, so this identification does not tell one
        // lantern item from another.
        return LanternViewH.class.getSimpleName();
    }

    @Override
    public Object onGetV020Event() {
        if (exposureContext != null && item != null) {
            return exposureContext.buildV020Event(item);
        }
        return null;
    }
}
