/*
 * Parses a JSON reply whose body.data field is BASE64-encoded JSON. From it, parseBackupDns builds
 * a BackupBean holding replacement hosts per domain, CDN backup hosts grouped by file type then
 * domain, and an https host policy. While parsing it also pushes HTTP DNS, anti-hijack and base
 * DNS address maps into HttpDns, and stores the raw anti-hijack JSON in SPHelper under
 * "dns_config". parseDnsConfig serves the two DNS sections: it turns an object with enabled and
 * items of domain plus addrs into a domain-to-addresses map. Any exception outside the HTTP DNS
 * block makes parseBackupDns return null, and HttpDns calls already made by then are not undone
 * here.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.LOG;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DnsConfigParser {

    /**
     * 解析接口返回的备份域名信息，data字段为BASE64编码的JSON
     *
     * @param cipherText 接口返回的内容
     * @return 备份域名信息
     */
    public static BackupBean parseBackupDns(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return null;
        }

        BackupBean backupBean = null;
        try {
            JSONObject resultJson = new JSONObject(cipherText);
            // getInt throws when "code" is absent or not numeric; the outer catch then turns this
            // into a null result.
            int code = resultJson.getInt("code");
            // A non-zero code returns before anything is parsed or pushed to HttpDns.
            if (code != 0) {
                return null;
            }
            JSONObject bodyJson = resultJson.getJSONObject("body");
            backupBean = new BackupBean();
            backupBean.backupName = bodyJson.optString("sign");
            // The decoded bytes are read as UTF-8 and must form a JSON object. If they do not, the
            // JSONObject constructor throws and the whole result is null.
            String dataStr = new String(BASE64.decode(bodyJson.optString("data")), "utf-8");
            JSONObject dataJson = new JSONObject(dataStr);
            // 解析replacd_domains内容
            backupBean.backupsByName = new ConcurrentHashMap<>();
            // optJSONArray gives null when the section is missing or not an array. backupsByName
            // then stays an empty map, never null.
            JSONArray replacdArray = dataJson.optJSONArray("replacd_domains");
            // 读取replacd_domains的内容，先遍历list
            if (replacdArray != null) {
                for (int i = 0; i < replacdArray.length(); i++) {
                    // getJSONObject throws on a non-object element, which fails the whole parse
                    // rather than skipping that element.
                    JSONObject replacdObj = replacdArray.getJSONObject(i);
                    BackupBean.BackupEntry dnsRuleBean = new BackupBean.BackupEntry();
                    dnsRuleBean.entryHosts = new CopyOnWriteArrayList<>();
                    dnsRuleBean.entryName = replacdObj.optString("domain");
                    // replace_type defaults to 0 through optInt when absent or not numeric.
                    dnsRuleBean.entryPriority = replacdObj.optInt("replace_type");
                    // 读取backups里面的内容，遍历backups的list
                    final JSONArray backupsArray = replacdObj.optJSONArray("backups");
                    for (int k = 0; backupsArray != null && k < backupsArray.length(); k++) {
                        dnsRuleBean.entryHosts.add(backupsArray.optString(k));
                    }
                    // Entries are keyed by domain, so a later entry with the same domain replaces
                    // an earlier one.
                    backupBean.backupsByName.put(dnsRuleBean.entryName, dnsRuleBean);
                }
            }

            // cdn_backups，按文件类型分组
            backupBean.rulesByHost = new ConcurrentHashMap<>();
            JSONObject cdnObj = dataJson.optJSONObject("cdn_backups");
            if (cdnObj != null) {
                JSONArray cdnItems = cdnObj.optJSONArray("items");
                if (cdnItems != null) {
                    for (int i = 0; i < cdnItems.length(); i++) {
                        JSONObject cdnObject = cdnItems.getJSONObject(i);
                        CopyOnWriteArrayList<String> cdnDomainList = new CopyOnWriteArrayList<>();
                        String domain = cdnObject.optString("domain");
                        String fileType = cdnObject.optString("file_type");
                        // Example: two items with the same file_type share one inner map. Their
                        // domains become separate keys in it, and a repeated domain keeps only the
                        // last backups list.
                        ConcurrentHashMap<String, CopyOnWriteArrayList<String>> cdnDomainMap = backupBean.rulesByHost.get(fileType);
                        if (cdnDomainMap == null) {
                            cdnDomainMap = new ConcurrentHashMap<>();
                            backupBean.rulesByHost.put(fileType, cdnDomainMap);
                        }

                        final JSONArray backupsArray = cdnObject.optJSONArray("backups");
                        for (int k = 0; backupsArray != null && k < backupsArray.length(); k++) {
                            cdnDomainList.add(backupsArray.optString(k));
                        }
                        cdnDomainMap.put(domain, cdnDomainList);
                    }
                }
            }

            // https配置
            JSONObject httpsConfObj = dataJson.optJSONObject("https_conf");
            if (httpsConfObj != null) {
                BackupBean.BackupHostPolicy httpsConfig = new BackupBean.BackupHostPolicy();
                // A missing "enabled" key leaves https enabled, unlike the DNS sections, which
                // default to disabled.
                httpsConfig.enabled = httpsConfObj.optBoolean("enabled", true);

                JSONArray httpsDomainArray = httpsConfObj.optJSONArray("domains");
                // Without a "domains" array, hosts is left as BackupHostPolicy initialises it.
                if (httpsDomainArray != null) {
                    ArrayList<String> domains = new ArrayList<>();
                    for (int i = 0; i < httpsDomainArray.length(); i++) {
                        domains.add(httpsDomainArray.optString(i));
                    }

                    httpsConfig.hosts = domains;
                }

                backupBean.hostPolicy = httpsConfig;
            }

            // This inner catch keeps HTTP DNS failures local. A missing "items" array or an
            // address that getByName rejects is logged, setHttpDNS is skipped, and parsing goes on
            // with anti_hijack.
            try {
                // HTTP dns
                JSONObject httpDnsObj = dataJson.optJSONObject("http_dns");
                // optBoolean defaults to false, so a missing flag disables this section.
                if (httpDnsObj != null && httpDnsObj.optBoolean("enabled")) {
                    JSONArray jsonArray = httpDnsObj.optJSONArray("items");
                    ConcurrentHashMap<String, InetAddress> httpDnsMap = new ConcurrentHashMap<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            String domain = jsonObject.optString("domain");
                            String addr = jsonObject.optString("addr");
                            if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(addr)) {
                                // getByName returns a literal IP without a lookup, but for a host
                                // name it may block on a network DNS query.
                                InetAddress inetAddress = InetAddress.getByName(addr);
                                httpDnsMap.put(domain, inetAddress);
                            }
                        }
                    }
                    HttpDns.setHttpDNS(httpDnsMap);
                }
            } catch (Throwable e) {
                LOG.e(e);
            }

            // config DNS
            JSONObject anotiHijackObj = dataJson.optJSONObject("anti_hijack");
            // parseDnsConfig gives null when the section is missing, disabled or malformed. Both
            // HttpDns and the stored "dns_config" are then left unchanged.
            ConcurrentHashMap<String, List<InetAddress>> configDnsMap = parseDnsConfig(anotiHijackObj, false);
            if (configDnsMap != null) {
                HttpDns.setConfigDNS(configDnsMap);
                // 持久化存储
                SPHelper.getInstance().setString("dns_config", anotiHijackObj.toString());
            }
            //base dns
            JSONObject baseDnsObj = dataJson.optJSONObject("base_dns");
            // Base DNS lists are shuffled, while anti-hijack lists keep their JSON order.
            ConcurrentHashMap<String, List<InetAddress>> baseDnsMap = parseDnsConfig(baseDnsObj, true);
            if (baseDnsMap != null) {
                HttpDns.setBaseDNS(baseDnsMap);
            }
        } catch (Exception e) {
            // 出现异常，返回null
            LOG.e(e);
            // Any failure here, including a bad BASE64 payload or a non-object array element,
            // discards the partly built BackupBean.
            return null;
        }

        return backupBean;
    }

    /**
     * base_dns和anti_hijack字段解析
     */
    public static ConcurrentHashMap<String, List<InetAddress>> parseDnsConfig(JSONObject jsonObject, boolean shuffle) {
        try {
            // A missing or false "enabled" falls through to return null.
            if (jsonObject != null && jsonObject.optBoolean("enabled")) {
                ConcurrentHashMap<String, List<InetAddress>> map = new ConcurrentHashMap<>();
                // getJSONArray throws when "items" is missing, so an enabled section without items
                // yields null, not an empty map.
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object != null) {
                        String domain = object.optString("domain");
                        JSONArray addrsArray = object.optJSONArray("addrs");

                        // Items without a domain or without an addrs array are skipped.
                        if (!TextUtils.isEmpty(domain) && addrsArray != null) {
                            List<InetAddress> list = new ArrayList<>();
                            for (int j = 0; j < addrsArray.length(); j++) {
                                String addrs = addrsArray.optString(j);
                                if (!TextUtils.isEmpty(addrs)) {
                                    // A single bad address is dropped and the rest are kept.
                                    // Example: addrs of one valid IP and one unresolvable name
                                    // gives a one-element list. If every address fails, the domain
                                    // still maps to an empty list.
                                    try {
                                        list.add(InetAddress.getByName(addrs));
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                            if (shuffle) {
                                // The order is randomised on each parse, so repeated parses of the
                                // same config can give different orders.
                                Collections.shuffle(list);
                            }
                            map.put(domain, list);
                        }
                    }
                }

                // An enabled section with no usable items returns an empty map, which callers
                // still apply because it is not null.
                return map;
            }
        } catch (Throwable e) {
        }

        return null;
    }
}
