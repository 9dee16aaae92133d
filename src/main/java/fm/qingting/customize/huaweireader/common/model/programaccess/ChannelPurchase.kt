/*
 * Holds one flag, need_to_purchase, which is false until it is set.
 */
package fm.qingting.customize.huaweireader.common.model.programaccess

import androidx.annotation.Keep

@Keep
class ChannelPurchase {

    var need_to_purchase: Boolean = false

}
