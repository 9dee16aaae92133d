package com.huawei.ad.iwrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.reject.VersionCode;

/**
 * 广告基类wraper
 */
@VersionCode(763)
public interface IWrapper {

    /**
     * 获取id
     *
     * @return id
     */
    int getId();

    /**
     * 设置id
     *
     * @param id id
     */
    void setId(int id);

    /**
     * 释放数据
     */
    void release();

    /**
     * 创建广告
     *
     * @param context context
     */
    void create(Context context);

    /**
     * 获取广告layout
     *
     * @return viewgroup.layoutparams
     */
    ViewGroup.LayoutParams getLayoutParams();

    /**
     * 设置广告布局
     *
     * @param l l
     */
    void setLayoutParams(ViewGroup.LayoutParams l);

    /**
     * 加入根布局
     *
     * @param viewGroup       使用 addView(child,layoutParms);
     * @param layoutParams layoutParams
     */
    void join(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams);

    /**
     * 获取viewgroup
     *
     * @return viewgroup
     */
    View getView();
}
