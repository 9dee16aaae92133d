/*
 * Puts a loaded bitmap into the fragment's background image view, but only when the response
 * matches the request currently recorded on that view.
 */
package com.torbedor.iReader.ui.fragment;

import android.graphics.Bitmap;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;

public class WebFragmentImageListener implements ImageListener {

    private final WebFragment fragment;

    public WebFragmentImageListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ImageContainer response, boolean immediate) {
        // The view's tag holds the cache key of the latest request, so a slower response to an
        // older request is dropped.
        Object reqCacheKey = WebFragment.bgImageOf(fragment).getTag();
        // String.valueOf turns a null tag into the text "null" instead of throwing, and recycled
        // or missing bitmaps are skipped.
        if (response.mCacheKey.equals(String.valueOf(reqCacheKey)) && response.mBitmap != null && !response.mBitmap.isRecycled()) {
            WebFragment.bgImageOf(fragment).setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(ErrorVolley error) {

    }

}
