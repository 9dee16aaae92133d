package unnamed;

/**
 * Whether the add-to-bookshelf dialog may be offered (FloatBarPresenter): only while the user has stored no
 * add-to-bookshelf choice. With ALWAYS_ADD_BOOKSHELF stored the book goes to the shelf by itself (EventReceiver).
 */
public final class BookshelfDialogHelper {
    private BookshelfDialogHelper() {
    }

    public static boolean isShowAddBookshelfDialog() {
        return BookshelfSettingUtils.getAddBookshelfSetting() == null;
    }
}
