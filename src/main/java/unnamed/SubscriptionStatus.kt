/*
 * Holds one auto-subscription record; isValid checks its status and toString prints every field.
 */
package unnamed

import android.text.TextUtils

class SubscriptionStatus(
    var auto_status_type: String = "",
    var renew_status: String = "",
    var expire_time: Long = 0L,
    var sub_id: String = "",
    var renewFee: String = "",
    var days: Int = 0
) {

    /**
     * 自动订阅状态是否是正常的
     */
    fun isValid(): Boolean {
        // Valid only when auto_status_type is non-empty and renew_status is exactly "1".
        // expire_time and days are not checked.
        return (!TextUtils.isEmpty(this.auto_status_type)
                && "1" == this.renew_status)
    }

    override fun toString(): String {
        return "{" +
                "auto_status_type =" + auto_status_type +
                ",renew_status =" + renew_status +
                ", expire_time =" + expire_time +
                ", sub_id =" + sub_id +
                ", renewFee =" + renewFee +
                ", days =" + days +
                '}'
    }
}
