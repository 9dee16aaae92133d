/*
 * Turns the HTTP reply to a GetSPBookMapEvent request into a
 * ListenSDKCallback<AudioBookListResult>. On completion it converts the response's SP-book-id map
 * into a single-page AudioBookListResult. On failure it wraps the error code and message in a
 * ListenSDKException. When no callback is set, both paths only log and drop the reply.
 */
package com.huawei.reader.common.listen.callback;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.common.listen.bean.AudioBookInfo;
import com.huawei.reader.common.listen.bean.AudioBookListResult;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.event.GetSPBookMapEvent;
import com.huawei.reader.http.response.GetSPBookMapResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateSpBookIdsResultCallBack implements BaseHttpCallBackListener<GetSPBookMapEvent, GetSPBookMapResp> {

    public static final String TAG = "ReaderCommon_UpdateSpBookIdsResultCallBack";

    /**
     * May be null, in which case both reply paths drop the result after logging.
     */
    public ListenSDKCallback<AudioBookListResult> callback;

    public UpdateSpBookIdsResultCallBack(ListenSDKCallback<AudioBookListResult> callback) {
        this.callback = callback;
    }

    /**
     * Each map entry becomes one AudioBookInfo, with the key as SP book id and the value as book
     * id. Total is the map size and nextPage is false, so the list is one complete page. Example:
     * {s1=b1, s2=b2} gives total 2 with two books. A null map leaves the result untouched.
     */
    private void updateResultList(Map<String, String> resultMap, AudioBookListResult audioBookListResult) {
        if (resultMap == null) {
            Logger.w(TAG, "resultMap is null");
            return;
        }
        int resultSize = resultMap.size();
        List<AudioBookInfo> bookInfos = new ArrayList<>(resultSize);

        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
            String spBookId = entry.getKey();
            String bookId = entry.getValue();
            AudioBookInfo audioBookInfo = new AudioBookInfo();
            audioBookInfo.setBookId(bookId);
            audioBookInfo.setSpBookId(spBookId);
            bookInfos.add(audioBookInfo);
        }

        audioBookListResult.setTotal(resultSize);
        audioBookListResult.setBooks(bookInfos);
        audioBookListResult.setNextPage(false);
    }

    @Override
    public void onComplete(GetSPBookMapEvent getSPBookMapEvent, GetSPBookMapResp getSPBookMapResp) {
        if (callback == null) {
            Logger.w(TAG, "onComplete, but callback is null, return");
            return;
        }
        AudioBookListResult audioBookListResult = new AudioBookListResult();
        // A null map still reaches onSuccess, with a result built only by the no-argument
        // constructor.
        updateResultList(getSPBookMapResp.getBookIdMap(), audioBookListResult);
        callback.onSuccess(audioBookListResult);
    }

    @Override
    public void onError(GetSPBookMapEvent getSPBookMapEvent, String errCode, String errMsg) {
        if (callback == null) {
            Logger.w(TAG, "onError, and callback is null, return");
            return;
        }
        Logger.e(TAG, "errCode: " + errCode + ", errMsg : " + errMsg);
        callback.onError(new ListenSDKException(errCode, errMsg));
    }
}
