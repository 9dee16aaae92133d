/*
 * Lets callers register a module observer and read the current module info.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ModuleHost {
    void appendModuleObserver(@NonNull ModuleInfoObserver moduleInfoObserver);
    ModuleInfo getModuleInfo();
}
