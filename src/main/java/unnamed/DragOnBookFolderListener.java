package unnamed;

import android.view.MotionEvent;

/**
 * Told of a book dragged over a shelf folder: status 1 while it moves, 2 when it is dropped.
 */
public interface DragOnBookFolderListener {
    void onDragBookFolder(int status, MotionEvent event);
}
