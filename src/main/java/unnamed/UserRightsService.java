/*
 * Implements the user rights service. getUserBookRight fills a request event with the sp ids and
 * the current account's access token, then starts an async request. It returns a holder that wraps
 * the caller's callback. The response comes back through UserBookRightCallback, which passes
 * success or failure on only if the holder still yields a callback. addBookshelf adds books with
 * the purchase-success entry point.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetUserBookRightResp;
import com.huawei.reader.user.api.IUserRightsService;

import java.util.List;

/**
 * 服务实现类
 *
 */
public class UserRightsService implements IUserRightsService {

    public static final String TAG = "User_UserRightsService";

    @Override
    @NonNull
    public Cancelable2 getUserBookRight(@NonNull String spId, @NonNull String spBookId, @NonNull ResultCallback6<GetUserBookRightEvent, GetUserBookRightResp> pbCallback) {

        // The same holder is returned to the caller and passed into the callback, which ties the
        // returned handle to result delivery.
        CancelableHolder holder = new CancelableHolder<>(pbCallback);
        GetUserBookRightEvent getUserBookRightEvent = new GetUserBookRightEvent();
        getUserBookRightEvent.setSpId(spId);
        getUserBookRightEvent.setSpBookId(spBookId);
        // The token is read at call time; if getAccountInfo returns null, this line throws.
        getUserBookRightEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());

        UserRightRequester userRightRequester = new UserRightRequester(new UserBookRightCallback(holder));
        userRightRequester.getUserBookRightAsync(getUserBookRightEvent);

        return holder;
    }

    @Override
    public void addBookshelf(List<String> spBookIds) {
        // Passes null as the second argument and marks the addition as coming from a successful
        // purchase.
        AddBookListHelper.addBooksToBookshelf(spBookIds, null, V011AndV016EventBase.EntryPoint.PURCHASE_SUCCESS);
    }

    public static class UserBookRightCallback implements InnerEventListener<GetUserBookRightEvent, GetUserBookRightResp> {

        public CancelableHolder<ResultCallback6<GetUserBookRightEvent, GetUserBookRightResp>> pbCallback;

        public UserBookRightCallback(CancelableHolder<ResultCallback6<GetUserBookRightEvent, GetUserBookRightResp>> holder) {
            this.pbCallback = holder;
        }

        @Override
        public void onComplete(GetUserBookRightEvent event, GetUserBookRightResp result) {
            ResultCallback6<GetUserBookRightEvent, GetUserBookRightResp> object = pbCallback.getObject();
            // When getObject yields null, the result is dropped without notice.
            if (object != null) {
                object.onSuccess(event, result);
            }
        }

        @Override
        public void onError(GetUserBookRightEvent event, String errorCode, String errorMsg) {
            ResultCallback6<GetUserBookRightEvent, GetUserBookRightResp> object = pbCallback.getObject();
            if (object != null) {
                // Only the error code reaches the caller; the error message goes only to the log
                // below.
                object.onFail(event, errorCode);
            }
            // Logged whether or not a callback is still attached.
            AppLog2.error5(TAG, "getUserBookRight error, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        }
    }
}
