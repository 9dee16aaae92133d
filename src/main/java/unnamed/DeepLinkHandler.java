package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * A share app returning to the QingTing share page (its new intent): what it reports is logged; the page
 * itself stays as it was.
 */
public final class DeepLinkHandler {
    private DeepLinkHandler() {
    }

    public static void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            AppLogger.log("share returned", key, extras.get(key));
        }
    }
}
