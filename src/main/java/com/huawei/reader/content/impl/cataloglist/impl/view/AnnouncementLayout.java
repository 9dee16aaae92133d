/*
 * Shows one announcement row made of an image, a scrolling info text and an optional detail label,
 * all inflated from one layout in the constructor. fillData is the only way to set content. It
 * sets the detail label's visibility, starts the marquee by selecting the info text, shows a
 * default image that a remote image replaces when a URL is given, and then reapplies the text
 * colors.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;

import unnamed.ImageLoader;
import unnamed.ResourceUtils;
import unnamed.StringUtils;

/**
 * 系统公告栏
 *
 */
public class AnnouncementLayout extends LinearLayout {
    /**
     * 详情图片
     */
    public ImageView announcementImage;

    /**
     * 信息
     */
    public TextView infoText;

    /**
     * 详情关键字
     */
    public TextView detailText;

    public AnnouncementLayout(Context context) {
        super(context);

        // Inflates into this view itself, so the three findViewById lookups below only find their
        // views after this call.
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_announcement, this);

        announcementImage = findViewById(R.id.system_announcement_image);
        infoText = findViewById(R.id.system_announcement_info);
        detailText = findViewById(R.id.system_announcement_detail_info);
    }

    private void updateTextColors() {
        infoText.setTextColor(ResourceUtils.getColor(R.color.reader_color_a2_primary));
        detailText.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
    }

    /**
     * 填充数据
     *
     * @param infoStr   公告数据
     * @param imageUrl  公告图片地址
     * @param isShowTag 是否显示详情tag
     */
    public void fillData(String infoStr, String imageUrl, boolean isShowTag) {
        if (isShowTag) {
            detailText.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_s), 0, 0, 0);
            detailText.setText(R.string.content_audio_detail_tab_title_detail);
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }

        // 跑马灯
        infoText.setText(infoStr);
        // A marquee TextView only scrolls while it is selected, so selecting it here is what
        // starts the scrolling.
        infoText.setSelected(true);
        // The default drawable goes in first, so an empty URL, or a load still in progress, shows
        // the placeholder instead of an image from an earlier fill.
        announcementImage.setImageResource(R.drawable.system_announcement_default_image);
        if (StringUtils.isNotEmpty(imageUrl)) {
            ImageLoader.loadImage(getContext(), announcementImage, imageUrl);
        }

        // The colors are read from resources again on every fill, not only once at construction.
        updateTextColors();
    }
}
