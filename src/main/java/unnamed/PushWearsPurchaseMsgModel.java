/*
 * Sends books to a paired wearable device on behalf of a presenter and reports the outcome back to
 * it. getWearInfo fetches the device asynchronously and hands a non-null result to the presenter,
 * which supplies that device to pushRequest for one book or to pushBookListRequest for a list.
 * Both push paths build a request event from the device's user id and parent name and send it
 * asynchronously. On success they tell the presenter and post a reset-push-count event carrying
 * the number of books pushed. On error they log and pass the error code to the presenter.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v027.V027Event;
import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.PushContentEvent;
import com.huawei.reader.http.event.PushContentListEvent;
import com.huawei.reader.http.response.PushContentListResp;
import com.huawei.reader.http.response.PushContentResp;
import com.huawei.reader.listen.R;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class PushWearsPurchaseMsgModel implements BookPusher {
    /**
     * Receives the device info and every push result. The constructor requires it to be non-null.
     */
    public PushWearsPresenter presenter;

    public PushWearsPurchaseMsgModel(@NonNull PushWearsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getWearInfo() {
        ListenSdkUtils.getWearsInfo(new BookStatusCallback<WearsDevice>() {
            @Override
            public void onError(ListenSDKException error) {
                // On failure the user sees a long toast and the presenter is not called.
                AppLog.w("Content_PushWearsPurchaseMsgModel",
                        "onError, getWearsInfo is error");
                ToastUtils.toastLongMsg(
                        ResUtils.getString(AppContext2.getContext(), R.string.content_push_failed));
            }

            @Override
            public void onSuccess(WearsDevice listenSdkWearsInfoResult) {
                // A null device is only logged. The presenter gets no success call and the user
                // sees no toast, so the flow ends here silently.
                if (listenSdkWearsInfoResult == null) {
                    AppLog.w("Content_PushWearsPurchaseMsgModel",
                            "onSuccess, listenSdkWearsInfoResult is null");
                    return;
                }
                presenter.getWearInfoSuccess(listenSdkWearsInfoResult);
            }
        });
    }

    @Override
    public void pushBookListRequest(WearsDevice wearsInfoResult, List<String> bookList,
            String weName, V027Event analysisEvent) {
        // A missing device or an empty book list returns without calling the presenter, so no
        // result callback fires in these cases.
        if (wearsInfoResult == null) {
            AppLog.w("Content_PushWearsPurchaseMsgModel",
                    "pushBookListRequest, wearsInfoResult is null");
            return;
        }
        if (CollectionUtils.isEmpty(bookList)) {
            AppLog.w("Content_PushWearsPurchaseMsgModel",
                    "pushBookListRequest, bookList is null");
            return;
        }
        PushContentListEvent event = new PushContentListEvent();
        // The list name comes from the caller. The sender and user fields are taken from the
        // device.
        event.setContentListName(weName);
        event.setSenderName(wearsInfoResult.getParentName());
        event.setUserId(wearsInfoResult.getWearsUid());
        event.setContentIdList(bookList);
        PushContentListReq listReq = new PushContentListReq(
                new RequestCallback<PushContentListEvent, PushContentListResp>() {
                    @Override
                    public void onComplete(PushContentListEvent req, PushContentListResp rsp) {
                        // The presenter hears of success first, with no error code, before
                        // analytics and the count event run.
                        presenter.pushResult(true, "");
                        // The analytics event is optional. When it is given, it is filled with the
                        // device's user id and model before it is reported.
                        if (analysisEvent != null) {
                            analysisEvent.setWearsUserId(wearsInfoResult.getWearsUid());
                            analysisEvent.setWearsModel(wearsInfoResult.getWearsModel());
                            AnalysisReporter.onReportV027Push(analysisEvent);
                        }
                        // The count extra is the size of the list, so pushing three books posts 3.
                        // The single-book path always posts 1.
                        DefaultHolder.getInstance().getPublisher().post(new EventMessage()
                                .setAction("reset_push_count_event_bus")
                                .putExtra("reset_push_count_key", bookList.size()));
                    }

                    @Override
                    public void onError(PushContentListEvent req, String errCode, String errMsg) {
                        AppLog.e("Content_PushWearsPurchaseMsgModel",
                                "pushBookListRequest onError ErrorCode:" + errCode + ", ErrorMsg:" +
                                        errMsg);
                        // The presenter receives false together with the raw error code from the
                        // request.
                        presenter.pushResult(false, errCode);
                    }
                });
        listReq.pushReqAsync(event);
    }

    @Override
    public void pushRequest(WearsDevice wearsInfoResult, BookInfo bookInfo) {
        if (wearsInfoResult == null) {
            AppLog.w("Content_PushWearsPurchaseMsgModel", "pushRequest,wearsInfoResult is null");
            return;
        }
        if (bookInfo == null) {
            AppLog.w("Content_PushWearsPurchaseMsgModel", "pushRequest, bookInfo is null");
            return;
        }
        // Here the callback is built before the event, the reverse of the list path. The order has
        // no effect because nothing is sent until pushReqAsync.
        PushContentReq req = new PushContentReq(new RequestCallback<PushContentEvent, PushContentResp>() {
            @Override
            public void onComplete(PushContentEvent req, PushContentResp rsp) {
                presenter.pushResult(true, "");
                DefaultHolder.getInstance().getPublisher().post(new EventMessage()
                        .setAction("reset_push_count_event_bus")
                        .putExtra("reset_push_count_key", 1));
            }

            @Override
            public void onError(PushContentEvent req, String errCode, String errMsg) {
                AppLog.e("Content_PushWearsPurchaseMsgModel",
                        "pushRequest onError ErrorCode:" + errCode + ", ErrorMsg:" + errMsg);
                presenter.pushResult(false, errCode);
            }
        });
        PushContentEvent event = new PushContentEvent();
        // Only the book id and name are taken from bookInfo.
        event.setBookId(bookInfo.getBookId());
        event.setBookName(bookInfo.getBookName());
        event.setUserId(wearsInfoResult.getWearsUid());
        event.setSenderName(wearsInfoResult.getParentName());
        req.pushReqAsync(event);
    }
}
