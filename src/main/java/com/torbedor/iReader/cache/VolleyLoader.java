/*
 * Lazily created singleton that wraps one ImageLoader, which init builds from a memory cache, a
 * disk cache in the cache directory, an HTTP network stack and a request queue with 4 workers.
 * Nearly every loading method hands the work to that loader and returns null while it is unset.
 * The view-bound get methods store the returned ImageContainer as a tag on the view. On a later
 * call they reuse it if its bitmap is not recycled and its task key matches, otherwise they cancel
 * it and start a new request. The current skin name is shared state, read and written under the
 * instance lock, and it changes the cache key of resource bitmaps.
 */
package com.torbedor.iReader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.extend.MemorySizeCalculator;

import java.io.File;

import unnamed.BitmapCache;
import unnamed.BitmapMemoryCache;
import unnamed.BitmapMemoryCache2;
import unnamed.DiskBasedCache;
import unnamed.HttpStack;
import unnamed.ImageLoader;
import unnamed.StreamUtils2;
import unnamed.HurlStack;
import unnamed.MemoryTrimmingCache;
import unnamed.Network;
import unnamed.RequestQueue;

/**
 * 图片下载
 */
public class VolleyLoader {

    public static final String SUFFIX = "/assets/";

    public static final String SUFFIX_RAW = "/res/raw/";
    public static final String CACHE_SOFT = "soft";
    public static final String CACHE_LRU = "lru";
    /**
     * volatile so the double-checked locking in getInstance publishes the loader to other threads
     * only after it is fully built.
     */
    public static volatile VolleyLoader mLoader;
    /**
     * Set once by init and never replaced; most methods check it for null before delegating.
     */
    public ImageLoader mImageLoader;
    /**
     * Directory passed to init; it is also the prefix of the default cache key built in the
     * six-argument get.
     */
    public String mCachePath;

    private String getCachepath(String file, int width, int height) {
        // TextUtils.isEmpty also treats null as empty, so a null file gives "" too.
        if (TextUtils.isEmpty(file)) return "";

        // Hash and both sizes are joined as text with "_" between them, e.g. "abc" (hash 96354) at
        // 100x200 gives "96354_100_200". An empty file yields "", so the key is just mCachePath.
        String fileName = String.valueOf(file.hashCode()) + "_" + width + "_" + height;
        return fileName;
    }

    /**
     * Listener that sets the loaded bitmap, or the default / error resource, on the ImageView.
     */
    public static ImageListener getImageListener(final ImageView imageView, final int defaultImageResId,
                                                 final int errorImageResId) {
        // A resource id of 0 means no placeholder, so in that case the view keeps whatever image
        // it already shows.
        return new ImageListener() {

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // A response without a bitmap shows the default resource instead, if one was
                // given.
                if (response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    imageView.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(ErrorVolley error) {
                if (errorImageResId != 0) {
                    imageView.setImageResource(errorImageResId);
                }
            }
        };    }

    public static VolleyLoader getInstance() {
        // The loader is built and initialised in a local variable before it is assigned, so no
        // thread can see mLoader before init has run; the instance uses the LRU memory cache under
        // PATH.getCacheDir().
        if (mLoader == null) {
            synchronized (VolleyLoader.class) {
                if (mLoader == null) {
                    VolleyLoader loader = new VolleyLoader();
                    loader.init(PATH.getCacheDir(), CACHE_LRU);
                    mLoader = loader;
                }
            }
        }
        return mLoader;
    }

    public void addCache(String key, Bitmap value) {
        // Empty keys are ignored, and nothing is stored before init has created the loader.
        if (StreamUtils2.isEmpty(key)) return;

        if (mImageLoader != null) {
            mImageLoader.putMemoryCache(key, value);
        }
    }

    public void cancelAllImage() {
        if (mImageLoader != null) {
            mImageLoader.cancelAllRequests();
        }
    }

    public void cancelImage(ImageContainer imageContainer) {
        if (mImageLoader != null) {
            mImageLoader.removeRequest(imageContainer);
        }
    }

    /**
     * LoadFrom res
     *
     * @param resId   res
     */
    public Bitmap get(Context context, int resId) {
        if (resId == 0 || mImageLoader == null) return null;

        // With no skin the bitmap is cached by resource id alone; with a skin the key is the id
        // followed by the skin name, e.g. id 2131 and skin "night" give "2131night", so each skin
        // keeps its own bitmap.
        if (StreamUtils2.isEmpty(getCurrSkinName())) {// null before init
            return mImageLoader.loadResourceBitmap(context, resId);
        } else {
            return mImageLoader.loadResourceBitmapWithKey(context, resId, resId + mConfigSkinName);
        }
    }

    /**
     * Same as the two-argument version, but the skin name comes from the caller rather than from
     * the current setting.
     */
    public Bitmap get(Context context, int resId, String skinName) {
        if (mImageLoader == null) {
            return null;
        } else {
            if (resId == 0) {
                return null;
            }
            if (StreamUtils2.isEmpty(skinName)) {// null before init
                return mImageLoader.loadResourceBitmap(context, resId);
            } else {
                return mImageLoader.loadResourceBitmapWithKey(context, resId, resId + skinName);
            }
        }
    }

    /**
     * LoadFrom res path
     */
    public Bitmap get(Context context, String filePath) {
        if (context == null || StreamUtils2.isEmpty(filePath)) return null;

        if (mImageLoader != null) {
            return mImageLoader.loadBitmapFromPath(context, filePath);
        } else {
            return null;
        }
    }

    /**
     * Bitmap缓存
     */
    public Bitmap get(Context context, String url, int maxWidth, int maxHeight) {
        if (StreamUtils2.isEmpty(url)) return null;

        if (mImageLoader != null) {
            return mImageLoader.get(context, url, maxWidth, maxHeight);
        } else {
            return null;
        }
    }

    /**
     * Bitmap，根据文件加载
     */
    public Bitmap get(String url, int maxWidth, int maxHeight) {
        if (StreamUtils2.isEmpty(url)) return null;

        if (mImageLoader != null) {
            return mImageLoader.loadFileBitmap(url, maxWidth, maxHeight);
        } else {
            return null;
        }
    }

    /**
     * Bitmap，根据文件 URL缓存
     */
    public ImageContainer get(String requestUrl, String cacheKey, ImageListener imageListener) {
        // A size of 0 x 0 is passed through, and the five-argument overload then adds RGB_565 as
        // the config.
        return get(requestUrl, cacheKey, imageListener, 0, 0);
    }

    /**
     * Bitmap，根据文件 URL缓存
     */
    public ImageContainer get(String requestUrl, String cacheKey, ImageListener imageListener, Config config) {
        // Passes a size of 0 x 0 with the caller's config.
        return get(requestUrl, cacheKey, imageListener, 0, 0, config);
    }

    /**
     * Bitmap，根据文件 URL缓存
     */
    public ImageContainer get(String requestUrl, String cacheKey, ImageListener imageListener,
                              int maxWidth, int maxHeight) {

        // RGB_565 is the default bitmap config whenever the caller gives none.
        return get(requestUrl, cacheKey, imageListener, maxWidth, maxHeight, Config.RGB_565);
    }

    //实现，对同一个控件上设置不同的url
    public ImageContainer get(View view, String requestUrl, String cacheKey, ImageListener imageListener) {
        return get(view, requestUrl, cacheKey, imageListener, 0, 0);
    }

    //实现，对同一个控件上设置不同的url
    public ImageContainer get(View view, String requestUrl, String cacheKey, ImageListener imageListener,
                              int maxWidth, int maxHeight) {
        if (mImageLoader == null) {
            return null;
        }
        // Unlike the six-argument get, an empty cacheKey is not filled in here; the call simply
        // returns null.
        if (StreamUtils2.isEmpty(cacheKey)) {
            return null;
        }

        // Size-specific memory key; it is compared with the task cache key of the container
        // already stored on the view.
        String cachePath = StreamUtils2.getMemCachKey(cacheKey, maxWidth, maxHeight);

        int viewId = view.getId();
        // 如果该View没有设置id 不能保证一个一个view一个ImageContainer 只能最后保证缓存中存到内存中只存一份
        if (viewId <= 0) {
            // This path uses RGB_565 and stores no tag on the view.
            return get(requestUrl, cacheKey, imageListener, maxWidth, maxHeight);
        } else {
            ImageContainer tagImageContainer = (ImageContainer) view.getTag(viewId);
            // 要加载的资源和view绑定的资源一致退出
            // 不一致 1.缓存已经被内存置空 需要判断bit是否已经被回收
            // 2.缓存键值的问题
            if (tagImageContainer != null && !StreamUtils2.isRecycled(tagImageContainer.mBitmap)
                    && cachePath.equals(tagImageContainer.mTaskCacheKey)) {
                // Reuse path: the listener is called at once with isImmediate true, and no new
                // request is made.
                imageListener.onResponse(tagImageContainer, true);
                return tagImageContainer;
            } else {
                if (tagImageContainer != null) {
                    // Drops the old request so it no longer targets this view; cancelRequest does
                    // nothing for a container without a listener.
                    tagImageContainer.cancelRequest();
                }
                // Uses requestImageWithSize, not doRequestImage, so no bitmap config is passed on
                // this path.
                ImageContainer newImageContainer = mImageLoader.requestImageWithSize(requestUrl, cacheKey, imageListener, maxWidth, maxHeight);
                // Storing the new container lets the next call for this view compare its key
                // against it.
                view.setTag(viewId, newImageContainer);
                return newImageContainer;
            }
        }
    }

    /**
     * 实现，对同一个控件上设置不同的url 2
     */
    public ImageContainer get(View view, String requestUrl, String cacheKey, ImageListener imageListener,
                              int maxWidth, int maxHeight, int viewPosition) {
        if (mImageLoader == null) {
            return null;
        }
        if (StreamUtils2.isEmpty(cacheKey)) {
            return null;
        }

        String cachePath = StreamUtils2.getMemCachKey(cacheKey, maxWidth, maxHeight);

        int viewId = view.getId();
        // 如果该View没有设置id 不能保证一个一个view一个ImageContainer 只能最后保证缓存中存到内存中只存一份
        if (viewId <= 0) {
            return get(requestUrl, cacheKey, imageListener, maxWidth, maxHeight);
        } else {
            // Tag key is the id times position plus one, e.g. id 10 at position 2 gives 30, so one
            // view can hold a separate container for each position.
            int id = viewId * (viewPosition + 1);
            ImageContainer tagImageContainer = (ImageContainer) view.getTag(id);
            // 要加载的资源和view绑定的资源一致退出
            // 不一致 1.缓存已经被内存置空 需要判断bit是否已经被回收
            // 2.缓存键值的问题
            if (tagImageContainer != null && !StreamUtils2.isRecycled(tagImageContainer.mBitmap)
                    && cachePath.equals(tagImageContainer.mTaskCacheKey)) {
                imageListener.onResponse(tagImageContainer, true);
                return tagImageContainer;
            } else {
                if (tagImageContainer != null) {
                    tagImageContainer.cancelRequest();
                }
                ImageContainer newImageContainer = mImageLoader.requestImageWithSize(requestUrl, cacheKey, imageListener, maxWidth, maxHeight);
                view.setTag(id, newImageContainer);
                return newImageContainer;
            }
        }
    }

    public ImageContainer get(String requestUrl, String cacheKey, ImageListener imageListener,
                              int maxWidth, int maxHeight, Config config) {
        if (mImageLoader == null) return null;

        if (StreamUtils2.isEmpty(cacheKey)) {
            // The default key joins mCachePath and the hashed name with no separator added, e.g.
            // "/c/" and "abc" at 100x200 give "/c/96354_100_200".
            cacheKey = mCachePath + getCachepath(requestUrl, maxWidth, maxHeight); //若cacheKey 为空，默认新增一个缓存路径
        }
        return mImageLoader.doRequestImage(requestUrl, cacheKey, imageListener, maxWidth, maxHeight, config);
    }

    public final void init(String cachePath, String type) {
        // Only the first call takes effect; later calls keep the existing loader and caches even
        // when given a different path or type.
        if (mImageLoader != null) {
            return;
        }
        mCachePath = cachePath;


        //memory cache
        BitmapMemoryCache2 bitmapLruCache;
        // The "lru" type (matched ignoring case) sizes the cache from MemorySizeCalculator; any
        // other value, including null, uses BitmapCache.
        if (type != null && type.equalsIgnoreCase(CACHE_LRU)) {
            MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(APP.getAppContext())
                    .build();
            bitmapLruCache = new BitmapMemoryCache(calculator.getMemoryCacheSize());
        } else {
            bitmapLruCache = new BitmapCache();
        }

        // 构建网络请求线程
        HttpStack httpStack = new HurlStack();
        Network network = new Network(httpStack);

        // 为下载器创建缓存工作目录
        File cacheFileDir = new File(mCachePath);
        DiskBasedCache cache = new DiskBasedCache(cacheFileDir);

        // 实例化下载队列和下载器
        RequestQueue queue = new RequestQueue(cache, network, 4);

        // From API 14 the loader registers for component callbacks on the application context, so
        // it is told about memory pressure; onAppExit removes this registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mImageLoader = new MemoryTrimmingCache(queue, bitmapLruCache, 100L);
            APP.getAppContext().registerComponentCallbacks((MemoryTrimmingCache) mImageLoader);
        } else {
            mImageLoader = new ImageLoader(queue, bitmapLruCache, 100L);
        }
        // The queue starts only after the loader that consumes it has been set up.
        queue.start();
    }

    public boolean isCached(String url) {
        // A null or empty url counts as not cached.
        if (url == null || url.equals("")) return false;

        return mImageLoader.isCached(url);
    }

    public void onAppExit() {
        // Only unregisters the callbacks; the loader, the queue and the singleton stay in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mImageLoader != null && mImageLoader instanceof MemoryTrimmingCache) {
                APP.getAppContext()
                        .unregisterComponentCallbacks((MemoryTrimmingCache) mImageLoader);
            }
        }
    }

    public void pauseLoadBitmap() {//暂停加载bitmap
        getImageLoader().pause();
    }

    public void resumeLoadBitmap() {
        getImageLoader().resume();
    }

    /// The current skin name, or "" if none is set
    public synchronized String getCurrSkinName() {
        // Synchronized together with switchSkinName so readers see the latest name, although
        // get(Context, int) then reads mConfigSkinName directly.
        return mConfigSkinName == null ? "" : mConfigSkinName;
    }

    /**
     * Null until switchSkinName is first called; a null or empty value means no skin.
     */
    public String mConfigSkinName;

    public synchronized void switchSkinName(String skinName) {
        mConfigSkinName = skinName;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public Bitmap getCachedBitmap(String key) {
        return mImageLoader.getCachedBitmap(key);
    }

    /**
     * 获取指定尺寸的缓存Bitmap
     */
    public Bitmap getCachedBitmap(String key, int width, int height) {
        // Returns null before init instead of delegating.
        if (mImageLoader == null) return null;
        return mImageLoader.getCachedBitmapWithSize(key, width, height);
    }
}
