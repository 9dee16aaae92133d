/*
 * Delivers a sorted album list to the task's callback on the main thread, together with the
 * loader's current albumHasData flag.
 */
package unnamed;

import java.util.List;

public class AlbumSortResultTask implements Runnable {
    public final AlbumSortTask task;
    public final List albums;

    public AlbumSortResultTask(AlbumSortTask task, List albums) {
        this.task = task;
        this.albums = albums;
    }

    @Override
    public void run() {
        task.callback.onSuccess(albums, CloudBookLoader.isAlbumHasData(task.loader));
    }
}
