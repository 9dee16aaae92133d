/*
 * A plain enum of four constants with no fields or methods.
 */
package unnamed;

public enum SearchResultSource {

    SEARCH_RESULT_PAGE,

    THIRD_BOOK_WISH_RECOMMEND,

    SEARCH_RESULT_SHELF,

    SEARCH_RESULT_BOOKSTORE,


}
