/*
 * Static entry points that each build a new request object around the caller's callback and start
 * it asynchronously. One fetches a book's chapter list from an event; the other fetches book
 * details by id and passes needCache through to the detail request.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.http.response.GetBookDetailResp;

/**
 * 图书请求帮助类
 */
public class BookRequestHelper {

    public static void getBookChapters(RequestCallback<GetBookChaptersEvent, GetBookChaptersResp> callback,
                                       GetBookChaptersEvent bookChaptersEvent) {
        new BookChaptersRequest(callback).getChapterInfoAsync(bookChaptersEvent);
    }

    public static void loadAudioDetailData(RequestCallback<GetBookDetailEvent, GetBookDetailResp> callback,
                                           String bookId, boolean needCache) {
        new BookDetailRequest(callback, needCache).getBookDetailAsync(bookId);
    }
}
