package com.torbedor.iReader.cache;

import android.graphics.Bitmap;

/**
 * Holds the pending request and container for an image. This contains the
 * fetched bitmap, which can be obtained with getBitmap().
 */
public class ImageContainer {
    /// The listener for the request
    public final ImageListener mListener;

    /// The bitmap for the request.
    public Bitmap mBitmap;

    public final String mRequestUrl;

    public final String mCacheKey;
    
    /**
     * Memory-cache key of the sized task. VolleyLoader reuses a view's container only when this
     * equals getMemCachKey(cacheKey, maxWidth, maxHeight).
     */
    public final String mTaskCacheKey;

    /**
     * Constructs a BitmapContainer object.
     * 
     * @param bitmap
     *            The final bitmap (if it exists).
     * @param requestUrl
     *            The requested URL for this container.
     * @param cacheKey
     *            The cache key that identifies the requested URL for this
     *            container.
     */
    public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey,String taskCacheKey, ImageListener listener) {
        mBitmap = bitmap;
        mRequestUrl = requestUrl;
        mListener = listener;
        mCacheKey = cacheKey;
        mTaskCacheKey = taskCacheKey;
    }

    /**
     * Releases interest in the in-flight request.
     */
    public void cancelRequest() {
    	// Containers built without a listener never reach the loader's cancel call.
    	if(mListener == null) {
    		return;
    	}
        VolleyLoader.getInstance().cancelImage(ImageContainer.this);
    }

    /**
     * Returns the bitmap associated with the request URL if it has been
     * loaded, null otherwise.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Returns the diskCache path associated with this image.
     */
    public String getDiskFilePath() {
        return mCacheKey;
    }

    /**
     * Returns the requested URL for this container.
     */
    public String getRequestUrl() {
        return mRequestUrl;
    }
}
