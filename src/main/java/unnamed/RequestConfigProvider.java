package unnamed;

/**
 * The common request settings (session id and the like) of the reader cloud requests: those
 * that HrRequestSdk holds.
 */
public final class RequestConfigProvider {

    private RequestConfigProvider() {
    }

    public static RequestConfig3 getCommonRequestConfig() {
        return HrRequestSdk.getCommonRequestConfig();
    }
}
