/*
 * Holds a DNS server string and its lookup time as a plain bean, with paired getters and setters
 * and no logic of its own.
 */
package unnamed;

public class DnsServerConfig extends BaseBean {

    public static final long serialVersionUID = 2326480369944042677L;

    public String dnsServer;

    /**
     * How long finding the server took, in ms.
     */
    public long time;

    public String getDnsServer() {
        return dnsServer;
    }

    public void setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
