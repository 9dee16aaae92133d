/*
 * Tracks which modules are currently visible, based on activity and fragment lifecycle calls, in
 * one shared instance, and notifies registered listeners when the set changes. Only an add or
 * remove that actually changes the set schedules a notification, posted to the main thread 100 ms
 * later. Each new post cancels one still pending, so a burst of changes yields one callback
 * carrying the current set. tryPopNextDialog forces a notification without a change. Listeners
 * receive the live set itself, not a copy.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VisibleModuleDispatcher {
    public static class InstanceHolder {
        /**
         * Created when the holder class is first initialized through getInstance, which Java class
         * initialization does only once.
         */
        public static final VisibleModuleDispatcher INSTANCE = new VisibleModuleDispatcher();

        public static VisibleModuleDispatcher get() {
            return INSTANCE;
        }
    }

    public final Set<ModuleInfo> visibleModules = new HashSet<>();

    public Cancelable3 pendingNotify;

    /**
     * A single Runnable instance, so every post runs the same notifyListeners.
     */
    public final Runnable notifyRunnable = () -> notifyListeners();

    public List<ResultCallback11<Set<ModuleInfo>>> listeners;

    // Debounces listener notification: any pending post is cancelled and a new one is scheduled.
    private void scheduleNotify() {
        if (this.pendingNotify != null && !this.pendingNotify.isCanceled()) {
            this.pendingNotify.cancel();
        }
        // For example, one module resumes and another pauses within 100 ms: the second call
        // cancels the first post, and listeners get one callback with the final set.
        this.pendingNotify = ThreadPoolUtil.postToMainDelayed(this.notifyRunnable, 100L);
    }

    private void addVisible(@NonNull ModuleInfo moduleInfo) {
        // Set.add returns false for a module that is already present, so a repeated resume
        // schedules nothing; whether two modules match depends on ModuleInfo's equals and
        // hashCode.
        boolean changed = this.visibleModules.add(moduleInfo);
        // Nothing is scheduled while no list exists, so notifyListeners never runs against a null
        // list.
        if (changed && this.listeners != null) {
            scheduleNotify();
        }
    }

    private void notifyListeners() {
        for (ResultCallback11<Set<ModuleInfo>> l : this.listeners) {
            if (l != null) {
                l.callback(this.visibleModules);
            }
        }
        // Cleared after the loop so that scheduleNotify finds no pending post to cancel.
        this.pendingNotify = null;
    }

    private void removeVisible(@NonNull ModuleInfo moduleInfo) {
        boolean changed = this.visibleModules.remove(moduleInfo);
        if (changed && this.listeners != null) {
            scheduleNotify();
        }
    }

    public static VisibleModuleDispatcher getInstance() {
        return InstanceHolder.get();
    }

    public void addVisibleModuleChangedListener(ResultCallback11<Set<ModuleInfo>> listener) {
        if (listener != null) {
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }

            this.listeners.add(listener);
        }
    }

    public Set<ModuleInfo> getVisibleModules() {
        return visibleModules;
    }

    public void onActivityPause(ModuleInfo moduleInfo) {
        if (moduleInfo != null) {
            AppLog2.info3("HRWidget_WindowDispatcher", "onActivityPause " + moduleInfo.getModuleName());
            removeVisible(moduleInfo);
        }
    }

    public void onActivityResume(ModuleInfo moduleInfo) {
        if (moduleInfo != null) {
            AppLog2.info3("HRWidget_WindowDispatcher", "onActivityResume " + moduleInfo.getModuleName());
            addVisible(moduleInfo);
        }
    }

    public void onFragmentPause(ModuleInfo moduleInfo) {
        if (moduleInfo != null) {
            AppLog2.info3("HRWidget_WindowDispatcher", "onFragmentPause " + moduleInfo.getModuleName());
            removeVisible(moduleInfo);
        }
    }

    public void onFragmentResume(ModuleInfo moduleInfo, boolean isVisibleToUser) {
        if (moduleInfo != null) {
            AppLog2.info3("HRWidget_WindowDispatcher", "onFragmentResume " + moduleInfo.getModuleName() + " " + isVisibleToUser);
            // A fragment that resumes while hidden from the user is not added here;
            // onVisibleChanged can add it later.
            if (isVisibleToUser) {
                addVisible(moduleInfo);
            }

        }
    }

    public void onVisibleChanged(ModuleInfo moduleInfo, boolean visible) {
        if (moduleInfo != null) {
            AppLog2.info3("HRWidget_WindowDispatcher", "onVisibleChanged " + moduleInfo.getModuleName() + " " + visible);
            if (visible) {
                addVisible(moduleInfo);
            } else {
                removeVisible(moduleInfo);
            }

        }
    }

    public void removeVisibleModuleChangedListener(ResultCallback11<Set<ModuleInfo>> listener) {
        if (listener != null && this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Schedules a notification even though the set is unchanged, so listeners get the current set
     * again.
     */
    public void tryPopNextDialog() {
        if (this.listeners != null) {
            scheduleNotify();
        }
    }
}
