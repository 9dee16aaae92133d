// Stand-in for the loader of the reading server's own splash ads: ad services are not rebuilt here.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.huawei.ad.bean.NativeAdWrapper;

import java.util.List;

/**
 * Stand-in for the loader of the reading server's own splash ads (ads are a service that is not
 * rebuilt here): every request answers "no ad" (204) on the main thread, unless the loader was
 * destroyed first.
 */
public class ZYSplashAdLoader {
    public static final int ERROR_NO_AD = 204;

    public interface Callback {
        void onSuccess(List<NativeAdWrapper> list);

        void onFail(int errorCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;
    public long timeoutMillis;

    public void setIsTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void loadAd(String adId, final Callback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onFail(ERROR_NO_AD);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
