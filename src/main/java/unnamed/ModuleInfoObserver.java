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
}
