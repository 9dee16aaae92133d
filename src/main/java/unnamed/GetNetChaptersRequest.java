package unnamed;

import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.request.GetBookChaptersReq;
import com.huawei.reader.http.response.GetBookChaptersResp;

/**
 * Sends one chapter-page request for its event and hands the answer to the callback in the holder. A holder
 * cancelled before the answer arrives gets nothing.
 */
public class GetNetChaptersRequest implements BaseHttpCallBackListener<GetBookChaptersEvent, GetBookChaptersResp> {
    private final GetBookChaptersEvent event;

    private final CancelableHolder<GetBookChaptersCallback> holder;

    public GetNetChaptersRequest(GetBookChaptersEvent event, CancelableHolder<GetBookChaptersCallback> holder) {
        this.event = event;
        this.holder = holder;
    }

    public void setCallbackOnMain(boolean callbackOnMain) {
        if (event != null) {
            event.setCallbackOnMainThread(callbackOnMain);
        }
    }

    public void loadData() {
        new GetBookChaptersReq(this).getChapterInfoAsync(event);
    }

    @Override
    public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp response) {
        GetBookChaptersCallback callback = holder.getObject();
        if (callback != null) {
            callback.onComplete(response);
        }
    }

    @Override
    public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
        GetBookChaptersCallback callback = holder.getObject();
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }
}
