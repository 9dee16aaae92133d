package com.huawei.reader.user.api;

import java.util.List;

import unnamed.BaseService;
import unnamed.ResultCallback11;
import unnamed.AudioDownloadInfo;
import unnamed.DownloadStateListener;
import unnamed.ChapterDownloadCallback;

/**
 * 下载服务相关接口.
 * 当前提供的功能包括：获取下载请求实体，同时查询所有下载信息
 *
 */
public interface IDownLoadService extends BaseService {
    /**
     * 开始下载队列任务
     */
    void startTask(AudioDownloadInfo data, DownloadStateListener bookDetailChapterPlayPresenter,
        boolean isAutoStart);

    /**
     * 恢复下载
     *
     * @param audioDownloadInfo AudioDownloadInfo 下载数据持有者
     * @param downloadInfo DownloadStateListener 下载信息持有者
     */
    void resumeDownLoadTask(AudioDownloadInfo audioDownloadInfo, DownloadStateListener downloadInfo);

    /**
     * 保存监听器
     *
     * @param data 需要保存的数据实体
     * @param listener 已有的监听器
     */
    void saveListener(AudioDownloadInfo data, DownloadStateListener listener);

    /**
     * 判断任务是否存在
     *
     * @return 是否存在下载
     */
    boolean isTaskExist(AudioDownloadInfo audioDownloadInfo);

    /**
     * 设置批量下载监听器
     */
    void setBatchDownloadListener(ChapterDownloadCallback batchDownloadListener);

    /**
     * 移除批量下载监听器
     */
    void removeBatchDownloadListener();

    /**
     * 批量插入下载项
     */
    void batchInsert(List<AudioDownloadInfo> downloadBeans);

    /**
     * 更新一次下载数量
     *
     */
    void updateDownLoadCountOnce();

    /**
     * 重启下载任务
     */
    void restartDownloadTask(List<String> songIds, boolean isDownloading,
        ResultCallback11<ResultCallback11<Boolean>> callback);
}
