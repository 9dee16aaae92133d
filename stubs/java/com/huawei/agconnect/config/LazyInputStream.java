// Stand-in for the AGConnect class LazyInputStream: an input stream that is opened only when first read.
package com.huawei.agconnect.config;

import android.content.Context;
import java.io.InputStream;

public abstract class LazyInputStream {
    protected final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);
}
