/*
 * Shows a download count badge next to a status icon and status text, all inflated from one layout
 * into this LinearLayout. Every constructor inflates the layout and binds the three child views,
 * so the setters work as soon as the view exists. setDownloadNum formats the count and then
 * resizes the number view to fit the new text.
 */
package com.huawei.reader.user.impl.listensdk.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

import unnamed.ResourceUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 下载数量
 */
public class DownloadNumView extends LinearLayout {
    public TextView numText;

    public ImageView statusImage;

    public TextView statusText;

    public DownloadNumView(Context context) {
        super(context);
        initViews(context);
    }

    public DownloadNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DownloadNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Sizes the number view from its measured text. measure(0, 0) passes unspecified specs, so the
     * result is the text's natural size. The width is raised to at least the height, which keeps
     * short counts square, and counts above 9 also get the padding dimension added on both sides.
     * Example: one digit measuring 20x30 gives 30x30, while 12 measuring 40x30 gives 40 plus twice
     * the padding. Nothing changes when the helper returns null params.
     */
    private void updateLayoutSize(int num) {
        numText.measure(0, 0);
        int width = numText.getMeasuredWidth();
        int height = numText.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = ViewUtils.getLayoutParams(numText, RelativeLayout.LayoutParams.class);
        if (layoutParams != null) {
            width = width > height ? width : height;
            layoutParams.width = width;
            layoutParams.height = height;
            if (num > 9) {
                layoutParams.width = width + ResourceUtils.getDimensionPixelSize(R.dimen.user_listen_sdk_download_num_padding) * 2;
            }
            ViewUtils.setLayoutParams(numText, layoutParams);
        }
    }

    /**
     * Caps the label: 100 and above become "99+", while 99 and below, including zero and
     * negatives, print as the plain number.
     */
    private String formatNum(int num) {
        return num > 99 ? "99+" : String.valueOf(num);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.user_listen_sdk_download_num_layout, this, true);
        this.numText = (TextView) ViewUtils.findViewById(this, R.id.listen_sdk_download_num);
        this.statusImage = (ImageView) ViewUtils.findViewById(this, R.id.listen_sdk_icon_download_img);
        this.statusText = (TextView) ViewUtils.findViewById(this, R.id.listen_sdk_download_status_text);
    }

    public void setDownloadNum(int num) {
        String numString = formatNum(num);
        // The text is set before the resize because updateLayoutSize measures whatever text the
        // view currently holds.
        TextViewUtils.setText(numText, numString);
        updateLayoutSize(num);
    }

    public void setDownloadStatusImage(int imageResId) {
        statusImage.setImageResource(imageResId);
    }

    public void setDownloadStatusText(int textResId) {
        TextViewUtils.setText(statusText, textResId);
    }
}
