/*
 * Wraps one lazily created PPSNativeView for native ads behind IPPSWrapper, turning wrapper types
 * into SDK types on the way in. create builds the view; before that and after release, every
 * method does nothing or returns 0, null or false. Ads are registered through
 * NativeAdWrapper.reverse, optionally with clickable views and a NativeVideoViewWraper's view.
 * Download buttons are accepted only as AppDownloadButton. Feedback entries pass through exchange
 * to become FeedbackInfo objects, and small adapters relay SDK callbacks to the caller's
 * listeners.
 */
package com.huawei.ad.wrapper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.ad.iwrapper.AdFeedbackWrapperListener;
import com.huawei.ad.iwrapper.IPPSWrapper;
import com.huawei.ad.iwrapper.OnNativeAdStatusChangedListener;
import com.huawei.hms.ads.AdFeedbackListener;
import com.huawei.openalliance.ad.inter.data.FeedbackInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.torbedor.iReader.reject.VersionCode;

import java.util.ArrayList;
import java.util.List;

@VersionCode(763)
public class PPSNativeWrapper implements IPPSWrapper {
    /**
     * Public field, so outside code can read or replace the view directly; create assigns it only
     * when it is null.
     */
    public PPSNativeView mPPSNativeView;

    /**
     * 进度条 drawable 没有有效边界时，按下载按钮的尺寸设置边界
     *
     * @param progress
     */
    private void checkDownloadDrawableBound(AppDownloadButton progress) {
        // Works on the button's progress drawable; a null drawable is left alone.
        Drawable d = progress.getProgressDrawable();
        if (d != null) {
            // Only a drawable with zero or negative width or height is changed; valid bounds are
            // kept. For example, 0×0 bounds on a button measured at 300×96 become (0, 0, 300, 96).
            if (d.getBounds().width() <= 0 || d.getBounds().height() <= 0) {
                // A button not yet laid out reports size 0, so the drawable stays unbounded until
                // a later call finds a measured button.
                if (progress.getHeight() > 0 && progress.getWidth() > 0) {
                    d.setBounds(0, 0, progress.getWidth(), progress.getHeight());
                }
            }
        }
    }

    /**
     * 转换
     *
     * @param list
     * @return
     */
    private List<FeedbackInfo> exchange(List<FeedBackInfoWrapper> list) {
        // Null stays null, so onFeedback receives null rather than an empty list.
        if (list == null) {
            return null;
        }
        List<FeedbackInfo> infoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FeedBackInfoWrapper wrapper = list.get(i);
            // Null entries are skipped and order is kept: [w1, null, w2] gives a two-item list,
            // and an empty input gives an empty list.
            if (wrapper != null) {
                FeedbackInfo info = new FeedbackInfo();
                info.a(wrapper.getId());
                info.a(wrapper.getType());
                info.a(wrapper.getLabel());
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * 创建view
     */
    @Override
    public void create(Context context) {
        if (mPPSNativeView == null) {
            mPPSNativeView = new PPSNativeView(context);
        }
    }

    /**
     * 获取id
     *
     * @return
     */
    @Override
    public int getId() {
        return mPPSNativeView == null ? 0 : mPPSNativeView.getId();
    }

    /**
     * 获取layoutParames
     *
     * @return
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return mPPSNativeView == null ? null : mPPSNativeView.getLayoutParams();
    }

    /**
     * 获取RelativeLayout
     *
     * @return
     */
    @Override
    public RelativeLayout getPPSNativeView() {
        // Returns the same object as getView, typed as RelativeLayout, which PPSNativeView must
        // extend for this to compile.
        return mPPSNativeView == null ? null : mPPSNativeView;
    }

    /**
     * 获取view
     *
     * @return
     */
    @Override
    public View getView() {
        return mPPSNativeView == null ? null : mPPSNativeView;
    }

    /**
     * 添加进viewGroup
     *
     * @param viewGroup
     * @param layoutParams
     */
    @Override
    public void join(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        if (mPPSNativeView != null && viewGroup != null && layoutParams != null) {
            viewGroup.addView(mPPSNativeView, layoutParams);
        }

    }

    /**
     * 广告关闭时反馈
     */
    @Override
    public void onClose() {
        if (mPPSNativeView != null) {
            mPPSNativeView.onClose();
        }

    }

    /**
     * 使用自定义反馈列表
     *
     * @param type
     * @param list
     */
    @VersionCode(803)
    public void onFeedBack(int type, List<FeedBackInfoWrapper> list) {
        if (mPPSNativeView != null) {
            // exchange converts the wrapper entries to FeedbackInfo first; type is passed through
            // unchanged.
            mPPSNativeView.onFeedback(type, exchange(list));
        }

    }

    /**
     * 注册
     */
    @Override
    public void register(NativeAdWrapper wrapper) {
        if (wrapper != null && mPPSNativeView != null) {
            // The SDK view never receives the NativeAdWrapper itself, only what
            // NativeAdWrapper.reverse returns for it.
            mPPSNativeView.register(NativeAdWrapper.reverse(wrapper));
        }

    }

    /**
     * 释放内存
     */
    @Override
    public void release() {
        if (mPPSNativeView != null) {
            // Drops the reference only and unregisters nothing on the view. Afterwards every
            // method here is a no-op until create runs again.
            mPPSNativeView = null;
        }

    }

    /**
     * 设置反馈监听
     *
     * @param listener
     */
    @VersionCode(802)
    public void setAdFeedbackListener(final AdFeedbackWrapperListener listener) {
        if (mPPSNativeView != null) {
            // Each of the three feedback callbacks forwards to the captured listener; a null
            // listener makes them no-ops instead of throwing.
            mPPSNativeView.setAdFeedbackListener(new AdFeedbackListener() {
                @Override
                public void onAdDisliked() {
                    if (listener != null) {
                        listener.onAdDisliked();
                    }

                }

                @Override
                public void onAdFeedbackShowFailed() {
                    if (listener != null) {
                        listener.onAdFeedbackShowFailed();
                    }

                }

                @Override
                public void onAdLiked() {
                    if (listener != null) {
                        listener.onAdLiked();
                    }

                }
            });
        }

    }

    /**
     * 设置id
     *
     * @param id
     */
    @Override
    public void setId(int id) {
        if (mPPSNativeView != null) {
            mPPSNativeView.setId(id);
        }

    }

    /**
     * 设置是否启用自定义不喜欢
     *
     * @param isCustomDislikeThisAdEnabled
     */
    @VersionCode(803)
    public void setIsCustomDislikeThisAdEnabled(boolean isCustomDislikeThisAdEnabled) {
        if (mPPSNativeView != null) {
            mPPSNativeView.setIsCustomDislikeThisAdEnabled(isCustomDislikeThisAdEnabled);
        }

    }

    /**
     * 设置layoutParames
     *
     * @param params
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (mPPSNativeView != null) {
            mPPSNativeView.setLayoutParams(params);
        }

    }

    /**
     * 设置点击监听
     */
    @Override
    public void setOnNativeAdClickListener(final View.OnClickListener listener) {
        if (listener != null && mPPSNativeView != null) {
            // A null listener is ignored, not used to clear an earlier one.
            mPPSNativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the wrapped native view, not the view argument the SDK passes. The
                    // field is read at click time, so after release the listener receives null.
                    listener.onClick(mPPSNativeView);
                }
            });
        }
    }

    /**
     * 设置状态改变监听
     */
    @Override
    public void setOnNativeAdStatusChangedListener(final OnNativeAdStatusChangedListener listener) {
        if (listener != null && mPPSNativeView != null) {
            // As with the click listener, a null listener leaves the view's previous setting
            // untouched.
            mPPSNativeView.setOnNativeAdStatusChangedListener(new PPSNativeView.OnNativeAdStatusChangedListener() {

                @Override
                public void onStatusChanged() {
                    listener.onStatusChanged();
                }
            });
        }
    }

    /**
     * 显示反馈
     *
     * @param view
     */
    @VersionCode(803)
    public void showFeedBack(View view) {
        if (mPPSNativeView != null) {
            mPPSNativeView.showFeedback(view);
        }

    }

    /**
     * 取消注册
     */
    @Override
    public void unregister() {
        if (mPPSNativeView != null) {
            mPPSNativeView.unregister();
        }

    }

    @Override
    public void onClose(List<String> list) {
        if (mPPSNativeView != null) {
            mPPSNativeView.onClose(list);
        }
    }


    @Override
    public void register(NativeAdWrapper wrapper, List<View> list) {
        if (wrapper != null && mPPSNativeView != null) {
            mPPSNativeView.register(NativeAdWrapper.reverse(wrapper), list);
        }
    }

    @Override
    public void unregister(View button) {
        if (button != null && mPPSNativeView != null) {
            // Any other view type is ignored without error, as in register(View).
            if (button instanceof AppDownloadButton) {
                mPPSNativeView.unregister((AppDownloadButton) button);
            }

        }
    }

    @Override
    public void register(NativeAdWrapper wrapper, NativeVideoViewWraper wraper) {
        if (wrapper != null && mPPSNativeView != null) {
            // wraper must be non-null and its view a NativeVideoView, or this throws.
            mPPSNativeView.register(NativeAdWrapper.reverse(wrapper), (NativeVideoView)wraper.getView());
        }
    }

    @Override
    public void register(NativeAdWrapper wrapper, List<View> list,
                         NativeVideoViewWraper wraper) {
        if (wrapper != null && mPPSNativeView != null) {
            // Same preconditions on wraper as the two-argument video overload; the click-view list
            // is passed as given.
            mPPSNativeView.register(NativeAdWrapper.reverse(wrapper), list, (NativeVideoView)wraper.getView());
        }
    }

    @Override
    public boolean register(View button) {
        if (button != null && mPPSNativeView != null) {
            // Returns false for a null button, a missing native view or a button that is not an
            // AppDownloadButton; otherwise returns the SDK's own result.
            if (button instanceof AppDownloadButton) {
                // Bounds are fixed first, so the progress drawable has non-empty bounds by the
                // time the button is registered.
                checkDownloadDrawableBound((AppDownloadButton)button);
                return mPPSNativeView.register((AppDownloadButton)button);
            }

        }
        return false;
    }
}
