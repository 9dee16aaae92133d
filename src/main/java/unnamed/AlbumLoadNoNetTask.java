/*
 * Main-thread task posted for event 0 of the album request; it calls the callback's onFial.
 */
package unnamed;

public class AlbumLoadNoNetTask implements Runnable {
    public final AlbumLoadListener listener;

    public AlbumLoadNoNetTask(AlbumLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onFial();
    }
}
