package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;

/**
 * Receives the reader's chapter load requests, results, failures and recharge prompts.
 */
public interface ReaderLoadCallback {
    /**
     *  Call onReaderLoadChapter to load new data
     */
    void onReaderLoadChapter(ChapterInfo chapterInfo, boolean isLoadPrev);

    void onSuccess();

    void onFail(String errCode, String errMsg);

    /**
     * The reader asked for a recharge; callbacks that do not handle it ignore it.
     */
    default void onRecharge() {
    }

    /**
     *  Whether triggered from the push wear dialog; callbacks that are not say false.
     */
    default boolean isFromPushWearDialog() {
        return false;
    }
}
