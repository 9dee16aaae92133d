package unnamed;

/**
 * Addresses of the QingTing audio module's web pages.
 */
public final class UrlConfig {
    /**
     * Base of the module's H5 pages, from the system property "qingting.web.url"; by default the
     * QingTing host, the stand-in server on this machine. Page routes are appended to it.
     */
    public static final String WEB_BASE_URL =
        AppConstants.withSlash(System.getProperty("qingting.web.url", AppConstants.HOST));

    private UrlConfig() {
    }
}
