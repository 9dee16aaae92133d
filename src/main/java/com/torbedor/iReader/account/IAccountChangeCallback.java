package com.torbedor.iReader.account;

/**
 * Told before and after the signed-in account changes (user names; "" for a guest); the result
 * tells whether the listener acted on the change.
 */
public interface IAccountChangeCallback {
    boolean onBeforeAccountChange(String oldUserName, String newUserName);

    boolean onAfterAccountChange(String oldUserName, String newUserName);
}
