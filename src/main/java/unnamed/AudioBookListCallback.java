package unnamed;

import com.huawei.reader.common.listen.ListenSDKException;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.listensdk.callback.ListenSDKCallback;
import fm.qingting.customize.huaweireader.listensdk.model.AudioBookInfo;
import fm.qingting.customize.huaweireader.listensdk.model.AudioBookListResult;

/**
 * The answer of FmHelper.getColumnBookList for the host app: the column's albums as AudioBookInfo, with
 * whether a next page exists; a failure as a ListenSDKException with the answer's code.
 */
public class AudioBookListCallback implements HttpConfigManager.Callback<BookBean> {
    private final ListenSDKCallback<AudioBookListResult> callback;

    public AudioBookListCallback(ListenSDKCallback<AudioBookListResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(BookBean result) {
        AudioBookListResult list = new AudioBookListResult();
        list.setBooks(toBooks(result));
        list.setNextPage(hasNextPage(result));
        callback.onResult(list);
    }

    @Override
    public void onFailure(int code, String message) {
        callback.onError(new ListenSDKException(String.valueOf(code), message));
    }

    static AudioBookInfo[] toBooks(BookBean result) {
        int size = result.data == null ? 0 : result.data.size();
        AudioBookInfo[] books = new AudioBookInfo[size];
        for (int i = 0; i < size; i++) {
            BookDetail detail = result.data.get(i);
            books[i] = new AudioBookInfo(detail);
        }
        return books;
    }

    /** More albums follow when this page and those before it hold fewer than the total. */
    static boolean hasNextPage(BookBean result) {
        return result.page > 0 && result.pagesize > 0 && (long) result.page * result.pagesize < result.total;
    }
}
