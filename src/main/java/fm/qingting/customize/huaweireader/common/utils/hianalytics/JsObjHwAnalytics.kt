/*
 * Lets page JavaScript in a WebView send an analytics event. submit copies each entry of a JSON
 * object string that has a non-empty key and a non-empty string value into HiAnaUtil's originMap.
 * It then runs that map through setEndts and sumbit under the given event type. An empty paramJson
 * submits the map unchanged.
 */
package fm.qingting.customize.huaweireader.common.utils.hianalytics

import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.google.gson.JsonParser
import unnamed.AppLogger

@Keep
class JsObjHwAnalytics {

    @JavascriptInterface
    fun submit(eventType: String, paramJson: String) {
        AppLogger.log("<HwAnalytics.submit>$eventType:$paramJson")
        val hiAnaUtil= HiAnaUtil.getInstance()
        var originMap = hiAnaUtil.originMap
        try {
            if (!TextUtils.isEmpty(paramJson)) {
                val jsonObj = JsonParser().parse(paramJson).asJsonObject
                // Gson's asString throws for objects, arrays and JSON null, and so does a
                // non-object root. The catch then logs the error and nothing is submitted; for
                // example, {"a":"1","b":{}} sends no event.
                jsonObj.entrySet().filter { !TextUtils.isEmpty(it.key)&&!TextUtils.isEmpty(it.value?.asString) }.forEach {
                    originMap[it.key] = it.value.asString
                }
            }
            HiAnaUtil.getInstance().setEndts(originMap).sumbit(originMap, eventType)
            AppLogger.log("<HwAnalytics.submit>$originMap")
        } catch (e: Exception) {

            AppLogger.logError("<HwAnalytics.submit> error parse param ${e.message}")

        }
    }
}
