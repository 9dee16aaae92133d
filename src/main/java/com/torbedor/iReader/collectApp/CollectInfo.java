/*
 * Holds an app's package name, display name and a system-app flag. equals and hashCode use only
 * package_name and app_name, so two entries that differ only in is_sys are equal and collide in
 * sets and maps.
 */
package com.torbedor.iReader.collectApp;

public class CollectInfo {

    public boolean is_sys;
    public String package_name;
    public String app_name;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means a subclass instance never equals a CollectInfo.
        if (o == null || CollectInfo.class != o.getClass()) {
            return false;
        }

        CollectInfo that = (CollectInfo) o;

        if (package_name != null ? !package_name.equals(that.package_name) :
                that.package_name != null) {
            return false;
        }
        return app_name != null ? app_name.equals(that.app_name) : that.app_name == null;

    }

    @Override
    public int hashCode() {
        int result = package_name != null ? package_name.hashCode() : 0;
        result = 31 * result + (app_name != null ? app_name.hashCode() : 0);
        return result;
    }
}
