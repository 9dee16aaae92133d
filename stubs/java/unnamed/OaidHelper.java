// Stand-in for the helper over the device's OAID service SDK, which is not in this build.
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torbedor.iReader.app.DeviceInfor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the helper over the device's OAID (open anonymous device id) service SDK, which is
 * not in this build: getDeviceIds finds no provider and reports that through the callback, so the
 * callers go on to their other id sources. getOaid hands out the OAID that the app already holds;
 * getCdid the client's own device id, made once and kept.
 */
public class OaidHelper {

    /** Result code of getDeviceIds when the device offers no OAID provider. */
    public static final int ERROR_NO_PROVIDER = -1;

    public interface IdsCallback {
        void OnIdsAvalid(@NonNull String oaid);

        void OnIdsFail(int errorCode, String message);
    }

    private final IdsCallback callback;

    public OaidHelper(IdsCallback callback) {
        this.callback = callback;
    }

    /** Asks the device for its ids; the answer comes through the callback, the result code is returned. */
    public int getDeviceIds(Context context) {
        if (callback != null) {
            callback.OnIdsFail(ERROR_NO_PROVIDER, "no OAID provider on this device");
        }
        return ERROR_NO_PROVIDER;
    }

    /** The known OAID as {"id": oaid}, or null while none is known. */
    public static Map<String, String> getOaid(Context context) {
        String oaid = DeviceInfor.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", oaid);
        return map;
    }

    /** The client device id: a random id made on the first call and kept in the app's preferences. */
    public static synchronized String getCdid(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("oaid_helper", Context.MODE_PRIVATE);
        String cdid = sp.getString("cdid", null);
        if (TextUtils.isEmpty(cdid)) {
            cdid = UUID.randomUUID().toString();
            sp.edit().putString("cdid", cdid).apply();
        }
        return cdid;
    }
}
