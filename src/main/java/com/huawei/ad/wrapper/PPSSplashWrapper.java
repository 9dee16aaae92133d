/*
 * Holds a lazily created PPSSplashView and exposes it through IWrapper's id, layout and attach
 * methods, which do nothing or return null or 0 until create runs.
 * PPSLinkedWrapper.registerSplashView reads this view back through getView.
 */
package com.huawei.ad.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ad.iwrapper.IWrapper;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(777)
public class PPSSplashWrapper implements IWrapper {
    public AdSlotParam mAdSlotParam;
    public PPSSplashView mPPSSplashView;
    public AdSlotParam.Builder mBuilder;


    /**
     * 创建view
     */
    @Override
    public void create(Context context) {
        // A second create keeps the first view.
        if (mPPSSplashView == null) {
            mPPSSplashView = new PPSSplashView(context);
        }
    }

    /**
     * 获取id
     *
     * @return
     */
    @Override
    public int getId() {
        return mPPSSplashView == null ? 0 : mPPSSplashView.getId();
    }

    /**
     * 获取layoutParames
     *
     * @return
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return mPPSSplashView == null ? null : mPPSSplashView.getLayoutParams();
    }

    /**
     * 获取view
     *
     * @return
     */
    @Override
    public View getView() {
        return mPPSSplashView == null ? null : mPPSSplashView;
    }

    /**
     * 添加进viewGroup
     *
     * @param viewGroup
     * @param layoutParams
     */
    @Override
    public void join(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        if (mPPSSplashView != null && viewGroup != null && layoutParams != null) {
            viewGroup.addView(mPPSSplashView, layoutParams);
        }

    }

    /**
     * 设置id
     *
     * @param id
     */
    @Override
    public void setId(int id) {
        if (mPPSSplashView != null) {
            mPPSSplashView.setId(id);
        }

    }

    /**
     * 设置layoutParames
     *
     * @param params
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Unlike the linked and native wrappers, this ignores null params instead of passing them
        // to the view.
        if (mPPSSplashView != null && params != null) {
            mPPSSplashView.setLayoutParams(params);
        }

    }

    @Override
    public void release() {

    }

}
