package unnamed;

import android.view.MotionEvent;

/**
 * Told of a book dragged out of a folder onto the grid shelf: status 1 while it moves (with the
 * last touch y and time), 2 when it is dropped (-1, -1).
 */
public interface DragToGridShelfListener {
    void onDragFolderToShelf(int status, MotionEvent event, float lastY, long lastEventTime);
}
