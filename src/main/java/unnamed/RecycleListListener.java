package unnamed;

import androidx.annotation.Nullable;

import com.huawei.reader.user.impl.download.database.DownLoadChapter;

/**
 * 列表展示隐藏回调
 *
 */
public interface RecycleListListener {
    /**
     * 展示列表
     *
     * @param currentChapterIndex 当前章节索引
     * @param isOpenDiffPage 是否跳转章节
     */
    void onShowRecycleList(int currentChapterIndex, boolean isOpenDiffPage);

    /**
     * 展示网络变换弹窗
     *
     * @param netConnectType 网络状态
     * @param downLoadChapter 下载的章节
     * @param chapterSize 下载的章节大小
     * @param showPage 是否需要展示页面
     */
    void onShowNetWorkChangedDialog(int netConnectType,
                                    @Nullable DownLoadChapter downLoadChapter,
                                    long chapterSize, boolean showPage);

    /**
     * 隐藏列表
     */
    void onHideRecycleList();
}
