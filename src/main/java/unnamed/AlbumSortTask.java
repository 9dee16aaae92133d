/*
 * Runs on the loader's worker thread to copy, optionally filter and sort the album list, then
 * posts the result back to the main handler. sortAlbum posts this task only when the list is
 * non-empty.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.cloud3.vo.Album;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumSortTask implements Runnable {

    public final CloudBookLoader loader;
    public final int sortType;
    public final CloudBookLoader.BuyedAlbumCallback callback;

    public AlbumSortTask(CloudBookLoader loader, int sortType, CloudBookLoader.BuyedAlbumCallback callback) {
        this.loader = loader;
        this.sortType = sortType;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<BookItem2> sortResult = new ArrayList<BookItem2>();
        // Type 2 keeps only the albums for which DBAdapter.queryBookID returns null for their id
        // and type. Every other type keeps all albums.
        if (sortType == 2) {
            for (int i = 0; i < CloudBookLoader.getAlbumList(loader).size(); i++) {
                Album album = (Album) CloudBookLoader.getAlbumList(loader).get(i);
                if (DBAdapter.getInstance().queryBookID(album.id, album.type) == null) {
                    sortResult.add(album);
                }
            }
        } else {
            sortResult.addAll(CloudBookLoader.getAlbumList(loader));
        }
        // Sorting a copy leaves the loader's albumList in its loaded order.
        Collections.sort(sortResult, new AlbumSortComparator(this));
        CloudBookLoader.getMainHandler(loader).post(new AlbumSortResultTask(this, sortResult));
    }
}
