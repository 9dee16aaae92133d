/*
 * Holds drag states and listener contracts for drag-and-drop. The state values overlap:
 * STATE_FOCUS and STATE_HOVER are both 1, and STATE_DRAG and STATE_DRAG_OLD are both 2.
 */
package unnamed;

public class DragHotZone {
    public static final int STATE_IDLE = 0;
    public static final int STATE_FOCUS = 1;
    public static final int STATE_DRAG = 2;
    /**
     * Deprecated alias with the same value as STATE_DRAG, so a comparison cannot tell the two
     * apart.
     */
    @Deprecated
    public static final int STATE_DRAG_OLD = 2;
    public static final int STATE_HOVER = 1;
    public static final int STATE_LOCKED = 3;

    public interface HotZoneListener {
        /**
         * 拖动时数字监听
         */
        void onMoveInHotZone(int zone);

        /**
         * 拖动动画进度监听
         * @param progress 动画进度
         */
        void onFocusAnimationProgress(float progress);

        /**
         * Receives the same page and dot indices as ClickListener.onClick.
         */
        void onDotClick(int siteIdx,int dotIdx);
    }

    public interface ClickListener {
        /**
         * 小点点击监听
         * @param siteIdx 页索引
         * @param dotIdx  点索引
         */
        void onClick(int siteIdx, int dotIdx);
    }
    /**
     * 拖动监听
     */
    public interface DragListener {
        /**
         * 长摁事件
         */
        void onLongPress(int position);

        void onOverDrag(float flag);

        /**
         * dragging 时调用
         */
        void onDragging(float scaleFactor, int pageIndex, int fromIndex);
    }
}
