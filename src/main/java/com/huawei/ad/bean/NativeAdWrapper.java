/*
 * Flattens an SDK native ad into a wrapper whose public fields can be read directly or serialized
 * with fastjson, while the kept SDK objects (ad, app info, images, icon, video) are excluded
 * through serialize = false. wrapper copies values once, deriving the description, app fields,
 * image URL or URL list and feedback list; the Xfc getters turn the kept SDK objects into wrappers
 * on demand. compareTo ranks ads by creative type and install state so that sorting puts
 * higher-ranked ads first.
 */
package com.huawei.ad.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.ad.iwrapper.INativeAdWrapper;
import com.huawei.ad.wrapper.FeedBackInfoWrapper;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.FeedbackInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.VideoInfo;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkUtils2;

@VersionCode(763)
public class NativeAdWrapper implements INativeAdWrapper<INativeAd>, Comparable<NativeAdWrapper> {

    // INativeAd
    @JSONField(serialize = false)
    public INativeAd iNativeAd;
    @JSONField(serialize = false)
    public AppInfo appInfo;
    // Apk广告信息
    public String appName;
    public String packageName;
    public String versionCode;
    public String iconUrl;

    @JSONField(serialize = false)
    public List<ImageInfo> imageInfos;
    public String posCode;
    public String adId;
    public String cta;
    public String description;
    //Image广告图片list
    public List<String> iconUrlList;

    @JSONField(serialize = false)
    public ImageInfo icon;


    // 广告标签
    public String label;
    // 是否被点击
    public boolean isClicked = false;

    public String title;
    public boolean isValid;

    public boolean isVideoAd = false;

    public String uniqueId;
    public long startTime;
    public long endTime;
    /**
     * Starts true so a wrapper that never went through wrapper reads as expired.
     */
    public boolean isExpired = true;
    // 创意类型
    public int creativeType;
    /**
     * Default "2" makes isAd true for a wrapper not built by wrapper; wrapper overwrites it with
     * the ad's own sign.
     */
    public String adSign = "2";
    public String contentId;
    // Video广告信息
    @JSONField(serialize = false)
    public VideoInfo videoInfo;

    @VersionCode(803)
    public List<FeedBackInfoWrapper> feedBackInfoWrappers;
    @VersionCode(803)
    public String intentUri;
    public int templateId;
    // 主动关闭广告的反馈关键词
    public List<String> adCloseKeyWords;
    @VersionCode(803)
    public List<ImageInfo> rawImageInfos;
    @VersionCode(804)
    public String developerName;//开发者全称
    @VersionCode(804)
    public String versionName;//应用版本名称
    public String appId;
    public String appStatus;
    public String intent;

    public NativeAdWrapper() {
    }

    /**
     * Returns null when the ad or its feedback list is null, skips null entries, and otherwise
     * copies the id from a(), the label and the type into new wrappers in the original order.
     */
    public static List<FeedBackInfoWrapper> getFeedBackInfo(INativeAd iNativeAd) {
        if (iNativeAd == null) {
            return null;
        }
        List<FeedbackInfo> list = iNativeAd.getFeedbackInfoList();
        if (list == null) {
            return null;
        }
        List<FeedBackInfoWrapper> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FeedbackInfo feedbackInfo = list.get(i);

            if(feedbackInfo != null){
                FeedBackInfoWrapper info = new FeedBackInfoWrapper();
                info.setId(feedbackInfo.a());
                info.setLabel(feedbackInfo.getLabel());
                info.setType(feedbackInfo.getType());
                temp.add(info);
            }
        }
        return temp;
    }

    public static INativeAd reverse(NativeAdWrapper nativeAd) {
        return nativeAd.iNativeAd;
    }


    /**
     * A null ad throws NullPointerException on the first getter; every field is a snapshot taken
     * at call time.
     */
    public static NativeAdWrapper wrapper(INativeAd iNativeAd) {
        NativeAdWrapper nativeAd = new NativeAdWrapper();
        nativeAd.iNativeAd = iNativeAd;
        nativeAd.cta = iNativeAd.getCta();
        nativeAd.title = iNativeAd.getTitle();
        // A null or empty description falls back to the title.
        nativeAd.description = TextUtils.isEmpty((iNativeAd.getDescription())) ? iNativeAd.getTitle() : iNativeAd.getDescription();
        nativeAd.icon = iNativeAd.getIcon();
        nativeAd.label = iNativeAd.getLabel();
        nativeAd.isClicked = iNativeAd.isClicked();
        nativeAd.isValid = iNativeAd.isValid(APP.getAppContext());
        nativeAd.isVideoAd = iNativeAd.isVideoAd();
        nativeAd.startTime = iNativeAd.getStartTime();
        nativeAd.endTime = iNativeAd.getEndTime();
        nativeAd.creativeType = iNativeAd.getCreativeType();
        nativeAd.isExpired = iNativeAd.isExpired();
        nativeAd.adSign = iNativeAd.getAdSign();
        nativeAd.contentId = iNativeAd.getContentId();
        nativeAd.uniqueId = iNativeAd.getUniqueId();

        nativeAd.icon = iNativeAd.getIcon();

        nativeAd.appInfo = iNativeAd.getAppInfo();
        if (nativeAd.appInfo != null) {
            nativeAd.appName = nativeAd.appInfo.getAppName();
            nativeAd.packageName = nativeAd.appInfo.getPackageName();
            // appId takes the ad's uniqueId rather than a value from the AppInfo.
            nativeAd.appId = iNativeAd.getUniqueId();
            nativeAd.versionCode = nativeAd.appInfo.getVersionCode();
            nativeAd.developerName = nativeAd.appInfo.getDeveloperName();
            nativeAd.versionName = nativeAd.appInfo.getVersionName();
        }

        nativeAd.imageInfos = iNativeAd.getImageInfos();
        // Creative types whose value mod 100 is 8, such as 8 or 108, get the full URL list; other
        // types keep only the first image's URL, so at most one of iconUrlList and iconUrl is
        // filled.
        if (nativeAd.creativeType % 100 == 8) {
            nativeAd.iconUrlList = nativeAd.getXfcImageUrlList();
        } else if (nativeAd.imageInfos != null && !nativeAd.imageInfos.isEmpty()) {
            nativeAd.iconUrl = nativeAd.imageInfos.get(0).getUrl();
        }

        nativeAd.videoInfo = iNativeAd.getVideoInfo();
        nativeAd.adCloseKeyWords = iNativeAd.getAdCloseKeyWords();
        nativeAd.feedBackInfoWrappers = getFeedBackInfo(iNativeAd);
        nativeAd.rawImageInfos = iNativeAd.getRawImageInfos();
        nativeAd.intentUri = iNativeAd.getIntentUri();
        return nativeAd;

    }


    /**
     * Builds a new wrapper on every call, so repeated calls return distinct objects.
     */
    public ImageInfoWrapper getXfcIcon() {
        if (Util.checkNotNull(icon)) {
            return ImageInfoWrapper.wrapper(icon);
        }
        return null;
    }

    public AppInfoWrapper getXfcAppInfoWrapper() {
        if (Util.checkNotNull(appInfo)) {
            return AppInfoWrapper.wrapper(appInfo);
        }
        return null;
    }


    public VideoInfoWrapper getXfcVideoInfoWrapper() {
        if (Util.checkNotNull(videoInfo)) {
            return VideoInfoWrapper.wrapper(videoInfo);
        }
        return null;
    }

    public List<ImageInfoWrapper> getXfcImageInfos() {
        if (Util.checkNotNull(imageInfos)) {
            List<ImageInfoWrapper> wrapper = new ArrayList<>();
            for (ImageInfo info : imageInfos) {
                wrapper.add(ImageInfoWrapper.wrapper(info));
            }
            return wrapper;
        }
        return null;
    }

    /**
     * Null when imageInfos is null; an empty image list gives an empty URL list.
     */
    public List<String> getXfcImageUrlList() {
        if (Util.checkNotNull(imageInfos)) {
            List<String> urls = new ArrayList<>();
            for (ImageInfo info : imageInfos) {
                urls.add(info.getUrl());
            }
            return urls;
        }
        return null;
    }

    @VersionCode(804)
    public void showAppDetailPage(Context context) {
        // Without a network a toast is shown and the SDK is not called.
        if (NetworkUtils2.isNetInvalid()) {
            PluginRely.showToast("网络不可用");
            return;
        }
        if(iNativeAd != null){
            iNativeAd.showAppDetailPage(context);
        }
    }

    /**
     * Gives the same result as getXfcImageInfos: a new list of new wrappers, or null.
     */
    public List<ImageInfoWrapper> getImageInfos() {
        if (Util.checkNotNull(imageInfos)) {
            List<ImageInfoWrapper> wrapper = new ArrayList<>();
            for (ImageInfo info : imageInfos) {
                wrapper.add(ImageInfoWrapper.wrapper(info));
            }
            return wrapper;
        }
        return null;
    }

    /**
     * True only when adSign is exactly "2"; a null adSign gives false.
     */
    public boolean isAd(){
        return "2".equals(adSign);
    }

    @Override
    public int compareTo(@NonNull NativeAdWrapper o) {
        // A null other ad returns 1.
        if (o == null) {
            return 1;
        }
        // 返回-1排前面，返回1排后面

        String packageName1 = getXfcAppInfoWrapper() != null ? getXfcAppInfoWrapper().packageName : "";
        // The package name comes from a fresh AppInfoWrapper, or "" without app info, so ads
        // lacking app info never count as installed.
        int n1 = getNumber(creativeType, packageName1);

        String packageName2 = o.getXfcAppInfoWrapper() != null ? o.getXfcAppInfoWrapper().packageName : "";
        int n2 = getNumber(o.creativeType, packageName2);

        // A higher rank sorts first, the reverse of natural integer order. Example: a type 110 ad
        // (rank 4) against a type 6 ad (rank 2) returns -1, so the 110 ad comes first.
        if (n1 > n2) {
            return -1;
        } else if (n1 < n2) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Ranks: 110 gives 4; 102, 103, 106 and 107 give 3, or 1 when the package is non-empty and
     * installed; 6 gives 2; any other type gives 1. Example: a type 103 ad whose package is not
     * installed ranks 3 and sorts above a type 6 ad.
     */
    private int getNumber(int creativeType, String packageName) {

        if (110==creativeType) {
            return 4;
        }

        if (103 == creativeType || 107 == creativeType || 102 == creativeType || 106 == creativeType) {
            // An installed package drops the ad to the lowest rank, the same as unknown types.
            if (!TextUtils.isEmpty(packageName) && PluginRely.isPackageInstalled(packageName)) {
                return 1;
            }
            return 3;
        }

        if (6 == creativeType) {
            return 2;
        }

        return 1;
    }

    @Override
    @VersionCode(777)
    public INativeAd getEntity() {
        return iNativeAd;
    }
}
