/*
 * Implements every ChapterTaskListener callback with an empty body, so a subclass overrides only
 * the events it needs. The one method that returns a value reports the largest possible weight.
 */
package unnamed;

import com.torbedor.iReader.voice.entity.ChapterBean;

/**
 * 空实现，方便子类
 */
public class NoOpPlayerListener implements ChapterTaskListener {

    @Override
    public int getWeight() {
        // This weight holds unless a subclass overrides it; setWeight stores nothing, so the value
        // never changes here.
        return Integer.MAX_VALUE;
    }

    @Override
    public void setWeight(int weight) {
    }

    @Override
    public void loadPlayTasker(int current, int total) {
    }

    @Override
    public void loadPlayTaskerFinish(final ChapterBean chapterBean, final String audioListSize) {
    }

    @Override
    public void loadFeeTasker(ChapterBean chapterBean) {
    }

    @Override
    public void loadFeeTaskerFinish(final ChapterBean chapterBean) {
    }

    @Override
    public void onMediaParepared(ChapterBean chapterBean, int duration) {
    }

    @Override
    public void onMediaError(int audioId, int subBookId, Exception msg) {

    }

    @Override
    public void onCompletion(ChapterBean chapterBean) {
    }

    @Override
    public void onBufferingProgressChanged(ChapterBean chapterBean, int bookId) {
    }

    @Override
    public void onPlayerStateChanged(ChapterBean chapterBean, String chapterId, int playState) {
    }

    @Override
    public void onPlayPositionChanged(ChapterBean chapterBean, int current) {
    }

    @Override
    public void cancel(int type, int bookId) {
    }
}
