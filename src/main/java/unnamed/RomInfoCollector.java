/*
 * Fills a JSON object with ROM details. "rom" is a vendor prefix, an optional UI name and
 * Build.VERSION.INCREMENTAL. "rom_version" is a vendor-specific string chosen by testing MIUI,
 * Flyme, ColorOS, EMUI or Magic UI, vivo, the gn marker, 360 or qiku, a letv property, and finally
 * Build.DISPLAY. "is_harmony_os" is written as "1" or "0". load always returns true unless a
 * JSONException escapes from put.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集系统 ROM 相关信息
 */
public class RomInfoCollector extends BaseDeviceInfo {

  public RomInfoCollector() {
    super(true, false);
  }

  @Override
  public boolean load(JSONObject json) throws JSONException {
    // Example: a device that is neither MIUI nor Flyme, whose UI name contains "EmotionUI", gets
    // "EMUI-" plus that name, "-", and the incremental build.
    StringBuilder rm = new StringBuilder(16);
    if (RomDetector.isMiui()) {
      rm.append("MIUI-");
    } else if (RomDetector.isFlyme()) {
      rm.append("FLYME-");
    } else {
      String manufacturer = RomDetector.getUiName();
      String uiName = manufacturer;
      // When the first lookup is empty, it is repeated for uiName only, so manufacturer stays
      // empty and no name segment is appended.
      if (TextUtils.isEmpty(manufacturer)) {
        uiName = RomDetector.getUiName();
      }
      // The "EMUI-" prefix needs any one of these: a UI name containing emotionui or magicui, a
      // brand or manufacturer starting with huawei (case-insensitive), or RomDetector.isHuawei().
      if ((!TextUtils.isEmpty(uiName)
          && (uiName.toLowerCase().contains("emotionui") || uiName.toLowerCase().contains("magicui")))
          || (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().startsWith("huawei"))
          || (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith("huawei"))
          || RomDetector.isHuawei()) {
        rm.append("EMUI-");
      }
      if (!TextUtils.isEmpty(manufacturer)) {
        rm.append(manufacturer);
        rm.append("-");
      }
    }
    rm.append(Build.VERSION.INCREMENTAL);
    json.put("rom", rm.toString());

    String rd = "";
    if (RomDetector.isMiui()) {
      if (RomDetector.isMiui()) {
        rd = StringPrefsUtils.newBuilder("miui_").append(RomDetector.getSystemProperty("ro.miui.ui.version.name"))
            .append("_").append(Build.VERSION.INCREMENTAL).toString();
      }
    } else if (RomDetector.isFlyme()) {
      // On Flyme, Build.DISPLAY is kept only if it contains "flyme" in any case; otherwise rd
      // stays empty and rom_version is left out.
      rd = Build.DISPLAY;
      if (rd != null) {
        if (!rd.toLowerCase().contains("flyme")) {
          rd = "";
        }
      } else {
        rd = "";
      }
    } else if (RomDetector.isColorOs()) {
      if (RomDetector.isColorOs()) {
        rd = StringPrefsUtils.newBuilder("coloros_").append(RomDetector.getSystemProperty("ro.build.version.opporom")).append("_").append(Build.DISPLAY).toString();
      }
    } else {
      // A UI name containing emotionui or magicui becomes name + "_" + Build.DISPLAY; any other
      // name, or null, becomes empty and falls through to the vivo and later checks.
      String ms = RomDetector.getUiName();
      if (ms != null) {
        if (ms.toLowerCase().contains("emotionui")) {
          ms = ms + "_" + Build.DISPLAY;
        } else if (ms.toLowerCase().contains("magicui")) {
          ms = ms + "_" + Build.DISPLAY;
        } else {
          ms = "";
        }
      } else {
        ms = "";
      }
      if (TextUtils.isEmpty(ms)) {
        String vivoDisplayId = RomDetector.getSystemProperty("ro.vivo.os.build.display.id");
        if (!TextUtils.isEmpty(vivoDisplayId) && vivoDisplayId.toLowerCase().contains(RomDetector.vivoMarker)) {
          rd = RomDetector.getSystemProperty("ro.vivo.os.build.display.id") + "_" + RomDetector.getSystemProperty("ro.vivo.product.version");
        } else {
          if (!TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains(RomDetector.gnMarker)) {
            rd = Build.DISPLAY + "_" + RomDetector.getSystemProperty("ro.gn.sv.version");
          } else {
            boolean isQikuOs = false;
            // String concatenation never yields null, so this emptiness check is false only when
            // both Build fields are empty strings.
            String manufacturerAndBrand = Build.MANUFACTURER + Build.BRAND;
            if (!TextUtils.isEmpty(manufacturerAndBrand)) {
              manufacturerAndBrand = manufacturerAndBrand.toLowerCase();
              isQikuOs = manufacturerAndBrand.contains("360") || manufacturerAndBrand.contains("qiku");
            }
            if (isQikuOs) {
              rd = RomDetector.getSystemProperty("ro.build.uiversion") + "_" + Build.DISPLAY;
            } else {
              // 乐视 EUI，最后以 Build.DISPLAY 兜底
              if (!TextUtils.isEmpty(RomDetector.getSystemProperty("ro.letv.release.version"))) {
                rd = StringPrefsUtils.newBuilder("eui_").append(RomDetector.getSystemProperty("ro.letv.release.version")).append("_").append(Build.DISPLAY).toString();
              }
              // When no letv release property is set, Build.DISPLAY is the last fallback.
              if (TextUtils.isEmpty(rd)) {
                rd = Build.DISPLAY;
              }
            }
          }
        }
      } else {
        rd = ms;
      }
    }
    // An empty rd leaves the rom_version key out of the JSON instead of writing an empty value.
    if (!TextUtils.isEmpty(rd)) {
      json.put("rom_version", rd);
    }
    // Any Throwable from the HarmonyOS check is swallowed, leaving is_harmony_os absent while load
    // still returns true.
    try {
      if (Utils.hmOs()) {
        json.put("is_harmony_os", "1");
      } else {
        json.put("is_harmony_os", "0");
      }
    } catch (Throwable ignored) {
    }
    return true;
  }

}
