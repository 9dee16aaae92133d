package unnamed;

/**
 * Handed to the reader when read-aloud moves to another chapter ({@link com.huawei.reader.bookshelf.api.IReaderToSpeechService}
 * runToNextChapter / jumpToTargetChapter). No code in the project implements or calls it yet, so it declares nothing.
 */
public interface ChapterChangeCallback {
}
