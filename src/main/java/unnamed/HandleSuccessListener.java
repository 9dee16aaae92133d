/*
 * Receives a list of ItemGroup2 values pairing ChapterGroup with DownloadBookItem.
 */
package unnamed;

import java.util.List;

public interface HandleSuccessListener {

    /**
     * 处理成功的回调
     */
    void onHandleSuccess(List<ItemGroup2<ChapterGroup, DownloadBookItem>> chapterGroups);
}
