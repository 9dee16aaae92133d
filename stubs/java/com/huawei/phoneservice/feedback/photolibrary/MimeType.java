// Stand-in for the feedback SDK's photo library MimeType: tells from an address's file extension whether it is an
// image or a video (the kinds are MediaTypes').
package com.huawei.phoneservice.feedback.photolibrary;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.huawei.phoneservice.feedback.media.impl.configs.MediaTypes;

import java.util.Locale;

public class MimeType {

    public static boolean isImageFromUrl(String url) {
        return MediaTypes.isImageMime(mimeTypeOf(url));
    }

    public static boolean isVideoFromUrl(String url) {
        return MediaTypes.isVideoMime(mimeTypeOf(url));
    }

    private static String mimeTypeOf(String url) {
        if (url == null) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
