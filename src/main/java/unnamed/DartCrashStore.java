package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The Dart crash dumps that have been reported in this process (DartCrashReporter marks each one after its upload).
 */
public class DartCrashStore {
    private static final DartCrashStore INSTANCE = new DartCrashStore();

    public final Set<String> reported = Collections.synchronizedSet(new HashSet<String>());

    public static DartCrashStore getInstance() {
        return INSTANCE;
    }

    public void onReported(String dump) {
        reported.add(dump);
    }
}
