package unnamed;

import com.huawei.reader.common.listen.ListenSDKException;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.listensdk.callback.ListenSDKCallback;
import fm.qingting.customize.huaweireader.listensdk.model.AudioSearchResult;

/**
 * The answer of a QingTing album search: for FmHelper.search, the albums found as AudioBookInfo with
 * whether a next page exists, or a ListenSDKException with the answer's code.
 */
public class SearchResultCallback implements HttpConfigManager.Callback<BookBean> {
    private final ListenSDKCallback<AudioSearchResult> callback;

    public SearchResultCallback(ListenSDKCallback<AudioSearchResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(BookBean result) {
        AudioSearchResult found = new AudioSearchResult();
        found.setBooks(AudioBookListCallback.toBooks(result));
        found.setNextPage(AudioBookListCallback.hasNextPage(result));
        callback.onResult(found);
    }

    @Override
    public void onFailure(int code, String message) {
        callback.onError(new ListenSDKException(String.valueOf(code), message));
    }
}
