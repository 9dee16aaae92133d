/*
 * Base ChapterTaskListener whose callbacks all do nothing, so subclasses override only the events
 * they need. It also stores a weight that getWeight and setWeight read and write.
 */
package unnamed;

import com.torbedor.iReader.voice.entity.ChapterBean;

public abstract class VoicePlaybackListenerAdapter implements ChapterTaskListener {

    /**
     * Defaults to 1 until setWeight is called; setWeight stores any value without a range check.
     */
    public int weight = 1;

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public void setWeight(int priority) {
        weight = priority;
    }

    /**
     * Every callback from here on, including cancel and onMediaError, is an empty default.
     */
    @Override
    public void loadFeeTasker(ChapterBean chapter) {
    }

    @Override
    public void loadFeeTaskerFinish(ChapterBean chapter) {
    }

    @Override
    public void loadPlayTasker(int chapter, int duration) {
    }

    @Override
    public void loadPlayTaskerFinish(ChapterBean chapter, String url) {
    }

    @Override
    public void onBufferingProgressChanged(ChapterBean chapter, int progress) {
    }

    @Override
    public void onCompletion(ChapterBean chapter) {
    }

    @Override
    public void onMediaParepared(ChapterBean chapter, int totalTime) {

    }

    @Override
    public void onPlayPositionChanged(ChapterBean chapter, int ppm) {
    }

    @Override
    public void onPlayerStateChanged(ChapterBean chapter, String msgId, int errorCode) {
    }

    @Override
    public void cancel(int bookId, int chapterId) {

    }

    @Override
    public void onMediaError(int what, int extra,Exception e) {
    }

}
