package com.huawei.reader.content.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.http.bean.BookInfo;

import unnamed.BaseService;
import unnamed.BookDownloadRequest;
import unnamed.BookOpenRequest;
import unnamed.CancelableTask;
import unnamed.ChapterUpdateCallback;
import unnamed.CompletionListener;
import unnamed.OrderCallback;

/**
 * IBookDownloadLogicService
 */
public interface IBookDownloadLogicService extends BaseService {
    /**
     * 默认二级页面索引
     */
    int DEFAULT_SECOND_INDEX_INT = 0;

    /**
     * ePub化书籍未获取目录时，默认二级页面索引
     */
    int DEFAULT_SECOND_EPUB_INDEX_INT = -1;

    /**
     * 书籍开始下载逻辑
     *
     * @param bookDownloadRequest 书籍下载请求
     */
    void startDownloadLogic(BookDownloadRequest bookDownloadRequest);

    /**
     * 阅读器内部触发的下载
     *
     * @param bookDownloadRequest 书籍下载请求
     */
    void startDownloadInReader(BookDownloadRequest bookDownloadRequest);

    /**
     * startToBuy
     *
     * @param bookDownloadRequest bookDownloadRequest
     */
    void startToBuy(BookDownloadRequest bookDownloadRequest);

    /**
     * 批量下载书籍目录
     *
     * @param bookDownloadRequest 书籍下载请求
     */
    void batchDownloadChapters(BookDownloadRequest bookDownloadRequest);

    /**
     *在阅读器中下载章节信息
     *
     * @param bookDownloadRequest 书籍下载请求
     */
    void downloadChapterInReader(BookDownloadRequest bookDownloadRequest);

    /**
     *下载TTS文件信息和章节目录
     *
     * @param bookDownloadRequest 书籍下载请求
     */
    void downloadTTSChapter(BookDownloadRequest bookDownloadRequest);
    /**
     * 下载epub书籍头文件
     *
     * @param contextTemp 上下文
     * @param bookInfo 书信息
     * @param entryPoint 入口
     */
    void downloadEPubHeaderFile(Context contextTemp, BookInfo bookInfo, V011AndV016EventBase.EntryPoint entryPoint);

    /**
     * 获取epub书籍头文件的版本，比较是否需要更新
     *
     * @param contentID 电子书id
     */
    long getEPubHeaderFileSourceVer(String contentID);

    /**
     * 打书流程
     *
     * @param context 上下文
     * @param bookOpenRequest 下载请求
     * @param callback 回调
     */
    void openBook(@NonNull Context context, @NonNull BookOpenRequest bookOpenRequest, OrderCallback callback);

    /**
     * 取消打书流程
     *
     * @param bookId 书id
     */
    void cancelOpen(@NonNull String bookId);

    /**
     * 阅读优先的打书
     */
    CancelableTask readFirstDownload(@NonNull Context context, @NonNull BookOpenRequest bookOpenRequest, OrderCallback callback);

    /**
     * 电子书的单独更新任务
     *
     * @param bookid 书id
     * @param listener 完成监听
     * @return 用于中断操作
     */
    CancelableTask updateSingleEPubBook(String bookid, CompletionListener listener);

    /**
     * 显示错误信息
     */
    void showErrorMessage(String errMsg, String toBuy);

    /**
     * 更新本地章节信息
     */
    void updateChapterInfos(@NonNull String bookId, ChapterUpdateCallback orderCallback);
}
