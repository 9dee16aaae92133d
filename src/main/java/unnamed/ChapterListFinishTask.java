/*
 * Runs on the main handler to pass a network-loaded chapter list to the listener of its
 * ChapterListRequestCallback. It supplies the callback's book id and type, the raw response body
 * and the parsed chapters, and does nothing when the listener is null.
 */
package unnamed;

import com.torbedor.iReader.plugin.PluginRely;

import java.util.List;

public class ChapterListFinishTask implements Runnable {
    public final ChapterListRequestCallback owner;
    public final String content;
    public final List chapters;

    public ChapterListFinishTask(ChapterListRequestCallback owner, String content, List chapters) {
        this.owner = owner;
        this.content = content;
        this.chapters = chapters;
    }

    @Override
    public void run() {
        final ChapterListRequestCallback callback = owner;
        final PluginRely.OnChapterLoadListener listener = callback.listener;
        if (listener != null) {
            listener.onFinish(callback.bookId, callback.type, content, chapters);
        }
    }
}
