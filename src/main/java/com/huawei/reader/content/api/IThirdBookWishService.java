package com.huawei.reader.content.api;

import android.content.Context;

import unnamed.BaseService;

/**
 * 三方书籍求上架的服务接口
 *
 */
public interface IThirdBookWishService extends BaseService {
    /**
     * 跳转到三方书籍的求上架页面
     *
     * @param context context
     * @param spCode  三方书籍的商户号
     */
    void launchThirdBookWishActivity(Context context, String spCode);
}
