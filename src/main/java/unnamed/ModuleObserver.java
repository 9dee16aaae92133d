package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Waits until one of its modules (pages, named by paths such as "fragment/main/mine") becomes visible, to show its
 * pop-up there: DialogManager calls back with the matched module, in the order of the observers' priorities (lower
 * numbers first), and only once.
 */
public class ModuleObserver implements Comparable<ModuleObserver> {
    private final List<ModuleInfo> modules;

    private final int priority;

    private final ResultCallback11<ModuleInfo> callback;

    /**
     * @param modules the modules on which the pop-up may show
     * @param priority lower numbers go first when several observers match at once
     * @param callback told the visible module on which to show the pop-up
     */
    public ModuleObserver(@NonNull List<ModuleInfo> modules, int priority,
        @NonNull ResultCallback11<ModuleInfo> callback) {
        this.modules = new ArrayList<>(modules);
        this.priority = priority;
        this.callback = callback;
    }

    public List<ModuleInfo> getModules() {
        return Collections.unmodifiableList(modules);
    }

    public int getPriority() {
        return priority;
    }

    public ResultCallback11<ModuleInfo> getCallback() {
        return callback;
    }

    /**
     * @return whether the pop-up shows on this module
     */
    public boolean isShownModule(ModuleInfo moduleInfo) {
        return moduleInfo != null && modules.contains(moduleInfo);
    }

    /**
     * @return whether this module is one of the observer's modules or contains one (its path is a parent of theirs)
     */
    public boolean isParentModule(ModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return false;
        }
        String parent = moduleInfo.getModuleName();
        for (ModuleInfo module : modules) {
            String name = module.getModuleName();
            if (name.equals(parent) || name.startsWith(parent + "/")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareTo(ModuleObserver other) {
        int result = Integer.compare(priority, other.priority);
        if (result == 0 && this != other) {
            result = Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
        }
        return result;
    }
}
