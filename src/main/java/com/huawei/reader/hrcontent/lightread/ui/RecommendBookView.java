/*
 * Shows a recommended book card with a cover, a name, an intro and a preview button. The
 * constructor inflates the layout and styles it: on e-ink it uses black text and a black-outlined
 * transparent button, otherwise a white filled button with rounded corners. fillData binds a
 * ContentBean and remembers the last cover URL, so rebinding the same URL does not reset or reload
 * the cover. getPreviewBtn hands the button to callers, for example to attach a click handler.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.utils.ui.ShapeUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.DeviceUtils;
import unnamed.PictureInfo;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ContentBean;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.TouchUtils;

public class RecommendBookView extends ConstraintLayout {

    /**
     * The URL last requested for the cover. It is null whenever the banner placeholder is showing
     * because the bean had no usable image.
     */
    public String coverUrl;

    public CustomImageView coverView;

    public HwTextView nameView;

    public HwTextView introView;

    public HwButton previewButton;

    public RecommendBookView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view before the lookups below, which need the inflated children.
        inflate(context, R.layout.hrcontent_light_detail_recommend_book_layout, this);
        coverView = findViewById(R.id.iv_book_cover);
        nameView = findViewById(R.id.tv_name);
        introView = findViewById(R.id.tv_intro);
        previewButton = findViewById(R.id.hwButton_preview);

        // 封面圆角
        coverView.setCornerRadius(ResUtils.getDimensionPixelOffset(context, R.dimen.emui_corner_radius_small));

        if (DeviceUtils.isEinkVersion()) {
            // 墨水屏使用黑色文字，按钮加边框和圆角
            nameView.setTextColor(Color.BLACK);
            introView.setTextColor(Color.BLACK);
            previewButton.setTextColor(Color.BLACK);

            previewButton.setBackground(ShapeUtils.getShape(new ShapeUtils.ShapeParams()
                .setCorner(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_l))
                .setStrokeColor(Color.BLACK)
                .setStrokeWidth(ResUtils.getDimensionPixelSize(context, R.dimen.reader_btn_stroke_width))
                .setBgColor(Color.TRANSPARENT)));
        } else {
            previewButton.setBackground(ShapeUtils.getShape(new ShapeUtils.ShapeParams()
                .setCorner(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_l))
                .setBgColor(ResUtils.getColor(context, R.color.white_pure))));
        }

        // 保证图书封面不被挤占
        int minHeight = ResUtils.getDimensionPixelSize(context, R.dimen.hrcontent_light_detail_book_cover_min_height);
        // Sets both the ConstraintLayout minimum used by its solver and the View minimum height,
        // so the minimum holds through either measuring path.
        setMinHeight(minHeight);
        setMinimumHeight(minHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TouchUtils.changeCancelWhenTouchUp(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public void fillData(ContentBean recommendedItem) {
        if (recommendedItem == null) {
            // A null bean is only logged; whatever was bound before stays on screen.
            Logger.e("Hr_Content_RecommendBookView", "fillData. recommendedItem is null");
            return;
        }

        // The cover uses the SM image variant, unlike the list row, which uses MF.
        PictureInfo imageInfo = recommendedItem.getImageInfoSM();
        if (imageInfo == null || !StringUtils.isNotBlank(imageInfo.getUrl())) {
            // coverUrl is cleared here so a later bind of a real cover reloads it.
            coverUrl = null;
            coverView.setImageResource(R.drawable.hrwidget_default_cover_banner);
        } else {
            // Example: binding URL A shows the placeholder, requests A and stores A. A second bind
            // with A does nothing to the cover. A bind with B shows the placeholder again and
            // requests B.
            if (!StringUtils.isEqual(coverUrl, imageInfo.getUrl())) {
                coverView.setImageResource(R.drawable.hrwidget_default_cover_banner);
                coverView.setImageUrl(imageInfo.getUrl());
                coverUrl = imageInfo.getUrl();
            }
        }
        nameView.setText(recommendedItem.getContentTitle());
        // The intro line shows the bean's subtitle.
        introView.setText(recommendedItem.getSubTitle());
        nameView.setText(recommendedItem.getContentTitle());
    }

    public View getPreviewBtn() {
        return previewButton;
    }
}
