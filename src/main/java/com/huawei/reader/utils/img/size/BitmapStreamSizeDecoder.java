/*
 * A Glide ResourceDecoder that reads only the header of an image stream to report its pixel width
 * and height as a SizedResource, without loading the bitmap.
 */
package com.huawei.reader.utils.img.size;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.InputStream;
import unnamed.SizedResource;

public class BitmapStreamSizeDecoder implements ResourceDecoder<InputStream, SizedResource.Dimensions> {
    @Override
    @Nullable
    public Resource<SizedResource.Dimensions> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) {
        BitmapFactory.Options tempOption = new BitmapFactory.Options();
        tempOption.inJustDecodeBounds = true;
        // The stream is read but not closed here. If decoding fails, outWidth and outHeight are -1
        // and end up in the result unchanged.
        BitmapFactory.decodeStream(source, null, tempOption);
        return new SizedResource(tempOption.outWidth, tempOption.outHeight);
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // Accepts every stream, whatever the options.
        return true;
    }
}
