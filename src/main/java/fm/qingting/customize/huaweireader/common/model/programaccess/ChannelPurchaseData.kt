/*
 * Extends BaseModel with a nullable ChannelPurchase payload in data, which is null until assigned.
 */
package fm.qingting.customize.huaweireader.common.model.programaccess

import androidx.annotation.Keep
import fm.qingting.customize.huaweireader.common.http.model.BaseModel

@Keep
class ChannelPurchaseData : BaseModel() {

    var data: ChannelPurchase? = null

}
