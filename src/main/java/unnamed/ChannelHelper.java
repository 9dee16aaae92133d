package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Channel lists as JSON (fastjson, the Channel fields) and the channel requests: the list from the
 * server (URL_CHANNEL_LIST) and the user's order back to it (URL_CHANNEL_LIST_SYNC).
 */
public final class ChannelHelper {

    public static final String TAG = "ChannelHelper";

    private static final ChannelHelper INSTANCE = new ChannelHelper();

    private ChannelHelper() {
    }

    public static ChannelHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The channels of a JSON array; an empty list for null or unreadable text. type tells the list
     * (0 My, 1 More, 2 activity/custom): all share one JSON form.
     */
    public static ArrayList<Channel> parserChannelStrToArrayList(String json, int type) {
        ArrayList<Channel> channels = new ArrayList<Channel>();
        if (TextUtils.isEmpty(json)) {
            return channels;
        }
        try {
            List<Channel> parsed = JSON.parseArray(json, Channel.class);
            if (parsed != null) {
                for (Channel channel : parsed) {
                    if (channel != null && channel.id != null) {
                        channels.add(channel);
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return channels;
    }

    public static String channelArrayListToJSON(ArrayList<Channel> channels, int type) {
        return JSON.toJSONString(channels == null ? new ArrayList<Channel>() : channels);
    }

    /** The ids of a JSON array of ids (or of a comma-separated list). */
    public static ArrayList<String> parserChannelIds(String ids) {
        ArrayList<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(ids)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(ids);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    public static String channelIdListToJSON(List<String> ids) {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (String id : ids) {
                array.put(id);
            }
        }
        return array.toString();
    }

    /**
     * The channel lists of a server answer ({"code":0,"body":{...}}) or of a bundled default (the
     * body alone): keys my, more, activity, nav, preferenceKey, updateTime. Null when unreadable or when the
     * server answers an error (a code other than 0, with no body).
     */
    public ChannelListBean parserChannelListJsonBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("code") || object.has("body")) {
                if (object.optInt("code", 0) != 0) {
                    return null;
                }
                object = object.optJSONObject("body");
                if (object == null) {
                    return null;
                }
            }
            ChannelListBean bean = new ChannelListBean();
            bean.myJson = arrayText(object, "my");
            bean.moreJson = arrayText(object, "more");
            bean.activityJson = arrayText(object, "activity");
            bean.navList = arrayText(object, "nav");
            bean.preferenceKey = object.optString("preferenceKey", "");
            bean.updateTime = object.optLong("updateTime", 0);
            bean.serverTime = bean.updateTime;
            return bean;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    private static String arrayText(JSONObject object, String key) {
        JSONArray array = object.optJSONArray(key);
        return array == null ? "[]" : array.toString();
    }

    /** Asks the server for the channels; key is the category of a first start ("" for none). */
    public void getChannelData(HttpEventListener listener, String key) {
        String url = URL.appendURLParam(URL.URL_CHANNEL_LIST);
        if (!TextUtils.isEmpty(key)) {
            url = URL.replaceUrlParam(url, "category", key);
        }
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(listener);
        request.getUrlString(url);
    }

    /** Sends the user's channels (My list, their ids, the change time) to the server. */
    public void postChannelList(ChannelListBean data, HttpEventListener listener) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("my", data.myJson == null ? "[]" : data.myJson);
        params.put("ids", data.channelIdJson == null ? "[]" : data.channelIdJson);
        params.put("updateTime", String.valueOf(data.updateTime));
        AbstractAccountHandler.addSignParam(params);
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(listener);
        request.getUrlString(URL.appendURLParam(URL.URL_CHANNEL_LIST_SYNC), params);
    }
}
