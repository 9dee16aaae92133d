/*
 * Converts a BookInfo into a one-item Bookshelf list and uploads it through the cloud bookshelf
 * service found with ServiceLoader. Only book types "1" and "2" are uploaded; any other type
 * returns without logging. The one-argument overload also rejects a null name or id. The
 * two-argument overload skips those checks but copies the chapter id and name when a chapter is
 * given. Both overloads only log when the service is missing.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.ICloudBookshelfService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Bookshelf;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

public class BookUploader {

    public static void uploadBook(BookInfo bookInfo) {
        if (bookInfo == null) {
            AppLog.w("Purchase_CloudBookshelfUtil", "uploadBook, bookInfo is null!");
            return;
        }
        String bookType = bookInfo.getBookType();
        // A null type is safe here because the literal is the receiver of equals, and it falls
        // through like any other unlisted type.
        if ("1".equals(bookType) || "2".equals(bookType)) {
            if (bookInfo.getBookName() == null) {
                AppLog.e("Purchase_CloudBookshelfUtil", "uploadBook bookInfo.getBookName() is epmty");
                return;
            }
            if (bookInfo.getBookId() == null) {
                AppLog.e("Purchase_CloudBookshelfUtil", "uploadBook bookInfo.getBookId() is epmty");
                return;
            }
            Bookshelf shelfBook = toBookshelf(bookInfo);
            ICloudBookshelfService iCloudBookshelfService = ServiceLoader.getService(ICloudBookshelfService.class);
            if (iCloudBookshelfService != null) {
                List<Bookshelf> shelfBooks = new ArrayList<>();
                shelfBooks.add(shelfBook);
                // The outcome goes to a new UploadBookshelfCallback, so the caller gets no result
                // from this method.
                iCloudBookshelfService.uploadBookShelf(shelfBooks, true, new UploadBookshelfCallback());
            } else {
                AppLog.e("Purchase_CloudBookshelfUtil", "uploadBook, iCloudBookshelfService is null");
            }
        }
    }

    public static void uploadBook(BookInfo bookInfo, ChapterInfo chapterInfo) {
        if (bookInfo == null) {
            AppLog.w("Purchase_CloudBookshelfUtil", "uploadBook, bookInfo is null!");
            return;
        }
        String bookType = bookInfo.getBookType();
        // Unlike the one-argument overload, a null name or id is not rejected here and is copied
        // into the shelf entry as is.
        if ("1".equals(bookType) || "2".equals(bookType)) {
            Bookshelf shelfBook = toBookshelf(bookInfo);
            // A missing chapter is only logged, and the book is still uploaded without chapter
            // fields.
            if (chapterInfo != null) {
                shelfBook.setChapterId(chapterInfo.getChapterId());
                shelfBook.setChapterName(chapterInfo.getChapterName());
            } else {
                AppLog.w("Purchase_CloudBookshelfUtil", "uploadBook, chapterInfo is null!");
            }
            ICloudBookshelfService iCloudBookshelfService = ServiceLoader.getService(ICloudBookshelfService.class);
            if (iCloudBookshelfService != null) {
                List<Bookshelf> shelfBooks = new ArrayList<>();
                shelfBooks.add(shelfBook);
                iCloudBookshelfService.uploadBookShelf(shelfBooks, true, new UploadBookshelfCallback());
            } else {
                AppLog.e("Purchase_CloudBookshelfUtil", "uploadBook, iCloudBookshelfService is null");
            }

        }
    }

    /**
     * Always returns a new Bookshelf. For a null input no field is set, and setIsOrder(1) is
     * applied only when bookInfo is present.
     */
    public static Bookshelf toBookshelf(BookInfo bookInfo) {
        Bookshelf shelfBook = new Bookshelf();
        if (bookInfo != null) {
            shelfBook.setContentName(bookInfo.getBookName());
            shelfBook.setCategory(bookInfo.getBookType());
            shelfBook.setIsOrder(1);
            shelfBook.setContentId(bookInfo.getBookId());
        } else {
            AppLog.w("Purchase_CloudBookshelfUtil", "toBookshelf, bookInfo is null!");
        }
        return shelfBook;
    }
}
