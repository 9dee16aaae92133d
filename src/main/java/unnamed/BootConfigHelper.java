/*
 * Loads a boot configuration from the server into static fields: a hosts list treated as the app's
 * own and a blacklist that access checks. fetchBackConfig sends a signed request. When its
 * listener gets event 5 with a string, it rebuilds those lists from the JSON body, stores
 * hwGalleryUrl and sets APP.rechargeCA. Event 0 or a parsing failure clears the hosts list. access
 * and isAddedIReaderHost read the lists through hostMatches, so their answers depend on whether a
 * response has arrived yet.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BootConfigHelper {
    public static ArrayList<String> hosts;
    public static ArrayList<String> blacklistHosts;

    // A URL is allowed unless its origin host matches an entry of the blacklist.
    public static boolean access(String url) {
        String string  = null;
        if(!TextUtils.isEmpty(url)) {
            try {
                string = new URL(url).getHost();
            }
            catch(Exception unused) {
                // A malformed URL leaves the host null, and that null is still passed to
                // getOriginHost.
                string = null;
            }
            String originHost = DnsManager.getInstance().getOriginHost(string);
            // Any URL whose origin host comes back empty is refused.
            if(TextUtils.isEmpty(originHost)) {
                return false;
            }

            // With no blacklist loaded, or an empty one, every URL that has an origin host is
            // allowed.
            if(BootConfigHelper.blacklistHosts != null && !BootConfigHelper.blacklistHosts.isEmpty()) {
                for(String string1 : BootConfigHelper.blacklistHosts) {
                    if(BootConfigHelper.hostMatches(originHost, string1)) {
                        return false;
                    }
                }
                return true;
            }

            return true;
        }

        return false;
    }

    public static void clearHosts() {
        // Only the hosts list is dropped, and the blacklist is kept; while hosts is null,
        // isAddedIReaderHost returns false until a later response refills it.
        if(BootConfigHelper.hosts != null) {
            BootConfigHelper.hosts.clear();
            BootConfigHelper.hosts = null;
        }
    }

    public static void fetchBackConfig() {
        // When getNetType returns -1, no request is sent and the current lists stay as they are.
        if(Device.getNetType() == -1) {
            return;
        }

        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener((pRequest, pEvent, pArgs) -> {
            if(pEvent == 0) {
                BootConfigHelper.clearHosts();
            } else if(pEvent == 5 && pArgs != null && pArgs instanceof String) {
                try {
                    JSONObject body = new JSONObject(((String)pArgs)).optJSONObject("body");
                    if(body != null) {
                        JSONArray hostArray = body.optJSONArray("host");
                        // The hosts list is replaced only when the array has entries, so an empty
                        // or missing array keeps the previous list; blank entries are skipped.
                        if(hostArray != null && hostArray.length() > 0) {
                            BootConfigHelper.hosts = new ArrayList<>();
                            for(int i = 0; i < hostArray.length(); ++i) {
                                if(!TextUtils.isEmpty(hostArray.getString(i))) {
                                    BootConfigHelper.hosts.add(hostArray.getString(i));
                                }
                            }
                        }
                        JSONArray blacklistArray = body.optJSONArray("blacklist_host");
                        // Unlike hosts, an empty blacklist_host array still replaces the
                        // blacklist, which then allows everything.
                        if(blacklistArray != null) {
                            BootConfigHelper.blacklistHosts = new ArrayList<>();
                            for(int j = 0; j < blacklistArray.length(); ++j) {
                                String host = blacklistArray.optString(j);
                                if(!TextUtils.isEmpty(host)) {
                                    BootConfigHelper.blacklistHosts.add(host);
                                }
                            }
                        }

                        // getString throws when hwGalleryUrl is missing, so the catch clears hosts
                        // while the new blacklist stays and rechargeCA is not set.
                        SPHelperTemp.getInstance().setString("app_center_url", body.getString("hwGalleryUrl"));
                    }

                    APP.rechargeCA = body.optString("rechargeCa");
                }
                catch(Exception unused_ex) {
                    BootConfigHelper.clearHosts();
                }
            }
        });

        Map hashMap0 = new HashMap<>();
        hashMap0.put("usr", PluginRely.getUserName());
        AbstractAccountHandler.addSignParam(hashMap0);
        hashMap0.put("from", "huawei");
        String s2 = com.torbedor.iReader.app.URL.URL_BOOT_CONFIG + Util.getUrledParamStr(hashMap0, "");

        LOG.D("TAG_BOOT_CONFIG", "fetchBackConfig: " + s2);
        request.getUrlString(com.torbedor.iReader.app.URL.appendURLParam(s2), 2, 1);
    }

    public static boolean isAddedIReaderHost(String pHost) {
        if(TextUtils.isEmpty(pHost)) {
            return false;
        }

        // Returns false before any hosts are loaded or after clearHosts.
        if(BootConfigHelper.hosts != null && BootConfigHelper.hosts.size() > 0) {
            for(String s : BootConfigHelper.hosts) {
                if(BootConfigHelper.hostMatches(pHost, s)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches case-insensitively on the exact host or any subdomain. For example, entry
     * "example.com" matches "example.com" and "a.example.com" but not "badexample.com", because
     * the suffix must start with a dot. The entry is trimmed but the host is not.
     */
    private static boolean hostMatches(String pHost, String pEntry) {
        if(TextUtils.isEmpty(pHost) || TextUtils.isEmpty(pEntry)) {
            return false;
        }
        String host = pHost.toLowerCase(java.util.Locale.ROOT);
        String entry = pEntry.trim().toLowerCase(java.util.Locale.ROOT);
        if(entry.isEmpty()) {
            return false;
        }
        if(host.equals(entry)) {
            return true;
        }
        return host.endsWith(entry.startsWith(".") ? entry : "." + entry);
    }
}
