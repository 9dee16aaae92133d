/*
 * Upgrades http URLs to https and leaves other input as it is. Empty input gives null, and strings
 * starting with "javascript" or that java.net.URL cannot parse come back unchanged. Links that
 * begin with the configured base URL keep their scheme.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * url转换器
 *
 */
public final class UrlTransformer {

    /**
     * Throwing here stops the class from being instantiated, even through reflection.
     */
    private UrlTransformer() {
        throw new AssertionError();
    }

    /**
     * 将http地址转换为https地址
     *
     * @param url 原始地址
     * @return 转换后的地址，url为空时返回null
     */
    public static String transformUrl(String url) {

        if (StringUtil.isEmptyNull(url)) {
            return null;
        }
        // The prefix match is case-sensitive and is checked before parsing.
        if (url.startsWith("javascript")) {
            return url;
        }
        URL parseUrl;
        try {
            parseUrl = new URL(url);
        } catch (MalformedURLException e) {
            return url;
        }
        BackupBean backupBean = DnsManager.getInstance().getBackupBean();

        if (!com.torbedor.iReader.app.URL.isIreaderHost(url) && backupBean != null) {
            BackupBean.BackupHostPolicy hostPolicy = backupBean.hostPolicy;
            if (hostPolicy != null) {
                if (hostPolicy.enabled) {
                    List<String> hosts = hostPolicy.hosts;
                    if (!(hosts == null || hosts.isEmpty())) {
                        String host = parseUrl.getHost();
                        if (hosts.contains(host)) {
                        }
                    }
                }

            }
        }

        final String protocol = parseUrl.getProtocol();
        // A link on the server base that the setting gives (URL.BASE_URL) keeps that base's scheme.
        if ("http".equalsIgnoreCase(protocol) && !url.startsWith(com.torbedor.iReader.app.URL.BASE_URL)) {
            url = "https" + url.substring(4);
        }
        return url;
    }
}
