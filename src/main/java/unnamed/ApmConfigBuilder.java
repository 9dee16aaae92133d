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

    public boolean isCongestionControlEnable() {
        return congestionControlEnable;
    }
}
