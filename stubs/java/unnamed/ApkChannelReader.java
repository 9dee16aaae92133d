// Stand-in for the walle payload reader's channel reader (com.meituan.android.walle, not served): the channel
// that the packager writes into the APK Signing Block, a JSON object whose "channel" key is the channel and whose
// other keys are its extra information.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ApkChannelReader {
    /** The id of the channel's entry in the APK Signing Block. */
    public static final int CHANNEL_BLOCK_ID = 0x71777777;

    private static final String CHANNEL_KEY = "channel";

    private ApkChannelReader() {
    }

    /**
     * The channel and its extra information, or null when the APK carries none.
     */
    public static ChannelInfo2 get(File apk) {
        Map<String, String> map = getMap(apk);
        if (map == null) {
            return null;
        }
        String channel = map.remove(CHANNEL_KEY);
        return new ChannelInfo2(channel, map);
    }

    /**
     * All keys of the channel entry, or null when the APK has none or it is no JSON object.
     */
    public static Map<String, String> getMap(File apk) {
        byte[] payload = ApkSigningBlockReader.get(apk, CHANNEL_BLOCK_ID);
        if (payload == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
