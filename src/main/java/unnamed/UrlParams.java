/*
 * Holds a map of string key-value parameters behind a plain getter and setter; the stored map is
 * returned as is, not copied.
 */
package unnamed;

import java.util.Map;

/**
 * activity web 数据
 */
public class UrlParams {
    public Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public static UrlParams parseFromUrl(String s) {
        return null;
    }

    public void combineWith(UrlParams targetIntent) {
    }
}
