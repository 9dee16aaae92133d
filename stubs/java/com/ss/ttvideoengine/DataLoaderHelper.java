// Stand-in for the VolcEngine TTVideoEngine SDK's DataLoaderHelper (the media data loader); here only its
// cache-info type is used.
package com.ss.ttvideoengine;

public class DataLoaderHelper {
    /** What the data loader knows of one cached file. */
    public static class DataLoaderCacheInfo {
    }
}
