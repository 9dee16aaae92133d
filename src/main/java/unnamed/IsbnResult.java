/*
 * Holds a scanned ISBN as a parsed result of the ISBN content type and shows the raw ISBN as its
 * display text.
 */
package unnamed;

public final class IsbnResult extends ParsedResult {
    public final String isbn;

    @Override
    public String getDisplayResult() {
        return this.isbn;
    }

    public IsbnResult(String isbn) {
        super(QrContentType.ISBN);
        this.isbn = isbn;
    }

    public String getISBN() {
        return this.isbn;
    }
}
