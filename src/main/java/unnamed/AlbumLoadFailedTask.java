/*
 * Main-thread task posted when the album response has a nonzero code; it calls the callback's
 * onFial.
 */
package unnamed;

public class AlbumLoadFailedTask implements Runnable {
    public final AlbumLoadListener listener;

    public AlbumLoadFailedTask(AlbumLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onFial();
    }
}
