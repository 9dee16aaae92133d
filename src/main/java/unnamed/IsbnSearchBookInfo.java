package unnamed;

/**
 * A book-list search result found by ISBN (data_type 2): besides the id (type), name (title) and
 * cover (url) of BookInfo3 it carries the ISBN and the book's author, description, publisher and
 * score.
 */
public class IsbnSearchBookInfo extends BookInfo3 {
    public String author;

    public String description;

    public String isbn;

    public String publisher;

    public String score;
}
