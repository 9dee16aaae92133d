/*
 * Answers explore-by-touch queries for the virtual nodes held by its SupportAccessibilityTextView.
 * Hit tests, the list of visible nodes, node contents and click handling all read the view's
 * id-to-node map. So they only know nodes that generateVirtualRect has already stored.
 */
package com.torbedor.accessibility

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper

/**
 * @see SupportAccessibilityTextView
 * @see SupportAccessibilityTextView.dispatchHoverEvent
 * @see SupportAccessibilityTextViewExploreByTouchHelper.getVirtualViewAt
 * @see SupportAccessibilityTextViewExploreByTouchHelper.getVisibleVirtualViews
 * @see SupportAccessibilityTextViewExploreByTouchHelper.onPerformActionForVirtualView
 * @see SupportAccessibilityTextViewExploreByTouchHelper.onPopulateNodeForVirtualView
 */
class SupportAccessibilityTextViewExploreByTouchHelper(@JvmField val parentView: SupportAccessibilityTextView) :
    ExploreByTouchHelper(parentView) {
    /**
     * Receiver for the loge calls in this class.
     */
    @JvmField
    val className: String = SupportAccessibilityTextViewExploreByTouchHelper::class.java.name
    /**
     * Returns the id of the first stored rect that contains the point, edges included. Overlapping
     * rects resolve by hash map order, and a point outside all of them yields INVALID_ID.
     */
    public override fun getVirtualViewAt(
        x: Float,
        y: Float
    ): Int {//手指在view上移动时立即调用，x、y为手指在view上位置，返回该位置上虚拟view的唯一id，没有的话返回默认id。
        className.loge { "getVirtualViewAt:$x, $y" }
        // x、y ：触屏位置
        parentView.virtualIdRectMap.forEach {
            val rect = it.value.rect
            if (rect.left <= x && x <= rect.right && rect.top <= y && y <= rect.bottom) {
                return it.value.id
            }
        }
        return ExploreByTouchHelper.INVALID_ID
    }

    /**
     * Adds every stored id, so each registered substring is reported as visible whether or not it
     * is on screen.
     */
    public override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {

        className.loge { "getVisibleVirtualViews:virtualViewIds.size:${virtualViewIds.size}" }
        parentView.virtualIdRectMap.forEach {
            virtualViewIds.add(it.key)
        }
    }

    /**
     * 普通View设置无障碍的方式
     * @see View.performAccessibilityAction
     */
    public override fun onPerformActionForVirtualView(
        virtualViewId: Int,
        action: Int,
        arguments: Bundle?,
    ): Boolean {
        className.loge { "onPerformActionForVirtualView:virtualViewId:$virtualViewId,action:$action,arguments:$arguments" }

        // Only clicks are handled; other actions report false.
        when (action) {
            AccessibilityNodeInfo.ACTION_CLICK -> { //触发回调
                // An unknown id runs no callback, but the click is still reported as handled.
                parentView.virtualIdRectMap[virtualViewId]?.apply {
                    onClick()
                }
                return true
            }
        }
        return false
    }
    /*
     * 父类在其生命周期的合适时机会调用到以下方法，
     * 根据提供的信息设置模拟的 View的如内容描述、尺寸区域、类型、事件响应
     */

    /**
     * 该该方法用于设置模拟View的非焦点时提供的内容信息、尺寸区域、类型。无障碍服务通过该方法得到模拟view的尺寸、内容、类型等信息以及监听，
     * 然后渲染或播报相关数据，如果不填，无障碍服务则得不到数据而无障碍体验较差；父类会给 AccessibilityNodeInfo 设置一些默认属性，
     * 注释中有写，具体自己看
     * 对比：
     * @see SupportAccessibilityTextViewExploreByTouchHelper.onPopulateEventForVirtualView 获得焦点时无障碍操作，获得焦点后，无障碍服务会播报你填的相关属性数据
     * @see View.onInitializeAccessibilityNodeInfo 普通View设置
     * @see View.onInitializeAccessibilityEvent 普通View设置
     */
    public override fun onPopulateNodeForVirtualView(
        virtualViewId: Int,
        node: AccessibilityNodeInfoCompat,
    ) {
        className.loge { "onPopulateNodeForVirtualView:virtualViewId:$virtualViewId,node:$node" }
        // Ids without a stored node leave the node as the helper prepared it.
        parentView.virtualIdRectMap[virtualViewId]?.let {
            node.apply {
                // Each node is presented as an image with the substring as its description. It is
                // marked visible and clickable, so a service can activate it through
                // onPerformActionForVirtualView.
                className = ImageView::class.java.name
                packageName = "com.example.reader"
                contentDescription = parentView.virtualIdRectMap[virtualViewId]!!.contentDescription
                isVisibleToUser = true
                addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }

            // The helper requires bounds to be set for every populated node. The rect is in the
            // view's coordinates.
            node.setBoundsInParent(it.rect)
        }

    }
}
