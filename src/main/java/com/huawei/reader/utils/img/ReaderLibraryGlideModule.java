/*
 * Registers custom image-loading components with Glide and works out the directory path for cached
 * images. registerComponents swaps in network-backed loaders for CacheKeyGlideUrl and String
 * models that produce an InputStream. It then adds decoders that turn a File or an InputStream
 * into SizedResource.Dimensions. getCacheRootPath builds the path lazily and memoizes it in the
 * static cacheRootPath field.
 */
package com.huawei.reader.utils.img;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.File;
import java.io.InputStream;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BitmapFileDecoder;
import unnamed.CacheKeyGlideUrl;
import unnamed.FileUtils;
import unnamed.ImageSizeDecoder;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkKitModelLoader;
import unnamed.NetworkKitUrlLoader;
import unnamed.SizedResource;

@GlideModule
public final class ReaderLibraryGlideModule extends LibraryGlideModule {
    private static final String TAG = "ReaderLibraryGlideModule";

    /**
     * Memoized cache path ending in "/"; once it is non-empty, getCacheRootPath returns it
     * unchanged. Being public, it can also be assigned directly.
     */
    public static String cacheRootPath;

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        if (context == null) {
            Logger.e(TAG, "registerComponents:context is null");
            return;
        }
        // replace drops the loaders Glide already has for this model/data pair, so these requests
        // go only through the network loader.
        registry.replace(CacheKeyGlideUrl.class, InputStream.class, new NetworkKitModelLoader.Factory());
        registry.replace(String.class, InputStream.class, new NetworkKitUrlLoader.NetworkKitUrlLoaderFactory());
        // append keeps the existing decoders and adds this one, letting Glide decode a file into
        // image dimensions.
        registry.append(File.class, SizedResource.Dimensions.class, new BitmapFileDecoder());
        registry.append(InputStream.class, SizedResource.Dimensions.class, new ImageSizeDecoder());
    }

    /**
     * 获得图片缓存根路径
     *
     * @return String 缓存地址
     */
    public static String getCacheRootPath() {
        // A null or empty value triggers a rebuild, so each call retries until a path has been
        // stored.
        if (TextUtils.isEmpty(cacheRootPath)) {
            Context context = AppContext.getContext();
            // The do/while(false) block lets each break jump straight to the return, leaving
            // cacheRootPath untouched when there is no context or cache dir.
            do {
                if (null == context) break;
                File filesDir = context.getCacheDir();
                if (null == filesDir) break;
                File reader = new File(filesDir.getPath() + "/VSImageCache/");
                if (reader.exists() || reader.mkdir()) {
                    cacheRootPath = FileUtils.getCanonicalPath(reader) + "/";
                } else {
                    Logger.e(TAG, "mkdir ERROR");
                    // The path is stored even when the directory could not be created; the failure
                    // is only logged.
                    cacheRootPath = FileUtils.getCanonicalPath(reader) + "/";
                }
            } while (false);
        }
        return cacheRootPath;
    }
}
