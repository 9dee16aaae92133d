package unnamed;

import com.torbedor.iReader.exception.JSONCodeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery page's answer: its entries, in server order. The answer takes the app's usual
 * form {code, msg, body}; each entry carries the FocusBanner fields under their own names.
 */
public class DiscoverData {
    public final List<FocusBanner> items = new ArrayList<>();

    /** No entries: the empty page. */
    public DiscoverData() {
    }

    public DiscoverData(String json) throws JSONException, JSONCodeException {
        JSONObject root = new JSONObject(json);
        int code = root.getInt("code");
        if (code != 0) {
            throw new JSONCodeException(code, root.optString("msg"));
        }
        JSONArray body = root.optJSONArray("body");
        if (body == null) {
            return;
        }
        for (int i = 0; i < body.length(); i++) {
            JSONObject itemJson = body.optJSONObject(i);
            if (itemJson == null) {
                continue;
            }
            FocusBanner item = new FocusBanner();
            item.id = itemJson.optInt("id");
            item.title = itemJson.optString("title");
            item.icon = itemJson.optString("icon");
            item.url = itemJson.optString("url");
            JSONObject focusJson = itemJson.optJSONObject("focus");
            if (focusJson != null) {
                item.focus.styleName = focusJson.optString("styleName");
                item.focus.label = focusJson.optString("label");
                item.focus.enabled = focusJson.optBoolean("enabled");
                item.focus.index = focusJson.optInt("index");
            }
            items.add(item);
        }
    }
}
