package com.torbedor.iReader.zyvd;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a ZYVideoBase plays: one or more urls (by quality name, e.g. "标清" -> url; the url may be
 * a String or another source object the media interface understands), the one being played
 * (currentUrlIndex), a title, request headers and looping.
 */
public class ZYDataSource {

    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";

    public int currentUrlIndex;
    public LinkedHashMap<String, Object> urlsMap = new LinkedHashMap<String, Object>();
    public String title = "";
    public HashMap<String, String> headerMap = new HashMap<String, String>();
    public boolean looping = false;
    public Object[] objects;

    public ZYDataSource(String url) {
        urlsMap.put(URL_KEY_DEFAULT, url);
        currentUrlIndex = 0;
    }

    public ZYDataSource(String url, String title) {
        urlsMap.put(URL_KEY_DEFAULT, url);
        this.title = title;
        currentUrlIndex = 0;
    }

    public ZYDataSource(Object url) {
        urlsMap.put(URL_KEY_DEFAULT, url);
        currentUrlIndex = 0;
    }

    public ZYDataSource(LinkedHashMap<String, Object> urlsMap, String title) {
        this.urlsMap.clear();
        this.urlsMap.putAll(urlsMap);
        this.title = title;
        currentUrlIndex = 0;
    }

    /** the url being played, null when there is none */
    public Object getCurrentUrl() {
        return getValueFromLinkedMap(currentUrlIndex);
    }

    public String getCurrentKey() {
        return getKeyFromLinkedMap(currentUrlIndex);
    }

    public String getKeyFromLinkedMap(int index) {
        int i = 0;
        for (String key : urlsMap.keySet()) {
            if (i == index) {
                return key;
            }
            i++;
        }
        return null;
    }

    public Object getValueFromLinkedMap(int index) {
        String key = getKeyFromLinkedMap(index);
        return key == null ? null : urlsMap.get(key);
    }

    public boolean containsTheUrl(Object url) {
        return url != null && urlsMap.containsValue(url);
    }

    /** a copy (same urls, title, headers, looping, objects), for moving playback to another view */
    public ZYDataSource cloneMe() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.putAll(urlsMap);
        ZYDataSource copy = new ZYDataSource(map, title);
        copy.currentUrlIndex = currentUrlIndex;
        copy.headerMap.putAll(headerMap);
        copy.looping = looping;
        copy.objects = objects;
        return copy;
    }

    public Map<String, String> getHeaders() {
        return headerMap;
    }
}
