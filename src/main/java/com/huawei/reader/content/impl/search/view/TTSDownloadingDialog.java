/*
 * Shows a download dialog with a description line, a progress bar and a percent label.
 * createContentView inflates the layout and binds the three views, so setTitle and setProgress
 * need it to have run first. setProgress accepts 0 to 100, updates directly on the main thread,
 * and otherwise posts the update there through ThreadPoolUtil.
 */
package com.huawei.reader.content.impl.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import java.text.NumberFormat;

import unnamed.CustomDialogBusiness;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ThreadPoolUtil;

/**
 * TTS下载对话框
 */
public class TTSDownloadingDialog extends CustomDialogBusiness {

    public ProgressBar progressBar;

    public TextView descView;

    public TextView percentView;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TTSDownloadingDialog(Context context) {
        super(context, 4);
    }

    // 初始化控件
    private void initView(View root) {
        descView = (TextView) root.findViewById(R.id.desc);
        percentView = (TextView) root.findViewById(R.id.percent);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
    }

    private void updatePercent(int progress) {
        // Max is fixed at 100, so progress maps straight to a percent.
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);

        // Progress is scaled to a fraction for the percent formatter. For example, 45 becomes 0.45
        // and is shown as 45 percent in the locale's style with no decimals.
        String percentStr = nf.format(progress * 1.0f / 100);
        percentView.setText(percentStr);
    }

    private void updatePercentOnMain(int progress) {
        updatePercent(progress);
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    @Override
    public Rect getDisplayRect() {
        return new Rect(0, 0, 0, 0);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.content_speech_offline_download_dialog, null);
        initView(view);
        return view;
    }

    @Override
    public void prepareDialog() {
        super.prepareDialog();
        setUseInnerMargin(false);
    }

    /**
     * 设置下载进度
     *
     * @param progress 下载进度值
     */
    @SuppressLint("SetTextI18n")
    public void setProgress(int progress) {
        // Values outside 0..100 are logged and dropped, which leaves the last shown progress in
        // place.
        if (progress < 0 || progress > 100) {
            Logger.e("Content_Speech_Player_TTSDownloadingDialog", "setProgress progress is invalid");
            return;
        }

        // The views are updated only on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            updatePercent(progress);
            return;
        }
        ThreadPoolUtil.postToMain(() -> updatePercentOnMain(progress));
    }

    @Override
    public void setTitle(String title) {
        descView.setText(title);
    }
}
