package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

/**
 * 订购回调接口
 *
 */
public interface OrderCallback2 {

    /**
     * 获取Activity
     */
    FragmentActivity getFragmentActivity();

    /**
     * 等待
     */
    void onPending(BookDownloadInfo2 bookDownloadInfo);

    /**
     * 进行中
     */
    void onProgress(BookDownloadInfo2 bookDownloadInfo);

    /**
     * 完成
     */
    void onCompleted(BookDownloadInfo2 bookDownloadInfo);

    /**
     * 异常
     */
    void onException(BookDownloadInfo2 bookDownloadInfo);

    /**
     * 是否需要登录
     */
    boolean isNeedLogin();

    /**
     * 开始订购
     */
    void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo);
}
