/*
 * Builds the JSON request for deleting one or more notes of a book. getJSONObject wraps the
 * current account's name and type around a delItems array, which makeDeleteNoteJson fills with one
 * entry per note in list order.
 */
package unnamed;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteNoteData implements JsonConvertible2 {

    public ArrayList<Remark> notes = new ArrayList<Remark>();
    public BookItem book;

    public DeleteNoteData(Remark aNode, BookItem aBook) {
        notes.add(aNode);
        book = aBook;
    }

    /**
     * The given list is kept as the same object, so later changes to it show up in the JSON.
     */
    public DeleteNoteData(ArrayList<Remark> aList, BookItem aBook) {
        notes = aList;
        book = aBook;
    }

    public static JSONArray makeDeleteNoteJson(ArrayList<Remark> aList, BookItem book) {
        JSONArray array = new JSONArray();
        // Any exception stops the loop and returns the entries added so far, so a failure mid-list
        // yields a partial array rather than an error.
        try {
            for (int i = 0; i < aList.size(); i++) {
                JSONObject js = new JSONObject();
                Remark node = aList.get(i);
                js.put("type", node.getIdeaType());
                js.put("bookid", book.mBookID);
                JSONArray uniquechecks = new JSONArray();
                // Each entry carries its note's unique value as a one-element array under the key
                // uniquecheks.
                uniquechecks.put(0, node.unique);
                js.put("uniquecheks", uniquechecks);
                array.put(i, js);
            }
        } catch (Exception e) {
            // ignore
        }
        return array;
    }

    @Override
    public JSONObject getJSONObject() {
        JSONObject js = new JSONObject();
        // Failures are swallowed; the object then holds only the keys put before the error.
        try {
            js.put("usr", Account.getInstance().getUserName());
            js.put("rgt", Account.getInstance().getUserType());
            js.put("delItems", makeDeleteNoteJson(notes, book));
        } catch (Exception e) {
            // ignore
        }
        return js;
    }

}
