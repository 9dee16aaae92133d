/*
 * Binds one download-task row: chapter title, book name, a status line, a status tail and a clear
 * button. updateView is the entry point. It resets the progress animation when the row is reused
 * for a different task, sets texts and colours from downloadStatus, picks the tail state, and
 * rewires the click handlers. For active items other than ChapterBean, the status line counts up
 * from the last shown byte count to the new one, and animatedValue carries the end point between
 * calls.
 */
package com.torbedor.iReader.batch.adapter;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.ui.view.DownloadingStatusView;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.ButtonCompat;
import com.torbedor.iReader.voice.entity.ChapterBean;

import unnamed.DownloadInfo5;
import unnamed.DownloadManager2;
import unnamed.DownloadingItemListener;
import unnamed.StringUtil;

public class DownloadingHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "DownloadingHolder";
    /**
     * In milliseconds, the unit ValueAnimator.setDuration takes.
     */
    public static final int ANIMATION_DURATION = 2000;
    public TextView titleView;
    public TextView statusView;
    public TextView pauseHintView;
    public ButtonCompat clearButton;
    public View divider;
    public View rootView;
    public TextView bookNameView;
    public DownloadingItemListener listener;
    public DownloadData boundData;
    public ValueAnimator progressAnimator;
    /**
     * The start point for the next animation: the end value of the last animation started. It is
     * reset to 0 when the holder is bound to another task.
     */
    public long animatedValue;
    public DownloadingStatusView statusTail;

    public DownloadingHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        titleView = itemView.findViewById(R.id.tv_download_title);
        bookNameView = itemView.findViewById(R.id.tv_download_book_name);
        statusView = itemView.findViewById(R.id.tv_download_status);
        pauseHintView = itemView.findViewById(R.id.tv_download_status_pause_hint);
        clearButton = itemView.findViewById(R.id.tv_download_clear);
        UiUtil.setHwChineseMediumFonts(clearButton);
        statusTail = itemView.findViewById(R.id.iv_tail);
        divider = itemView.findViewById(R.id.download_divider);
        ViewGroup.LayoutParams params = divider.getLayoutParams();
        // Uses the result of Util.dipToPixel2(1), capped at 2 pixels; for example, a result of 3
        // becomes 2.
        params.height = Math.min(Util.dipToPixel2(1), 2);
        divider.setLayoutParams(params);
    }

    private void bindData(DownloadData data) {
        if (data == null) {
            return;
        }
        // A null item leaves every view as it was.
        titleView.setText(data.getChapterName());
        clearButton.onThemeChanged(true);
        // Chooses the divider colour from the current dark-mode state on each bind.
        int backgroundId = Util.isDarkMode() ? R.color.color_33FFFFFF : R.color.color_33000000;
        divider.setBackgroundResource(backgroundId);
        boolean isTtsCase = data instanceof ChapterBean;
        // ChapterBean titles may wrap to two lines, while others are cut to one. Both are
        // ellipsized at the end.
        if (isTtsCase) {
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            titleView.setMaxLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (!TextUtils.isEmpty(data.getBookName())) {
            bookNameView.setVisibility(View.VISIBLE);
            bookNameView.setText(data.getBookName());
        } else {
            bookNameView.setVisibility(View.GONE);
        }
        // Colour and pause hint are reset before the switch so a reused row drops its earlier
        // state. Only status 8 changes the colour again.
        statusView.setTextColor(Util.getColor(R.color.color_59_1A1A1A));
        pauseHintView.setVisibility(View.GONE);
        switch (data.downloadStatus) {
            case -2:
            case 1:
                // Statuses -2 and 1 show progress. ChapterBean items show the text from
                // BatchDownloaderManager and show the pause hint only when that text is non-empty.
                // Other items animate bytes from DownloadManager2 only when the total is positive
                // and at least the current size. Otherwise the status text is left as it was.
                if (isTtsCase) {
                    String tips = BatchDownloaderManager.instance().getDownloadProgress(((ChapterBean) data).mBookId, data.getChapterId());
                    statusView.setText(tips);
                    pauseHintView.setVisibility(StringUtil.isEmptyNull(tips) ? View.GONE : View.VISIBLE);
                } else {
                    DownloadInfo5 info5 = DownloadManager2.getInstance().getDownLoadInfo(data.getBookId(), data.getChapterId());
                    if (info5 != null && info5.fileTotalSize > 0 && info5.fileTotalSize >= info5.fileCurrSize) {
                        pauseHintView.setVisibility(View.GONE);
                        // The last argument says whether the download info reports status 1; that
                        // decides if an animation already running may continue.
                        startProgressAnimation(statusView, info5.fileCurrSize, info5.fileTotalSize, info5.downloadStatus == 1);
                    } else {
                        pauseHintView.setVisibility(View.GONE);
                    }
                }
                break;
            case 0:
            case 2:
                cancelProgressAnimation();
                String pauseText = PluginRely.getAppContext().getResources().getString(R.string.download_state_pause);
                statusView.setText(pauseText);
                break;
            // Status 4 stops the animation but leaves the status text unchanged. Unlisted statuses
            // change nothing beyond the resets above.
            case 4:
                cancelProgressAnimation();
                break;
            case -1:
                cancelProgressAnimation();
                String errorText = PluginRely.getAppContext().getResources().getString(R.string.download_state_error);
                statusView.setText(errorText);
                break;
            case 3:
                cancelProgressAnimation();
                String queueText = PluginRely.getAppContext().getResources().getString(R.string.download_state_quenueing);
                statusView.setText(queueText);
                break;
            case 8:
                cancelProgressAnimation();
                String payText = PluginRely.getAppContext().getResources().getString(R.string.download_state_needs_buy);
                statusView.setTextColor(0xFFE8554D);
                statusView.setText(payText);
                break;
            default:
                break;
        }
    }

    private void startProgressAnimation(final TextView textView, long currSize, final long totalSize, boolean isReceived) {
        // 动画播放中且仍在下载时,不打断当前动画
        if (null != progressAnimator && progressAnimator.isRunning() && isReceived) {
            return;
        }
        if (null != progressAnimator && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // The new animation runs from animatedValue to currSize over ANIMATION_DURATION. For
        // example, animatedValue 0 and currSize 5 MB counts up over 2000 ms.
        progressAnimator = ValueAnimator.ofObject(new ProgressEvaluator(), animatedValue, currSize);
        progressAnimator.setDuration(ANIMATION_DURATION);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The evaluator yields Long, so this cast unboxes it. The text shows current and
                // total sizes through Util.fastFileSizeToM, followed by a fixed tap-to-pause hint.
                long size = (long) animator.getAnimatedValue();
                textView.setText(Util.fastFileSizeToM(size) + "/" + Util.fastFileSizeToM(totalSize) + "  点击暂停");
            }
        });
        progressAnimator.start();
        // Recorded right after start, so the next animation begins where this one ends, even if
        // this one is cut short.
        animatedValue = currSize;
    }

    private void cancelProgressAnimation() {
        // The field is null afterwards in every case, so the next start builds a new animator.
        if (null != progressAnimator) {
            if (progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            progressAnimator = null;
        }
    }

    private void updateStatusView(DownloadData data) {
        if (data == null) {
            return;
        }
        int type = 0;
        // Sorts statuses into tail states. 4 shares state 1 with -2 and 1, 8 shares state 2 with
        // the paused statuses, and unlisted values give 0.
        switch (data.downloadStatus) {
            case -2:
            case 1:
            case 4:
                type = 1;
                break;
            case 3:
                type = 3;
                break;
            case 0:
            case 2:
            case 8:
                type = 2;
                break;
            case -1:
                type = 4;
                break;
            default:
                break;
        }
        statusTail.updateState(type);
    }

    public void updateListener(DownloadingItemListener listener) {
        this.listener = listener;
    }

    public void updateView(DownloadData data, final DownloadingHolder holder) {
        // The reset happens for a new holder or one now showing a different task. This stops a
        // recycled row from continuing another task's animation or starting from its byte count.
        if (boundData == null || !boundData.checkEquals(data)) {
            cancelProgressAnimation();
            animatedValue = 0;
        }
        boundData = data;
        bindData(data);
        updateStatusView(data);
        bindClickListeners(data, holder);
    }

    private void bindClickListeners(final DownloadData data, final DownloadingHolder holder) {
        // Handlers are rebuilt on every bind so they capture the current data. Each calls listener
        // directly, so listener must be non-null by the time of a tap. Row and tail taps both go
        // to onClickDownload, and the clear button goes to onClearDownload.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickDownload(data);
            }
        });
        statusTail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickDownload(data);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClearDownload(data);
            }
        });
    }

    /**
     * Interpolates longs in a straight line; for example, fraction 0.5 from 0 to 1000 gives 500.
     */
    public static class ProgressEvaluator implements TypeEvaluator<Long> {

        @Override
        public Long evaluate(float fraction, Long startValue, Long endValue) {
            long start = startValue.longValue();
            long end = endValue.longValue();
            return (long)(start + fraction * (end - start));
        }
    }
}
