// Stand-in for the AGConnect class LazyInputStream: an input stream that is opened only when first read.
package com.huawei.agconnect.config;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context context;

    private InputStream inputStream;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);

    public final InputStream loadInputStream() {
        if (inputStream == null) {
            inputStream = get(context);
        }
        return inputStream;
    }

    public final void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                inputStream = null;
            }
            inputStream = null;
        }
    }
}
