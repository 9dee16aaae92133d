package unnamed;

/**
 * The account-change listener (onRefresh / onLogout, dispatched through the ACCOUNT_CHANGE topic of
 * DispatchManager) under the name some of its implementers use: the same contract as LogoutRefreshCallback.
 */
public interface AccountListener extends LogoutRefreshCallback {
}
