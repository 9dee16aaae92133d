/*
 * Turns the raw plugin HTTP result of the status query into one HttpResultCallback call. Message
 * types -1 and 0 fail with "unknown"; type 5 succeeds only for a JSON string whose code is 0.
 * Other message types produce no callback, and a null callback makes every outcome silent.
 */
package unnamed

import com.torbedor.iReader.plugin.PluginRely
import org.json.JSONException
import org.json.JSONObject

internal class BasicServiceStatusListener : PluginRely.IPluginHttpListener {
    private val callback: HttpResultCallback?

    constructor(iReaderHttpResultCallback: HttpResultCallback?) {
        callback = iReaderHttpResultCallback
    }

    override fun <T> onHttpEvent(i: Int, t: Any?, vararg args: Any) {
        when (i) {
            -1, 0 -> if (callback != null) {
                callback!!.onFail("unknown")
            }
            5 -> {
                if (t is String) {
                    // Malformed text makes JSONObject throw JSONException, which is treated
                    // as a failure.
                    val resultJSON = try { JSONObject(t as String) } catch (e: JSONException) { null }
                    // resultCode is null when parsing failed, so the == 0 check also rejects that
                    // case; a missing code reads as 0.
                    val resultCode = resultJSON?.optInt("code")
                    if (resultCode == 0) {
                        var status: String? = null
                        // status stays null when body is absent; optString gives an empty string
                        // when body has no status.
                        val jsonObject = resultJSON?.optJSONObject("body")
                        if (jsonObject != null) {
                            status = jsonObject!!.optString("status")
                        }
                        if (callback != null) {
                            callback!!.onSuccess(status)
                        }
                        // Returning here keeps a success from also reaching onFail below.
                        return
                    }
                }
                // Any other response on a completed request counts as a failure.
                if (callback != null) {
                    callback!!.onFail("unknown")
                }
            }
        }
    }
}
