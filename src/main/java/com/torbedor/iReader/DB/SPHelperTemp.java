package com.torbedor.iReader.DB;

/**
 * The reading core's passing state: timestamps, counters, cached server flags and plugin versions.
 * Stored in the SharedPreferences file "com.torbedor.iReader.SP.temp", with SPHelper's accessors.
 */
public class SPHelperTemp extends SPHelper {
    public static final String SHAREPREFERENCES_NAME = "com.torbedor.iReader.SP.temp";

    private static volatile SPHelperTemp sInstance;

    private SPHelperTemp() {
        super(SHAREPREFERENCES_NAME);
    }

    public static SPHelperTemp getInstance() {
        if (sInstance == null) {
            synchronized (SPHelperTemp.class) {
                if (sInstance == null) {
                    sInstance = new SPHelperTemp();
                }
            }
        }
        return sInstance;
    }
}
