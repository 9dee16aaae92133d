/*
 * Stand-in for the native comic decoder (com.torbedor.iReader.JNI.runtime.cartcore). Comic pages
 * are DRM-protected and this stand-in holds no decoder and accepts no token: opening and decoding
 * answer the page failure (408) that the callers handle, and no image data is given.
 */
package com.torbedor.iReader.JNI.runtime;

public class cartcore {
    /** The decoder's answer for a page it cannot decode. */
    private static final int PAGE_FAILURE = 408;

    private final String path;
    private String tokenPath;
    private boolean tokenStatus;

    public cartcore(String path) {
        this.path = path;
    }

    public void setToken(String tokenPath) {
        this.tokenPath = tokenPath;
    }

    public boolean isTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(boolean status) {
        tokenStatus = status;
    }

    public int openBook() {
        return PAGE_FAILURE;
    }

    public int decodeOnlinePage(int bookId, int chapterId, byte[] buffer) {
        return PAGE_FAILURE;
    }

    /** Bytes of a page's image written to buffer: none. */
    public int getImageData(int pageIndex, int bufferLength, byte[] buffer) {
        return 0;
    }

    /** The header of an encrypted comic chapter can't be read here. */
    public static String getEpubHeader(String epubPath) {
        return null;
    }

    public static byte[] decodeHeader(String path) {
        return null;
    }

    public static void closeCart() {
    }
}
