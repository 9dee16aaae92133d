package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.JNI.runtime.BookHighLight;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Keys and parsing of the cloud shelf: the unique key of a book file, of a bookmark and of a
 * highlight (the keys the cloud sync compares), and the cloud book JSON. The work is done by
 * {@link CloudBookParser}.
 */
public final class CloudBookHelper {

    private CloudBookHelper() {
    }

    /**
     * Hears that a cloud book finished downloading.
     */
    public interface CloudDownloadCallback {
        void onDownloadSuccess(String filePath, boolean quickDownload);
    }

    /**
     * @return the book id, or the MD5 of a local file; "" when the file is missing
     */
    public static String getFileUnique(BookItem book) {
        return CloudBookParser.getFileUnique(book);
    }

    public static String getMark_Uni(String fileUnique, String position) {
        return CloudBookParser.getMark_Uni(fileUnique, position);
    }

    public static String getMark_Uni(String fileUnique, int position) {
        return CloudBookParser.getMark_Uni(fileUnique, String.valueOf(position));
    }

    public static String getHighLight_Uni(String fileUnique, String positionStart, String positionEnd) {
        return CloudBookParser.getHighLight_Uni(fileUnique, positionStart, positionEnd);
    }

    public static String getHighLight_Uni(String fileUnique, int positionStart, int positionEnd) {
        return CloudBookParser.getHighLight_Uni(fileUnique, String.valueOf(positionStart),
                String.valueOf(positionEnd));
    }

    /**
     * Newest first: a note's style field holds its time.
     */
    public static <T extends Remark> Comparator<T> getComparatorHighLightDate() {
        return new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                return Long.compare(rhs.style, lhs.style);
            }
        };
    }

    public static Comparator<BookMark> getComparatorMarkUnique() {
        return CloudBookParser.getComparatorMarkUnique();
    }

    public static Comparator<BookHighLight> getComparatorHighLightUnique() {
        return CloudBookParser.getComparatorHighLightUnique();
    }

    /**
     * @param array the "bookList" of the cloud shelf answer
     * @return its books, or null when it is empty
     */
    public static ArrayList<CloudBook> parseCloudBook(JSONArray array) {
        return CloudBookParser.parseCloudBook(array);
    }

    /**
     * Reads the cloud book detail ("bookInfo" of the answer).
     *
     * @return the book, or null when a required key is missing
     */
    public static CloudBook cloudBookjson2Obj(JSONObject json) {
        CloudBookInfo info = CloudBookParser.cloudBookjson2Obj(json);
        if (info == null) {
            return null;
        }
        CloudBook book = new CloudBook();
        book.bookId = info.bookId;
        book.bookName = info.name;
        book.author = info.author;
        book.bookType = info.type;
        book.downloadUrl = info.downloadUrl;
        book.drmAuth = info.getDrmAuth;
        book.bookVersion = info.version;
        book.startIndex = info.sid;
        book.isEpubSerial = info.isSerialEpub;
        book.resourceInfo = info.bookCatalog;
        book.mBookId = parseId(info.bookId);
        book.mBookName = info.name;
        book.mAuthor = info.author;
        book.mResType = info.type;
        book.mUpdateTime = info.updateTime;
        book.mLastestCid = info.chapterId;
        book.mEpubSerial = info.isSerialEpub ? 1 : 0;
        book.mFileName = TextUtils.isEmpty(info.suffix) ? info.name : info.name + "." + info.suffix;
        return book;
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
