/*
 * Abstract switch whose start and stop set a volatile active flag; overriding either method must
 * call super so the flag still changes.
 */
package unnamed;

import androidx.annotation.CallSuper;

//线程安全的开关。
public abstract class ToggleState {
    public volatile boolean active = false;

    @CallSuper
    public void start(String tag) {
        active = true;
    }

    public static long lastStart;
    public static long lastStop;

    @CallSuper
    public void stop(String tag) {
        active = false;
    }

    public boolean isActive() {
        return false;
    }
}
