/*
 * Writes APM messages to a VLog logger named APMPlus when both flags allow it. When GlobalConfig
 * reports debug, it also passes each message, prefixed with its JSON service field, to
 * StatsLogger.concat. The constructor registers a config listener that keeps alogEnabledByConfig
 * in step with the general.enable_apmplus_alog setting, while alogEnabled starts false.
 */
package unnamed;

import android.text.TextUtils;

import com.apm.insight.log.ILog;
import com.apm.insight.log.VLog;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.slardar.config.IConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ApmLogger2 {
   public static final ApmLogger2 INSTANCE = new ApmLogger2();
   public boolean alogEnabled = false;
   public boolean alogEnabledByConfig = true;

   public ApmLogger2() {
      ((ApmDelegate.g) null).a.c();
      ServiceManager.getService(IConfigManager.class).registerConfigListener(new RefreshListener() {
         @Override
         public void onRefresh(JSONObject config, boolean fromCache) {
            JSONObject generalConfig = config.optJSONObject("general");
            if (generalConfig != null) {
               // A general block without the key leaves logging allowed, but a config with no
               // general block turns it off.
               ApmLogger2.this.alogEnabledByConfig = generalConfig.optBoolean("enable_apmplus_alog", true);
            } else {
               ApmLogger2.this.alogEnabledByConfig = false;
            }

         }

         @Override
         public void onReady() {
         }
      });
   }

   public void logApm(String message) {
      try {
         if (TextUtils.isEmpty(message)) {
            return;
         }

         if (this.alogEnabled && this.alogEnabledByConfig) {
            ILog logger = VLog.getInstance("APMPlus");
            if (logger != null) {
               logger.i("APMPlus", message);
            }

            if (GlobalConfig.isDebug()) {
               JSONObject json = null;
               try {
                  // A message that is not JSON leaves json null, so service is empty and the stats
                  // line starts with ": ".
                  json = new JSONObject(message);
               } catch (JSONException e) {
               }

               String service;
               if (json != null) {
                  service = json.optString("service");
               } else {
                  service = "";
               }

               StatsLogger.concat(new String[]{service + ": " + message});
            }
         }
      } catch (Throwable ignored) {
      }

   }
}
