/*
 * Shared constants and helpers for a cover display. Sizes given in dp are converted to pixels
 * once, at class initialisation, using the application context. The helpers shuffle an index
 * sequence, test whether a delay has passed, and load a cover bitmap on the current handler
 * thread. The bitmap comes from the image cache when possible, or from a download when the cached
 * copy is unusable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

import java.util.Random;

public class CoverUtils {
    public static final long FADE_DURATION_MS = 500;
    public static final long TIMEOUT_LONG_MS = 6000;
    public static final long TIMEOUT_SHORT_MS = 4000;
    public static final float FULL_CIRCLE_DEGREES = 360f;
    public static final int MAX_COUNT = 6;
    /**
     * Computed when the class loads, so the app context must be available before first use.
     */
    public static final int ICON_SIZE = Util.dipToPixel(APP.getAppContext(), 30);
    public static final int ICON_SPACING = Util.dipToPixel(APP.getAppContext(), 5);

    public static final int MARGIN = Util.dipToPixel(APP.getAppContext(), 40);
    public static final int TEXT_PADDING = Util.dipToPixel(APP.getAppContext(), 14);

    public static final long CACHE_EXPIRE_MS = 5 * 60 * 1000L; // 5分钟

    /**
     * Returns the indices 0 to length-1 in random order. For example, length 3 starts as {0,1,2},
     * and each position is swapped with a random one, so the result holds each index exactly once.
     * A length of 0 gives an empty array, and a negative length throws NegativeArraySizeException.
     */
    public static int[] getSequence(int length) {
        int[] sequence = new int[length];
        for (int i = 0; i < length; i++) {
            sequence[i] = i;
        }
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            int j = random.nextInt(length);
            int temp = sequence[i];
            sequence[i] = sequence[j];
            sequence[j] = temp;
        }
        return sequence;
    }

    /**
     * Strictly later than time + delay. With time 1000 and delay 4000, the result becomes true
     * only once the clock passes 5000, not at 5000 itself.
     */
    public static boolean isOutTimeDelay(long time, long delay) {
        return System.currentTimeMillis() > (time + delay);
    }

    /**
     * All work is posted to the current handler, so the caller returns at once. A null or empty
     * url does nothing. A null cover is tolerated in both branches.
     */
    public static void setCover(final CircleCoverDrawable cover, final String url) {
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    String imgPath = PluginRely.getDownloadFullIconPathHashCode(url);
                    Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(imgPath);
                    // A cached bitmap that fails the recycle check triggers a download with size 0
                    // by 0 in RGB_565. Otherwise the cached bitmap is set directly.
                    if (BitmapUtil.isRecycle(bitmap)) {
                        PluginRely.volleyGetWh(new ImageListener() {

                            // Download errors are ignored, so the cover keeps whatever image it
                            // had.
                            @Override
                            public void onErrorResponse(ErrorVolley error) {
                            }

                            @Override
                            public void onResponse(ImageContainer response, boolean isImmediate) {
                                if (!BitmapUtil.isRecycle(response.mBitmap)) {
                                    if (cover != null) {
                                        // The second argument is true only on this download path,
                                        // not on the cached path.
                                        cover.setImageBitmap(response.mBitmap, true);
                                    }
                                }
                            }
                        }, url, imgPath, 0, 0, Bitmap.Config.RGB_565);
                    } else {
                        if (cover != null) {
                            cover.setImageBitmap(bitmap);
                        }
                    }
                }
            }
        });
    }
}
