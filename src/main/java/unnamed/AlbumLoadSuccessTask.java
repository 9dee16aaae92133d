/*
 * Applies a parsed page of albums to the loader on the main thread, then passes the result on to
 * either an album search or a sort. A first load replaces the list and resets the page index to 1.
 * A load-more appends to the list and advances the index.
 */
package unnamed;

import com.torbedor.iReader.cloud3.ui.CloudFragment;

import java.util.List;

public class AlbumLoadSuccessTask implements Runnable {
    public final AlbumLoadListener listener;
    public final List albums;

    public AlbumLoadSuccessTask(AlbumLoadListener listener, List albums) {
        this.listener = listener;
        this.albums = albums;
    }

    @Override
    public void run() {
        // This is set before the view check, so a later sortAlbum on an empty list reports success
        // with null rather than onFial.
        CloudBookLoader.setAlbumLoaded(listener.loader, true);
        if (listener.presenter == null || listener.presenter.getView() == null) {
            return;
        }
        if (!listener.loadMore) {
            CloudBookLoader.setAlbumList(listener.loader, albums);
            CloudBookLoader.setPageIndex(listener.loader, 1);
        } else {
            // Appending needs a list from an earlier first load. If either list is null, the list
            // and the page index stay unchanged.
            if (CloudBookLoader.getAlbumList(listener.loader) != null && albums != null) {
                CloudBookLoader.getAlbumList(listener.loader).addAll(albums);
                CloudBookLoader.nextPageIndex(listener.loader);
            }
        }
        // hasData reflects only this page, so an empty load-more page sets it to false even when
        // earlier pages filled the list.
        if (albums != null && albums.size() > 0) {
            CloudBookLoader.setAlbumHasData(listener.loader, true);
        } else {
            CloudBookLoader.setAlbumHasData(listener.loader, false);
        }
        // In search mode the callback is not called here; searchAlbum binds the result to the view
        // instead.
        if (((CloudFragment) listener.presenter.getView()).isInSearchMode()) {
            listener.loader.searchAlbum(CloudPresenter.keyword, listener.presenter,
                    ((CloudFragment) listener.presenter.getView()).albumRequestId,
                    ((CloudFragment) listener.presenter.getView()).getSortTypeAlbum());
        } else {
            if (CloudBookLoader.getAlbumList(listener.loader) == null || CloudBookLoader.getAlbumList(listener.loader).size() <= 0) {
                listener.callback.onSuccess(null, false);
            } else {
                listener.loader.sortAlbum(((CloudFragment) listener.presenter.getView()).sortAlbum, listener.callback);
            }
        }
    }
}
