/*
 * Holds a comment author's IP location and anonymous flag, built directly or by parse from a JSON
 * string. parse reads the ip_section and anonymous keys with org.json, while the fields also carry
 * fastjson names for the same keys. getMSection returns the location with a 来自 prefix.
 */
package unnamed

import com.alibaba.fastjson.annotation.JSONField
import org.json.JSONException
import org.json.JSONObject

class CommentIpInfo {

    /** IP 位置 */
    @JSONField(name = "ip_section")
    private var ipSection: String? = null

    /** 是否是匿名用户 */
    @JSONField(name = "anonymous")
    private var anonymous: String? = null

    constructor() : this("", "")

    /**
     * @param section: 评论者的IP位置
     * @param anonymous: 是否是匿名用户
     */
    constructor(section: String, anonymous: String) {
        this.ipSection = section
        this.anonymous = anonymous
    }

    /**
     * 是否是匿名用户
     */
    fun getMAnonymous(): String? {
        return anonymous
    }

    /**
     * 是否是匿名用户
     */
    fun setMAnonymous(anonymous: String?) {
        this.anonymous = anonymous
    }

    fun getMSection(): String? {
        // A null or empty section yields "" rather than the bare prefix, and "X" becomes "来自X".
        return "来自$ipSection".takeUnless { ipSection.isNullOrEmpty() } ?: ""
    }

    fun setMSection(section: String?) {
        ipSection = section
    }

    companion object {

        /**
         * 解析评论的 IP 信息
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(ipInfo: String?): CommentIpInfo {
            // A null input gives an instance holding empty strings, and a missing key also becomes
            // "". Malformed JSON throws JSONException from the JSONObject constructor.
            return ipInfo?.let {
                val jsonObj = JSONObject(it)
                val ipSection: String = jsonObj.optString("ip_section", "")
                val anonymous: String = jsonObj.optString("anonymous", "")
                CommentIpInfo(ipSection, anonymous)
            } ?: CommentIpInfo()
        }
    }
}
