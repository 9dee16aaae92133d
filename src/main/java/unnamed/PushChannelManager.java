package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;

/**
 * Keeps this install's push channel data: the push token (cid) the push service gave it, which
 * is also the alias the push server knows the device by (getAppKey, reported as "deviceId" with
 * received pushes and as "alias" with push clicks), and the distribution channel the pushes are
 * registered under. Both survive restarts in SPHelper.
 */
public class PushChannelManager {
    public static final String TAG = "PushChannelManager";
    public static final String KEY_CID = "push_channel_cid";
    public static final String KEY_CHANNEL = "push_channel_id";
    public static final String KEY_LAST_START = "push_channel_last_start";

    private static volatile PushChannelManager sInstance;

    private String mCid;
    private String mChannel;

    private PushChannelManager() {
    }

    public static PushChannelManager getInstance() {
        if (sInstance == null) {
            synchronized (PushChannelManager.class) {
                if (sInstance == null) {
                    sInstance = new PushChannelManager();
                }
            }
        }
        return sInstance;
    }

    /** Stores the push token; an empty token is ignored. */
    public synchronized void setCid(Context context, String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        mCid = cid;
        SPHelper.getInstance().setString(KEY_CID, cid);
    }

    /** The push token/alias of this install, "" before the push service gave one. */
    public synchronized String getAppKey() {
        if (mCid == null) {
            mCid = SPHelper.getInstance().getString(KEY_CID, "");
        }
        return mCid;
    }

    /** Stores the channel the pushes are registered under; an empty channel is ignored. */
    public synchronized void setChannel(Context context, String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if (!channel.equals(mChannel)) {
            mChannel = channel;
            SPHelper.getInstance().setString(KEY_CHANNEL, channel);
        }
    }

    /** Records the launch of the main screen (time of the last start, for push statistics). */
    public void onActivityCreated(Activity activity) {
        long now = System.currentTimeMillis();
        SPHelper.getInstance().setString(KEY_LAST_START, String.valueOf(now));
        LOG.D(TAG, "onActivityCreated " + (activity == null ? "" : activity.getClass().getSimpleName()));
    }
}
