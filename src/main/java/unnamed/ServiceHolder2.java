/*
 * Holds one shared DataProvider, created statically as a DefaultAdConfig.
 */
package unnamed;

public class ServiceHolder2 {
    public static DataProvider service;

    static {
        ServiceHolder2.service = new DefaultAdConfig();
    }
}
