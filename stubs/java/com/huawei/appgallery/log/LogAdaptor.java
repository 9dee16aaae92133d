// Stand-in for the AppGallery log class LogAdaptor: a module's logger, writing to logcat under the module name.
package com.huawei.appgallery.log;

import android.util.Log;

public class LogAdaptor {
    private final String module;

    private final int level;

    public LogAdaptor(String module, int level) {
        this.module = module;
        this.level = level;
    }

    private String tag(String tag) {
        return module + "_" + tag;
    }

    public void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg, tr);
    }
}
