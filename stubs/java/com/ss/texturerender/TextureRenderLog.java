// Stand-in for the ByteDance texture render SDK logger TextureRenderLog: writes to logcat, the render view's id
// in front of the message.
package com.ss.texturerender;

import android.util.Log;

public final class TextureRenderLog {
    private TextureRenderLog() {
    }

    public static void e(int viewId, String tag, String message) {
        Log.e(tag, "[" + viewId + "] " + message);
    }
}
