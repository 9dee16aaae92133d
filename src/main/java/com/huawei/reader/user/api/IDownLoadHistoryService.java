package com.huawei.reader.user.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;
import java.util.Map;

import unnamed.BaseService;
import unnamed.ResultCallback4;
import unnamed.LoadState;
import unnamed.DownloadState;
import unnamed.DatabaseCallback2;
import unnamed.BookChapter;
import unnamed.ResultCallback20;
import unnamed.DownloadCountListener;
import unnamed.DownloadCallback4;
import unnamed.DownloadRemoveCallback;
import unnamed.ResultCallback23;

/**
 * IDownLoadHistory
 *
 */
public interface IDownLoadHistoryService extends BaseService {
    /**
     * 添加需要显示下载进度的书籍ID
     *
     * @param bookId 需要添加的书籍ID
     * @param size 需要下载的数量
     */
    void updateBookSum(String bookId, int size);

    /**
     * 判断章节是否已经完成下载。
     *
     * @param isAlbum 标签，是否为有声书
     * @param bookId bookId
     * @param contentId contentId
     * @param chapterIndex chapterIndex
     * @return LoadState
     */
    LoadState getDownLoadChapterStatus(boolean isAlbum, String bookId, String contentId,
        int chapterIndex);

    /**
     * 判断章节是否已经完成下载。
     *
     * @param bookId bookId
     * @param contentId contentId
     * @param chapterIndex chapterIndex
     * @return LoadState
     */
    LoadState getDownLoadChapterStatus(String bookId, String contentId, int chapterIndex);

    /**
     * 获取本地下载完成的所有章节
     *
     * @param bookId 书籍Id
     * @return 返回大于100%的点
     */
    List<BookChapter> getAllDownLoadChapterByPurchaseStatus(String bookId);

    /**
     * 获取本地下载完成的所有章节
     *
     * @param bookId 书籍Id
     * @param loadState 加载状态
     * @return 返回大于100%的点
     */
    List<BookChapter> getAllDownLoadChapterByStatus(String bookId, LoadState loadState);

    /**
     * 获取该章节的下载状态，如果本地没有下载过，则返回BOOK_STATE_NO_DETAIL
     *
     * @param isAlbum 是否为有声书
     * @param chapterId 章节id
     * @param bookId bookId
     * @param chapterIndex chapterIndex
     * @return BookChapter
     */
    BookChapter getDownLoadLocalChapter(boolean isAlbum, String chapterId, String bookId,
        int chapterIndex);

    /**
     * 获取下载章节表本地章节
     * 一般对于EPub这种不需要区分是否为有声书的情况可以使用该方法
     *
     * @param chapterId 章节id
     * @param bookId bookId
     * @param chapterIndex chapterIndex
     * @return BookChapter
     */
    BookChapter getDownLoadLocalChapter(String chapterId, String bookId, int chapterIndex);

    /**
     * 获取下载章节表本地章节
     * 一般不要使用该方法，因为该章节本身其实存在于两张表，
     * 这里该接口并没有区分是哪张表，存在风险。
     * 如果您是EPub的相关调用，请使用 {@link #getDownLoadLocalChapter(String, String, int)}
     * 如果您是有声书的相关的调用，请使用 {@link #getDownLoadLocalChapter(boolean, String, String, int)}
     *
     * @param chapterId 章节id
     * @return BookChapter
     */
    BookChapter getDownLoadLocalChapter(String chapterId);

    /**
     * 刷新Get书籍下载进度的数据
     */
    void initDownloadBookDb();

    /**
     * 插入单一EPub下载的书籍的章节
     *
     * @param bookId bookId
     * @param readRight readRight
     * @param chapterCallback chapterCallback
     */
    void updateSingleEPubChapters(String bookId, List<ChapterInfo> readRight,
        ResultCallback23 chapterCallback);

    /**
     * 更新合辑中单本电子书的下载状态
     *
     * @param chapter BookChapter
     */
    void updateDownloadChapterStatus(BookChapter chapter);

    /**
     * 更新合集中单个子节的读取时限
     *
     * @param bookChapter BookChapter
     */
    void updateAlbumLimitTime(BookChapter bookChapter);

    /**
     * 删除拆分的书籍
     *
     * @param bookId bookId
     * @param authId authId
     * @param contentId contentId
     */
    void deleteDownloadChapter(String bookId, String authId, int contentId,
        DatabaseCallback2 openPlayCallback);

    /**
     * 删除下载的书籍（多本） bookId authId contentId
     *
     * @param bookId bookId
     * @param authIds authIds
     */
    void deleteDownloadChapters(String bookId, List<String> authIds,
        DatabaseCallback2 openPlayCallback);

    /**
     * 根据书籍ID查询下载的书籍
     *
     * @return BookInfo
     */
    BookInfo queryDownloadBookById(String bookdId);

    /**
     * 查询离线阅读批量下载电子书籍的状态
     *
     * @param isReadOnline 查询结果回调
     * @param books 判断购买过的，已经下载过的bookId列表
     */
    void queryDownloadStatus(List<String> books,
        ResultCallback20<Map<String, DownloadState>> isReadOnline);

    /**
     * 判断传入的书籍的下载状态。
     *
     * 该方法只用于开放能力定制使用。
     * 请勿在其他地方使用。
     */
    void queryDownloadComplete(List<String> bookIds,
        ResultCallback20<Map<String, Boolean>> isReadOnline);

    /**
     * 删除有声书
     *
     * @param contentIds contentIds
     */
    void removeDownLoadWithIds(DownloadRemoveCallback downloadRemoveCallback, List<String> contentIds);

    /**
     * 获取某一本书籍已下载的章节数量。
     * 同步方法，请不要在UI主线程中调用。
     *
     * @param bookId bookId
     * @return 已下载的章节数量
     */
    long getDownloadedCount(String bookId);

    /**
     * 获取某一本书籍已下载的章节数量。
     *
     * @param bookId bookId
     * @param downloadCountListener downloadCountListener
     */
    void getDownloadCount(String bookId, DownloadCountListener downloadCountListener);

    /**
     * 拉起下载管理界面。
     *
     * @param context context
     */
    void launchDownloadManageActivity(Context context);

    /**
     * 判断某本有内容的书籍是否已经下载完成。
     * 本接口只有某些特定情况下使用。
     * 如果只是在当前的APP内，请使用 {@link #queryDownloadStatus} 方法查询书籍的下载状态。
     *
     * 异步回调该书籍是否在本地已经下载成功。
     * 在该回调中，当前该书籍必然存在于用户的集合中。可以正常进行阅读。
     *
     * @param bookId bookId，不允许为空
     * @param downloadCallback 回调
     */
    void queryIsDownloadComplete(@NonNull String bookId, DownloadCallback4 downloadCallback);

    /**
     * 同步方法判断用户是否已经下载完成（用于仅供阅读模块作为定制需求使用，其他地方请使用异步接口方法）
     *
     * @param bookId bookId，不允许为空
     * @return 是否已经下载完成。
     */
    boolean isDownloadComplete(@NonNull String bookId);

    /**
     * 通知开放能力批量下载的阅读进度。
     */
    void notifyBatchDownLoadCountUpdate();

    /**
     * 暂停书籍下载
     *
     * @param bookId bookId
     */
    void pauseBookDownload(String bookId);

    /**
     * 根据 bookId 获取删除、下载功能所需的数据
     *
     * @param bookId bookid
     * @param queryBookPurchaseStatusCallback queryBookPurchaseStatusCallback
     */
    void queryBookPurchaseStatus(String bookId, ResultCallback4 queryBookPurchaseStatusCallback);

    /**
     * 删除所有书籍缓存
     * 删除当前所有数据库中缓存的书籍，并删除对应的文件。
     * 调用该接口前，请先确定当前没有下载任务，否则会出现卡死或者删除不成功的问题。
     *
     * @param downloadRemoveCallback downloadRemoveCallback
     */
    void deleteAllBooks(DatabaseCallback2 downloadRemoveCallback);

    /**
     * 批量删除Epub书籍
     *
     * @param downloadRemoveCallback DownloadRemoveCallback
     * @param bookIds bookIds（仅有书籍ID即可）
     */
    void deleteBookList(DatabaseCallback2 downloadRemoveCallback, List<String> bookIds);

    /**
     * 批量删除Epub书籍
     *
     * @param downloadRemoveCallback DownloadRemoveCallback
     * @param bookIds bookIds（仅有书籍ID即可）
     * @param isAlbum 是否为合辑
     */
    void deleteBookList(DatabaseCallback2 downloadRemoveCallback, List<String> bookIds,
        boolean isAlbum);

    /**
     * 更新用户下载数据库之前，先删除之前的文件夹。
     * 而后更新下载数据库表
     * 操作数据不分前后，可以先删除数据库表后，删除文件夹。
     *
     * @param bookId 待删除文件ID
     * @param deleteFileCallback 删除结果回调
     */
    void deleteEPubHeaderFile(String bookId, DatabaseCallback2 deleteFileCallback);

    /**
     * 获取本地下载完成的所有章节。
     * 本方法请勿滥用，请尽量不要使用。
     *
     * @param isAlbum 标签，是否为有声书
     * @param bookId 书籍Id
     * @return 返回所有的已下载章节。
     */
    Map<String, BookChapter> getLocalChaptersMap(String bookId, boolean isAlbum);

    /**
     * 获取所有下载信息
     * 注意该方法同步返回，请勿在主线程调用。
     */
    long getAllDownloadCount();

    /**
     * 异步回调当前接入方所有的下载章节总数
     *
     * @param getDownloadCountCallback 回调
     */
    void getDownLoadCount(DownloadCountListener getDownloadCountCallback);
}
