package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

/**
 * The avatar frame of the current account (a TempToken: type = frame picture URL, value = frame id,
 * expireAt / permanent = how long it may be worn). getData answers from memory, else from the
 * account's cache entry (AvatarFrameUtil.getCacheKey), and asks the server once per account
 * (URL.URL_AVATAR_FRAME_INFO); a new answer is cached and the request listener is told on the main
 * thread.
 */
public class MineDataManager {

    private static volatile MineDataManager instance;

    private TempToken data;
    /** The cache key (per account) that data and the last request belong to. */
    private String dataKey;
    private boolean requested;
    private MineRely.IRequestListener requestListener;

    public static MineDataManager getInstance() {
        if (instance == null) {
            synchronized (MineDataManager.class) {
                if (instance == null) {
                    instance = new MineDataManager();
                }
            }
        }
        return instance;
    }

    public synchronized TempToken getData() {
        String key = AvatarFrameUtil.getCacheKey();
        if (!key.equals(dataKey)) {
            dataKey = key;
            requested = false;
            String cached = SPHelper.getInstance().getString(key, "");
            data = TextUtils.isEmpty(cached) ? null : AvatarFrameUtil.parseAvatarFrame(cached);
        }
        if (!requested) {
            requested = true;
            requestData(key);
        }
        return data;
    }

    /**
     * Keeps the frame that a web page chose (its JSON, as in the server's answer) for the current account.
     */
    public synchronized void saveData(String frame) {
        String key = AvatarFrameUtil.getCacheKey();
        SPHelper.getInstance().setString(key, frame == null ? "" : frame);
        dataKey = key;
        data = TextUtils.isEmpty(frame) ? null : AvatarFrameUtil.parseAvatarFrame(frame);
    }

    public synchronized void setRequestListener(MineRely.IRequestListener listener) {
        requestListener = listener;
    }

    private void requestData(final String key) {
        PluginRely.getUrlString(URL.URL_AVATAR_FRAME_INFO, new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object evt, Object... params) {
                if (event != PluginRely.HTTP_EVENT_ON_FINISH_STRING || !(evt instanceof String)) {
                    if (event == PluginRely.HTTP_EVENT_ON_ERROR) {
                        synchronized (MineDataManager.this) {
                            // A failed request may be tried again by the next getData.
                            if (key.equals(dataKey)) {
                                requested = false;
                            }
                        }
                    }
                    return;
                }
                onResponse(key, (String) evt);
            }
        });
    }

    private void onResponse(String key, String response) {
        final MineRely.IRequestListener listener;
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code", -1) != 0) {
                return;
            }
            JSONObject body = json.optJSONObject("body");
            String frame = body == null ? "" : body.toString();
            synchronized (this) {
                SPHelper.getInstance().setString(key, frame);
                if (!key.equals(dataKey)) {
                    return;
                }
                data = body == null ? null : AvatarFrameUtil.parseAvatarFrame(frame);
                listener = requestListener;
            }
        } catch (Exception e) {
            LOG.e(e);
            return;
        }
        if (listener != null) {
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadComplete();
                }
            });
        }
    }
}
