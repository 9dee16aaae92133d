/*
 * Builds in code a vertical entry: a circular image on top, a single-line end-ellipsized title
 * below, and a red badge that can appear over the image's top-end corner. The image and badge
 * share a square FrameLayout sized from hrwidget_lantern_icon_size. fillData loads the image from
 * a URL through ReaderImageLoader and sets the title. setRedDotVisibility toggles the badge, which
 * starts hidden.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.DeviceUtils;
import unnamed.DimenUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class LanternView extends LinearLayout {
    /**
     * 图片
     */
    public VSImageView image;

    /**
     * 标题
     */
    public TextView title;

    /**
     * 红点
     */
    public View redDot;


    /**
     * Only this Context constructor exists, so the view is created in code rather than inflated
     * from layout XML with attributes.
     */
    public LanternView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        image = new VSImageView(context);
        // 设置id
        image.setId(R.id.content_lantern_vsimage_view_id);
        title = new TextView(context);

        // 设置id
        title.setId(R.id.content_lantern_text_view_id);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimenUtils.getXmlDef(R.dimen.reader_text_size_b13_body3));
        title.setTextColor(ResUtils.getColor(context, R.color.reader_harmony_a2_primary));
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        int padding = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_s);
        title.setPadding(padding, padding, padding, padding);
        // Used for both the frame and the image, so the image fills the frame exactly.
        int imageSize = ResUtils.getDimensionPixelSize(R.dimen.hrwidget_lantern_icon_size);
        //Frame 布局
        FrameLayout content = new FrameLayout(context);
        content.addView(image, imageSize, imageSize);

        //红点
        redDot = new View(context);
        redDot.setBackgroundResource(R.drawable.content_badge_view_circle_bg);
        int redDotSize = ResUtils.getDimensionPixelSize(context, R.dimen.hrwidget_red_dot_radius);
        FrameLayout.LayoutParams spaceRedLayoutParams = new FrameLayout.LayoutParams(redDotSize, redDotSize);
        // Top-end gravity puts the badge at the top-right corner in LTR and top-left in RTL,
        // overlapping the image.
        spaceRedLayoutParams.gravity = Gravity.TOP | Gravity.END;
        redDot.setVisibility(GONE);
        content.addView(redDot, spaceRedLayoutParams);

        addView(content, imageSize, imageSize);
        addView(title);
        // A radius of half the side turns the square image into a circle.
        image.setRadius(imageSize / 2f);
        // E-ink devices get a separate circular drawable, and each branch uses the same drawable
        // for placeholder and failure.
        if (DeviceUtils.isEinkVersion()) {
            image.setPlaceholderImage(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_circle_bg_hmw));
            image.setFailureImage(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_circle_bg_hmw));
        } else {
            image.setPlaceholderImage(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_circle_bg));
            image.setFailureImage(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_circle_bg));
        }
    }

    /**
     * 填充数据
     *
     * @param imageUrl  图片地址
     * @param titleText 标题文本
     */
    public void fillData(String imageUrl, CharSequence titleText) {
        ReaderImageLoader.loadImage(getContext(), image, imageUrl);
        title.setText(titleText);
    }


    /**
     * 设置红点可见性
     *
     * @param isVisible 是否可见
     */
    public void setRedDotVisibility(boolean isVisible) {
        ViewUtils.setVisibility(redDot, isVisible);
    }


}
