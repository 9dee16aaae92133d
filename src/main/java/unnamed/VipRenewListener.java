package unnamed;

/**
 * Told when the user's VIP membership was renewed, so VIP content can be refreshed.
 */
public interface VipRenewListener {
    void onVipRenew();
}
