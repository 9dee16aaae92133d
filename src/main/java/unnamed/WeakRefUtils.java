/*
 * Reads a weak reference's target, giving null both for a null reference and for a referent the
 * collector has already cleared.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakRefUtils {
    /**
     * 引用为空时返回 null
     */
    public static <T> T getWeakRefObject(WeakReference<T> ref) {
        T actVal = null;
        if (ref != null) {
            actVal = ref.get();
        }
        return actVal;
    }
}
