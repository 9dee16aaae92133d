package com.huawei.reader.common.advert.callback;

import androidx.annotation.NonNull;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.http.bean.Advert;

/**
 * 获取广告回调
 */
public interface IGetOpCallback {
    /**
     * 广告回调
     *
     * @param advert 服务器获取的广告
     * @param pendentBean 请求运营广告的实体
     */
    void onGetOpCallback(@NonNull Advert advert, @NonNull DialogPendentRequestBean pendentBean);
}
