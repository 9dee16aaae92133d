/*
 * Shows one row in a list of downloads: title, duration, downloaded and total size, a progress bar
 * with a status text, a failed label, and a checkbox for edit mode. Callers set totalSize and
 * totalSizeText first, then feed progress through setProgress or setDownloadProgress, which derive
 * the downloaded size from totalSize. setItemStatus stores a status code and redraws through
 * refreshItemStatus only when the code changes. setEditMode swaps the progress area for the
 * checkbox. positionIndex is only stored here, and callers read it back.
 */
package fm.qingting.customize.huaweireader.common.widget.program;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.qingting.customize.huaweireader.R;

import unnamed.AppLogger;
import unnamed.DataSizeFormatter;

public class DownloadingView extends RelativeLayout {

    public TextView titleView, durationView, downloadedView, totalSizeView, failedView, statusView;
    public View rootView;
    public ProgressBar progressBar;
    public FrameLayout progressContainer;
    public ImageView checkBox;

    /**
     * The field starts at 6, which initViews already draws, so a new row shows the waiting text.
     * Calling setItemStatus(6) on a new row then does nothing.
     */
    public int itemStatus = 6;
    public boolean editMode;
    /**
     * The value is -1 until setPositionIndex stores a real index.
     */
    public int positionIndex = -1;

    public long totalSize;
    public String totalSizeText;

    public DownloadingView(Context context) {
        super(context);
        initViews(context);
    }

    public DownloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DownloadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public void initViews(Context context) {
        // bindViews must run before refreshItemStatus, because the initial status writes to
        // failedView and statusView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_downloading, null);
        bindViews();
        addView(rootView);
        refreshItemStatus();
    }

    public final void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_program_title);
        durationView = (TextView) rootView.findViewById(R.id.tv_program_duration);
        downloadedView = (TextView) rootView.findViewById(R.id.tv_download_has);
        totalSizeView = (TextView) rootView.findViewById(R.id.tv_file_total_size);
        failedView = (TextView) rootView.findViewById(R.id.tv_download_failed);
        checkBox = (ImageView) rootView.findViewById(R.id.iv_edit_checkbox);
        progressContainer = (FrameLayout) rootView.findViewById(R.id.fl_download_progress);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_download_progress);
        statusView = (TextView) rootView.findViewById(R.id.tv_download_status);
    }

    public int getCurrentItemStatus() {
        return itemStatus;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public final DownloadingView setStatusText(String statusText) {
        statusView.setText(statusText);
        return this;
    }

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

    public final DownloadingView setFailedVisible(boolean isVisible) {
        if (isVisible) setViewVISIBLE(failedView);
        else setViewGone(failedView);
        return this;
    }

    /**
     * The progress area and the checkbox are shown one at a time. Passing true shows the checkbox
     * and hides the progress container, and passing false does the reverse.
     */
    public DownloadingView setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        if (isEditMode) {
            setViewVISIBLE(checkBox);
            setViewGone(progressContainer);
        } else {
            setViewVISIBLE(progressContainer);
            setViewGone(checkBox);
        }
        return this;
    }

    public DownloadingView setChecked(boolean isChecked) {
        checkBox.setSelected(isChecked);
        return this;
    }

    public DownloadingView setPositionIndex(int index) {
        positionIndex = index;
        return this;
    }


    public DownloadingView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public DownloadingView setDuration(String duration) {
        durationView.setText(duration);
        return this;
    }

    /**
     * The raw text is stored so that status 2 can show it in the downloaded label, while the total
     * label gets a leading slash. For example, "12MB" displays as "/12MB".
     */
    public DownloadingView setTotalSizeText(String totalSizeStr) {
        totalSizeText = totalSizeStr;
        totalSizeView.setText("/" + totalSizeStr);
        return this;
    }

    public DownloadingView setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    /**
     * Multiplying before dividing keeps small percentages from truncating to zero. For example, a
     * totalSize of 2,000,000 with progress 25 gives 2,000,000*25/100 = 500,000, and that value is
     * formatted for display. With a totalSize of 0 the downloaded label keeps its previous text.
     * The status text always becomes the percent, for example "25%".
     */
    public DownloadingView setProgress(int progress) {
        progressBar.setProgress(progress);
        setStatusText(progress + "%");
        if (totalSize != 0) {
            long hasDownload = (totalSize * progress) / 100;
            downloadedView.setText(DataSizeFormatter.formatSize(hasDownload));
        }
        return this;
    }


    /**
     * This works like setProgress but leaves the status text alone and caps progress at 100. For
     * example, a progress of 130 becomes 100, so the derived downloaded size equals totalSize and
     * never exceeds it.
     */
    public DownloadingView setDownloadProgress(int progress) {
        AppLogger.log("DownloadingView<setOnlyDownloadProgress>" + progress);
        if (progress > 100) progress = 100;
        progressBar.setProgress(progress);
        if (totalSize != 0) {
            long hasDownload = (totalSize * progress) / 100;
            downloadedView.setText(DataSizeFormatter.formatSize(hasDownload));
        }
        return this;
    }

    public void setItemStatus(int itemStatus) {
        if (itemStatus != this.itemStatus) {
            this.itemStatus = itemStatus;
            refreshItemStatus();
        }
    }

    /**
     * Only codes 6, 4, 5 and 2 write status text. Code 1 only hides the failed label, which leaves
     * the percent text that setProgress writes. Codes not listed change nothing.
     */
    public void refreshItemStatus() {
        AppLogger.log("changeItemBuyStatus>" + itemStatus);
        switch (itemStatus) {
            case 6:
                setFailedVisible(false);
                setStatusText("等待中");
                break;
            case 1:
                setFailedVisible(false);
                break;
            case 4:
                setFailedVisible(false);
                setStatusText("继续");
                break;
            case 5:
                setFailedVisible(true);
                setStatusText("重试");
                break;
            // The downloaded label shows the stored totalSizeText, so setTotalSizeText has to be
            // called before this status is set. The bar is reset to 0 rather than left full.
            case 2:
                setFailedVisible(false);
                setStatusText("下载成功");
                downloadedView.setText(totalSizeText);
                progressBar.setProgress(0);
                break;
            default:
                break;
        }
    }
}
