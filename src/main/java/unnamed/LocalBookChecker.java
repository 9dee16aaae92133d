package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;

/**
 * Checks of the reader about local books (files that came from the device, not from the store,
 * so they have no positive book id) and about the reading layout.
 */
public final class LocalBookChecker {
    private LocalBookChecker() {
    }

    /**
     * A book id that is empty, not a number or not positive belongs to a local book.
     */
    public static boolean isLocalBook(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return true;
        }
        try {
            return Integer.parseInt(bookId.trim()) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Whether the book was opened from another app's local file: the opening flag is set and the
     * book is a local file with a path.
     */
    public static boolean isOpenedByThirdLocal(boolean openedByThird, String bookId, String bookPath) {
        return openedByThird && isLocalBook(bookId) && !TextUtils.isEmpty(bookPath);
    }

    /**
     * Whether the reader lays text out vertically (vertical composing).
     */
    public static boolean isVerticalComposing() {
        return ConfigMgr.getInstance().getReadConfig() != null && ConfigMgr.getInstance().getReadConfig().mIsVLayout;
    }

    /**
     * Counts an office document (doc ... dps) put on the shelf, with its file extension.
     */
    public static void eventOfficeBook(BookItem book) {
        if (book == null || !BookTypeResolver.isOffice(book.mType)) {
            return;
        }
        BEvent.event("office_book_add", FILE.getExt(book.mFile));
    }
}
