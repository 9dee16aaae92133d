/*
 * Resolves host names for OkHttp through static caches and fallbacks shared by all instances.
 * lookup tries a preset HTTP-DNS map first, then a local resolution cached per host and refreshed
 * in the background. Next, for configured hosts, it checks the local answer against their address
 * lists and swaps in an address fetched over HTTP when the answer is not listed. After that come
 * the HTTP fetch on its own, a fallback map and the system resolver. The static setters replace
 * the maps and mode that later lookups read.
 */
package unnamed;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * HTTPDNS，利用HTTP协议与dns服务器交互，绕过传统DNS防劫持
 */

public class HttpDns implements Dns {
    /** The DNSPod HTTP DNS lookup, on the app's server setting ("ireader.server.url", else this machine's stand-in). */
    public static final String DNSPOD_URL_PREFIX = System.getProperty("ireader.server.url", "http://127.0.0.1:18080") + "/d?dn=";
    public static final int MODE_SYSTEM = 0;

    public static final int MODE_DEFAULT = 4;
    public static final int MODE_STRICT = 6;
    public static volatile ConcurrentHashMap<String, List<InetAddress>> configDns = new ConcurrentHashMap<>(); // 配置的域名
    /**
     * Filled only when a configured host's local answer was not in its list and the HTTP fetch
     * succeeded.
     */
    public static volatile ConcurrentHashMap<String, InetAddress> dnspodCache = new ConcurrentHashMap<>();
    /**
     * Full local answer per host, served at once on a hit and then refreshed by HostPrefetchTask.
     */
    public static volatile ConcurrentHashMap<String, InetAddress[]> resolvedCache = new ConcurrentHashMap<>();
    public static volatile ConcurrentHashMap<String, InetAddress> httpDnsCache = new ConcurrentHashMap<>();
    public static volatile ConcurrentHashMap<String, List<InetAddress>> baseDns = new ConcurrentHashMap<>();
    public static volatile List<String> v4UrlList;
    /**
     * Passed through unchanged to CommonUtils.getAddressByName by both lookup and
     * HostPrefetchTask.
     */
    public static volatile int dnsMode = MODE_DEFAULT;

    public static ConcurrentHashMap getResolvedCache() {
        return resolvedCache;
    }

    /**
     * Sends a GET to DNSPOD_URL_PREFIX plus the host and parses the body as one IP; a non-200
     * code, an empty body or any exception gives null, so callers move on to later fallbacks.
     */
    public static InetAddress getHostAddress(String host) {
        if (TextUtils.isEmpty(host)) return null;
        try {
            URL url = new URL(DNSPOD_URL_PREFIX + host);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);//设置连接超时时间
            conn.setReadTimeout(20000);//设置读取超时时间
            conn.setUseCaches(false);  //设置不使用缓存
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();// 获取输入流
                if (is != null) {
                    String ip = CommonUtils.readString(is);
                    if (!TextUtils.isEmpty(ip)) {
                        return InetAddress.getByName(ip);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 兜底DNS
     *
     * @param baseDNS 域名列表
     */
    public static void setBaseDNS(ConcurrentHashMap<String, List<InetAddress>> baseDNS) {
        // A null argument empties the current map instead of replacing it.
        if (baseDNS == null) {
            baseDns.clear();
        } else {
            baseDns = baseDNS;
        }
    }

    /**
     * @param configDNS 配置域名列表
     */
    public static void setConfigDNS(ConcurrentHashMap<String, List<InetAddress>> configDNS) {
        configDns = configDNS;
    }

    public static void setDNSMode(int mode) {
        dnsMode = mode;
    }

    public static void setHttpDNS(ConcurrentHashMap<String, InetAddress> dns) {
        httpDnsCache = dns;
    }

    /**
     * @param list V4 URL列表
     */
    public static void setV4UrlList(List<String> list) {
        v4UrlList = list;
    }

    /*
     * 依次尝试：HTTPDNS缓存、本地解析结果（配置域名的解析被劫持时改用DNSPod结果）、
     * DNSPod解析、兜底DNS、系统DNS
     */
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (host == null) {
            throw new UnknownHostException("hostname == null");
        }
        InetAddress httpDnsIp = null;
        InetAddress[] result = null;
        // A non-null preset address wins outright; a key mapped to null falls through.
        if (httpDnsCache.containsKey(host)) {
            httpDnsIp = httpDnsCache.get(host);
            if (httpDnsIp != null) {
                return Collections.singletonList(httpDnsIp);
            }
        }
        // On a miss the host is resolved now and cached; a thrown error leaves result null, so
        // nothing is cached and the next lookup retries.
        if (!resolvedCache.containsKey(host)) {
            try {
                result = CommonUtils.getAddressByName(host, dnsMode);
                if (result != null && result.length > 0) {
                    httpDnsIp = result[0];
                }
            } catch (Exception e) {
            }
            if (result != null) {
                resolvedCache.put(host, result);
            }
        } else {
            result = resolvedCache.get(host);
            if (result != null && result.length > 0) {
                httpDnsIp = result[0];
            }
            // On a hit the cached answer is used at once, while a background task refreshes it for
            // later lookups.
            TaskExecutor2.execute(new HostPrefetchTask(host));
        }
        // For a configured host, a first address outside its list, including no address unless the
        // list holds null, is replaced by one from dnspodCache or a fresh HTTP fetch; if both
        // fail, the code falls through.
        if (configDns.containsKey(host)) {
            List<InetAddress> ips = configDns.get(host);
            if (ips != null && !ips.contains(httpDnsIp)) {
                if (null != httpDnsIp) {
                    HttpClientManager.printLog(-1L, false, "dns hijack::" + httpDnsIp.toString());
                }
                InetAddress ip = dnspodCache.get(host);
                if (null == ip) {
                    ip = getHostAddress(host);
                    if (null != ip) {
                        HttpClientManager.printLog(-1L, false, "getDnspod ip:" + ip.toString());
                        dnspodCache.put(host, ip);
                    } else {
                        HttpClientManager.reportMonitor(6, host);
                    }
                }
                if (null != ip) {
                    if (null != httpDnsIp) {
                        HttpClientManager.printLog(-1L, false, "fixdns:" + httpDnsIp.toString() + "->" + ip.toString());
                    }
                    HttpClientManager.reportMonitor(1, host, httpDnsIp, Boolean.TRUE);
                    return Collections.singletonList(ip);
                } else {
                    HttpClientManager.reportMonitor(1, host, httpDnsIp, Boolean.FALSE);
                }
            }
        }
        // The whole local answer is returned, not only its first address.
        if (null != httpDnsIp) {
            if (null != result && result.length > 0) {
                return Arrays.asList(result);
            } else {
                return Collections.singletonList(httpDnsIp);
            }
        }
        // With no local answer the order is dnspodCache, then an HTTP fetch not cached here, then
        // baseDns, then the system resolver.
        InetAddress ip = dnspodCache.get(host);
        if (null == ip) {
            ip = getHostAddress(host);
        }
        if (null != ip) {
            return Collections.singletonList(ip);
        }
        if (baseDns.containsKey(host)) {
            return baseDns.get(host);
        } else {
            return Dns.SYSTEM.lookup(host);
        }
    }

    /**
     * Re-resolves one host off the calling thread and overwrites its resolvedCache entry; on error
     * the old entry stays and the failure is reported.
     */
    public static class HostPrefetchTask implements Runnable {
        public String host;

        public HostPrefetchTask(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(host)) {
                return;
            }
            try {
                InetAddress[] address = CommonUtils.getAddressByName(host, dnsMode);
                if (address != null) {
                    getResolvedCache().put(host, address);
                }
            } catch (Throwable e) {
                HttpClientManager.reportMonitor(5, host);
            }
        }
    }

}
