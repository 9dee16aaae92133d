/*
 * Process-wide holder, created eagerly, for the default media loader and image loader; the fields
 * are public and not final, so other code can swap either implementation.
 */
package com.huawei.phoneservice.feedback.media.impl;

import com.huawei.phoneservice.feedback.media.api.loader.ImageLoader;
import com.huawei.phoneservice.feedback.media.api.loader.MediaLoader;
import com.huawei.phoneservice.feedback.media.impl.loader.GlideImageLoader;
import com.huawei.phoneservice.feedback.media.impl.loader.ObservableMediaLoader;

public class MediaLoaderRegistry {

    public static MediaLoaderRegistry instance = new MediaLoaderRegistry();
    public MediaLoader mediaLoader = new ObservableMediaLoader();
    public ImageLoader imageLoader = new GlideImageLoader();
}
