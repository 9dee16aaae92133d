package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The ModuleObserver of a fragment's pop-up (registered through the fragment, unregistered when it is destroyed).
 */
public class ModuleInfoObserver extends ModuleObserver {
    public ModuleInfoObserver(@NonNull List<ModuleInfo> modules, int priority,
        @NonNull ResultCallback11<ModuleInfo> callback) {
        super(modules, priority, callback);
    }

    /**
     * Name of the module (tab) that holds the fragment; set by the fragment that registers the observer.
     */
    public String parentModule;

    public ModuleInfoObserver setParentModule(String parentModule) {
        this.parentModule = parentModule;
        return this;
    }
}
