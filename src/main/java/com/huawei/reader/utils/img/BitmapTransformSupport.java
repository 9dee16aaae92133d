package com.huawei.reader.utils.img;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

import java.util.List;

/**
 * A view that gives the bitmap transformations its image is to be loaded with.
 */
public interface BitmapTransformSupport {
    List<Transformation<Bitmap>> transform();
}
