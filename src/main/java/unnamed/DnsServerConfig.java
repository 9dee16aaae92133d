package unnamed;

public class DnsServerConfig extends BaseBean {

    /**
     * Keep serialVersionUID unchanged so previously serialized instances still deserialize.
     */
    public static final long serialVersionUID = 2326480369944042677L;

    public String dnsServer;

    public String getDnsServer() {
        return dnsServer;
    }

    public void setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer;
    }

}
