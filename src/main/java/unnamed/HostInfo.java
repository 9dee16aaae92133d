/*
 * Extends BaseHostInfo with the resolved IP address and the real host name, each with a plain
 * getter and setter. Both fields start as null until set.
 */
package unnamed;

public class HostInfo extends BaseHostInfo {
    public static final long serialVersionUID = 5421606314913410945L;
    /**
     *  实际解析的ip地址
     */
    public String address;

    /**
     * 实际主机名称
     */
    public String realHostname;

    public String getAddress() {
        return address;
    }

    public String getRealHostname() {
        return realHostname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRealHostname(String realHostname) {
        this.realHostname = realHostname;
    }
}
