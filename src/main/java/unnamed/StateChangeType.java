/*
 * Kinds of state change: network, account, foreground login or refresh, async status check,
 * service mode.
 */
package unnamed;

public enum StateChangeType {
    /** network change */
    NETWORK_CHANGE,

    /** account change */
    ACCOUNT_CHANGE,

    SWITCH_FOREGROUND_AUTO_LOGIN,
    SWITCH_FOREGROUND_REFRESH_BE_INFO,

    ASYNC_CHECK_STATUS,

    SERVICE_MODE_CHANGED
}
