/*
 * Compact status widget for one downloading chapter that shows either a progress bar with a
 * percentage or a clickable status text, depending on the chapter's status code. setBindData
 * stores the chapter and applies its status, and setStatue picks the layout for each code and
 * attaches restartClickListener or pauseClickListener. Those listeners re-check the stored status
 * and chapter at click time before forwarding restart, continue or pause to the
 * DownLoadListCallback set through setClickListener. Labels are read once from resources when the
 * view is built. setProgress turns a 0–100 value into the bar position and a locale percent
 * string.
 */
package com.huawei.reader.user.impl.download.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.text.NumberFormat;

import unnamed.DownLoadListCallback;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

public class TextProgress extends FrameLayout {
    public ProgressBar progressBar;

    public TextView statueText;

    public TextView progressText;

    public DownLoadChapter chapter;

    /**
     * Last status passed to setStatue. The click listeners read it at click time, not the status
     * seen when they were attached.
     */
    public int statue = -1;

    public String reloadText;

    public String waitingText;

    public String encryptText;

    public String restartText;

    /**
     * May be null, in which case clicks do nothing beyond the status checks.
     */
    public DownLoadListCallback clickCallback;

    public TextProgress(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public TextProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TextProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public TextProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Each constructor ends here, so the label strings and child views are ready before
     * setBindData can run.
     */
    private void initViews(Context context) {
        this.reloadText = context.getString(R.string.download_reload);
        this.waitingText = context.getString(R.string.user_my_download_waiting);
        this.encryptText = context.getString(R.string.user_download_encrypt_processing);
        this.restartText = context.getString(R.string.download_restart);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_view_text_progress, this, true);
        this.progressBar = view.findViewById(R.id.textprogress_progress);
        this.statueText = view.findViewById(R.id.textprogress_statue);
        this.progressText = view.findViewById(R.id.textprogress_txt);
        FontUtils.setHwChineseMediumFonts(this.statueText);
        FontUtils.setHwChineseMediumFonts(this.progressText);
    }

    /**
     * The chapter is stored before the status is applied because the handlers for codes 1 and 3
     * read it, and they only log a warning when it is null.
     */
    public void setBindData(DownLoadChapter downLoadChapter) {
        this.chapter = downLoadChapter;
        setStatue(downLoadChapter.getChapterStatue());
    }

    public void setClickListener(DownLoadListCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * A code with no case below still replaces the stored status but leaves the views as they
     * were.
     */
    private void setStatue(int statue) {
        this.statue = statue;
        switch (statue) {
            case 1:
                showStartProgress();
                return;
            case -1:
                this.progressBar.setVisibility(View.GONE);
                this.progressText.setVisibility(View.INVISIBLE);
                this.statueText.setText(this.reloadText);
                this.statueText.setTextColor(
                        ResUtils.getColor(R.color.reader_harmony_a1_accent));
                this.statueText.setVisibility(View.VISIBLE);
                this.statueText.setOnClickListener(this.restartClickListener);
                return;
            case 0:
                this.progressBar.setVisibility(View.GONE);
                this.progressText.setVisibility(View.INVISIBLE);
                this.statueText.setText(this.waitingText);
                this.statueText.setTextColor(
                        ResUtils.getColor(R.color.user_download_progress_txt_color));
                this.statueText.setVisibility(View.VISIBLE);
                this.statueText.setOnClickListener(this.pauseClickListener);
                return;
            case 2:
                // Going through setProgress puts 100 on the bar and writes the matching percentage
                // into the text.
                this.progressBar.setVisibility(View.VISIBLE);
                setProgress(100);
                this.progressBar.setOnClickListener(null);
                this.progressText.setVisibility(View.VISIBLE);
                this.statueText.setVisibility(View.GONE);
                this.statueText.setOnClickListener(null);
                return;
            case 4:
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressText.setVisibility(View.VISIBLE);
                // Sets the bar directly instead of through setProgress, which would overwrite the
                // encryption label with a percentage.
                this.progressBar.setProgress(100);
                this.progressText.setText(this.encryptText);
                this.progressBar.setOnClickListener(null);
                this.statueText.setOnClickListener(null);
                this.statueText.setVisibility(View.GONE);
                return;
            case 3:
                setPauseStatus();
                return;
        }
    }

    /**
     * Shows the restart label in the accent color. The attached listener chooses between restart
     * and continue from the stored status at click time, which is why codes -1 and 3 can share it.
     */
    private void setPauseStatus() {
        if (this.chapter != null) {
            this.progressBar.setVisibility(View.GONE);
            this.progressText.setVisibility(View.INVISIBLE);
            this.statueText.setVisibility(View.VISIBLE);
            this.statueText.setText(this.restartText);
            this.statueText.setTextColor(
                    ResUtils.getColor(getContext(), R.color.reader_harmony_a1_accent));
            this.statueText.setOnClickListener(this.restartClickListener);
        } else {
            Logger.w("User_TextProgress", "setPauseStatus bindData is null");
        }
    }

    private void showStartProgress() {
        if (this.chapter != null) {
            // A zero progress is shown as waiting text rather than an empty bar, and the text
            // still pauses on click. Otherwise the bar carries the pause listener; for example,
            // progress 35 puts the bar at 35 and the text at "35%" in an English locale.
            if (this.chapter.getProgress() == 0) {
                this.progressBar.setVisibility(View.GONE);
                this.progressText.setVisibility(View.INVISIBLE);
                this.statueText.setText(this.waitingText);
                this.statueText.setTextColor(ResUtils.getColor(R.color.user_download_progress_txt_color));
                this.statueText.setVisibility(View.VISIBLE);
                this.statueText.setOnClickListener(this.pauseClickListener);
            } else {
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressText.setVisibility(View.VISIBLE);
                this.statueText.setVisibility(View.GONE);
                setProgress(this.chapter.getProgress());
                this.progressBar.setOnClickListener(this.pauseClickListener);
            }
        } else {
            Logger.w("User_TextProgress", "showStartProgress bindData is null");
        }
    }

    /**
     * Both checks run on every click, so whichever of isFailed or isPaused matches the stored
     * status decides between onReStart and onContinue. Nothing happens when the chapter or
     * callback is missing.
     */
    public View.OnClickListener restartClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (DownLoadChapter.isFailed(TextProgress.this.statue)) {
                if (TextProgress.this.chapter != null &&
                        TextProgress.this.clickCallback != null)
                    TextProgress.this.clickCallback.onReStart(TextProgress.this.chapter);
            }

            if (DownLoadChapter.isPaused(TextProgress.this.statue) && TextProgress.this.chapter != null &&
                    TextProgress.this.clickCallback != null)
                TextProgress.this.clickCallback.onContinue(TextProgress.this.chapter);
        }
    };

    /**
     * Pauses only while the stored status counts as in progress or waiting; during encryption the
     * click is only logged.
     */
    public View.OnClickListener pauseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (DownLoadChapter.isProgress(TextProgress.this.statue) || DownLoadChapter.isWaiting(TextProgress.this.statue)) {
                if (TextProgress.this.clickCallback != null && TextProgress.this.chapter != null)
                    TextProgress.this.clickCallback.onPause(TextProgress.this.chapter);
            }

            if (DownLoadChapter.isEncrypt(TextProgress.this.statue))
                Logger.w("User_TextProgress", "pause can not be execute in encrypt process");
        }
    };


    public void setProgress(int progress) {
        if (progress >= 100) {
            progress = 100;
        } else if (progress <= 0) {
            progress = 0;
        }
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
        percentFormat.setMinimumFractionDigits(0);
        this.progressBar.setProgress(progress);
        this.progressText.setText(percentFormat.format(progress / 100.0F));
    }
}
