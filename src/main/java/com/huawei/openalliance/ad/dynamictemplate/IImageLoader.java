package com.huawei.openalliance.ad.dynamictemplate;

import android.widget.ImageView;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.dynamictemplate.view.IDrawableSetter;

/**
 * 图片加载接口
 */
@OuterVisible
public interface IImageLoader {

    /**
     * 图片加载接口
     *
     * @param imgVew 目标view
     * @param path   图片路径
     */
    void load(ImageView imgVew, String path);

    /**
     * 加载图片并交给drawable setter
     *
     * @param drawableSetter setter of drawable
     * @param path           图片路径
     */
    void loadDrawable(IDrawableSetter drawableSetter, String path);
}
