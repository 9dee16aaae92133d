package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public final class CdidInfoItem extends BaseDeviceInfo {
    public final ControlConfig info;

    public CdidInfoItem(ControlConfig info) {
        super(true, false);
        this.info = info;
    }

    /**
     * Always returns true. An empty cdid is written as an empty string, and on any failure the key
     * may be absent.
     */
    @Override
    public boolean load(JSONObject jSONObject) {
        try {
            String cdid = OaidHelper.getCdid(info.context);
            if (!TextUtils.isEmpty(cdid)) {
                jSONObject.put("cdid", cdid);
            } else {
                jSONObject.put("cdid", "");
            }
        } catch (Throwable th) {
            return true;
        }
        return true;
    }
}
