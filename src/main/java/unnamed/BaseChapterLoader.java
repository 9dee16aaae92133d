package unnamed;

/**
 * A chapter loader under the name some callers use: see {@link ChapterLoader}, whose listener
 * (BaseChapterLoader.ChapterLoadListener) they take.
 */
public interface BaseChapterLoader<E, R> extends ChapterLoader<E, R> {
}
