package unnamed;

/**
 * Common base of the book-list search items (BookInfo3 results, TaskConfig suggestions); it adds
 * no members.
 */
public class ReservedStub {
}
