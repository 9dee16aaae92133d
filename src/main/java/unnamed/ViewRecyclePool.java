package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Item views kept for reuse by the dynamic flow layouts of one catalog page, keyed by view class.
 * A layout that leaves the window hands its children back with recycle; the next fill takes them
 * out again with getRecycledView. Used on the main thread only.
 */
public class ViewRecyclePool {
    private final Map<Class<?>, ArrayDeque<View>> views = new HashMap<>();

    /**
     * Detaches every child of the layout and keeps it for reuse.
     */
    public void recycle(@NonNull ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ArrayDeque<View> queue = views.get(child.getClass());
            if (queue == null) {
                queue = new ArrayDeque<>();
                views.put(child.getClass(), queue);
            }
            queue.push(child);
        }
        layout.removeAllViews();
    }

    /**
     * A kept view of exactly this class, or null when none is left.
     */
    @Nullable
    public <T extends View> T getRecycledView(@NonNull Class<T> viewClass) {
        ArrayDeque<View> queue = views.get(viewClass);
        return queue == null || queue.isEmpty() ? null : viewClass.cast(queue.pop());
    }
}
