/*
 * Converts a content-search response into a BaseAesUtils page and passes it to the
 * BookStatusCallback. Both the success and the error path then report an OM101 event with the
 * search interface type and a URL made of the reader content base URL plus the event's interface
 * type. Without a callback, neither path does anything beyond a warning, and no event is reported.
 */
package com.huawei.reader.listen.api;

import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.event.ContentSearchEvent;
import com.huawei.reader.http.response.ContentSearchResp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import unnamed.BookInfo2;
import unnamed.BookStatusCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.BaseAesUtils;
import unnamed.HrRequestSdk;
import unnamed.InterfaceType3;
import unnamed.InnerEventListener;
import unnamed.ListenSdkUtils;
import unnamed.OM101AnalysisUtil;

public class GetSearchResultCallBack implements InnerEventListener<ContentSearchEvent, ContentSearchResp> {

    public static final String TAG = "ListenSDK_GetSearchResultCallBack";

    public BookStatusCallback<BaseAesUtils> callback;

    public GetSearchResultCallBack(BookStatusCallback<BaseAesUtils> callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(ContentSearchEvent contentSearchEvent, ContentSearchResp contentSearchResp) {
        if (null == callback) {
            AppLog2.warn3(TAG, "onComplete, but callback is null, return");
            return;
        }
        BaseAesUtils aesUtils = new BaseAesUtils();
        List<BookInfo2> audioBooks = new ArrayList<>();
        // Unlike the column list, an empty or missing book list still counts as success, delivered
        // as an empty page with total 0.
        if (CollectionUtils.isNotEmpty(contentSearchResp.getBooks())) {
            for (BookBriefInfo bookBriefInfo : contentSearchResp.getBooks()) {
                BookInfo2 bookInfo = null;
                if (null != bookBriefInfo) {
                    bookInfo = ListenSdkUtils.convertToAudioBookInfo(bookBriefInfo);
                }
                audioBooks.add(bookInfo);
            }
        }
        // Null entries are kept in the list and counted in the total.
        aesUtils.setTotal(audioBooks.size());
        aesUtils.setBooks(audioBooks);
        aesUtils.setNextPage(contentSearchResp.getHasNextPage());
        callback.onSuccess(aesUtils);
        // The result code "0" marks success. The report is sent only after the callback returns.
        OM101AnalysisUtil.reportOM101Event(null, null, null, contentSearchEvent, "0",
                InterfaceType3.SEARCH.getIfType(),
                HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + contentSearchEvent.getIfType(), false);
    }

    @Override
    public void onError(ContentSearchEvent contentSearchEvent, String errorCode, String errMsg) {
        if (null == callback) {
            AppLog2.warn3(TAG, "onError, and callback is null, return");
            return;
        }
        AppLog2.error5(TAG, "errorCode: " + errorCode + ", errMsg : " + errMsg);
        callback.onError(new ListenSDKException(errorCode, errMsg));
        // The reported result joins the code and message with a colon, so code "-1" with message
        // "net" is reported as "-1:net".
        OM101AnalysisUtil.reportOM101Event(null, null, null, contentSearchEvent, errorCode + ":" + errMsg,
                InterfaceType3.SEARCH.getIfType(),
                HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + contentSearchEvent.getIfType(), false);
    }

}
