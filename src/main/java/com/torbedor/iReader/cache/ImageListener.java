package com.torbedor.iReader.cache;

import com.torbedor.iReader.cache.base.ErrorVolley;

/**
 * Result of an image request of VolleyLoader: the container with the bitmap (isImmediate when it
 * came from the memory cache), or the error.
 */
public interface ImageListener {
    void onResponse(ImageContainer response, boolean isImmediate);

    void onErrorResponse(ErrorVolley error);
}
