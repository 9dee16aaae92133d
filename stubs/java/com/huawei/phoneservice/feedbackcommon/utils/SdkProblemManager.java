// Stand-in for the feedback SDK class SdkProblemManager (common package): its parameters (FaqSdk) and the limits of attached media.
package com.huawei.phoneservice.feedbackcommon.utils;

import com.huawei.phoneservice.faq.base.util.FaqSdk;

public final class SdkProblemManager {
    private static volatile String fileProviderAuthorities;

    private static volatile int maxFileCount = 9;

    private static volatile int maxImageSize = 10;

    private static volatile int maxVideoCount = 2;

    private static volatile int maxVideoSize = 100;

    private static final int PAGE_SIZE = 50;

    private SdkProblemManager() {
    }

    public static FaqSdk getSdk() {
        return FaqSdk.getSdk();
    }

    public static void setFileProviderAuthorities(String authorities) {
        fileProviderAuthorities = authorities;
    }

    public static String getFileProviderAuthorities() {
        return fileProviderAuthorities;
    }

    public static void setMaxFileCount(int count) {
        maxFileCount = count;
    }

    public static int getMaxFileCount() {
        return maxFileCount;
    }

    public static void setMaxImageSize(int sizeMb) {
        maxImageSize = sizeMb;
    }

    public static int getMaxImageSize() {
        return maxImageSize;
    }

    public static void setMaxVideoCount(int count) {
        maxVideoCount = count;
    }

    public static int getMaxVideoCount() {
        return maxVideoCount;
    }

    public static void setMaxVideoSize(int sizeMb) {
        maxVideoSize = sizeMb;
    }

    public static int getMaxVideoSize() {
        return maxVideoSize;
    }

    public static int getPageSize() {
        return PAGE_SIZE;
    }
}
