package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

/**
 * Matches a host name or IP address against a server certificate, as CertHostnameVerifier needs:
 * the certificate's DNS (or, for an IP, IP address) subject alternative names, or its most
 * specific CN when it has none. A "*." wildcard stands for one label when strict, and for one or
 * more labels otherwise. A mismatch throws SSLException.
 */
public final class HostnameChecker {
    private static final int SAN_DNS = 2;
    private static final int SAN_IP = 7;
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");

    private HostnameChecker() {
    }

    public static void check(String host, X509Certificate cert, boolean strict) throws SSLException {
        if (host == null || cert == null) {
            throw new SSLException("hostname or certificate is null");
        }
        String target = host.trim().toLowerCase(Locale.ROOT);
        boolean isIp = isIpAddress(target);
        List<String> names = getSubjectAltNames(cert, isIp ? SAN_IP : SAN_DNS);
        if (names.isEmpty() && !isIp) {
            String cn = getCommonName(cert);
            if (cn != null) {
                names.add(cn);
            }
        }
        if (names.isEmpty()) {
            throw new SSLException("Certificate for <" + host + "> doesn't contain CN or subjectAlt");
        }
        for (String name : names) {
            if (isIp ? sameAddress(target, name) : matches(target, name.toLowerCase(Locale.ROOT), strict)) {
                return;
            }
        }
        throw new SSLException("hostname in certificate didn't match: <" + host + "> != " + names);
    }

    private static boolean matches(String host, String name, boolean strict) {
        if (name.startsWith("*.")) {
            String suffix = name.substring(1);
            // "*.com" is no valid wildcard: the suffix needs two labels
            if (suffix.indexOf('.', 1) < 0 || !host.endsWith(suffix) || host.length() <= suffix.length()) {
                return false;
            }
            String prefix = host.substring(0, host.length() - suffix.length());
            return !strict || prefix.indexOf('.') < 0;
        }
        return host.equals(name);
    }

    private static boolean isIpAddress(String host) {
        return IPV4.matcher(host).matches() || host.indexOf(':') >= 0;
    }

    private static boolean sameAddress(String host, String name) {
        if (host.equalsIgnoreCase(name)) {
            return true;
        }
        if (!isIpAddress(name.toLowerCase(Locale.ROOT))) {
            return false;
        }
        try {
            // both are literals, so no name lookup takes place
            return InetAddress.getByName(host).equals(InetAddress.getByName(name));
        } catch (UnknownHostException e) {
            return false;
        }
    }

    private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> result = new ArrayList<>();
        Collection<List<?>> entries;
        try {
            entries = cert.getSubjectAlternativeNames();
        } catch (CertificateParsingException e) {
            SecurityLog3.logError("HostnameChecker", "parse subjectAlt failed");
            return result;
        }
        if (entries == null) {
            return result;
        }
        for (List<?> entry : entries) {
            if (entry != null && entry.size() >= 2 && entry.get(0) instanceof Integer
                    && (Integer) entry.get(0) == type && entry.get(1) instanceof String) {
                result.add((String) entry.get(1));
            }
        }
        return result;
    }

    /**
     * The first CN of the subject in RFC 2253 form, which lists the most specific part first.
     */
    private static String getCommonName(X509Certificate cert) {
        String dn = cert.getSubjectX500Principal().getName();
        int start = 0;
        for (int i = 0; i <= dn.length(); i++) {
            if (i == dn.length() || (dn.charAt(i) == ',' && (i == 0 || dn.charAt(i - 1) != '\\'))) {
                String part = dn.substring(start, i).trim();
                if (part.regionMatches(true, 0, "CN=", 0, 3)) {
                    return part.substring(3).replace("\\", "");
                }
                start = i + 1;
            }
        }
        return null;
    }
}
