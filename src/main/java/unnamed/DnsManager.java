/*
 * Keeps a table that maps service host names to substitute hosts and uses it to rewrite request
 * URLs. startDnsCheck runs a DnsCheckTask on a background thread. The task fetches a backup config
 * from a randomly chosen backup domain and, on error, retries on the next domain. A parsed config
 * is stored in backupBean, and its priority-0 entries become dnsMap, with one random host per
 * name. getFixedUrl and getFixedCdnUrl read that shared state to swap a URL's host, while
 * getOriginHost and isBackupUrl map a substituted host back or detect it. Until a config is parsed
 * both fields are null, and every rewrite returns its input unchanged.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.LOG;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * dns劫持处理
 */
public class DnsManager {
    public static final String TAG = "DnsManager";
    /**
     * Single shared instance, created lazily by getInstance.
     */
    public static DnsManager instance;

    /**
     * Candidate URLs for the backup config. A check starts at a random position and moves one step
     * forward, wrapping around, on each retry.
     */
    public ArrayList<String> backupDomains;
    /**
     * Retries used by the current check. It is reset at the start of each DnsCheckTask and shared
     * by the chained requests of that check.
     */
    public int retryCount = 0;
    /**
     * With three retries, a single check makes at most four requests.
     */
    public static final int MAX_RETRY_COUNT = 3;
    public Handler mainHandler;
    /**
     * Maps each host name to the substituted host taken from the last parsed config. It is null
     * until a config is parsed, then replaced as a whole on each successful parse.
     */
    public ConcurrentHashMap<String, String> dnsMap;

    /**
     * Last successfully parsed backup config; its rulesByHost drives getFixedCdnUrl. A failed or
     * unparsable fetch leaves the previous value in place.
     */
    public BackupBean backupBean;

    public DnsManager() {
        backupDomains = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());

        // These ten resource strings, in this fixed order, form the rotation used by
        // fetchBackupDns.
        backupDomains.add(APP.getString(R.string.confs_domain01_torbedor01_com));
        backupDomains.add(APP.getString(R.string.confs_domain02_torbedor01_com));
        backupDomains.add(APP.getString(R.string.confs_domain01_torbedor02_com));
        backupDomains.add(APP.getString(R.string.confs_domain01_torbedor03_com));
        backupDomains.add(APP.getString(R.string.confs_domain03_torbedor01_com));
        backupDomains.add(APP.getString(R.string.confs_domain02_torbedor02_com));
        backupDomains.add(APP.getString(R.string.confs_domain02_torbedor03_com));
        backupDomains.add(APP.getString(R.string.confs_domain03_torbedor03_com));
        backupDomains.add(APP.getString(R.string.confs_domain03_torbedor02_com));
        backupDomains.add(APP.getString(R.string.confs_domain04_torbedor01_com));
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists yet.
     */
    public static DnsManager getInstance() {
        if (instance == null) {
            synchronized (DnsManager.class) {
                if (instance == null) {
                    instance = new DnsManager();
                }
            }
        }
        return instance;
    }

    public BackupBean getBackupBean() {
        return backupBean;
    }

    /**
     * Math.random() is in [0, 1), so the result lies between 0 and max - 1. A max of 10 gives
     * 0..9, and a max of 0 or 1 gives 0.
     */
    private int randomIndexOf(int max) {
        return (int) (Math.random() * max);
    }

    /**
     * Replaces only the first occurrence of host, taken literally; a url without it is returned
     * unchanged.
     */
    private static String replaceFirstHost(String url, String host, String replacement) {
        int hostIndex = url.indexOf(host);
        return hostIndex < 0 ? url : url.substring(0, hostIndex) + replacement + url.substring(hostIndex + host.length());
    }

    public class DnsCheckTask implements Runnable {
        @Override
        public void run() {
            LOG.v("startCheck");
            // Resetting here gives every new check the full retry budget, however the previous
            // check ended.
            retryCount = 0;
            int index = randomIndexOf(backupDomains.size());
            fetchBackupDns(index);
        }
    }

    /**
     * Fetches the config from backupDomains[index % size] and blocks the calling thread. The
     * listener either recurses to the next index on error or rebuilds dnsMap from the response.
     */
    private void fetchBackupDns(final int index) {
        // A fresh UUID is sent as the random parameter, so each attempt requests a distinct URL.
        String random = UUID.randomUUID().toString();
        CachedHttpRequest mHttpRequest = new CachedHttpRequest();

        mHttpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest mHttpRequest, int event, Object obj) {
                // Event 0 triggers a retry on the next domain while retryCount is below the limit.
                // Once three retries are used, the check stops and the old state is kept.
                if (event == 0) {
                    // 接口错，重试3次
                    if (retryCount < MAX_RETRY_COUNT) {
                        retryCount++;
                        // The index is not wrapped here; the modulo in the URL wraps it. With ten
                        // domains, index 9 retries with 10, which selects domain 0.
                        int newIndex = index + 1;
                        fetchBackupDns(newIndex);
                    }
                } else if (event == 5) {
                    // Event 5 with a String payload is parsed. A null parse result leaves
                    // backupBean and dnsMap untouched.
                    if (obj instanceof String) {
                        BackupBean parsedBean = DnsConfigParser.parseBackupDns((String) obj);
                        if (parsedBean != null) {
                            backupBean = parsedBean;
                            // The mapping is built in a new map and assigned once at the end, so
                            // it replaces the previous mapping instead of being merged into it.
                            ConcurrentHashMap<String, String> newMap = new ConcurrentHashMap();
                            Iterator<String> iterator = backupBean.backupsByName.keySet().iterator();
                            // 遍历配置
                            while (iterator.hasNext()) {
                                String name = iterator.next();
                                BackupBean.BackupEntry entry = backupBean.backupsByName.get(name);
                                // Only entries with priority 0 contribute; names with any other
                                // priority are absent from dnsMap.
                                if (entry != null && entry.entryPriority == 0) {
                                    // 随机找个ip保存
                                    CopyOnWriteArrayList<String> iplist = entry.entryHosts;
                                    if (iplist != null && iplist.size() > 0) {
                                        // One host is picked at random per name, so separate
                                        // checks can map the same name to different hosts.
                                        String hostIp = iplist.get(randomIndexOf(iplist.size()));
                                        // An empty pick drops the name for this round instead of
                                        // storing an empty mapping.
                                        if (TextUtils.isEmpty(hostIp)) {
                                            continue;
                                        }
                                        newMap.put(name, hostIp);
                                    }
                                }
                            }
                            dnsMap = newMap;
                        }
                    }

                }
            }
        });
        // The query carries the random token plus two device values.
        String url = backupDomains.get(index % backupDomains.size()) + "?random=" + random +
                "&p2=" + Device.a + "&p3=" + Device.APP_UPDATE_VERSION;
        // Retries across domains are handled by this class, so the request itself makes none.
        mHttpRequest.setMaxRetryCount(0);
        mHttpRequest.getUrlStringSync(url);
    }

    public String getFixedUrl(String targetUrl) {
        String urlToReturn = targetUrl;
        if (!TextUtils.isEmpty(targetUrl) && dnsMap != null && dnsMap.size() != 0) {
            String host;
            String targetUrlHost = null;
            try {
                // A malformed URL is swallowed and leaves the host null, which falls through to
                // the unchanged return.
                targetUrlHost = new URL(targetUrl).getHost();
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(targetUrlHost)) {
                host = targetUrlHost;
                if (dnsMap.containsKey(host)) {
                    //替换host
                    String replacedHostIp = dnsMap.get(host);
                    if (!TextUtils.isEmpty(replacedHostIp)) {
                        String hijackUrl = replaceFirstHost(targetUrl, host, replacedHostIp);
                        LOG.e(hijackUrl);
                        urlToReturn = hijackUrl;
                    }
                }
            }
        }
        return urlToReturn;
    }

    public String getHost(String url) {
        try {
            int port = Uri.parse(url).getPort();
            if (port > 0) {
                return new URL(url).getHost() + ":" + port;
            }
            return new URL(url).getHost();
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * Reverse of dnsMap: a host equal, ignoring case, to some mapped value becomes that value's
     * key. Otherwise, or before any config is parsed, the input is returned.
     */
    public String getOriginHost(String host) {
        // 把备份ip转回原来的主域名
        String host_ = host;
        if (!TextUtils.isEmpty(host) && dnsMap != null) {
            Set set = dnsMap.keySet();
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                String tempKey = (String) iterator.next();
                String value = dnsMap.get(tempKey);
                // If several names map to the same value, the first key met while iterating wins,
                // and ConcurrentHashMap defines no iteration order.
                if (host.equalsIgnoreCase(value)) {
                    // 说明需要替换host，用原来的主域名
                    host_ = tempKey;
                    break;
                }
            }
        }
        return host_;
    }

    /**
     * Picks an alternate CDN host from backupBean.rulesByHost[fileKey][host], where host includes
     * ":port" when the URL names one. Attempt n uses the n-th alternate: with [b0, b1, b2],
     * attempt 1 gives b1. An attempt past the list length keeps originUrl.
     */
    public String getFixedCdnUrl(final String originUrl, final String fileKey, final int havePerformedAttempts) {
        String urlAddBackupTags = originUrl;
        // Attempts above 2 skip the rules entirely and return the URL as given.
        if (!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(fileKey) && havePerformedAttempts <= 2 && backupBean != null && backupBean.rulesByHost != null && backupBean.rulesByHost.size() != 0) {
            // 当已进行2次以上便不再走DNS
            Uri uri = Uri.parse(originUrl);
            String host;
            String originUrlHost = null;
            try {
                originUrlHost = new URL(originUrl).getHost();
            } catch (Exception e) {
            }
            // 以originUrlHost为key尝试获取替换后的url
            host = originUrlHost;
            int port = uri.getPort();
            if (port != -1) {
                host += ":" + port;
            }
            String needPerformbackupHost = null;
            if (!TextUtils.isEmpty(host) && backupBean.rulesByHost.containsKey(fileKey)) {
                ConcurrentHashMap<String, CopyOnWriteArrayList<String>> concurrentHashMap = backupBean.rulesByHost.get(fileKey);
                if (concurrentHashMap != null && concurrentHashMap.containsKey(host)) {
                    CopyOnWriteArrayList<String> hijackHosts = concurrentHashMap.get(host);
                    // The check size >= attempts + 1 keeps get(attempts) in range, so attempt 0
                    // needs at least one alternate.
                    if (hijackHosts != null && hijackHosts.size() >= havePerformedAttempts + 1) {
                        String hijackHost = hijackHosts.get(havePerformedAttempts);// 获取预备用域名
                        if (!TextUtils.isEmpty(hijackHost)) {
                            // The host string including its port is what gets replaced, so the
                            // port is dropped unless the alternate itself carries one.
                            needPerformbackupHost = replaceFirstHost(originUrl, host, hijackHost);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(needPerformbackupHost)) {
                urlAddBackupTags = needPerformbackupHost;
            }
        }
        return urlAddBackupTags;
    }

    /**
     * Returns warnUrl unchanged; fileKey has no effect.
     */
    public String getOriginCdnUrl(final String warnUrl, final String fileKey) {
        return warnUrl;
    }

    /**
     * Starts one background check, but only in the process whose name equals the package name; any
     * other process returns early.
     */
    public void startDnsCheck() {
        // 这一步注意下在 非UI进程和nocket 进程不要执行
        try {
            String processName;
            // From API level 28 the process name comes from the application object; on earlier
            // levels it comes from ProcessUtils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = IreaderApplication.getInstance().getCurrProcessName();
            } else {
                processName = ProcessUtils.getProcessName(APP.getAppContext());
            }

            String mainProcessName = IreaderApplication.getInstance().getPackageName();
            if (!processName.equals(mainProcessName)) {
                String msg = "not UI or nocket process... " + mainProcessName;
                LOG.d(msg);
                return;
            }
        } catch (Throwable e) {
            // Any Throwable while reading the names, including one from a null process name, is
            // logged, and the check still starts.
            LOG.e(" get process info::", e);
        }

        // The fetch blocks, so it runs on its own thread rather than on the caller's.
        Thread dnsCheckThread = new Thread(new DnsCheckTask());
        CrashHandler.getInstance().wrapIgnoreThread(dnsCheckThread);
        dnsCheckThread.start();
    }

    /**
     * True when the URL's host exactly equals one of the substituted hosts in dnsMap. Unlike
     * getOriginHost, this comparison is case-sensitive.
     */
    public boolean isBackupUrl(String url) {
        if (!TextUtils.isEmpty(url) && dnsMap != null) {
            String targetUrlHost = null;
            try {
                targetUrlHost = new URL(url).getHost();
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(targetUrlHost)) {
                return dnsMap.containsValue(targetUrlHost);
            }
        }
        return false;
    }
}
