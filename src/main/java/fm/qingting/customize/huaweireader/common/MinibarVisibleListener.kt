/*
 * A one-method callback taking a Boolean; @Keep shields it from shrinking.
 */
package fm.qingting.customize.huaweireader.common

import androidx.annotation.Keep

@Keep
interface MinibarVisibleListener {
    fun onVisivleChanged(visible: Boolean)
}
