// Stand-in for the Ali reading module's shortcut-target lookup (Ali builds fetch the page a launcher
// shortcut opens from that module); the module is not part of this build, so every fetch fails.
package unnamed;

import androidx.annotation.NonNull;

/**
 * Looks up the intent URI of a launcher shortcut key for Ali builds and answers through FetchCallback.
 */
public class IntentFetcher {
    private final FetchCallback callback;
    private final String shortcutKey;

    public IntentFetcher(FetchCallback callback, String shortcutKey) {
        this.callback = callback;
        this.shortcutKey = shortcutKey;
    }

    /** Answers fetchIntentFailed: no Ali module is here to know the target of shortcutKey. */
    public void fetchIntent() {
        AppLog2.w("IntentFetcher", "no Ali module for shortcut " + shortcutKey);
        if (callback != null) {
            callback.fetchIntentFailed();
        }
    }

    public interface FetchCallback {
        void fetchIntentSuccess(@NonNull String intentUri);

        void fetchIntentFailed();
    }
}
