/*
 * Abstract frame-layout base for advert views that holds the advert parameters and the callback
 * for subclasses to read. Each of its three constructors passes straight to the parent layout.
 * Callers supply data with setParams and the callback with setListener, which returns the view so
 * setup calls can be chained.
 */
package fm.qingting.customize.huaweireader.module.advertise.core;

import android.content.Context;
import android.util.AttributeSet;

import fm.qingting.customize.huaweireader.common.play.minibar.minibarimp.BaseFrameLayout;
import fm.qingting.customize.huaweireader.module.advertise.model.AdverParameters;

import unnamed.AdvertiseCallback;

public abstract class BaseAdverView extends BaseFrameLayout {

    public BaseAdverView(Context context) {
        super(context);
    }

    /**
     * 广告参数
     */
    public AdverParameters params;

    /**
     * 广告监听
     */
    public AdvertiseCallback listener = null;

    /**
     * 设置广告参数
     */
    public void setParams(AdverParameters params) {
        this.params = params;
    }

    /**
     * 设置广告监听
     */
    public BaseAdverView setListener(AdvertiseCallback listener) {
        this.listener = listener;
        return this;
    }

    public BaseAdverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
