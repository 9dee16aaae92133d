package unnamed;

import com.huawei.reader.http.bean.BookInfo;

/**
 * Receives the outcome of a book info request, either the BookInfo or a failure message.
 */
public interface BookInfoCallback {
    /**
     * success callback
     *
     * @param bookInfo book info
     */
    void onSuccess(BookInfo bookInfo);

    /**
     * fail callback
     *
     * @param errorMessage fail message
     */
    void onFail(String errorMessage);
}
