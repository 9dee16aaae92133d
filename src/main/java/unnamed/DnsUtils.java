package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.List;

/**
 * The DNS servers of the active network.
 */
public final class DnsUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private DnsUtils() {
    }

    /**
     * One of the active network's DNS servers, chosen at random; "" when there is none.
     */
    public static String getRadomDNSServer() {
        Context context = AppContext2.getContext();
        if (context == null) {
            return "";
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager == null ? null : manager.getActiveNetwork();
            LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
            List<InetAddress> servers = properties == null ? null : properties.getDnsServers();
            if (servers == null || servers.isEmpty()) {
                return "";
            }
            return servers.get(RANDOM.nextInt(servers.size())).getHostAddress();
        } catch (SecurityException e) {
            AppLog2.w("DnsUtils", "no permission to read the network");
            return "";
        }
    }
}
