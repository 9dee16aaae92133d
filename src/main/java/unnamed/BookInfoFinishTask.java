/*
 * Posted to the main handler by BookInfoRequestCallback, it passes the album-info JSON to that
 * callback's listener along with its type and book id, and does nothing when the listener is null.
 */
package unnamed;

import com.torbedor.iReader.plugin.PluginRely;

public class BookInfoFinishTask implements Runnable {

    public final BookInfoRequestCallback owner;
    public final String content;

    public BookInfoFinishTask(BookInfoRequestCallback owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void run() {
        final BookInfoRequestCallback callback = owner;
        final PluginRely.OnLoadBookInfoListener temp = callback.listener;
        if (temp != null)
            temp.onFinish(callback.type, callback.bookId, content);
    }
}
