/*
 * Fills a JSON header from the preferences in ControlConfig: bd_did, install_id, an ssid read
 * under the config's own key, and a register time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTimeHeader extends BaseDeviceInfo {
   public final ControlConfig config;

   public RegisterTimeHeader(Context context, ControlConfig controlConfig, JsonUtil3 uti) {
      super(true, false, false);
      this.config = controlConfig;
   }

   @Override
   public boolean load(JSONObject jsonObject) throws JSONException {
      SharedPreferences sharedPreferences = this.config.preferences;
      String serialNumber = sharedPreferences.getString("bd_did", (String)null);
      JsonUtil3.put(jsonObject, "bd_did", serialNumber);
      String installId = sharedPreferences.getString("install_id", (String)null);
      String idSsid = sharedPreferences.getString(this.config.getSsidKey(), (String)null);
      JsonUtil3.put(jsonObject, "install_id", installId);
      JsonUtil3.put(jsonObject, "ssid", idSsid);
      long registTime = sharedPreferences.getLong("register_time", 0L);
      boolean valid = true;
      // The valid flag ends up true only when register_time is nonzero and the id test fails. That
      // test passes when install_id passes isNonZeroValue and either bd_did or the null argument
      // does.
      if (CommonUtils2.isNonZeroValue((String)installId) && (CommonUtils2.isNonZeroValue((String)null) || CommonUtils2.isNonZeroValue((String)serialNumber)) || registTime == 0L) {
         valid = false;
      }

      // In that case the stored time is cleared in preferences and 0 is written, so a nonzero time
      // is only ever sent together with ids that pass.
      if (valid) {
         this.config.preferences.edit().putLong("register_time", 0L).apply();
         registTime = 0L;
      }

      jsonObject.put("register_time", registTime);
      return true;
   }
}
