/*
 * Backs a book intro view with two jobs: checking whether a URL can be reached and loading
 * recommendation columns. The view is held through a WeakReference, and each callback re-reads it
 * and skips delivery when it is gone. loadColumns stores columns, which loadRecommendData passes
 * with a content id to the OpColumnsManager built in the constructor, where this presenter is
 * registered as the listener that receives fetchColumnsSuccess. isUrlInWhiteList accepts only
 * https URLs whose host is in the book-detail whitelist.
 */
package unnamed;

import com.huawei.hvi.ability.util.UrlUtils;
import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.response.CheckUrlResp;

import java.lang.ref.WeakReference;
import java.util.List;

public class BookIntroPresenter implements RecommendContract2.RecommendHost, OpColumnsManager.ColumnsListener {

    public List<Column> columns;
    /**
     * Weak so the view is not kept alive by this presenter; every use must null-check get().
     */
    public WeakReference<RecommendContract2.UrlCheckCallback> viewRef;
    public OpColumnsManager columnsRequester;

    public BookIntroPresenter(RecommendContract2.UrlCheckCallback view) {
        this.viewRef = new WeakReference<>(view);
        this.columnsRequester = new OpColumnsManager(this);
        this.columnsRequester.setContentType(OpColumnsManager.ContentType.CONTENT_TYPE_BOOK.getValue());
        this.columnsRequester.setOpType(1);
    }

    @Override
    public void checkUrl(@NonNull String url) {
        // A new request is made per call; onComplete ignores the response body and reports the URL
        // as reachable, while any error reports it as unreachable.
        CheckUrlRequest request = new CheckUrlRequest(new InnerEventListener<BaseInnerEvent, CheckUrlResp>() {

            @Override
            public void onComplete(BaseInnerEvent baseEvent, CheckUrlResp response) {
                RecommendContract2.UrlCheckCallback view = viewRef.get();
                if (view != null) {
                    view.onUrlReachable(url);
                }
            }

            @Override
            public void onError(BaseInnerEvent baseEvent, String errorCode, String errorMsg) {
                RecommendContract2.UrlCheckCallback view = viewRef.get();
                if (view != null) {
                    view.onUrlUnreachable();
                }
            }
        }, url);
        request.sendRequest();
    }

    @Override
    public void fetchColumnsSuccess(@NonNull List<Column> columns) {
        RecommendContract2.UrlCheckCallback view = viewRef.get();
        if (view != null) {
            view.fetchRecommendDataSuccess(columns);
        } else {
            AppLog.w("Content_BaseIntroPresenter", "fetchColumnsSuccess realview is null return");
        }
    }

    @Override
    public boolean isQTResource(String assetSubType) {
        // The number 6 becomes the string "6" before comparison, so the subtype must be that text.
        return StringUtils.isEqual(String.valueOf(6), assetSubType);
    }

    @Override
    public boolean isUrlInWhiteList(String url) {
        // Non-https URLs are rejected before the whitelist is looked at.
        if (!UrlUtils.isHttpsUrl(url)) {
            AppLog.e("Content_BaseIntroPresenter", "isUrlInWhiteList url is not https");
            return false;
        }

        List<String> bookDetailWhiteList = WhiteListManager.getBookDetailWhiteList();
        // A whitelist that is not loaded rejects every URL instead of allowing it.
        if (bookDetailWhiteList != null) {
            return UrlWhitelistUtil.isUrlHostInWhitelist(url, bookDetailWhiteList.toArray(new String[bookDetailWhiteList.size()]));
        }

        AppLog.e("Content_BaseIntroPresenter", "isUrlInWhiteList white list is null return");
        return false;
    }

    @Override
    public void loadColumns(List<Column> columns) {
        this.columns = columns;
    }

    @Override
    public void loadRecommendData(String contentId) {
        // Uses whatever loadColumns last stored, which is null if it was never called.
        columnsRequester.setContentId(contentId);
        columnsRequester.setColumns(columns);
        columnsRequester.fetchColumnsData();
    }

}
