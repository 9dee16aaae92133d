/*
 * Adds a "cdid" entry to the given JSON object, writing an empty string when the lookup yields an
 * empty value.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public final class CdidInfoItem extends BaseDeviceInfo {
    public final ControlConfig info;

    public CdidInfoItem(ControlConfig info) {
        super(true, false);
        this.info = info;
    }

    @Override
    public boolean load(JSONObject json) {
        try {
            String cdid = OaidHelper.getCdid(info.context);
            if (!TextUtils.isEmpty(cdid)) {
                json.put("cdid", cdid);
            } else {
                json.put("cdid", "");
            }
        } catch (Throwable th) {
            // Any failure, including one from put, is swallowed, and load reports true on every
            // path.
            return true;
        }
        return true;
    }
}
