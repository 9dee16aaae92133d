package unnamed;

/**
 * The body of the server's VIP status answer (MineVipDataFetcher): {"data": {"vip": true|false}}.
 */
public class VipStatusBean {
    public Data data;

    public static class Data {
        /** Whether the server counts the user as VIP now. */
        public boolean vip;
    }
}
