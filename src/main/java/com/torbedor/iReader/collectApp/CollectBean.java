package com.torbedor.iReader.collectApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed-apps snapshot kept in PATH.getInstallApk() (JSON, fastjson field names):
 * first_applist is the full list of the last scan, add_app / del_app what changed since the
 * previous one.
 */
public class CollectBean {
    public ArrayList<CollectInfo> first_applist;
    public ArrayList<CollectInfo> add_app;
    public ArrayList<CollectInfo> del_app;

    public CollectBean() {
    }

    public boolean isListEmpty(List<CollectInfo> list) {
        return list == null || list.isEmpty();
    }
}
