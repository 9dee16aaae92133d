package unnamed;

/**
 * What a book cover shows of a column item: the picture (a resource id first, else the URL) at its aspect ratio,
 * the corner mark, and for audio books the listen count.
 */
public interface CoverItem {
    float getCoverRatio();

    Integer getCoverResId();

    String getCoverUrl();

    boolean isAudio();

    long getReadTimes();

    CornerMark getCornerMark();
}
