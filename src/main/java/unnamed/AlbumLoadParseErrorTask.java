/*
 * Main-thread task posted when parsing the album response throws; it calls the callback's onFial.
 */
package unnamed;

public class AlbumLoadParseErrorTask implements Runnable {
    public final AlbumLoadListener listener;

    public AlbumLoadParseErrorTask(AlbumLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onFial();
    }
}
