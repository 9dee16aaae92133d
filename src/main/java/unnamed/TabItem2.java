/*
 * Describes one tab: its type, an int native name, an optional network name, pressed and unpressed
 * resources, URLs and colours, the fragment class to show, and a bundle of arguments for it. The
 * bundle exists from construction and is filled through setBundleBoolean and setBundleString. The
 * network name setter trims and shortens its input.
 */
package unnamed;

import android.os.Bundle;

public class TabItem2 {
    public int type;

    public int nativeName;

    public String networkName;

    public int pressedRes;

    public int unpressedRes;

    public String pressedUrl;

    public String unpressedUrl;

    public int pressedColor;

    public int unpressedColor;

    public Class fragment;

    /**
     * Created once per item and returned directly by getBundle, so changes made through that
     * reference show up in the item.
     */
    public Bundle bundle = new Bundle();

    public String method;

    /**
     * Starts as an empty string, not null.
     */
    public String tabId = "";

    /**
     * networkName, pressedUrl and unpressedUrl are not set here and stay null until their setters
     * run.
     */
    public TabItem2(int type, int nativeName, String method, int pressedRes, int unpressedRes, int pressedColor, int unpressedColor, Class clazz) {
        this.type = type;
        this.nativeName = nativeName;
        this.method = method;
        this.pressedRes = pressedRes;
        this.unpressedRes = unpressedRes;
        this.pressedColor = pressedColor;
        this.unpressedColor = unpressedColor;
        this.fragment = clazz;
    }

    public void setBundleBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    public void setBundleString(String key, String value) {
        this.bundle.putString(key, value);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Class getFragment() {
        return fragment;
    }

    public void setFragment(Class fragment) {
        this.fragment = fragment;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getNativeName() {
        return nativeName;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * Input that StringUtils4.isNotEmpty rejects is ignored and the previous name kept. Otherwise
     * the name is trimmed and cut to its first four characters, so "  Discover " becomes "Disc".
     */
    public void setNetworkName(String networkName) {
        if (StringUtils4.isNotEmpty(networkName)) {
            networkName = networkName.trim();
            if (networkName.length() > 4) {
                networkName = networkName.substring(0, 4);
            }
            this.networkName = networkName;
        }
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    public int getPressedRes() {
        return pressedRes;
    }

    public void setPressedRes(int pressedRes) {
        this.pressedRes = pressedRes;
    }

    public String getPressedUrl() {
        return pressedUrl;
    }

    public void setPressedUrl(String pressedUrl) {
        this.pressedUrl = pressedUrl;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnpressedColor() {
        return unpressedColor;
    }

    public void setUnpressedColor(int unpressedColor) {
        this.unpressedColor = unpressedColor;
    }

    public int getUnpressedRes() {
        return unpressedRes;
    }

    public void setUnpressedRes(int unpressedRes) {
        this.unpressedRes = unpressedRes;
    }

    public String getUnpressedUrl() {
        return unpressedUrl;
    }

    public void setUnpressedUrl(String unpressedUrl) {
        this.unpressedUrl = unpressedUrl;
    }
}
