package unnamed;

import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.http.event.GetSPBookMapEvent;
import com.huawei.reader.http.response.GetSPBookMapResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answer of ListenSDK.updateBookIds: each partner book id with the reader book id the server maps it
 * to, as one unpaged book list.
 */
public class GetSpBookMapCallBack implements InnerEventListener<GetSPBookMapEvent, GetSPBookMapResp> {
    private static final String TAG = "ListenSDK_GetSpBookMapCallBack";

    private final BookStatusCallback<BaseAesUtils> callback;

    public GetSpBookMapCallBack(BookStatusCallback<BaseAesUtils> callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(GetSPBookMapEvent event, GetSPBookMapResp response) {
        if (callback == null) {
            AppLog2.w(TAG, "onComplete, but callback is null");
            return;
        }
        List<BookInfo2> books = new ArrayList<>();
        Map<String, String> bookIdMap = response == null ? null : response.getBookIdMap();
        if (bookIdMap != null) {
            for (Map.Entry<String, String> entry : bookIdMap.entrySet()) {
                BookInfo2 book = new BookInfo2();
                book.setSpBookId(entry.getKey());
                book.setBookId(entry.getValue());
                books.add(book);
            }
        }
        BaseAesUtils result = new BaseAesUtils();
        result.setBooks(books);
        result.setTotal(books.size());
        // All mappings arrive in one response, so there is no next page.
        result.setNextPage(0);
        callback.onSuccess(result);
    }

    @Override
    public void onError(GetSPBookMapEvent event, String errorCode, String errorMsg) {
        if (callback == null) {
            AppLog2.w(TAG, "onError, but callback is null");
            return;
        }
        AppLog2.e(TAG, "errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        callback.onError(new ListenSDKException(errorCode, errorMsg));
    }
}
