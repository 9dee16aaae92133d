package unnamed;

/**
 * The user's add-to-bookshelf choice as its readers (LocalBookShelfUtil, EventReceiver) compare it: only
 * ALWAYS_ADD_BOOKSHELF is asked for; no stored choice reads as null.
 */
public enum AddBookshelfMode {
    ALWAYS_ADD_BOOKSHELF
}
