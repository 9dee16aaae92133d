package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.huawei.reader.content.impl.commonplay.mediacontroller.MediaButtonReceiver;

/**
 * Holds the player service's MediaButtonReceiver, which pauses playback when audio becomes noisy
 * (for example headphones unplugged). initMediaButtonReceiver creates it, register registers it on
 * the application context once, release unregisters it.
 */
public final class MediaButtonHelper {
    private static final String TAG = "Content_Common_Play_MediaButtonHelper";

    private static final MediaButtonHelper INSTANCE = new MediaButtonHelper();

    private MediaButtonReceiver receiver;

    private boolean registered;

    private MediaButtonHelper() {
    }

    public static MediaButtonHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void initMediaButtonReceiver() {
        if (receiver == null) {
            receiver = new MediaButtonReceiver();
        }
    }

    public synchronized void register() {
        Context context = AppContext2.getContext();
        if (context == null || receiver == null || registered) {
            AppLog.w(TAG, "register skipped, registered: " + registered);
            return;
        }
        context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        registered = true;
    }

    public synchronized void release() {
        Context context = AppContext2.getContext();
        if (context != null && receiver != null && registered) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                AppLog.w(TAG, "release, receiver was not registered");
            }
        }
        registered = false;
    }
}
