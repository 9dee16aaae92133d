package unnamed;

/**
 * The start settings of the event-log SDK for one app: app id, upload token and channel (as
 * ApmInsightInitializer builds it), and whether congestion control (backing off on server errors)
 * is on.
 */
public class ApmConfigBuilder {
    public final String aid;

    public final String token;

    public final String channel;

    public boolean congestionControlEnable;

    /** The device id the app already knows, null when the SDK is to register one. */
    public String did;

    /** Where the SDK registers the device and sends its batches. */
    public UriConfig uriConfig;

    /** Told of the SDK's errors. */
    public ThrowableLogger logger;

    public ApmConfigBuilder(String aid, String token, String channel) {
        this.aid = aid;
        this.token = token;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getToken() {
        return token;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ThrowableLogger logger) {
        this.logger = logger;
    }

    public boolean isCongestionControlEnable() {
        return congestionControlEnable;
    }
}
