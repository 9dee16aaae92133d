package com.torbedor.iReader.DB;

import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * Settings of the bookstore and its audio player, in the SharedPreferences file
 * "com.torbedor.iReader.bookstore.SP" (ClubFeeHelper reads the same file).
 */
public class BookStoreSPHelper {
    public static final String SHAREPREFERENCES_NAME = "com.torbedor.iReader.bookstore.SP";

    private static final BookStoreSPHelper sInstance = new BookStoreSPHelper();

    public static BookStoreSPHelper getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return APP.getAppContext().getSharedPreferences(SHAREPREFERENCES_NAME, APP.getPreferenceMode());
    }

    public void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
