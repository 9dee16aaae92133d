/*
 * Sends book-detail queries through BaseRequest2. A single id or a caller-built event first has
 * its blank ids removed, and it is sent only if at least one id remains. createHttpTask supplies
 * GetBookDetailConverter, which the base class uses to turn the event into an HTTP request and the
 * response string into GetBookDetailResp. Whether a request may use the cache is fixed when the
 * instance is built: true unless the two-argument constructor says otherwise, and every send from
 * this instance uses that value.
 */
package unnamed;

import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 查询书籍详情请求实现类
 *
 */
public class BookDetailRequest extends BaseRequest2<GetBookDetailEvent, GetBookDetailResp> {
    private static final String TAG = "Content_BDetail_GetBookDetailReq";

    /**
     * 是否需要缓存，默认为true
     */
    private boolean needCache = true;

    /**
     * 内部Eventlistener
     * @param iEventListener
     *         InnerEventListener
     */
    public BookDetailRequest(InnerEventListener<GetBookDetailEvent, GetBookDetailResp> iEventListener) {
        super(iEventListener);
    }

    /**
     * 内部Eventlistener
     * @param iEventListener
     *         InnerEventListener
     * @param isNeedCache
     *         是否需要缓存
     */
    public BookDetailRequest(InnerEventListener<GetBookDetailEvent, GetBookDetailResp> iEventListener,
            boolean isNeedCache) {
        super(iEventListener);
        // Overrides the default of true; the value is read again at each send in
        // getBookDetailAsync(event).
        this.needCache = isNeedCache;
    }

    @Override
    public EventRespConverter<GetBookDetailEvent, GetBookDetailResp, HttpRequest2, String> createHttpTask() {
        return new GetBookDetailConverter();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * 去除查询列表中的空值
     * @param event
     *         GetBookDetailEvent，查询事件参数
     */
    private void filterBlankBookIds(GetBookDetailEvent event) {
        // Without this check a null event would throw here; the caller checks for null again
        // afterwards, so this only logs and returns.
        if (event == null) {
            Logger.warn(TAG, "bookId list is empty");
            return;
        }

        List<String> ids = event.getBookIds();
        if (CollectionUtils.isEmpty(ids)) {
            Logger.warn(TAG, "bookId list is empty");
            return;
        }

        // Removes entries in place through Iterator.remove, so the event's own list is changed.
        // For example, ["a", <blank>, "b"] becomes ["a", "b"].
        Iterator<String> iterator = ids.iterator();
        while (iterator.hasNext()) {
            if (StringUtils4.isBlank(iterator.next())) {
                Logger.warn(TAG, "has bookId is empty in bookId list ");
                iterator.remove();
            }
        }

        // Hands the same, now filtered, list back to the event.
        event.setBookIds(ids);
    }

    /**
     * 查询书籍详情
     * 此函数只用于查询一本书
     * @param bookId
     *         String，bookId
     */
    public void getBookDetailAsync(String bookId) {
        Logger.info(TAG, "getBookDetailAsync bookId:" + bookId);
        // A blank id returns before any event is built, so no request is made.
        if (StringUtils4.isBlank(bookId)) {
            Logger.error(TAG, "getBookDetailAsync, bookId is null");
            return;
        }
        GetBookDetailEvent event = new GetBookDetailEvent();
        List<String> ids = new ArrayList<>();
        ids.add(bookId);
        event.setBookIds(ids);
        // Clears spIds so that the single-id query carries only the book id.
        event.setSpIds(null);
        getBookDetailAsync(event);
    }

    /**
     * 查询书籍详情
     * @param event
     *         GetBookDetailEvent，查询事件参数
     */
    public void getBookDetailAsync(GetBookDetailEvent event) {
        Logger.info(TAG, "getBookDetailAsync event");
        // Filtering runs before the check below. A list that holds only blank ids therefore ends
        // up empty and is rejected, and nothing is sent.
        filterBlankBookIds(event);
        if(event == null || CollectionUtils.isEmpty(event.getBookIds())){
            Logger.error(TAG, "getBookDetailAsync, event is null, or not valid id");
            return;
        }
        // The base class sends the request and uses needCache to decide whether the cache applies.
        send(event, needCache);
    }
}
