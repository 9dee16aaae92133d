/*
 * A download task that reports each state change to FileDownloadManager, keyed by file path, and
 * that can be sorted against other tasks. Tasks of type 6 also call startAPKWaitingTask on the
 * manager whenever they cancel, pause, fail or finish. A finished task of type 9 posts message
 * 3004 through APP. compareTo orders tasks by priority first and then by the creation number taken
 * from a shared counter.
 */
package com.torbedor.iReader.fileDownload;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;

import unnamed.DownloadProperty;
import unnamed.DownloadTask7;

public class FileDownload extends DownloadTask7 implements Comparable<FileDownload> {

    public final DownloadProperty mFileProperty;

    /**
     * Assigned once, when the object is built, from FileDownloadConfig.SequenceGenerator, so a
     * task created earlier gets a smaller number.
     */
    private final int mSequence = sequenceGenerator();

    public FileDownload(DownloadProperty fileProperty) {
        mFileProperty = fileProperty;
        init(fileProperty.mDownload_INFO);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (mFileProperty.mType == 6) {
            FileDownloadManager.getInstance().startAPKWaitingTask();
        }
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public void onChangeStatus() {

        // Acts on the current status: 1 pauses and 2 starts. Status 4 resets and restarts only
        // when the file at filePathName is gone. Any other status resets when the file is missing
        // and then starts either way. In every case the manager is notified afterwards.
        switch (mDownloadInfo.downloadStatus) {
            case 1:
                pause();
                break;
            case 2:
                start();
                break;
            case 4:
                if (!FILE.isExist(mDownloadInfo.filePathName)) {
                    mDownloadInfo.reset();
                    start();
                }
                break;
            default:
                if (!FILE.isExist(mDownloadInfo.filePathName)) {
                    mDownloadInfo.reset();
                }
                start();
                break;
        }
        FileDownloadManager.getInstance().onChangeStatus(mFileProperty.mDownload_INFO.filePathName);
    }

    @Override
    public void onError() {
        super.onError();
        FileDownloadManager.getInstance().addTaskToScheduler(mFileProperty.mDownload_INFO.filePathName);
        if (mFileProperty.mType == 6) {
            FileDownloadManager.getInstance().startAPKWaitingTask();
        }
    }

    @Override
    public void onFileTotalSize() {
        FileDownloadManager.getInstance().saveTaskToScheduler(mFileProperty.mDownload_INFO.filePathName);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        FileDownloadManager.getInstance().onChangeStatus(mFileProperty.mDownload_INFO.filePathName);
        switch (mFileProperty.mType) {
            case 6:
                FileDownloadManager.getInstance().startAPKWaitingTask();
                break;
            case 9:
                APP.sendEmptyMessage(3004);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecv() {
        super.onRecv();
        FileDownloadManager.getInstance().notifyTaskEvent(mFileProperty.mDownload_INFO.filePathName);
    }

    @Override
    public void pause() {
        super.pause();
        FileDownloadManager.getInstance().onChangeStatus(mFileProperty.mDownload_INFO.filePathName);
        if (mFileProperty.mType == 6) {
            FileDownloadManager.getInstance().startAPKWaitingTask();
        }
    }

    public int sequenceGenerator() {
        return FileDownloadConfig.SequenceGenerator.incrementAndGet();
    }

    @Override
    public void start() {
        // appendURLParam is applied to the URL on every start, before the base class begins the
        // transfer.
        mDownloadInfo.mDownloadURL = URL.appendURLParam(mDownloadInfo.mDownloadURL);
        super.start();
        FileDownloadManager.getInstance().onChangeStatus(mFileProperty.mDownload_INFO.filePathName);
    }

    @Override
    public void waiting() {
        super.waiting();
        FileDownloadManager.getInstance().onChangeStatus(mFileProperty.mDownload_INFO.filePathName);
    }

    @Override
    public int compareTo(FileDownload another) {
        Priority me = this.getPriority();
        Priority other = another.getPriority();

        // Equal priorities compare by sequence, so the older task sorts first. Otherwise
        // other.ordinal() - me.ordinal() puts the higher priority first: HIGH (2) against NORMAL
        // (1) gives -1. getPriority here returns NORMAL, so two plain FileDownload tasks order by
        // sequence alone.
        return me == other ?
                Integer.compare(this.mSequence, another.mSequence)
                : other.ordinal() - me.ordinal();
    }

    public enum Priority {
        /**
         * 低, 普通, 高, 立即
         */
        LOW, NORMAL, HIGH, IMMEDIATE

    }
}
