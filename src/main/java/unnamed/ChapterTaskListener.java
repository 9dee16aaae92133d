package unnamed;

import com.torbedor.iReader.voice.entity.ChapterBean;

/**
 * Hears the voice (audio book) player of the reading core: loading the chapter and its fee, media
 * preparing, buffering, position, state, completion and errors. Listeners with a higher weight are
 * told first.
 */
public interface ChapterTaskListener {

    int getWeight();

    void setWeight(int weight);

    /**
     * The play data of a chapter is being loaded.
     */
    void loadPlayTasker(int bookId, int chapterId);

    /**
     * @param msg the chapter's media url, or an error text
     */
    void loadPlayTaskerFinish(ChapterBean chapter, String msg);

    /**
     * The chapter's fee state is being loaded.
     */
    void loadFeeTasker(ChapterBean chapter);

    void loadFeeTaskerFinish(ChapterBean chapter);

    /**
     * @param duration the chapter's length in ms
     */
    void onMediaParepared(ChapterBean chapter, int duration);

    void onBufferingProgressChanged(ChapterBean chapter, int progress);

    void onPlayPositionChanged(ChapterBean chapter, int position);

    void onPlayerStateChanged(ChapterBean chapter, String msg, int state);

    void onCompletion(ChapterBean chapter);

    void onMediaError(int what, int extra, Exception e);

    /**
     * The load of this chapter was cancelled.
     */
    void cancel(int bookId, int chapterId);
}
