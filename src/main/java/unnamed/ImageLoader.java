/*
 * Loads and caches bitmaps. Main-thread requests first check BitmapMemoryCache2 under a key built
 * from the path and size limits. Misses for the same key share one ImageRequest on the
 * RequestQueue, and the results go back in batches posted to the main looper after
 * mBatchResponseDelayMs. inFlightRequests holds requests still loading and mPendingResponses holds
 * finished ones awaiting dispatch, and removeRequest detaches a caller from whichever map holds
 * it. Synchronous helpers decode from assets, raw resources, files or resource ids into the same
 * cache, while the static methods load through Glide instead.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.base.Response;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ImageLoader implements ComponentCallbacks {

    /**
     * Queue that runs the ImageRequests that doRequestImage creates; pause and resume are passed
     * straight to it and skipped when it is null.
     */
    public RequestQueue mRequestQueue;
    public BitmapMemoryCache2 mMemoryCache;

    /**
     * How long, in ms, the first finished response waits before its batch is dispatched; every
     * response that finishes in that window goes out in the same main-thread pass.
     */
    public long mBatchResponseDelayMs;
    /**
     * Requests still loading, keyed by memory-cache key; a second miss for the same key joins the
     * existing entry instead of starting another request.
     */
    public final HashMap<String, InFlightRequest> inFlightRequests = new HashMap<String, InFlightRequest>();
    /**
     * Finished requests, keyed the same way, whose containers have not been called back yet; the
     * dispatch runnable empties it.
     */
    public final HashMap<String, InFlightRequest> mPendingResponses = new HashMap<String, InFlightRequest>();

    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null from the moment a batch dispatch is posted until it has run, so enqueueResponse
     * schedules at most one at a time.
     */
    public Runnable mDispatchRunnable;

    /**
     * Used when the caller passes no listener, so the later callbacks need no null checks.
     */
    private ImageListener createEmptyListener() {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
            }

            @Override
            public void onErrorResponse(ErrorVolley error) {
            }
        };
    }

    public ImageLoader(RequestQueue requestQueue, BitmapMemoryCache2 memoryCache, long batchResponseDelayMs) {
        mRequestQueue = requestQueue;
        mMemoryCache = memoryCache;
        mBatchResponseDelayMs = batchResponseDelayMs;
    }

    /**
     * 获取ImageListener.
     */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
            final int errorImageResId) {
        // Listener for a plain ImageView: a container without a bitmap, such as the immediate
        // callback on a cache miss, shows defaultImageResId, and an error shows errorImageResId; a
        // resource id of 0 leaves the view unchanged.
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }

            }

            @Override
            public void onErrorResponse(ErrorVolley error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }

            }

        };
    }

    /**
     * 加载图片，不限制尺寸.
     *
     * @param requestUrl URL of the requested image
     * @param localPath  local path of the image, also used for the cache key
     * @return the ImageContainer of this request
     */
    public ImageContainer requestImage(String requestUrl, String localPath, ImageListener imageListener) {
        // Sizes 0 and 0 mean no limit and go into the cache key as zeros, so getCachedBitmap with
        // the same path finds the result.
        return requestImageWithSize(requestUrl, localPath, imageListener, 0, 0);
    }

    /**
     * 按指定尺寸加载图片，解码格式为 RGB_565.
     *
     * @param requestUrl URL of the requested image
     * @param localPath  local path of the image, also used for the cache key
     * @return the ImageContainer of this request
     */
    public ImageContainer requestImageWithSize(String requestUrl, String localPath, ImageListener imageListener,
            int maxWidth, int maxHeight) {
        return doRequestImage(requestUrl, localPath, imageListener, maxWidth, maxHeight, Bitmap.Config.RGB_565);
    }

    /**
     * 加载图片：内存缓存命中时立即回调，否则并入进行中的同一请求或发起新的请求.
     *
     * @param requestUrl URL of the requested image
     * @param localPath  local path of the image, also used for the cache key
     * @return the ImageContainer of this request
     */
    public ImageContainer doRequestImage(String requestUrl, String localPath, ImageListener imageListener, int maxWidth,
            int maxHeight, Bitmap.Config decodeConfig) {
        // Throws IllegalStateException off the main thread; the HashMaps below are read and
        // written here without locking.
        checkMainThread();

        // The key comes from localPath and the limits, not from requestUrl, so requestUrl only
        // matters for fetching.
        final String cacheKey = StreamUtils2.getMemCachKey(localPath, maxWidth, maxHeight);
        Bitmap cachedBitmap = mMemoryCache.get(cacheKey);
        if (imageListener == null) {
            imageListener = createEmptyListener();
        }

        // On a hit the listener is called once with the bitmap and isImmediate false, and no
        // request is made.
        if (StreamUtils2.isRecycled(cachedBitmap) == false) {
            ImageContainer imageContainer = new ImageContainer(cachedBitmap, requestUrl, localPath, cacheKey, null);
            imageListener.onResponse(imageContainer, false);
            return imageContainer;
        } else {
            ImageContainer imageContainer = new ImageContainer(null, requestUrl, localPath, cacheKey, imageListener);

            // On a miss the listener is first called synchronously with an empty container and
            // isImmediate true, which lets it show a placeholder before the load finishes.
            imageListener.onResponse(imageContainer, true);
            InFlightRequest inRequest = inFlightRequests.get(cacheKey);
            // A miss for a key that is already loading adds this container to that entry, so one
            // download answers both callers.
            if (inRequest != null) {
                inRequest.addContainer(imageContainer);
                return imageContainer;
            }
            // Both listeners carry only cacheKey; when the request finishes they find the waiting
            // containers through inFlightRequests.
            ImageRequest newRequest = new ImageRequest(requestUrl, localPath, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    deliverBitmap(cacheKey, response);
                }
            }, maxWidth, maxHeight, decodeConfig, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {
                    deliverError(cacheKey, error);
                }
            });

            mRequestQueue.add(newRequest);
            // Registered under cacheKey so later misses for the same key join it; the returned
            // container is what removeRequest takes to detach this caller.
            inFlightRequests.put(cacheKey, new InFlightRequest(newRequest, imageContainer));
            return imageContainer;
        }
    }

    /**
     * Synchronous lookup-or-decode: a cache hit under the key built from requestUrl and the sizes
     * is returned, otherwise the image is decoded according to its prefix and cached under that
     * key.
     */
    public Bitmap get(Context context, String requestUrl, int width, int height) {
        String key = StreamUtils2.getMemCachKey(requestUrl, width, height);
        Bitmap value = mMemoryCache.get(key);
        if (StreamUtils2.isRecycled(value) == false) {
            return value;
        }
        try {
            BitmapDecoder decoder = new BitmapDecoder();
            // substring(8) drops the eight characters of /assets/, e.g. /assets/a.png opens a.png
            // from the asset manager.
            if (requestUrl.startsWith("/assets/")) {
                value = decoder.decodeStream(
                        context.getResources().getAssets().open(requestUrl.substring(8)),
                        Bitmap.Config.RGB_565, width, height);
            } else if (requestUrl.startsWith("/res/raw/")) {
                // A /res/raw/ path is first looked up as a classpath resource; only when that
                // yields null is it opened as an asset with the nine-character prefix removed.
                InputStream is = getClass().getResourceAsStream(requestUrl);
                if (is == null) {
                    is = context.getResources().getAssets()
                            .open(requestUrl.substring(9));
                }
                value = decoder.decodeStream(is, Bitmap.Config.RGB_565, width, height);
            } else {
                // Any other string is treated as a file path; loadFileBitmap caches under the same
                // key, so putMemoryCache below stores it again under that key.
                value = loadFileBitmap(requestUrl, width, height);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        // Exceptions and OutOfMemoryError are swallowed, so a failed decode returns whatever value
        // still holds, which is the result of the cache lookup.
        putMemoryCache(key, value);
        return value;

    }

    /**
     *  取消所有正在进行的请求
     */
    public void cancelAllRequests() {
        // Each container of each in-flight entry is asked to cancel; an entry with a null or empty
        // container list ends the method, leaving later entries untouched.
        Set<Map.Entry<String, InFlightRequest>> entrySet = inFlightRequests.entrySet();
        for (Map.Entry<String, InFlightRequest> entry : entrySet) {
            InFlightRequest request = entry.getValue();
            LinkedList<ImageContainer> containers = request == null ? null : request.containers;
            if (containers == null || containers.isEmpty()) {
                return;
            }
            for (ImageContainer imageContainer : containers) {
                imageContainer.cancelRequest();
            }
        }
    }

    /**
     *
     * @param context 应用程序上下文
     * @param resourceId 资源ID
     * @return 返回指定资源ID的bitmap
     */
    public Bitmap loadResourceBitmap(Context context, int resourceId) {
        Bitmap bitmap = null;
        try {
            // Keyed by the resource id in decimal, e.g. id 42 is cached as 42.
            String key = String.valueOf(resourceId);
            bitmap = mMemoryCache.get(key);
            if (StreamUtils2.isRecycled(bitmap) == false) {
                return bitmap;
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, null);
            putMemoryCache(key, bitmap);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError a collection is requested and the method returns bitmap as
            // it stood, which is the result of the cache lookup.
            System.gc();
        }
        return bitmap;
    }

    /**
     *
     * @param context 应用程序上下文
     * @param resourceId 资源ID
     * @param memcacheKey 内存缓存key
     * @return 返回指定资源ID的bitmap
     */
    public Bitmap loadResourceBitmapWithKey(Context context, int resourceId, String memcacheKey) {
        Bitmap bitmap = null;
        try {
            // Same steps as loadResourceBitmap but cached under memcacheKey, so different keys for
            // one resource hold separate copies.
            bitmap = mMemoryCache.get(memcacheKey);
            if (StreamUtils2.isRecycled(bitmap) == false) {
                return bitmap;
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, null);
            putMemoryCache(memcacheKey, bitmap);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Cached under the path string itself rather than a sized key, and decoded at full size (width
     * and height 0).
     */
    public Bitmap loadBitmapFromPath(Context context, String path) {
        Bitmap bitmap = mMemoryCache.get(path);
        if (StreamUtils2.isRecycled(bitmap) == false) {
            return bitmap;
        }
        try {
            BitmapDecoder decoder = new BitmapDecoder();
            if (path.startsWith("/assets/")) {
                // path is reassigned here, so the putMemoryCache call below stores the bitmap
                // under the rewritten path.
                path = Util.fixPaperWebpPath(path);
                bitmap = decoder.decodeStream(
                        context.getResources().getAssets().open(path.substring(8)),
                        Bitmap.Config.RGB_565, 0, 0);
            } else if (path.startsWith("/res/raw/")) {
                InputStream is = getClass().getResourceAsStream(path);
                if (is == null) {
                    is = context.getResources().getAssets().open(path.substring(9));
                }
                bitmap = decoder.decodeStream(is, Bitmap.Config.RGB_565, 0, 0);
            } else {
                // Plain file paths also go through loadFileBitmap, which caches under the sized
                // key for 0, 0 in addition to the raw-path entry made here.
                bitmap = loadFileBitmap(path, 0, 0);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        putMemoryCache(path, bitmap);
        return bitmap;
    }

    /**
     * 获取资源图片通过指定的ResourceId和cachKey
     *
     * @param context 应用程序上下文
     * @param cachKey 内存缓存key
     * @param resourceId 资源ID
     * @return 返回指定资源ID的bitmap
     */
    public Bitmap loadResourceBitmapForKey(Context context, String cachKey, int resourceId) {
        // Same steps as loadResourceBitmapWithKey, with the key taking the place of the first
        // parameter.
        Bitmap bitmap = null;
        try {
            bitmap = mMemoryCache.get(cachKey);
            if (StreamUtils2.isRecycled(bitmap) == false) {
                return bitmap;
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, null);
            putMemoryCache(cachKey, bitmap);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Returns the cached bitmap for path and the sizes, otherwise decodes the file only if it
     * exists; for a missing file, bitmap stays the result of the cache lookup.
     */
    public Bitmap loadFileBitmap(String path, int width, int height) {
        String key = StreamUtils2.getMemCachKey(path, width, height);
        Bitmap bitmap = mMemoryCache.get(key);
        if (StreamUtils2.isRecycled(bitmap) == false) {
            return bitmap;
        }

        if (new File(path).exists()) {
            BitmapDecoder decoder = new BitmapDecoder();
            bitmap = decoder.decodeBitmap(path, Bitmap.Config.RGB_565, width, height);
        }
        putMemoryCache(key, bitmap);
        return bitmap;
    }

    /**
     * 从内存缓存中取出未指定尺寸的图片
     */
    public Bitmap getCachedBitmap(String requestUrl) {
        // Matches entries that requestImage stored only when given the string that was passed
        // there as localPath, since that is what the key is built from.
        String key = StreamUtils2.getMemCachKey(requestUrl, 0, 0);
        if (StreamUtils2.isEmpty(key)) {
            return null;
        }
        return mMemoryCache.get(key);
    }

    /**
     * 从内存缓存中取出指定尺寸的图片
     */
    public Bitmap getCachedBitmapWithSize(String requestUrl, int width, int height) {
        // Same rule as getCachedBitmap, with the size limits that requestImageWithSize was given.
        String key = StreamUtils2.getMemCachKey(requestUrl, width, height);
        if (StreamUtils2.isEmpty(key)) {
            return null;
        }
        return mMemoryCache.get(key);
    }

    public boolean isCached(String requestUrl) {
        checkMainThread();
        if (StreamUtils2.isEmpty(requestUrl)) {
            return false;
        }

        // requestUrl is used as the key itself, not through getMemCachKey, so this reports entries
        // stored under a raw key, such as those of loadBitmapFromPath.
        Bitmap cachedBitmap = mMemoryCache.get(requestUrl);
        if (StreamUtils2.isRecycled(cachedBitmap) == false) {
            return true;
        } else {
            return false;
        }
    }

    public BitmapMemoryCache2 getMemoryCache() {
        return mMemoryCache;
    }

    /**
     * Bitmaps that StreamUtils2.isRecycled reports as recycled are not stored.
     */
    public void putMemoryCache(String requestUrl, Bitmap value) {
        if (StreamUtils2.isRecycled(value)) {
            return;
        }
        mMemoryCache.put(requestUrl, value);
    }

    /**
     * While the request is loading, the container is detached and the request is cancelled and
     * dropped once no container remains. After the request has finished but before dispatch, the
     * container is removed from the pending entry so it gets no callback, and the entry is dropped
     * once it is empty.
     */
    public void removeRequest(final ImageContainer request) {
        InFlightRequest inFlightRequest = inFlightRequests.get(request.mTaskCacheKey);
        if (inFlightRequest == null) {
        	inFlightRequest = mPendingResponses.get(request.mTaskCacheKey);
            if (inFlightRequest == null) {
                return;
            } else {
                inFlightRequest.removeContainerAndCancelIfNecessary(request);
                LinkedList<ImageContainer> containers = inFlightRequest.containers;
                if (containers.size() == 0) {
                    mPendingResponses.remove(request.mTaskCacheKey);
                }
            }
        } else {
            if (inFlightRequest.removeContainerAndCancelIfNecessary(request)) {
                inFlightRequests.remove(request.mTaskCacheKey);
            }
        }
    }

    public void pause() {
        if (mRequestQueue != null) {
            mRequestQueue.pause();
        }
    }

    public void resume() {
        if (mRequestQueue != null) {
            mRequestQueue.resume();
        }
    }

    /**
     * Runs when the request succeeds: the bitmap is cached first, then the in-flight entry moves
     * to the pending map; if removeRequest already dropped the entry, only the cache is updated.
     */
    private void deliverBitmap(String cacheKey, Bitmap response) {
        mMemoryCache.put(cacheKey, response);
        InFlightRequest request = inFlightRequests.remove(cacheKey);
        if (request != null) {
            request.bitmap = response;
            enqueueResponse(cacheKey, request);
        }
    }
    
    /**
     * Error counterpart of deliverBitmap; nothing is cached.
     */
    private void deliverError(String cacheKey, ErrorVolley error) {
        InFlightRequest request = inFlightRequests.remove(cacheKey);
        if (request != null) {
            request.setError(error);
            enqueueResponse(cacheKey, request);
        }
    }

    /**
     * The first response schedules one runnable after mBatchResponseDelayMs; responses that arrive
     * before it runs are only added to mPendingResponses. Example: with a 100 ms delay, responses
     * at 0 ms and 40 ms go out together at about 100 ms, and one at 150 ms schedules a new batch.
     */
    private void enqueueResponse(String cacheKey, InFlightRequest request) {
        mPendingResponses.put(cacheKey, request);
        if (mDispatchRunnable == null) {
            mDispatchRunnable = new Runnable() {

                @Override
                public void run() {
                    for (InFlightRequest request : mPendingResponses.values()) {
                        LinkedList<ImageContainer> containers = request.containers;
                        for (final ImageContainer container : containers) {
                            // Containers without a listener are skipped; each container of a
                            // successful entry gets the shared bitmap and isImmediate false.
                            if (container.mListener != null) {
                                if (request.getError() == null) {
                                    container.mBitmap = request.bitmap;
                                    container.mListener.onResponse(container, false);
                                } else {
                                    // 将异常对象的cachKey和返回的结构对象的cachKey保持一至
                                    ErrorVolley error = request.getError();
                                    // One error object is shared by all containers, so its cache
                                    // key is overwritten before each callback; a null container
                                    // key is turned into a non-null string.
                                    error.mCacheKey = StringUtil.getNoneNullString(container.mCacheKey);
                                    container.mListener.onErrorResponse(error);
                                }
                            }
                        }
                    }
                    // Clearing the map and nulling the runnable after the loop lets the next
                    // response start a fresh batch.
                    mPendingResponses.clear();
                    mDispatchRunnable = null;
                }

            };
            mMainHandler.postDelayed(mDispatchRunnable, mBatchResponseDelayMs);
        }
    }
    
    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * Groups the containers waiting on one ImageRequest; bitmap or error is set when it finishes
     * and read by the dispatch runnable.
     */
    public class InFlightRequest {
    	public final RequestHandle<?> request;
        public final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();
    	public ErrorVolley error;
        public Bitmap bitmap;

        public InFlightRequest(RequestHandle<?> request, ImageContainer container) {
            this.request = request;
            containers.add(container);
        }

        public void addContainer(ImageContainer container) {
            containers.add(container);
        }

        /**
         * Detatches the bitmap container from the request and cancels the request if no one is left
         * listening.
         * @param container The container to remove from the list
         * @return True if request was canceled, false otherwise.
         */
        public boolean removeContainerAndCancelIfNecessary(ImageContainer container) {
            containers.remove(container);
            if (containers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }

        public void setError(ErrorVolley error) {
            this.error = error;
        }

        public ErrorVolley getError() {
            return error;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
    }

    /**
     * Clears the memory cache on a low-memory callback; any Throwable from clearing is swallowed.
     */
    @Override
    public void onLowMemory() {
        try {
            if (mMemoryCache != null) {
                mMemoryCache.clearMemory();
            }
        } catch (Throwable e) {
        }
        
    }

    /**
     * The audio module's pictures (programme thumbnails, covers): the picture at the URL is fetched and shown in the
     * view; a cover fills the view, cropped to it.
     */
    public static void load(String url, ImageView view) {
        // Goes through Glide, not mRequestQueue or mMemoryCache, so these static loads neither
        // read nor fill this loader's cache.
        Glide.with(view.getContext()).load(url).into(view);
    }

    /**
     * Same as load.
     */
    public static void loadImage(String url, ImageView view) {
        load(url, view);
    }

    public static void loadCover(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).centerCrop().into(view);
    }

    /**
     * A blurred backdrop: the picture is fetched at a small size (24 px) and stretched over the view, which
     * blurs it, and overlay (an ARGB colour) is laid over it.
     */
    public static void loadBlurred(ImageView view, String url, int overlay) {
        Glide.with(view.getContext()).load(url).override(24, 24).centerCrop().into(view);
        // The colour filter stays on the view afterwards, so it also tints later images set on
        // that view until it is cleared.
        view.setColorFilter(overlay, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }
}
