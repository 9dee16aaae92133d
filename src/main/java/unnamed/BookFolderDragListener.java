package unnamed;

import android.view.MotionEvent;

/**
 * Listener for book folder dragging.
 */
public interface BookFolderDragListener {
    /**
     * the dragging is beginning
     */
    int FOLDER_DRAG_START = 1;
    /**
     * the dragging is over
     */
    int FOLDER_DRAG_END = 2;

    /**
     * call back when FOLDER_DRAG_START or FOLDER_DRAG_END
     *
     * @param state start or end
     * @param motionEvent motion event
     */
    void onDragBookFolder(int state, MotionEvent motionEvent);
}
