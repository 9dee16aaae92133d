package unnamed;

import com.torbedor.iReader.read.Book.BookItem;

/**
 * listener stays null until setListener is called.
 */
public abstract class BookUpdater {
    public String bookId;
    public String bookName;
    public String sourceUrl;
    public HttpEventListener eventListener;
    public Callback2 listener;

    public BookUpdater(String bookId) {
        this.bookId = bookId;
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }
    public abstract void update(final BookItem bookItem,String configDir,int type);

    public interface Callback2 {
        void onSuccess(String path);
        void onError(String str);
    }
}
