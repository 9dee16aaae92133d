/*
 * Accepts a chapter-info item only when StringUtils3.isNotBlank reports its book ID as not blank.
 */
package unnamed;

import androidx.annotation.NonNull;

public class BookIdValidFilter extends FlowListenerAdapter<BookChapterInfo> {
    @Override
    public boolean accept(@NonNull BookChapterInfo bookChapterInfo) {
        return StringUtils3.isNotBlank(bookChapterInfo.getBookId());
    }
}
