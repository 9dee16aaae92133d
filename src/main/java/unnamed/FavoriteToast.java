package unnamed;

/**
 * The toast after a book was (un)collected, by the result code of the request (BookFavorHelper
 * shows it).
 */
public final class FavoriteToast {
    private FavoriteToast() {
    }

    public static void showFavoriteToast(int result) {
        BookFavorHelper.showFavoriteToast(result);
    }
}
