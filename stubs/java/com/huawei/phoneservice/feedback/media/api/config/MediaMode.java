// Stand-in for the feedback SDK's MediaMode: which media the picker lists, images and videos by default.
package com.huawei.phoneservice.feedback.media.api.config;

public enum MediaMode {
    ALL, IMAGE, VIDEO;

    public static MediaMode getDefault() {
        return ALL;
    }
}
