package com.huawei.reader.user.api;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.BaseService;

/**
 * 礼品兑换接口服务
 *
 */
public interface IGiftRedeemService extends BaseService {

    /**
     * 判断是否支持礼品兑换
     *
     * @return true:支持兑换，false：不支持
     */
    boolean isSupportRedeem();

    /**
     * 打开礼品兑换页面
     *
     * @param context 上下文
     */
    void launchGiftRedeemActivity(@NonNull Context context);
}
