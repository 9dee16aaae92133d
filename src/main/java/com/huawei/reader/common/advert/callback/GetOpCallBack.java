/*
 * Handles the GetOPColumns response for one DialogPendentRequestBean and decides whether to pass
 * the found Advert to the listener. It uses only the first column, stores that column and its id
 * on the bean, records the request time, and picks the first content of type 2 that carries an
 * advert. An advert never shown for this key is delivered at once. One shown before is delivered
 * only when the response showType is 1 and more than 24 hours have passed. This class never writes
 * the shown time itself.
 */
package com.huawei.reader.common.advert.callback;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.advert.AdvertSpHelper;
import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetOPColumnsResp;
import com.huawei.reader.utils.base.TimeSyncUtils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 获取广告回调
 */
public class GetOpCallBack implements BaseHttpCallBackListener<GetOPColumnsEvent, GetOPColumnsResp> {
    public static final String TAG = "ReaderCommon_GetOpCallBack";

    /**
     * A soft reference, so the listener may be cleared before the async response arrives; in that
     * case nothing is delivered.
     */
    public SoftReference<IGetOpCallback> getOpCallbackSoftReference;

    public DialogPendentRequestBean pendentBean;

    public GetOpCallBack(@NonNull DialogPendentRequestBean pendentBean, @NonNull IGetOpCallback getOpCallbackListener) {
        this.getOpCallbackSoftReference = new SoftReference<>(getOpCallbackListener);
        this.pendentBean = pendentBean;
    }

    @Override
    public void onComplete(GetOPColumnsEvent event, GetOPColumnsResp response) {
        List<Column> columns = response.getColumns();
        if (CollectionUtils.isEmpty(columns)) {
            Logger.w(TAG, "get Dialog or Pendent advert columns is empty");
            return;
        }

        Column column = columns.get(0);
        if (column == null) {
            Logger.w(TAG, "get Dialog or Pendent advert first column is null");
            return;
        }

        pendentBean.setColumn(column);

        // 保存请求时间
        AdvertSpHelper.saveRequestOpTime(pendentBean);

        List<Content> contentList = column.getContent();
        if (CollectionUtils.isEmpty(contentList)) {
            return;
        }

        // 类型2为广告内容
        Advert advert = null;
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i) != null && contentList.get(i).getType() == 2
                    && contentList.get(i).getAdvert() != null) {
                advert = contentList.get(i).getAdvert();
                Logger.d(TAG, "get advert.");
                break;
            }
        }

        if (advert == null) {
            Logger.w(TAG, "advert is null, return");
            return;
        }

        String columnId = column.getColumnId();
        // Set before the shown time is read, because that SP key includes columnId.
        pendentBean.setColumnId(columnId);

        IGetOpCallback getOpCallbackListener = this.getOpCallbackSoftReference.get();
        if (getOpCallbackListener == null) {
            Logger.w(TAG, "getOpCallback is null, return.");
            return;
        }

        // 获取sp的时间，如果为0表示该tabId、catalog从未展示过
        long lastOperateTime = AdvertSpHelper.getOperOpFromSP(pendentBean);
        if (lastOperateTime == 0) {
            Logger.i(TAG, "lastOperateTime == 0, callback");
            getOpCallbackListener.onGetOpCallback(advert, pendentBean);
            return;
        }

        // With an existing shown time, any other showType means the advert is not delivered.
        if (response.getShowType() == 1) {
            long currentTime = TimeSyncUtils.getInstance().getCurrentTime();
            if (currentTime - lastOperateTime > 24 * 60 * 60 * 1000L) {
                getOpCallbackListener.onGetOpCallback(advert, pendentBean);
            } else {
                Logger.i(TAG, "advert is show today");
            }
        }
    }

    @Override
    public void onError(GetOPColumnsEvent event, String errorCode, String errorMsg) {
        // No request time is saved on error, so the next startFlow call requests again.
        Logger.w(TAG, "getRecommendData error:" + errorCode);
    }
}
