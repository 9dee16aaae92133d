/*
 * Holds an app key, an enabled flag and an Android context copied from a ClientConfigBuilder,
 * whose public fields callers set directly before passing the builder to the constructor.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class ClientConfig2 {

    public final String appKey;

    public final boolean enabled;

    public final Context context;



    /**
     * Reads the builder's fields once at construction; changes made to the builder afterwards do
     * not reach this object.
     */
    public ClientConfig2(final ClientConfigBuilder clientConfigBuilder) {
        appKey = clientConfigBuilder.appKey;
        String appSecret = clientConfigBuilder.appSecret;
        String appVersion = clientConfigBuilder.appVersion;
        this.enabled = clientConfigBuilder.enabled;
        this.context = clientConfigBuilder.context;
        String region = clientConfigBuilder.region;
        List<String> allowedHosts = clientConfigBuilder.allowedHosts;
        List<String> blockedHosts = clientConfigBuilder.blockedHosts;
        List<String> excludedHosts = clientConfigBuilder.excludedHosts;
        AbstractPlaceholder reportCallback = clientConfigBuilder.callback;
    }



    public static final class ClientConfigBuilder {
        public String appKey;

        public String appSecret;

        public String appVersion;

        public boolean enabled;

        public Context context;

        public String region;

        /**
         * Starts out referencing the shared ConfigDefaults list itself, not a copy of it; the same
         * holds for the two host lists below.
         */
        public List<String> allowedHosts = ConfigDefaults.DEFAULT_ALLOWED_HOSTS;

        public List<String> blockedHosts = ConfigDefaults.DEFAULT_BLOCKED_HOSTS;

        public List<String> excludedHosts = ConfigDefaults.DEFAULT_EXCLUDED_HOSTS;



        public AbstractPlaceholder callback;

        public ClientConfigBuilder() {
        }
    }
}
