/*
 * Inflates the system-announcement row and binds it. fillData stores the exposure reporter and
 * item, shows or hides the detail link depending on whether the announcement is a jump type, and
 * sets the title, the image and an accessibility description. When the row is exposed, onExposure
 * passes the record and the stored item to the reporter, and the title text serves as the exposure
 * identification. fillData must run before an exposure, or onExposure finds no reporter and does
 * nothing.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.SimpleItem;
import unnamed.StringUtils4;

public class AnnouncementLayout extends LinearLayout implements ExposureUtil.ExposureSupport {
    /** 图片 */
    public ImageView image;
    /** 公告信息 */
    public TextView infoText;
    /** 查看详情 */
    public TextView detailText;
    /** 曝光相关的回调 */
    public ContentAdapterParams exposureReporter;
    /** 系统公告模板数据 */
    public SimpleItem item;

    /**
     * 构造函数
     * @param context 上下文
     */
    public AnnouncementLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_announcement, this);
        image = findViewById(R.id.system_announcement_image);
        infoText = findViewById(R.id.system_announcement_info);
        detailText = findViewById(R.id.system_announcement_detail_info);
    }

    /**
     * 刷新系统公告信息
     * @param exposureReporter 曝光回调
     * @param item 资源位单元数据
     * @param title 系统公告信息
     * @param imageUrl 图片地址
     * @param isJumpType 是否是跳转类型
     */
    public void fillData(ContentAdapterParams exposureReporter, SimpleItem item, String title, String imageUrl,
        boolean isJumpType) {
        this.exposureReporter = exposureReporter;
        this.item = item;
        TextView tmpDetailText = detailText;
        if (isJumpType) {
            tmpDetailText.setPadding(ResUtils.getDimensionPixelSize(R.dimen.reader_margin_s), 0, 0, 0);
            tmpDetailText.setText(R.string.content_audio_detail_tab_title_detail);
            tmpDetailText.setVisibility(View.VISIBLE);
        } else {
            tmpDetailText.setVisibility(View.GONE);
        }
        infoText.setText(title);
        // Marking the text view selected is what lets it scroll when its layout uses marquee
        // ellipsizing.
        infoText.setSelected(true);
        // The default image is set first so an image from an earlier bind is replaced. With an
        // empty URL, the default image stays as the final image.
        image.setImageResource(R.drawable.system_announcement_default_image);
        if (StringUtils4.isNotEmpty(imageUrl)) {
            ReaderImageLoader.loadImage(getContext(), image, imageUrl);
        }
        String highLightString = ResUtils.getString(getContext(), R.string.overseas_screenreader_common_announcement);
        // Screen readers hear the announcement label, then a comma, then the title.
        infoText.setContentDescription(new StringBuilder().append(highLightString + ",").append(title));
    }

    @Override
    public void onExposure(ExposureUtil.ExposureRecord params) {
        if (exposureReporter != null) {
            exposureReporter.reportExposure(params, this.item);
        }
    }

    @Override
    public CharSequence onGetIdentification() {
        return infoText.getText();
    }
}
