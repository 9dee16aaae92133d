/*
 * Implements the book-chapters service by passing each chapter request and its listener straight
 * to ChapterLoader.getChapters and returning the Cancelable it gives back.
 */
package unnamed;

import com.huawei.reader.content.api.IBookChaptersService;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

public class ChapterServiceImpl implements IBookChaptersService {
    @Override
    public Cancelable getChapters(GetBookChaptersEvent getBookChaptersEvent, InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> innerEventListener) {
        return ChapterLoader.getChapters(getBookChaptersEvent, innerEventListener);
    }
}
