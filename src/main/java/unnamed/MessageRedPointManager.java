package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The unread counts of the message centre: one count per message type ("common", "remind", "recommend"), and the
 * count behind the red point of the mine tab and the launcher badge. The counts are kept in SPHelper; the server's
 * HasNew answer ({"code":0,"body":{type:{"num":n},...}}) refreshes them.
 */
public final class MessageRedPointManager {
    private static final String TAG = "MessageRedPointManager";

    /**
     * Message of the app handler that makes the screens redraw their message red points.
     */
    public static final int MSG_REFRESH_RED_POINT = 910031;

    public static final String DEFAULT_MODULES = "common,remind,recommend";

    private static final String KEY_MSG_NUM = "msg_red_point_num";

    private static final String KEY_MSG_NUM_PREFIX = "msg_red_point_num_";

    /**
     * requestNewMsgNumWithLimit asks the server at most once in this time.
     */
    private static final long REQUEST_INTERVAL = 5 * 60 * 1000L;

    private static final MessageRedPointManager INSTANCE = new MessageRedPointManager();

    private long lastRequestTime;

    private MessageRedPointManager() {
    }

    public static MessageRedPointManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the count behind the red point
     */
    public int getMsgNum() {
        return Math.max(0, SPHelper.getInstance().getInt(KEY_MSG_NUM, 0));
    }

    public int getMsgNum(String msgType) {
        return Math.max(0, SPHelper.getInstance().getInt(KEY_MSG_NUM_PREFIX + msgType, 0));
    }

    /**
     * Sets the count behind the red point (0 when the user has seen the messages); the counts per type stay.
     */
    public void saveMsgNum(int num) {
        SPHelper.getInstance().setInt(KEY_MSG_NUM, Math.max(0, num));
    }

    /**
     * Sets the count of one type; the count behind the red point follows the change.
     */
    public void saveMsgNum(int num, String msgType) {
        if (TextUtils.isEmpty(msgType)) {
            return;
        }
        int newNum = Math.max(0, num);
        int delta = newNum - getMsgNum(msgType);
        SPHelper.getInstance().setInt(KEY_MSG_NUM_PREFIX + msgType, newNum);
        saveMsgNum(getMsgNum() + delta);
    }

    public boolean isShowMsgRedPoint() {
        return getMsgNum() > 0;
    }

    /**
     * @return the unread messages to add to the launcher icon's badge
     */
    public int getIconMsgNum() {
        return getMsgNum();
    }

    /**
     * Makes the screens redraw their message red points.
     */
    public void notifyShowMsgPoint() {
        APP.sendMessage(MSG_REFRESH_RED_POINT, null);
    }

    /**
     * Asks the server for the unread counts, unless it was asked a short while ago.
     */
    public void requestNewMsgNumWithLimit() {
        long now = SystemClock.elapsedRealtime();
        synchronized (this) {
            if (lastRequestTime != 0 && now - lastRequestTime < REQUEST_INTERVAL) {
                return;
            }
            lastRequestTime = now;
        }
        requestNewMsgNum(URL.URL_GET_MSG_NUM_NEW + MessageRequest.HAS_NEW_QUERY, DEFAULT_MODULES);
    }

    /**
     * Asks the server for the unread counts of the given message types (comma separated), stores them and redraws the
     * red points.
     */
    public void requestNewMsgNum(String url, final String modules) {
        Map<String, String> params = new HashMap<>();
        params.put("type", modules);
        AbstractAccountHandler.addSignParam(params);
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest mgr, int event, Object obj) {
                // 0: 网络错误, 5: 请求成功
                if (event == 5 && obj instanceof String) {
                    onMsgNumLoaded((String) obj, modules);
                } else if (event == 0) {
                    LOG.E(TAG, "requestNewMsgNum network error");
                }
            }
        });
        request.getUrlString(URL.appendURLParamNoSign(url) + "&" + Util.getUrledParamStr(params));
    }

    private void onMsgNumLoaded(String result, String modules) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code", -1) != 0) {
                LOG.E(TAG, "requestNewMsgNum code:" + json.optInt("code", -1));
                return;
            }
            JSONObject body = json.optJSONObject("body");
            if (body == null) {
                return;
            }
            for (String type : modules.split(",")) {
                JSONObject typeObj = body.optJSONObject(type.trim());
                if (typeObj != null) {
                    saveMsgNum(typeObj.optInt("num", 0), type.trim());
                }
            }
            notifyShowMsgPoint();
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
