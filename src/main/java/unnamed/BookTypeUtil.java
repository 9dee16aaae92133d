package unnamed;

import java.io.File;

/**
 * A local file row and the book-type helpers under the name some callers use; everything is in
 * {@link BookTypeResolver}.
 */
public class BookTypeUtil extends BookTypeResolver {

    public BookTypeUtil() {
        super();
    }

    public BookTypeUtil(File file) {
        super(file);
    }
}
