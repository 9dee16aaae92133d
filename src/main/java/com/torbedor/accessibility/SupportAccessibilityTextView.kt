/*
 * Exposes chosen substrings of a text view as separate virtual accessibility nodes.
 * generateVirtualRect boxes a substring from the current layout and stores it under a fresh id.
 * The attached touch helper reads that map for hit tests, node contents and clicks.
 */
package com.torbedor.accessibility

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat

class SupportAccessibilityTextView(
    context: Context,
    attrs: AttributeSet,
) : AppCompatTextView(context, attrs) {
    @JvmField
    val touchHelper = SupportAccessibilityTextViewExploreByTouchHelper(this)
    val virtualIdRectMap: Map<Int, VirtualNode>
        get() = virtualIdRects

    init {
        ViewCompat.setAccessibilityDelegate(this, touchHelper)
    }

    /**
     * The helper sees hover events first, so touch exploration can focus virtual nodes.
     */
    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        return touchHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event)
    }

    private val virtualIdRects = hashMapOf<Int, VirtualNode>()

    @JvmField
    var nextVirtualId = 1

    fun generateVirtualRect(text: String, onClick : ()-> Unit = {}) {
        // Nothing is added before layout or when the substring is absent, and only its first
        // occurrence counts.
        val textLayout = layout ?: return
        val startIndex = this.text.toString().indexOf(text)
        if (startIndex == -1) return
        val firstRect = Rect()
        val endRect = Rect()
        var startLineIndex = textLayout.getLineForOffset(startIndex)
        textLayout.getLineBounds(startLineIndex, firstRect)
        val endIndex = startIndex + text.length
        var endLineIndex = textLayout.getLineForOffset(endIndex)
        textLayout.getLineBounds(endLineIndex, endRect)

        // Text spanning several lines covers the whole lines; otherwise only the text's horizontal range
        val rect = if (endRect.bottom > firstRect.bottom) {
            Rect(firstRect).apply {
                bottom = endRect.bottom
            }
        } else {
            // For "world" in "Hello world", offsets 6 and 11 bound the box horizontally.
            val left = textLayout.getPrimaryHorizontal(startIndex).toInt()
            val right = textLayout.getPrimaryHorizontal(endIndex).toInt()
            Rect(firstRect).apply {
                this.left = left
                this.right = right
            }
        }
        // Shifts the rect from layout coordinates to view coordinates, which include padding.
        rect.offset(totalPaddingLeft, totalPaddingTop)
        "Rect:$rect".loge()

        // Key and node id both take the value from before the increment, so repeated calls, even
        // with the same text, get new ids.
        virtualIdRects[nextVirtualId] = VirtualNode(rect, paint, nextVirtualId++, text, onClick)
    }

    class VirtualNode(
        val rect: Rect,
        val paint: Paint,
        val id: Int,
        var contentDescription: String,
        var onClick : () -> Unit
    )
}
