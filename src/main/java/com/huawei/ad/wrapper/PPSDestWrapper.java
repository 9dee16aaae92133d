/*
 * Wraps a destination ad view behind IWrapper with only the generic view operations: building it,
 * its id, its layout params and attaching it to a parent. create builds the view once; until then
 * setters are skipped and getters return 0 or null.
 */
package com.huawei.ad.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ad.iwrapper.IWrapper;
import com.huawei.openalliance.ad.views.PPSDestView;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(777)
public class PPSDestWrapper implements IWrapper {
    /**
     * Null until create runs.
     */
    public PPSDestView mPPSDestView;

    @Override
    public void create(Context context) {
        if (null == mPPSDestView) {
            mPPSDestView = new PPSDestView(context);
        }
    }

    @Override
    public int getId() {
        if (null != mPPSDestView) {
            return mPPSDestView.getId();
        }
        return 0;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        if (null != mPPSDestView) {
            return mPPSDestView.getLayoutParams();
        }
        return null;
    }

    @Override
    public View getView() {
        if (null != mPPSDestView) {
            return mPPSDestView;
        }
        return null;
    }

    @Override
    public void join(ViewGroup vg, ViewGroup.LayoutParams params) {
        // All three must be non-null, otherwise the view is not attached.
        if (null != mPPSDestView && null != vg && null != params) {
            vg.addView(mPPSDestView, params);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void setId(int id) {
        if (null != mPPSDestView) {
            mPPSDestView.setId(id);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Null params are ignored here instead of being passed to the view, so the existing params
        // stay in place.
        if (null != mPPSDestView && null != params) {
            mPPSDestView.setLayoutParams(params);
        }
    }

}
