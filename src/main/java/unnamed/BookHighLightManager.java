/*
 * Loads a book's old highlight list from the database once, on construction, keyed by the book
 * item's mID. It then removes entries by id from that in-memory list, and nothing is written back
 * here.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.ArrayList;

public class BookHighLightManager {
    public BookItem bookItem;
    public ArrayList<BookHighLight> highLights;

    public BookHighLightManager(BookItem mBookItem) {
        this.bookItem = mBookItem;
        init();
    }

    public void init() {
        highLights = DBAdapter.getInstance()
                .queryOldHighLightList(bookItem.mID);
    }

    public BookHighLight remove(long bookHighLightId) {
        // If the list is null, nothing can be removed and null is returned.
        if (highLights == null)
            return null;

        for (int i = 0; i < highLights.size(); i++) {
            BookHighLight bookHighLight = highLights.get(i);
            // Only the first matching entry is removed and returned, and any later entry with the
            // same id stays.
            if (bookHighLight.id == bookHighLightId) {
                highLights.remove(i);
                return bookHighLight;
            }
        }
        return null;
    }
}
