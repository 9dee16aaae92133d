package unnamed;

/**
 * Told when the user's VIP status changes.
 */
public interface VipStatusListener {
    void onVipStatusChanged(boolean isVip);
}
