package com.torbedor.iReader.cache.base;

import unnamed.Cache;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {

    /**
     * Callback interface for delivering parsed responses.
     */
    public interface Listener<T> {
        /**
         * Called when a response is received.
         */
        void onResponse(T response);
    }

    /**
     * Callback interface for delivering error responses.
     */
    public interface ErrorListener {
        /**
         * Called when an error has occurred.
         */
        void onErrorResponse(ErrorVolley error);
    }

    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        // A null result still counts as a success, because isSuccess() checks only error.
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(ErrorVolley error) {
        // result and cacheEntry are null here.
        return new Response<T>(error);
    }

    /**
     * Parsed response, or null in the case of error.
     */
    public final T result;

    /**
     * Cache metadata for this response, or null in the case of error.
     */
    public final Cache.Entry cacheEntry;

    /**
     * Detailed error information, or null on success.
     */
    public final ErrorVolley error;

    /**
     * Neither constructor sets this, so it stays false unless a caller changes it.
     */
    public boolean intermediate = false;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success depends only on error being null. Response(null) from the error constructor
        // therefore reports success.
        return error == null;
    }

    public Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public Response(ErrorVolley error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
