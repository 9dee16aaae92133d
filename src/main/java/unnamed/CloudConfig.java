package unnamed;

/**
 * The request configurations of the reader cloud under the name some requests use: they are held by
 * {@link HrRequestSdk}.
 */
public final class CloudConfig {

    private CloudConfig() {
    }

    public static ReaderUrlConfig getCloudRequestConfig() {
        return HrRequestSdk.getCloudRequestConfig();
    }

    public static RequestConfig3 getCommonRequestConfig() {
        return HrRequestSdk.getCommonRequestConfig();
    }
}
