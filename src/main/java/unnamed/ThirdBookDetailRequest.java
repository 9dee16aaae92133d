/*
 * Fetches book details by sending a GetThirdBookDetailEvent through the inherited send, with each
 * call to createHttpTask making a new GetThirdBookDetailConverter. The single-id overload wraps
 * the id in a one-element list and passes it to the event overload, where validation and sending
 * happen. The enable flag defaults to true, can be set by the second constructor, and is passed to
 * send with every event.
 */
package unnamed;

import com.huawei.reader.http.event.GetThirdBookDetailEvent;
import com.huawei.reader.http.response.GetThirdBookDetailResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * ThirdBookDetailRequest
 *
 */

public class ThirdBookDetailRequest extends BaseRequest2<GetThirdBookDetailEvent, GetThirdBookDetailResp> {
    public static final String TAG = "Request_GetThirdBookDetailReq";

    public boolean enable = true;

    public ThirdBookDetailRequest(RequestCallback<GetThirdBookDetailEvent, GetThirdBookDetailResp> requestCallback) {
        super(requestCallback);
    }

    public ThirdBookDetailRequest(RequestCallback<GetThirdBookDetailEvent, GetThirdBookDetailResp> requestCallback, boolean isNeedReadToken) {
        super(requestCallback);
        this.enable = isNeedReadToken;
    }

    @Override
    public EventRespConverter<GetThirdBookDetailEvent, GetThirdBookDetailResp, HttpRequest2, String> createHttpTask() {
        return new GetThirdBookDetailConverter();
    }

    /**
     * 根据图书ID获取图书详情
     *
     * @param bookId 图书ID
     */
    public void getThirdBookDetailAsync(String bookId) {
        // The id is logged before the blank check, so blank ids also show up in the log.
        ReaderLog.i(TAG, "getThirdBookDetailAsync bookId:" + bookId);
        // A blank id stops here, before any event is built.
        if (StringUtils.isBlank(bookId)) {
            ReaderLog.e(TAG, "getThirdBookDetailAsync, bookId is null");
            return;
        }
        GetThirdBookDetailEvent event = new GetThirdBookDetailEvent();
        List<String> bookIds = new ArrayList<>();
        bookIds.add(bookId);
        event.setBookIds(bookIds);
        getThirdBookDetailAsync(event);
    }

    /**
     * 获取图书详情
     *
     * @param event 入参
     */
    public void getThirdBookDetailAsync(GetThirdBookDetailEvent event) {
        ReaderLog.i(TAG, "getThirdBookDetailAsync event");
        // An event whose id list is empty is rejected just like a null event: nothing is sent and
        // the callback is not called from here.
        if (event == null || CollectionUtils.isEmpty(event.getBookIds())) {
            ReaderLog.e(TAG, "getThirdBookDetailAsync, event is null, or not valid id");
            return;
        }
        send(event, enable);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

}
