/*
 * Recognises AR model urls by file extension, with one enum constant for each accepted extension.
 */
package com.huawei.openalliance.ad.constant;

import com.huawei.openalliance.ad.utils.ConfigValueParser;

import java.util.Locale;

public enum ArContentFormat {
    AR_GLB(".glb"), AR_GLTF(".gltf");

    public String format;

    ArContentFormat(String format) {
        this.format = format;
    }

    /**
     * Blank input returns false. Otherwise the url is lowercased and tested with endsWith, so
     * MODEL.GLB passes while model.glb?v=1 fails, because the query comes after the extension.
     */
    public static boolean isArFormatSupported(String url) {
        if (ConfigValueParser.isBlank(url)) {
            return false;
        }
        final String originUrl = url.toLowerCase(Locale.getDefault());
        return originUrl.endsWith(ArContentFormat.AR_GLB.getFormat())
                || originUrl.endsWith(ArContentFormat.AR_GLTF.getFormat());
    }

    public String getFormat() {
        return format;
    }
}
