package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

/**
 * 章节订购回调
 */
public interface ChapterOrderCallback {
    /**
     * 开始触发订购操作
     *
     * @param bookInfo     书籍信息对象
     * @param chapterInfo  章节信息对象
     * @param downloadInfo 下载订购信息对象
     */
    void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo, BookDownloadInfo2 downloadInfo);

    /**
     * 订购完成
     *
     * @param downloadInfo 下载订购信息对象
     */
    void onCompleted(BookDownloadInfo2 downloadInfo);

    /**
     * 订购操作异常
     *
     * @param downloadInfo 下载订购信息对象
     */
    void onException(BookDownloadInfo2 downloadInfo);
}
