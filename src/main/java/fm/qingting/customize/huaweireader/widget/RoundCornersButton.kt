/*
 * Subclass that adds no behaviour: its three constructors forward unchanged, so it draws the same
 * rounded state backgrounds as RoundCornersTextView.
 */
package fm.qingting.customize.huaweireader.widget

import android.content.Context
import android.util.AttributeSet

open class RoundCornersButton : RoundCornersTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
