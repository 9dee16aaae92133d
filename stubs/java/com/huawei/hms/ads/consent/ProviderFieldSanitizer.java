// Stand-in for the HMS Ads consent SDK field sanitizer: ad provider texts from the server lose control
// characters and surrounding blanks before they are shown.
package com.huawei.hms.ads.consent;

public final class ProviderFieldSanitizer {
    private ProviderFieldSanitizer() {
    }

    public static String sanitize(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder clean = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!Character.isISOControl(c)) {
                clean.append(c);
            }
        }
        return clean.toString().trim();
    }
}
