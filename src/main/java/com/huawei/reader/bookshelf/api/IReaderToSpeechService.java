package com.huawei.reader.bookshelf.api;

import unnamed.BaseService;
import unnamed.BookOpenRequest;
import unnamed.ChapterChangeCallback;
import unnamed.InitCallback;
import unnamed.IntResultListener;
import unnamed.ListCallback;
import unnamed.LoadCallback;
import unnamed.SpeechRange;

/**
 * Change from reading to voice reading
 */
public interface IReaderToSpeechService extends BaseService {

    /**
     * Reopen the whole epub
     */
    void reopenWholeEpub(String bookId, LoadCallback callback);


    /**
     * Initialize the reader TTS
     *
     * @param book book
     * @param oldChapterId id of chapter to open
     * @param callback Initialization callback
     */
    void initReaderTTS(BookOpenRequest book, String oldChapterId, InitCallback callback);

    /**
     * Navigate to the next chapter
     */
    void runToNextChapter(ChapterChangeCallback panel);

    /**
     * Delete the book
     *
     * @param bookId id of bookId
     */
    void deleteBook(String bookId);

    /**
     * Delete the local book
     */
    void deleteLocalBook(String bookId, ListCallback panel);

    /**
     * Start speech from the range
     *
     * @param range range
     * @param panel callback
     */
    void onRangeStartSpeech(SpeechRange range, IntResultListener panel);

    /**
     * Jump to the target chapter
     */
    void jumpToTargetChapter(int targetChapter, ChapterChangeCallback callback);

    /**
     * Query whether the TTS library has been initialized
     *
     * @param bookId bookid
     * @return Whether it was successful
     */
    boolean isTtsReadCoreInit(String bookId);

    /**
     * Save the location of TTS reading
     */
    void saveTTSLocalPosition();

    /**
     * Notifies that the TTS is switching chapters
     */
    void ttsChangeChapterNotify();
}
