package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;

/**
 * The signed-in user's avatar frame: the page hands it over as JSON (JS bridge "AvatarFrame"), it is
 * kept per user (AvatarFrameUtil.getCacheKey) and read back as a TempToken (type = frame icon URL,
 * usable while canUse()). The listener hears each new frame.
 */
public class MineDataManager {

    private static final MineDataManager INSTANCE = new MineDataManager();

    private TempToken data;
    private String dataKey;
    private MineRely.IRequestListener requestListener;

    public static MineDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized TempToken getData() {
        String key = AvatarFrameUtil.getCacheKey();
        // Read again after a change of user, since the key holds the user id.
        if (!key.equals(dataKey)) {
            String json = SPHelper.getInstance().getString(key, "");
            data = TextUtils.isEmpty(json) ? null : AvatarFrameUtil.parseAvatarFrame(json);
            dataKey = key;
        }
        return data;
    }

    public void saveData(String json) {
        String key = AvatarFrameUtil.getCacheKey();
        SPHelper.getInstance().setString(key, json == null ? "" : json);
        synchronized (this) {
            data = TextUtils.isEmpty(json) ? null : AvatarFrameUtil.parseAvatarFrame(json);
            dataKey = key;
        }
        final MineRely.IRequestListener listener = requestListener;
        if (listener != null) {
            // The listener refreshes views (MinePresenter), so it runs on the UI thread.
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadComplete();
                }
            });
        }
    }

    public void setRequestListener(MineRely.IRequestListener listener) {
        requestListener = listener;
    }
}
