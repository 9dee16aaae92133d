/*
 * Converts a column book-list response into a BaseAesUtils page holding the converted books, the
 * total and the next-page flag, and hands it to the BookStatusCallback. An empty content list is
 * reported as an error with code "-3". Request failures are logged and forwarded with their own
 * code and message.
 */
package com.huawei.reader.listen.api;

import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.reader.http.response.GetColumnBookListResp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import unnamed.BaseAesUtils;
import unnamed.BookInfo2;
import unnamed.BookStatusCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.InnerEventListener;
import unnamed.ListenSdkUtils;

public class GetColumnBookListCallBack
        implements InnerEventListener<GetColumnBookListEvent, GetColumnBookListResp> {

    public static final String TAG = "ListenSDK_GetColumnBookListCallBack";

    public BookStatusCallback callback;

    public GetColumnBookListCallBack(BookStatusCallback<BaseAesUtils> callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(GetColumnBookListEvent getColumnBookListEvent, GetColumnBookListResp getColumnBookListResp) {
        if (null == callback) {
            AppLog2.warn3(TAG, "onComplete, but callback is null, return");
            return;
        }
        // A null entry stays in the list as null, so list positions still match the response.
        if (CollectionUtils.isNotEmpty(getColumnBookListResp.getContent())) {
            List<BookInfo2> audioBooks = new ArrayList<>();
            for (Content content : getColumnBookListResp.getContent()) {
                BookInfo2 bookInfo = null;
                if (null != content) {
                    bookInfo = ListenSdkUtils.convertToAudioBookInfo(content);
                }
                audioBooks.add(bookInfo);
            }
            BaseAesUtils aesUtils = new BaseAesUtils();

            aesUtils.setBooks(audioBooks);
            // The total is this response's content count, including any null entries, and not a
            // server-wide total.
            aesUtils.setTotal(getColumnBookListResp.getContent().size());
            aesUtils.setNextPage(getColumnBookListResp.getHasNextPage());

            callback.onSuccess(aesUtils);
        } else {
            AppLog2.error5(TAG, "resp.getContent() is empty");
            callback.onError(new ListenSDKException("-3", "resp.getContent() is empty"));
        }
    }

    @Override
    public void onError(GetColumnBookListEvent getColumnBookListEvent, String errorCode, String errMsg) {
        // The error is logged even when there is no callback to receive it.
        AppLog2.error5(TAG, "errorCode: " + errorCode);
        if (null == callback) {
            AppLog2.warn3(TAG, "onError, and callback is null, return");
            return;
        }
        callback.onError(new ListenSDKException(errorCode, errMsg));
    }
}
