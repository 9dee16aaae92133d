/*
 * A Glide ResourceDecoder that reads only the header of an image file and returns the image's
 * pixel width and height as a SizedResource, without loading the bitmap into memory.
 */
package com.huawei.reader.utils.img.size;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import unnamed.FileUtils2;

import java.io.File;
import unnamed.SizedResource;

public class BitmapFileSizeDecoder implements ResourceDecoder<File, SizedResource.Dimensions> {
    @Override
    @Nullable
    public Resource<SizedResource.Dimensions> decode(@NonNull File source, int width, int height, @NonNull Options options) {
        BitmapFactory.Options tempOption = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight and returns no
        // bitmap. If the file can't be decoded, both values are -1, and those -1 values are passed
        // on unchanged. The requested width and height are ignored.
        tempOption.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FileUtils2.getCanonicalPath(source), tempOption);
        return new SizedResource(tempOption.outWidth, tempOption.outHeight);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        // Accepts every file, whatever the options.
        return true;
    }
}
