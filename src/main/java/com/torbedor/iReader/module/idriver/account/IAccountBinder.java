package com.torbedor.iReader.module.idriver.account;

import com.torbedor.iReader.module.idriver.IBinder;

/**
 * What plugins may ask the host about the user account (implemented by AccountBinderImpl over
 * Account): login state, ids and names, and a few account actions.
 */
public interface IAccountBinder extends IBinder {

    /** a logged-in account exists */
    boolean hasAccount();

    /** the account has been loaded since start */
    boolean hasAccountFirstLoad();

    boolean hasZyEid();

    boolean hasToken();

    /** text decrypted with the account's key (empty when it cannot be) */
    String getRecryptString(String text);

    /** the account passed real-name verification */
    boolean checkRealName();

    void loadAccount();

    void logout();

    String getAuthUID(String key);

    String getAuthInfo(String key);

    String getUserName();

    String getNickName();

    String getUserSSID();

    String getUserID();

    String getUserAvatar();

    String getUserPhone();

    String getUserType();

    String getZyeid();
}
