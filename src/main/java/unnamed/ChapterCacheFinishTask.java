/*
 * Runs on the main handler to pass a cached chapter list to the listener of its
 * ChapterCacheLoadTask. It supplies the task's book id and type, the raw file text and the parsed
 * chapters, and does nothing when the listener is null.
 */
package unnamed;

import com.torbedor.iReader.plugin.PluginRely;

import java.util.List;

public class ChapterCacheFinishTask implements Runnable {
    public final ChapterCacheLoadTask owner;
    public final String content;
    public final List chapters;

    public ChapterCacheFinishTask(ChapterCacheLoadTask owner, String content, List chapters) {
        this.owner = owner;
        this.content = content;
        this.chapters = chapters;
    }

    @Override
    public void run() {
        final ChapterCacheLoadTask task = owner;
        final PluginRely.OnChapterLoadListener listener = task.listener;
        if (listener != null) {
            listener.onFinish(task.bookId, task.type, content, chapters);
        }
    }
}
