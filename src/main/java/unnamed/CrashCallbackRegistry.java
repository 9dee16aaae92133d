/*
 * Keeps registered crash callbacks in one list per crash kind, plus separate lists for OOM and
 * crash-info callbacks, and hands out the live lists through getters. CopyOnWriteArrayList lets a
 * caller iterate a list while another thread adds or removes callbacks without a
 * ConcurrentModificationException.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.apm.insight.CrashInfoCallback;
import com.apm.insight.CrashType;
import com.apm.insight.ICrashCallback;
import com.apm.insight.IOOMCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashCallbackRegistry {

    public final List<ICrashCallback> launchCallbacks = new CopyOnWriteArrayList<>();

    public final List<ICrashCallback> javaCallbacks = new CopyOnWriteArrayList<>();

    public final List<ICrashCallback> nativeCallbacks = new CopyOnWriteArrayList<>();

    public final List<ICrashCallback> anrCallbacks = new CopyOnWriteArrayList<>();

    public final List<IOOMCallback> oomCallbacks = new CopyOnWriteArrayList<>();

    public final List<CrashInfoCallback> crashInfoCallbacks = new CopyOnWriteArrayList<>();

    /**
     * ALL has no break and falls into ANR, so it registers the callback in the launch, Java,
     * native and ANR lists. A callback added twice is stored twice, crash types without a case are
     * ignored, and a null type throws NullPointerException from the switch.
     */
    public void addCallback(ICrashCallback callback, CrashType crashType) {
        switch (crashType) {
            case ALL:
                launchCallbacks.add(callback);
                javaCallbacks.add(callback);
                nativeCallbacks.add(callback);
            case ANR:
                anrCallbacks.add(callback);
                break;
            case JAVA:
                javaCallbacks.add(callback);
                break;
            case LAUNCH:
                launchCallbacks.add(callback);
                break;
            case NATIVE:
                nativeCallbacks.add(callback);
                break;
        }
    }

    /**
     * Mirrors addCallback, including the fall-through from ALL into ANR; each remove drops one
     * occurrence per list.
     */
    public void removeCallback(ICrashCallback callback, CrashType crashType) {
        switch (crashType) {
            case ALL:
                launchCallbacks.remove(callback);
                javaCallbacks.remove(callback);
                nativeCallbacks.remove(callback);
            case ANR:
                anrCallbacks.remove(callback);
                break;
            case JAVA:
                javaCallbacks.remove(callback);
                break;
            case LAUNCH:
                launchCallbacks.remove(callback);
                break;
            case NATIVE:
                nativeCallbacks.remove(callback);
                break;
        }
    }

    public void addOOMCallback(IOOMCallback callback) {
        oomCallbacks.add(callback);
    }

    public void removeOOMCallback(IOOMCallback callback) {
        oomCallbacks.remove(callback);
    }

    public void addCrashInfoCallback(CrashInfoCallback callback) {
        // Only crash-info callbacks are deduplicated; adding the same one again has no effect.
        if (!crashInfoCallbacks.contains(callback))  {
            crashInfoCallbacks.add(callback);
        }
    }

    /**
     * Each getter returns the registry's own list, not a copy, so changes made through it change
     * the registry.
     */
    @NonNull
    public List<ICrashCallback> getLaunchCallbacks() {
        return launchCallbacks;
    }

    @NonNull
    public List<ICrashCallback> getJavaCallbacks() {
        return javaCallbacks;
    }

    @NonNull
    public List<ICrashCallback> getNativeCallbacks() {
        return nativeCallbacks;
    }

    @NonNull
    public List<ICrashCallback> getAnrCallbacks() {
        return anrCallbacks;
    }

    @NonNull
    public List<IOOMCallback> getOomCallbacks() {
        return oomCallbacks;
    }

    @NonNull
    public List<CrashInfoCallback> getCrashInfoCallbacks() {
        return crashInfoCallbacks;
    }

}
