// Stand-in for the ByteDance APM heap-analysis module's storage (monitor.memory.heap.storage): the preferences file
// in which the module keeps its dump records (such as the time of the last dump, "lastDumpTime").
package monitor.memory.heap.storage;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextHolder2;

public final class DumpStorage {
    public static final String PREFERENCES_NAME = "apm_heap_dump";

    private static final DumpStorage INSTANCE = new DumpStorage();

    private DumpStorage() {
    }

    public static DumpStorage getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPreferences() {
        return AppContextHolder2.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
