package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the links of a text (LinkClickSpan) and runs the optional action after each one.
 */
public final class LinkTextHelper {
    /**
     * Runs after a link was handled.
     */
    public interface ActionCallback {
        void execute();
    }

    public static final class Config {
        public final Context context;
        public final ActionCallback callback;

        public Config(Context context, ActionCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Opens the link in the browser; a link without a scheme is taken as https.
         */
        public void handleLink(String link) {
            String url = link.startsWith("http://") || link.startsWith("https://") ? link : "https://" + link;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private LinkTextHelper() {
    }
}
