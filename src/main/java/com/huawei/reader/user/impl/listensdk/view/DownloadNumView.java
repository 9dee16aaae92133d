/*
 * Shows a download count badge beside a status icon and a status label, all inflated from one
 * layout into this horizontal LinearLayout. Every constructor calls initView, so the three public
 * fields are set before any setter runs. setDownloadNum turns the count into text, capped at
 * "99+", and then resizes the badge to fit that text. The other two setters only swap the icon or
 * the label resource.
 */
package com.huawei.reader.user.impl.listensdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.user.impl.R;

import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ResourceUtils;

/**
 * download num status view
 *
 */
public class DownloadNumView extends LinearLayout {

    public TextView downloadNumText;

    public ImageView downloadStatusImage;

    public TextView downloadStatusText;

    public DownloadNumView(Context context) {
        super(context);
        initView(context);
    }

    public DownloadNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DownloadNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Passing attachToRoot true makes the layout's children direct children of this view. The
     * setters depend on the layout containing all three ids.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.user_listen_sdk_download_num_layout, this, true);
        downloadNumText = ViewUtils.findViewById(this, R.id.listen_sdk_download_num);
        downloadStatusImage = ViewUtils.findViewById(this, R.id.listen_sdk_icon_download_img);
        downloadStatusText = ViewUtils.findViewById(this, R.id.listen_sdk_download_status_text);
    }

    /**
     * measure(0, 0) uses an UNSPECIFIED spec, so the text reports its natural size. The badge is
     * never narrower than it is tall: text measured at 20x30 gets params of 30x30. A
     * RelativeLayout is expected as the parent; when ViewUtils returns no such params, the size is
     * left unchanged.
     */
    private void adjustNumLayout(int downloadNum) {
        downloadNumText.measure(0, 0);
        int width = downloadNumText.getMeasuredWidth();
        int height = downloadNumText.getMeasuredHeight();
        RelativeLayout.LayoutParams downloadNumLayoutParams =
                ViewUtils.getLayoutParams(downloadNumText, RelativeLayout.LayoutParams.class);
        if (downloadNumLayoutParams != null) {
            downloadNumLayoutParams.width = Math.max(width, height);
            downloadNumLayoutParams.height = height;

            // Counts above 9 show two or more characters ("10" to "99+"). Those widths get the
            // padding dimension added on both sides, so a 40x30 text becomes 40 plus twice the
            // padding.
            if (downloadNum > 9) {
                downloadNumLayoutParams.width = Math.max(width, height)
                        + 2 * ResourceUtils.getDimensionPixelSize(R.dimen.user_listen_sdk_download_num_padding);
            }

            ViewUtils.setLayoutParams(downloadNumText, downloadNumLayoutParams);
        }
    }

    /**
     * 150 becomes "99+" and 42 becomes "42". Zero and negative counts pass through unchanged.
     */
    private String formatNum(int downloadNum) {
        if (downloadNum > 99) {
            return "99+";
        }
        return String.valueOf(downloadNum);
    }

    /**
     * set download number count
     *
     * @param downloadNum --- download item count
     */
    public void setDownloadNum(int downloadNum) {
        // The text must be set first because adjustNumLayout measures the text that is currently
        // shown.
        String text = formatNum(downloadNum);
        TextViewUtils.setText(downloadNumText, text);
        adjustNumLayout(downloadNum);

    }

    /**
     * set download status image: downloading or downloading-stopped
     *
     * @param resourceId --- download status resource id
     */
    public void setDownloadStatusImage(int resourceId) {
        downloadStatusImage.setImageResource(resourceId);
    }

    /**
     * set download status text: downloading or downloading-stopped
     *
     * @param resourceId --- download status resource id
     */
    public void setDownloadStatusText(int resourceId) {
        TextViewUtils.setText(downloadStatusText, resourceId);
    }
}
