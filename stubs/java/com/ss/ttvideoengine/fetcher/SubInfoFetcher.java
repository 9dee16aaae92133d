// Stand-in for the ByteDance TTVideoEngine class SubInfoFetcher (fetches a video's subtitle list from the video
// service, which is not present here). Only its result type SubResult is named, by the subtitle memory cache's
// items; no member of either is used.
package com.ss.ttvideoengine.fetcher;

public class SubInfoFetcher {
    public static class SubResult {
    }
}
