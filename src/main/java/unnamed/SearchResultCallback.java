package unnamed;

import com.huawei.reader.common.listen.ListenSDKException;

import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.listensdk.callback.ListenSDKCallback;
import fm.qingting.customize.huaweireader.listensdk.model.AudioSearchResult;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.ui.fragment.QtSearchResultFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The answer of a QingTing album search: for FmHelper.search, the albums found as AudioBookInfo with
 * whether a next page exists, or a ListenSDKException with the answer's code. For the search screen, the
 * page found is listed (the first page is kept under the keyword's cache key) and the request is reported
 * with its outcome (OM101 on the map the search began); a failure with nothing listed shows the error or
 * no-network message, a failed further page goes back one.
 */
public class SearchResultCallback implements HttpConfigManager.Callback<BookBean> {
    private final ListenSDKCallback<AudioSearchResult> callback;
    private final QtSearchResultFragment fragment;
    private final LinkedHashMap<String, String> analytics;

    public SearchResultCallback(ListenSDKCallback<AudioSearchResult> callback) {
        this.callback = callback;
        this.fragment = null;
        this.analytics = null;
    }

    public SearchResultCallback(QtSearchResultFragment fragment, LinkedHashMap<String, String> analytics) {
        this.callback = null;
        this.fragment = fragment;
        this.analytics = analytics;
    }

    @Override
    public void onSuccess(BookBean result) {
        if (fragment != null) {
            HiAnaUtil.getInstance().setType1(analytics, "0", "OM101");
            if (fragment.getView() == null) {
                return;
            }
            fragment.finishLoadState();
            fragment.setNoNetworkView(false);
            if (fragment.page == 1 && result.data != null && !result.data.isEmpty()) {
                PreferenceStore.putString(fragment.getCacheKey(), GsonUtils.toJson(result));
            }
            fragment.bindResultList(result.data == null ? new ArrayList<BookDetail>() : result.data);
            return;
        }
        AudioSearchResult found = new AudioSearchResult();
        found.setBooks(AudioBookListCallback.toBooks(result));
        found.setNextPage(AudioBookListCallback.hasNextPage(result));
        callback.onResult(found);
    }

    @Override
    public void onFailure(int code, String message) {
        if (fragment != null) {
            HiAnaUtil.getInstance().setType1(analytics, String.valueOf(code), "OM101");
            if (fragment.getView() == null) {
                return;
            }
            fragment.finishLoadState();
            if (fragment.page > 1) {
                fragment.page--;
            } else if (fragment.adapter.getData().isEmpty()) {
                fragment.setNoNetworkView(true);
            }
            return;
        }
        callback.onError(new ListenSDKException(String.valueOf(code), message));
    }
}
