package unnamed;

import android.view.MotionEvent;

/**
 * Told of a book dragged over the shelf: status 1 while it moves, 2 when it is dropped.
 */
public interface DragOnBookShelfListener {
    void onDragBookShelf(int status, MotionEvent event);
}
