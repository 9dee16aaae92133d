/*
 * Shows one program row in a download-selection list: title, duration and size texts, a checkbox,
 * a not-purchased marker and a download status icon. Callers fill the texts with the chained
 * setters and pass a status code to setStatus. setStatus redraws through refreshStatusView only
 * when the code changes. refreshStatusView maps each handled code to which of the marker, checkbox
 * and status icon are visible, and which icon image is shown. For a code the switch does not list,
 * only the tint is reapplied and visibility stays as it was.
 */
package fm.qingting.customize.huaweireader.common.widget.program;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fm.qingting.customize.huaweireader.R;

public class DownloadSelectView extends RelativeLayout {

    public View rootView;
    public ImageView statusNoBuyView, downloadStatusView, checkBox;
    public TextView titleView, durationView, sizeView;

    /**
     * The field starts at 11, which initViews already draws. A new row therefore shows the
     * not-purchased marker, and calling setStatus(11) on it does nothing.
     */
    public int status = 11;


    public DownloadSelectView(Context context) {
        super(context);
        initViews(context);
    }

    public DownloadSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DownloadSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        // The layout is inflated without a parent and added as the only child. All views are
        // looked up before refreshStatusView runs, because that method touches statusNoBuyView,
        // checkBox and downloadStatusView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_download_program, null);
        statusNoBuyView = (ImageView) rootView.findViewById(R.id.iv_status_no_buy);
        titleView = (TextView) rootView.findViewById(R.id.tv_program_title);
        durationView = (TextView) rootView.findViewById(R.id.tv_program_duration);
        sizeView = (TextView) rootView.findViewById(R.id.tv_program_size);
        downloadStatusView = (ImageView) rootView.findViewById(R.id.iv_download_status);
        checkBox = (ImageView) rootView.findViewById(R.id.iv_check_box);
        addView(rootView);
        refreshStatusView();
    }

    /**
     * Skipping the redraw when the code is unchanged makes rebinding the same row cheap.
     */
    public void setStatus(int status) {
        if (status != this.status) {
            this.status = status;
            refreshStatusView();
        }
    }

    public DownloadSelectView setSize(String size) {
        sizeView.setText(size);
        return this;
    }

    public DownloadSelectView setDuration(String duration) {
        durationView.setText(duration);
        return this;
    }

    public DownloadSelectView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public DownloadSelectView setChecked(boolean isChecked) {
        checkBox.setSelected(isChecked);
        return this;
    }

    /**
     * Visibility is checked first, so a view that is already gone is not set again.
     */
    private void setViewGone(View view) {
        if (view.getVisibility() != GONE) {
            view.setVisibility(GONE);
        }
    }

    private void setViewVISIBLE(View view) {
        if (view.getVisibility() != VISIBLE) {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * The flag means hide. Passing true sets the checkbox GONE and passing false shows it; for
     * example, case 11 passes true and so hides the box.
     */
    public DownloadSelectView setCheckBoxVisible(boolean isGone) {
        checkBox.setVisibility(isGone ? View.GONE : View.VISIBLE);
        return this;
    }

    public void refreshStatusView() {
        // The tint is applied before any image is chosen, so every image set below is drawn with
        // the secondary text color. It is applied even for codes the switch does not handle.
        downloadStatusView.setColorFilter(ContextCompat.getColor(getContext(), R.color.qt_B2_secondary_text), PorterDuff.Mode.SRC_ATOP);
        switch (status) {
            // shows the not-purchased marker instead of the checkbox
            case 11:
                setViewVISIBLE(statusNoBuyView);
                setCheckBoxVisible(true);
                downloadStatusView.setVisibility(GONE);
                break;
            // Codes 12, 13 and 3 all hide the marker and the status icon and show the checkbox.
            case 12:
            case 13:
                setViewGone(statusNoBuyView);
                setCheckBoxVisible(false);
                downloadStatusView.setVisibility(GONE);
                break;
            case 3:
                setViewGone(statusNoBuyView);
                setCheckBoxVisible(false);
                downloadStatusView.setVisibility(GONE);
                break;
            // Codes 4, 5 and 6 show the same qt_download_status_wait image, while 2 and 1 use
            // their own images. Each of these hides both the marker and the checkbox.
            case 4:
                setViewGone(statusNoBuyView);
                setCheckBoxVisible(true);
                downloadStatusView.setImageResource(R.mipmap.qt_download_status_wait);
                downloadStatusView.setVisibility(VISIBLE);
                break;
            case 2:
                setViewGone(statusNoBuyView);
                setCheckBoxVisible(true);
                downloadStatusView.setImageResource(R.mipmap.qt_download_status_has);
                downloadStatusView.setVisibility(VISIBLE);
                break;
            case 5:
                setViewGone(statusNoBuyView);
                setCheckBoxVisible(true);
                downloadStatusView.setImageResource(R.mipmap.qt_download_status_wait);
                downloadStatusView.setVisibility(VISIBLE);
                break;
            case 6:
                setViewGone(statusNoBuyView);
                setCheckBoxVisible(true);
                downloadStatusView.setImageResource(R.mipmap.qt_download_status_wait);
                downloadStatusView.setVisibility(VISIBLE);
                break;
            case 1:
                setViewGone(statusNoBuyView);
                setCheckBoxVisible(true);
                downloadStatusView.setImageResource(R.mipmap.qt_download_status_start);
                downloadStatusView.setVisibility(VISIBLE);
                break;
        }

    }
}
