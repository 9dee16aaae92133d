// Stand-in for the analytics SDK's SAConfigOptions (Sensors Analytics, shipped under this package
// name): the start options. The stand-in keeps them; nothing is sent anywhere.
package com.torbedor.analytics;

public class SAConfigOptions {
    public final String serverUrl;
    public int autoTrackEventType;
    public boolean logEnabled;
    public boolean javaScriptBridgeEnabled;
    public int flushBulkSize;
    public int flushInterval;
    public long maxCacheSize;
    public boolean trackScreenOrientation;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        this.autoTrackEventType = eventType;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    public SAConfigOptions enableJavaScriptBridge(boolean enable) {
        this.javaScriptBridgeEnabled = enable;
        return this;
    }

    public SAConfigOptions setFlushBulkSize(int flushBulkSize) {
        this.flushBulkSize = flushBulkSize;
        return this;
    }

    public SAConfigOptions setFlushInterval(int flushInterval) {
        this.flushInterval = flushInterval;
        return this;
    }

    public SAConfigOptions setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
        return this;
    }

    public SAConfigOptions enableTrackScreenOrientation(boolean enable) {
        this.trackScreenOrientation = enable;
        return this;
    }
}
