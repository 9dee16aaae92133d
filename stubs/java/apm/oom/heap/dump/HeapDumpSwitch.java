// Stand-in for the ByteDance APM heap-dump module's switch (apm.oom.heap.dump.HeapDumpSwitch): the switch is set from
// the APM config server, which is not reached here, so heap dumps stay disabled.
package apm.oom.heap.dump;

public final class HeapDumpSwitch {
    private static final HeapDumpSwitch INSTANCE = new HeapDumpSwitch();

    private HeapDumpSwitch() {
    }

    public static HeapDumpSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isDisabled() {
        return true;
    }
}
