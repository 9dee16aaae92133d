package com.huawei.reader.content.api;

import android.app.Activity;

import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Column;

import unnamed.BaseService;
import unnamed.PopupFromType;
import unnamed.PopType;

/**
 * 广告跳转服务
 */
public interface IAdvertJumpService extends BaseService {

    /**
     * 跳转登录或者书籍购买章节详情页
     *
     * @param activity 调用方当前页面的activity
     */
    void jump(Activity activity,Advert advert);

    /**
     * 跳转登录或者书籍购买章节详情页
     *
     * @param activity     调用方当前页面的activity
     * @param bookInfo     bookInfo
     * @param advert       Advert
     * @param sourcePageID 调用方的页面ID
     */
    void jump(Activity activity, Column bookInfo, Advert advert, String sourcePageID,
              PopupFromType popupFromType,PopType isPopup);

    // 跳转登录或者书籍详情页
    void jump(final Activity activity, Column bookInfo, String sourcePageID,
              PopupFromType popupFromType,PopType isPopup);
}
