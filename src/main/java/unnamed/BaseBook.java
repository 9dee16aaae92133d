package unnamed;

import com.torbedor.iReader.read.Book.BookItem;

/**
 * An open book as the reader's menus and the in-book video player see it: its shelf record, whether
 * it is a local file, and the stream of its media. {@link BookController} is the one kind.
 */
public abstract class BaseBook {

    public abstract BookItem getBookItem();

    public abstract boolean isLocalBook();

    public abstract MediaStream getMediaStream();
}
