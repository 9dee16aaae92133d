/*
 * Tells whether one chapter of an album has been downloaded by turning the album id and chapter
 * index into a resource path through the AlbumPathProvider built in the constructor, then
 * returning what FILE.isExist says about that path.
 */
package unnamed;

import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;

import java.util.List;

public class AlbumDownloadStore2 implements AlbumDownloadStore {

    /**
     * Created once per store in the constructor, so isDownloaded can use it without a null check
     * unless a caller replaces this public field.
     */
    public AlbumPathProvider pathHelper;

    public AlbumDownloadStore2() {
        pathHelper = new AlbumPathProvider();
    }

    @Override
    public boolean isDownloaded(int albumId, int chapterIndex) throws Exception {
        String resFilePath = pathHelper.getResourcePath(String.valueOf(albumId), chapterIndex);
        return FILE.isExist(resFilePath);
    }

    @Override
    public List<Integer> checkListDownloaded(int id, List<Integer> downloadList) {
        return null;
    }

    @Override
    public void deleteBook(String albumId) {

    }

    @Override
    public void deleteChapter(String id, int index) {

    }

    @Override
    public AlbumAssetBean getOrderInfo(int albumId, int chapterIndex) {
        return null;
    }

    @Override
    public void saveOrderInfo(AlbumAssetBean chapter) {

    }

    @Override
    public void updateBookTimeStamp(String albumId, BatchDownloaderManager.TimeStampCallback callback) {

    }

    @Override
    public void migrateDataSilently() {

    }
}
