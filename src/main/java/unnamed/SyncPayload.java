/*
 * Builds the JSON body for syncing reading data. The top level holds the account's user name under
 * "usr", its user type under "rgt" and, when a book list is set, a "books" array built from each
 * BookSyncData. Each book contributes a "bookbase" object with reading position, progress,
 * identity and device. It is followed by arrays of bookmarks, highlight notes, scale notes and
 * deleted ids, each added only when non-empty. Both levels swallow any exception and return
 * whatever was filled in before it.
 */
package unnamed;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步内容的JSON数据
 *
 */
public class SyncPayload implements JsonConvertible2 {
  public ArrayList<BookSyncData> books;

  @Override
  public JSONObject getJSONObject() {
    JSONObject result = new JSONObject();

    try {
      result.put("usr", Account.getInstance().getUserName());
      result.put("rgt", Account.getInstance().getUserType());
      // A null list omits "books" entirely, while an empty list still sends an empty array.
      if (this.books != null) {
        JSONArray jsonArray = new JSONArray();

        for(int i = 0; i < this.books.size(); ++i) {
          JSONObject object = (this.books.get(i)).getJSONObject();
          // Indexing by i keeps the array in list order; a null element throws, and the catch
          // below returns the result without any "books" key.
          jsonArray.put(i, object);
        }

        result.put("books", jsonArray);
      }
    } catch (Exception ignored) {
    }

    return result;
  }

  /**
   * Replaces any existing list with a new one holding just this book; setBooks instead keeps the
   * caller's list itself, so later edits to it appear in the next output.
   */
  public void setBook(SyncPayload.BookSyncData book) {
    this.books = new ArrayList<>();
    this.books.add(book);
  }

  public void setBooks(ArrayList<SyncPayload.BookSyncData> books) {
    this.books = books;
  }

  /**
   * 一本书的数据
   */
  public static class BookSyncData implements JsonConvertible2 {
    public ArrayList<BookMark> bookMarks;
    public ArrayList<BookHighLight> bookNotes;
    public ArrayList<ChapterNote> scaleNotes;
    public ArrayList<String> deleteList;
    public BookItem bookItem;

    public BookSyncData(BookItem bookItem) {
      this.bookItem = bookItem;
    }

    @Override
    public JSONObject getJSONObject() {
      JSONObject bookData = new JSONObject();

      try {
        // Without a bookItem no "bookbase" is written, but the arrays below still are.
        if (this.bookItem != null) {
          JSONObject bookbase = new JSONObject();
          bookbase.put("name", this.bookItem.mName);
          bookbase.put("type", this.bookItem.mType);
          // Key names, including the spelling "readpostion", are part of the payload; changing one
          // changes what is sent.
          bookbase.put("readpostion", this.bookItem.mReadPosition);
          bookbase.put("readpercent", this.bookItem.mReadPercent);
          bookbase.put("bookid", CloudBookHelper.getFileUnique(this.bookItem));
          bookbase.put("updatetime", this.bookItem.mReadTime);
          // Brand and model are joined with no separator.
          bookbase.put("deviceName", DeviceInfor.mBrand + DeviceInfor.mModelNumber);
          // Counts come from the list sizes; scale notes and deletions have no count field.
          bookbase.put("marknum", this.bookMarks == null ? 0 : this.bookMarks.size());
          bookbase.put("notenum", this.bookNotes == null ? 0 : this.bookNotes.size());
          bookData.put("bookbase", bookbase);
        }

        // One counter is reused by the three loops below; each loop resets it to 0.
        int i;
        if (this.bookMarks != null && this.bookMarks.size() > 0) {
          JSONArray jsonArray = new JSONArray();

          for(i = 0; i < this.bookMarks.size(); ++i) {
            JSONObject object = ((BookMark)this.bookMarks.get(i)).getJSONObject();
            jsonArray.put(i, object);
          }

          bookData.put("bookmarks", jsonArray);
        }

        if (this.bookNotes != null && this.bookNotes.size() > 0) {
          JSONArray jsonArray = new JSONArray();

          for(i = 0; i < this.bookNotes.size(); ++i) {
            JSONObject object = ((BookHighLight)this.bookNotes.get(i)).getJSONObject();
            jsonArray.put(i, object);
          }

          bookData.put("booknotes", jsonArray);
        }

        if (this.scaleNotes != null && this.scaleNotes.size() > 0) {
          JSONArray jsonArray = new JSONArray();

          for(i = 0; i < this.scaleNotes.size(); ++i) {
            JSONObject object = ((ChapterNote)this.scaleNotes.get(i)).getJSONObject();
            jsonArray.put(i, object);
          }

          bookData.put("bookScaleNotes", jsonArray);
        }

        if (this.deleteList != null && this.deleteList.size() > 0) {
          // The string ids are copied into a JSON array of strings.
          bookData.put("delList", new JSONArray(this.deleteList));
        }
      } catch (Exception ignored) {
      }

      return bookData;
    }

    /**
     * Each single-item setter replaces the matching list with a fresh one-element list rather than
     * appending to it.
     */
    public void setBookMark(BookMark bookMark) {
      this.bookMarks = new ArrayList<>();
      this.bookMarks.add(bookMark);
    }

    public void setBookMarks(ArrayList<BookMark> bookMarks) {
      this.bookMarks = bookMarks;
    }

    public void setDeleteList(ArrayList<String> deleteList) {
      this.deleteList = deleteList;
    }

    public void setNote(BookHighLight bookNote) {
      this.bookNotes = new ArrayList<>();
      this.bookNotes.add(bookNote);
    }

    public void setNotes(ArrayList<BookHighLight> bookNotes) {
      this.bookNotes = bookNotes;
    }

    public void setScaleNote(ChapterNote scaleNote) {
      this.scaleNotes = new ArrayList<>();
      this.scaleNotes.add(scaleNote);
    }

    public void setScaleNotes(ArrayList<ChapterNote> scaleNotes) {
      this.scaleNotes = scaleNotes;
    }
  }
}
