/*
 * Pairs a module name with an arbitrary extra object. ModuleInfoBuilder collects both, and its
 * build returns null instead of an instance when StringUtils3.isBlank finds the name blank. Two
 * instances are equal when both fields are equal, and hashCode hashes the same two fields, so
 * equal objects hash alike.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class ModuleInfo {

    public String moduleName;

    public Object extra;

    public static class ModuleInfoBuilder {
        public String moduleName;
        public Object extra;

        public @Nullable
        ModuleInfo build() {
            if (StringUtils3.isBlank(moduleName)) {
                return null;
            }
            ModuleInfo module = new ModuleInfo();
            module.moduleName = moduleName;
            module.extra = extra;
            return module;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
    }

    public ModuleInfo() {
    }

    public Object getExtra() {
        return extra;
    }

    public @NonNull String getModuleName() {
        return moduleName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(moduleName, extra);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Because the class must match exactly, a subclass instance never equals a ModuleInfo.
        if (obj == null || obj.getClass() != ModuleInfo.class) return false;
        ModuleInfo module = (ModuleInfo) obj;
        return Objects.equals(moduleName, module.moduleName)
                && Objects.equals(extra, module.extra);
    }

    @Override
    public String toString() {
        // formatForShow gets positional placeholders, with %1$s for the name and %2$s for extra.
        return StringUtils3.formatForShow("ModuleInfo{moduleName=%1$s, extra=%2$s}", moduleName, extra);
    }
}
