package unnamed;

/**
 * A cloud note's unique key taken apart by CloudBookParser.parserUnique: the book id, and one
 * position key (type 1: "start#$$end") or two (type 2).
 */
public class UniqueKeyParts {
    public String bookId;
    public int type;
    public String keyOne;
    public String keyTwo;
}
