/*
 * Static network helpers: ping runs the system ping command and copies its output into an optional
 * StringBuffer; two lookups find an IPv4 address from network interfaces or the Wi-Fi service;
 * another reads the DHCP gateway; getLocalDNS reads a property through getprop; the remaining
 * checks delegate to NetworkChangeMonitor or Device. The shell-based helpers block until the child
 * process exits and destroy any process they started in finally. The Wi-Fi helpers turn a packed
 * int address into dotted text, lowest byte first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils2 {

    /**
     * Any instantiation fails with AssertionError, so the class is used only through its static
     * members.
     */
    public NetworkUtils2() {
        throw new AssertionError();
    }

    /**
     * 功能描述：Ping 一段网络地址
     */
    public static boolean ping(String ipAddress, int pingTimes, StringBuffer logInfo) {
        int pingResult = -1;
        boolean bFlag = false;
        // With pingTimes 3 and host h the command is ping -c 3 -w 5 h: three echo requests under a
        // five-second deadline.
        String pingCmd = "ping -c " + pingTimes + " -w 5 " + ipAddress;

        Process p = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec(pingCmd);

            if (p == null) {
                appendLine(logInfo, "ping fail:process is null.");
                return false;
            }

            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;

            // All output is read before waitFor so the child cannot stall on a full output pipe;
            // each line is also logged.
            while ((line = br.readLine()) != null) {
                appendLine(logInfo, line);
            }

            pingResult = p.waitFor();
            // Only exit code 0 returns true; a non-zero code still logs the failure and the
            // finished line.
            if (pingResult == 0) {
                appendLine(logInfo, "exec cmd success:" + pingCmd);
                bFlag = true;
            } else {
                appendLine(logInfo, "exec cmd fail.");
            }
            appendLine(logInfo, "exec finished.");

        } catch (IOException e) {
            // Exceptions return false without the finished line, but the finally block still
            // destroys the process and closes the reader.
            return false;
        } catch (InterruptedException e) {
            return false;
        } finally {
            if (p != null) {
                p.destroy();
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return bFlag;
    }

    /**
     * 功能描述：换行
     */
    public static void appendLine(StringBuffer logInfo, String line) {
        // A null logInfo makes every append a no-op, so null can be passed to skip logging.
        if (logInfo != null) {
            logInfo.append(line + "\n");
        }
    }

    /**
     * 功能描述：取本地IP地址
     */
    @Deprecated
    public static String getLocalIpByMobile() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback IPv4 address in enumeration order, skipping
                    // IPv6; null when none exists or enumeration throws.
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Throwable ex) {
            LOG.e(ex);
        }
        return null;
    }

    @Deprecated
    @SuppressLint("DefaultLocale")
    public static String getLocalIpByWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Failures here return message text rather than null, so the result is not always an
        // address.
        if (wifiManager == null) {
            return "wifiManager not found";
        }
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            LOG.e(e);
        }

        if (wifiInfo == null) {
            return "wifiInfo not found";
        }
        int ipAddress = wifiInfo.getIpAddress();
        // Shift binds tighter than &, so each term masks one byte: 0x04030201 becomes 1.2.3.4.
        return String.format("%d.%d.%d.%d", (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }

    @Deprecated
    @SuppressLint("DefaultLocale")
    public static String getGateWayInWifi(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "wifiManager not found";
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // A null DhcpInfo yields null, unlike the message strings returned for a missing
        // WifiManager.
        if (dhcpInfo != null) {
            int ipAddress = dhcpInfo.gateway;
            return String.format("%d.%d.%d.%d", (ipAddress & 0xff),
                    (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff));
        }
        return null;
    }

    public static String getLocalDNS(String type) {
        String dns = "";
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Reads the property net.<type>, such as net.dns1 for type dns1; all output lines are
            // joined without separators.
            process = Runtime.getRuntime().exec("getprop net." + type);
            bufferedReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                dns = dns + line;
            }
            bufferedReader.close();
            process.waitFor();
        } catch (IOException e) {
            LOG.e(e);
        } catch (InterruptedException e) {
            LOG.e(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
            Util.close(bufferedReader);
        }
        // Trimmed text of whatever was read, so a failure with no output read gives an empty
        // string, never null.
        return dns.trim();
    }

    /** True when a network is connected (NetworkChangeMonitor's state). */
    public static boolean isNetworkConn() {
        return NetworkChangeMonitor.isNetworkConn();
    }

    public static boolean isWifiConn() {
        return NetworkChangeMonitor.isWifiConn();
    }

    public static boolean isMobileConn() {
        return NetworkChangeMonitor.isMobileConn();
    }

    public static boolean isNetInvalid() {
        // A net type of -1 from Device counts as invalid; every other value counts as usable.
        return Device.getNetType() == -1;
    }

}
