package unnamed;

/**
 * Shelf state callbacks of a book detail view: the result of adding the book to the shelf, and
 * whether the book is on the shelf.
 */
public interface DetailListener {
    void onAddToBookshelf(boolean isSuccess, int errorCode);

    void onIsInBookshelf(boolean isInBookshelf);
}
