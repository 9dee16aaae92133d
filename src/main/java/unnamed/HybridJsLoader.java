/*
 * Reads a bundled JavaScript asset into a static cache and returns it wrapped as a javascript: URL
 * that runs the script inside an immediately invoked function. Later calls reuse the cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class HybridJsLoader {
    public static String scriptCache = "";

    public static String getInjectScript(Context context) {
        // An empty cache, including one left by a failed read, makes the asset be read again.
        if (TextUtils.isEmpty(scriptCache)) {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream is = null;
            try {
                is = context.getAssets().open("apmplus_hybrid/apmplus.hybrid.cn.js");
                while (true) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    baos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                // drop a partial read so the cache stays empty and the next call retries
                baos.reset();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                    }
                }
            }
            // Converted with the platform default charset.
            scriptCache = baos.toString();
        }
        // The wrapper is always returned, even when the cache is still empty.
        return " javascript:(  function(){ " + scriptCache + " }  )() ";
    }
}
