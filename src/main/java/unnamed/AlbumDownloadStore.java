/*
 * Declares the storage contract for album download records. It covers saving and reading order
 * info per album chapter, and checking whether one chapter or a list of chapter indices has been
 * downloaded. It also covers updating a book's timestamp through a callback and deleting a whole
 * book or one chapter. checkListDownloaded takes the book id as an int, while the other book
 * methods take a String.
 */
package unnamed;

import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;

import java.util.List;

public interface AlbumDownloadStore {

    /**
     * 保存订购的信息
     */
    void saveOrderInfo(AlbumAssetBean orderInfo);

    /**
     * 判断指定章节是否已经下载完成
     */
    boolean isDownloaded(int albumId, int chapterIndex) throws Exception;

    /**
     * 获取订购的信息
     */
    AlbumAssetBean getOrderInfo(int albumId, int chapterIndex);

    @Deprecated
    void migrateDataSilently();

    /**
     * 更新书籍时间戳
     */
    void updateBookTimeStamp(String bookId, BatchDownloaderManager.TimeStampCallback callback);


    /**
     * 删除该本书对于的所有记录信息
     *
     * @param bookId 要删除的书籍id
     */
    void deleteBook(String bookId);

    /**
     * 删除指定集的信息
     *
     * @param bookId 要删除的书籍的id
     */
    void deleteChapter(String bookId, int chapterIndex);

    /**
     * 检测列表内所有章节是否已经下载
     */
    List<Integer> checkListDownloaded(int bookId, List<Integer> indices);

}
