/*
 * Ad item that passes show and destroy events to one optional listener, handing over itself so the
 * listener can tell which item changed.
 */
package com.torbedor.iReader.module.idriver.ad;

import com.torbedor.iReader.JNI.ui.JNIAdItem;

/**
 * -生命周期广告[-显示时回调; -销毁时会回调]
 *
 */
public class LifecycleAdItem extends JNIAdItem {
    /**
     * Public and may be null; each callback checks it first, so with no listener set onShow and
     * onDestory do nothing.
     */
    public LifecycleListener mListener;

    /**
     * Does nothing, so hiding an item never reaches the listener.
     */
    public void onHide() {
    }

    public void onShow() {
        if (mListener != null) {
            mListener.onShow(this);
        }
    }

    public void onDestory() {
        if (mListener != null) {
            mListener.onDestroy(this);
        }
    }

    public void setLifecycleListener(LifecycleListener listener) {
        mListener = listener;
    }

    public interface LifecycleListener {
        /**
         * 广告View[显示]
         *
         * @param lifecycleAdItem LifecycleAdItem
         */
        void onShow(JNIAdItem lifecycleAdItem);

        /**
         * 广告View[销毁]
         *
         * @param lifecycleAdItem LifecycleAdItem
         */
        void onDestroy(JNIAdItem lifecycleAdItem);
    }
}
