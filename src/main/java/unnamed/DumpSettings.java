package unnamed;

import apm.oom.heap.dump.HeapDumpSwitch;

/**
 * The heap dump settings: a dump may be triggered while the APM's heap-dump switch is not disabled.
 */
public final class DumpSettings {
    private static final DumpSettings INSTANCE = new DumpSettings();

    public static DumpSettings getInstance() {
        return INSTANCE;
    }

    public boolean isTriggerEnabled() {
        return !HeapDumpSwitch.getInstance().isDisabled();
    }
}
