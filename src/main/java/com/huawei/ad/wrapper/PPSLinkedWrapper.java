/*
 * Wraps one lazily created PPSLinkedView behind IPPSLinkedWrapper, so callers work with wrapper
 * types instead of SDK views. create must run first. Until then, and after release, most methods
 * find a null field and do nothing, and the getters return null. The listener methods wrap the
 * caller's listener in an SDK listener that forwards each event. The register methods unwrap the
 * splash, dest and app wrappers to their SDK views before handing them to the linked view.
 */
package com.huawei.ad.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ad.bean.LinkedSplashAdWrapper;
import com.huawei.ad.iwrapper.AdActionWrapperListener;
import com.huawei.ad.iwrapper.IAPPWrapper;
import com.huawei.ad.iwrapper.ILinkedMediaStateWrapperListener;
import com.huawei.ad.iwrapper.ILinkedSplashAdWrapper;
import com.huawei.ad.iwrapper.IPPSLinkedWrapper;
import com.huawei.openalliance.ad.inter.data.ILinkedSplashAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.media.listener.ILinkedMediaStateListener;
import com.huawei.openalliance.ad.views.PPSDestView;
import com.huawei.openalliance.ad.views.PPSLinkedView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.huawei.openalliance.ad.views.interfaces.IAppDownloadButton;
import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

@VersionCode(777)
public class PPSLinkedWrapper implements IPPSLinkedWrapper {
    /**
     * Public, so code outside the class can read or replace it. create sets it, release clears it,
     * and nearly every method checks it before use.
     */
    public PPSLinkedView mPPSLinkedView;

    /**
     * 添加监听
     *
     * @param listener
     */
    public void addLinkedMediaStateListener(
            final ILinkedMediaStateWrapperListener listener) {
        // With no view yet, the listener is dropped rather than queued, so this call must follow
        // create.
        if (mPPSLinkedView != null) {
            // Each call hands the view a new forwarding adapter, which relays the six media
            // callbacks with their int arguments unchanged.
            mPPSLinkedView.addLinkedMediaStateListener(new ILinkedMediaStateListener() {

                @Override
                public void onMediaCompletion(int duration) {
                    // The adapter captures the listener when it is built; if that listener was
                    // null, every media event is swallowed here.
                    if (listener != null) {
                        listener.onMediaCompletion(duration);
                    }

                }

                @Override
                public void onMediaError(int errorCode, int source, int reason) {
                    if (listener != null) {
                        listener.onMediaError(errorCode, source, reason);
                    }

                }

                @Override
                public void onMediaPause(int duration) {
                    if (listener != null) {
                        listener.onMediaPause(duration);
                    }

                }

                @Override
                public void onMediaProgress(int duration, int position) {
                    if (listener != null) {
                        listener.onMediaProgress(duration, position);
                    }

                }

                @Override
                public void onMediaStart(int duration) {
                    if (listener != null) {
                        listener.onMediaStart(duration);
                    }

                }

                @Override
                public void onMediaStop(int stopTime) {
                    if (listener != null) {
                        listener.onMediaStop(stopTime);
                    }

                }

            });

        }

    }

    /**
     * 创建view
     */
    @Override
    public void create(Context context) {
        // A second create keeps the existing view, so the first call's context stays in use until
        // release clears the field.
        if (mPPSLinkedView == null) {
            mPPSLinkedView = new PPSLinkedView(context);
        }
    }

    /**
     * 获取id
     *
     * @return
     */
    @Override
    public int getId() {
        return mPPSLinkedView.getId();
    }

    /**
     * 获取layoutParames
     *
     * @return
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Returns null both when no view exists and when the view has no layout params yet.
        if(mPPSLinkedView != null) {
            return mPPSLinkedView.getLayoutParams();
        }
        return null;
    }

    /**
     * 获取view
     *
     * @return
     */
    @Override
    public View getView() {
        return mPPSLinkedView;
    }

    /**
     * 添加进viewGroup
     *
     * @param viewGroup
     * @param layoutParams
     */
    @Override
    public void join(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        // Any null argument makes this a silent no-op: the view stays detached and nothing reports
        // it.
        if (mPPSLinkedView != null && viewGroup != null && layoutParams != null) {
            viewGroup.addView(mPPSLinkedView, layoutParams);
        }
    }

    /**
     * 静音
     */
    @Override
    public void mute() {
        // mute, pause, play, resumeView, start, stopView and unmute all follow this pattern:
        // forwarded only when a view exists, silently ignored otherwise.
        if (mPPSLinkedView != null) {
            mPPSLinkedView.mute();
        }

    }

    /**
     * view 暂停
     */
    @Override
    public void pause() {
        if (mPPSLinkedView != null) {
            mPPSLinkedView.pause();
        }

    }

    /**
     * view 播放
     */
    @Override
    public void play() {
        if (mPPSLinkedView != null) {
            mPPSLinkedView.play();
        }

    }

    /**
     * 注册onClick事件
     */
    @Override
    public void register(ILinkedSplashAdWrapper linkedSplashAdWrapper,
            List<View> list, PPSDestWrapper destWrapper) {
        // The view list is passed through unchecked, so it may be null here.
        if (mPPSLinkedView != null && linkedSplashAdWrapper != null
                && destWrapper != null) {
            // The ad wrapper must be a LinkedSplashAdWrapper and destWrapper's view a PPSDestView,
            // or the casts throw ClassCastException.
            mPPSLinkedView.register(
                    ((LinkedSplashAdWrapper) linkedSplashAdWrapper).getEntity(),
                    list, (PPSDestView) destWrapper.getView());
        }

    }

    /**
     * 注册splashView
     *
     * 注：linkedSplashView销毁时请取消注册
     */
    public void registerSplashView(PPSSplashWrapper ppsSplashWrapper) {
        // If the splash wrapper has not created its view yet, its getView returns null, and that
        // null is what gets registered.
        if (mPPSLinkedView != null) {
            mPPSLinkedView
                    .registerSplashView((PPSSplashView) ppsSplashWrapper
                            .getView());
        }

    }

    /*
     * 注册普通链接广告点击事件
     */
    public void register(IAPPWrapper appWrapper) {
        if (mPPSLinkedView != null && appWrapper != null) {
            // The view of appWrapper must implement IAppDownloadButton, or the cast throws.
            mPPSLinkedView.register((IAppDownloadButton) appWrapper.getView());
        }
    }

    /**
     * 释放内存
     */
    @Override
    public void release() {
        if (mPPSLinkedView != null) {
            // Only the reference is dropped; the view gets no unregister, stop or detach, so
            // callers that need those call them first. A later create builds a fresh view.
            mPPSLinkedView = null;
        }

    }

    /**
     * 唤醒view
     */
    @Override
    public void resumeView() {
        if (mPPSLinkedView != null) {
            mPPSLinkedView.resumeView();
        }

    }

    /**
     * 设置id
     *
     * @param id
     */
    @Override
    public void setId(int id) {
        // Before create the id is lost, not stored for later.
        if (mPPSLinkedView != null) {
            mPPSLinkedView.setId(id);
        }

    }

    /**
     * 设置layoutParames
     *
     * @param params
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (mPPSLinkedView != null) {
            mPPSLinkedView.setLayoutParams(params);
        }

    }

    /**
     * 广告点击、展示监听
     *
     * @param listener
     */
    public void setLinkedAdActionListener(final AdActionWrapperListener listener) {
        if (mPPSLinkedView != null) {
            // A forwarding adapter as in addLinkedMediaStateListener: the null check on the
            // captured listener turns onAdClick and onAdShowed into no-ops when no listener was
            // given.
            mPPSLinkedView.setLinkedAdActionListener(new AdActionListener() {

                @Override
                public void onAdClick() {
                    if (listener != null) {
                        listener.onAdClick();
                    }

                }

                @Override
                public void onAdShowed() {
                    if (listener != null) {
                        listener.onAdShowed();
                    }

                }

            });
        }

    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        if (mPPSLinkedView != null) {
            mPPSLinkedView.start();
        }

    }

    /**
     * 停止view
     */
    @Override
    public void stopView() {
        if (mPPSLinkedView != null) {
            mPPSLinkedView.stopView();
        }


    }

    /**
     * 取消静音
     */
    @Override
    public void unmute() {
        if (mPPSLinkedView != null) {
            mPPSLinkedView.unmute();
        }

    }

    /**
     * 取消注册
     *
     * 注：linkedSplashView销毁时请取消注册
     */
    public void unregister() {
        if (mPPSLinkedView != null) {
            mPPSLinkedView.unregister();
        }

    }

    /**
     * 注册普通链接广告点击事件
     */
    public void register(ILinkedSplashAdWrapper linkedSplashAdWrapper) {
        if (mPPSLinkedView != null && linkedSplashAdWrapper != null) {
            // Unlike the overload with a view list, this reads the entity through the interface
            // and casts it to ILinkedSplashAd. Any ILinkedSplashAdWrapper whose entity has that
            // type works, not only LinkedSplashAdWrapper.
            mPPSLinkedView
                    .register((ILinkedSplashAd) linkedSplashAdWrapper.getEntity());
        }

    }

    /**
     * 取消注册普通链接广告点击事件
     */
    public void unregister(IAPPWrapper appWrapper) {
        if (mPPSLinkedView != null && appWrapper != null) {
            // This casts the view to IAppDownloadButton, as register(IAPPWrapper) does.
            mPPSLinkedView.unregister((IAppDownloadButton) appWrapper
                    .getView());
        }

    }

}
