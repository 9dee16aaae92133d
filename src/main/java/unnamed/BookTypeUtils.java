package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;

/**
 * Book type checks of the content lists. The checks are those of {@link BookInfoUtils}.
 */
public final class BookTypeUtils {

    private BookTypeUtils() {
    }

    /**
     * @param book the book (may be null)
     * @return whether it is an audio book (false for null)
     */
    public static boolean isAudioType(BookBriefInfo book) {
        return BookInfoUtils.isAudioType(book);
    }
}
