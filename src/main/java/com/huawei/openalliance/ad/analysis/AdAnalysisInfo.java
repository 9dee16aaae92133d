/*
 * Collects the fields of one ad analysis record, on top of the duration, extraTime, extraStr and
 * analysisType fields inherited from BaseAnalysisInfo, and turns them into a single report line.
 * Callers fill the public fields directly or through the setters, then call toDelimitedString. It
 * reads each value back through its getter in one fixed order, joins them with SPLITTER and hands
 * the UTF-8 bytes to EncodeUtils.encode. Four private helpers shape values on the way: stripPipes
 * removes separator characters, while emptyIfBlank and the two null-to-empty converters keep unset
 * values as empty columns. toString and toDebugString give short log views and do not feed the
 * report.
 */
package com.huawei.openalliance.ad.analysis;

import com.huawei.openalliance.ad.AdLogger;
import com.huawei.openalliance.ad.utils.EncodeUtils;
import com.huawei.openalliance.ad.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 行为上报信息类
 */
public class AdAnalysisInfo extends BaseAnalysisInfo {

    /**
     * Second column of the report, right after analysisType; it is appended as is, with no pipe
     * stripping or blank handling.
     */
    public String contentId = "";

    /**
     * 应用ID
     */
    public String appId = "";

    /**
     * 广告位ID
     */
    public String slotId = "";

    /**
     * 广告创意ID
     */
    public String creativeId = "";

    /**
     * 广告ID
     */
    public String adId = "";

    /**
     * 广告计划ID
     */
    public String campaignId = "";

    /**
     * 包名
     */
    public String pkgName = "";

    /**
     * 应用版本号
     */
    public String appVersion = "";

    /**
     * 设备ID
     */
    public String deviceId = "";

    /**
     * 国家码
     */
    public String countryCode = "";

    /**
     * 网络类型
     */
    public String networkType = "";

    /**
     * osversion
     */
    public String osVersion = "";

    /**
     * 机型
     */
    public String deviceModel = "";

    /**
     * 手机制造商
     */
    public String manufacturer = "";

    /**
     * 地区
     */
    public String region = "";

    /**
     * 载体
     */
    public String carrier = "";

    /**
     * 语言
     */
    public String language = "";

    /**
     * ip地址
     */
    public String ipAddress = "";

    /**
     * 手机品牌
     */
    public String brand = "";

    /**
     * 广告类型
     */
    public Integer adType = -1;

    /**
     * pageId and placement sit side by side in the report, right after adType, and are appended as
     * they are.
     */
    public String pageId = "";

    public String placement = "";

    /**
     * 打开落地页的链接
     */
    public String landingUrl = "";

    /**
     * 结果码
     */
    public String resultCode = "";

    /**
     * 原因
     */
    public String reason = "";

    /**
     * dspid
     */
    public String dspId = "";

    /**
     * Appended as is in the column after dspId; a null here would be written as the text null,
     * since StringBuilder.append does that for a null String.
     */
    public String sessionId = "";

    /**
     * SDK版本号
     */
    public String sdkVersion = "";

    /**
     * 当前应用的包名
     */
    public String appPackage = "";

    /**
     * Primitive, so it starts at 0 and is written as a decimal number; there is no empty form for
     * an unset value.
     */
    public int sourceType;

    /**
     * loadTime and renderTime are primitive longs written near the end of the report; an unset one
     * shows as 0, not as an empty column.
     */
    public long loadTime;

    public String mediaUrl = "";

    public String contentUrl = "";

    public String imageUrl = "";

    public long renderTime;

    /**
     * Starts as null, unlike most String fields here that start as the empty string; the
     * serializer passes it through emptyIfBlank, as it does fillUrl, fillStatus, fillReason and
     * exposureUrl.
     */
    public String viewability;

    public String description = "";

    public String fillUrl;

    public String pageToken = "";

    /**
     * 未参与上报的预留字段
     */
    public String reservedStr = "";

    public String fillStatus;

    public String fillReason;

    public String exposureUrl;

    public String clickUrl = "";

    public String videoUrl = "";

    public String title = "";

    /**
     * Boxed Boolean with three states: null until setVideoAutoplay runs, then true or false;
     * toStringOrEmpty writes null as an empty column and the others as true or false. muted,
     * fullscreen and clickable follow the same pattern.
     */
    public Boolean videoAutoplay;

    public Boolean muted;

    public Boolean fullscreen;

    public String auctionId;

    public String deeplinkUrl = "";

    public String reportUrl;

    public String closeUrl;

    public String replayUrl;

    public Boolean clickable;

    public String downloadUrl = "";

    public String installUrl = "";

    public String impressUrl = "";

    /**
     * adCount and adLevel are boxed so that unset differs from zero in the report: integerToString
     * writes null as an empty column and a value such as 0 as 0.
     */
    public Integer adCount;
    public Integer adLevel;

    public String fileSize = "";
    public String adFormat;
    public String cacheKey = "";

    public Integer qualityLevel;
    public String adTag;

    public String trackUrl = "";
    public String paramsUrl = "";
    public String callbackUrl;
    public String shownAt = "";
    public String clickAt = "";

    public String templateId = "";
    public String creativeType;
    public String extraData = "";

    /**
     * Boxed numbers written through toStringOrEmpty, which relies on String.valueOf: a bid of 2.5
     * becomes 2.5, a whole 3 becomes 3.0, and null becomes an empty column. timestamp is handled
     * the same way, so 1000L becomes 1000.
     */
    public Double ecpm;
    public Double bidPrice;
    public Long timestamp;
    public String placementType;
    public String adMarkup;
    public Integer videoWidth;
    public Integer videoHeight;
    public String adSource;
    public Integer orientation;
    public String skipUrl;
    public Integer sizeLevel;

    /**
     * Starts at 0 and is written as a plain int in the column after callbackUrl; nothing in this
     * class increments it, so callers set it through setRetryCount.
     */
    public int retryCount;

    /**
     * Defaults to 8 and is the last column of the report, written with no separator after it.
     */
    public int retryLimit = 8;

    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取SDK版本号
     *
     * @return String
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * 设置SDK版本号
     *
     * @param sdkVersion SDK版本号
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * 获取当前应用的包名
     *
     * @return String
     */
    public String getAppPackage() {
        return appPackage;
    }

    /**
     * 设置当前应用报名
     *
     * @param appPackage 当前应用的包名
     */
    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * 设置流媒体文件链接
     *
     * @param url 流媒体文件链接
     */
    public void setMediaUrl(String url) {
        mediaUrl = url;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * contentUrl and imageUrl are stripped of pipes when serialized, while mediaUrl and videoUrl
     * are not; mediaUrl goes through emptyIfBlank and videoUrl is appended raw.
     */
    public void setContentUrl(String url) {
        contentUrl = url;
    }

    /**
     * Reads playType, which is declared further down the class; field order has no effect in Java.
     */
    public int getPlayType() {
        return playType;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Title pipes are removed only in the report; description, set next, keeps its pipes and is
     * only blank-checked.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getTitle() {
        return title;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDescription() {
        return description;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Integer getSizeLevel() {
        return sizeLevel;
    }

    public void setShownAt(String shownAt) {
        this.shownAt = shownAt;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public void setClickAt(String clickAt) {
        this.clickAt = clickAt;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setParamsUrl(String paramsUrl) {
        this.paramsUrl = paramsUrl;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setImpressUrl(String impressUrl) {
        this.impressUrl = impressUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public Integer getQualityLevel() {
        return qualityLevel;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getShownAt() {
        return shownAt;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getClickAt() {
        return clickAt;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getParamsUrl() {
        return paramsUrl;
    }

    public void setPlacementType(String placementType) {
        this.placementType = placementType;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setAdMarkup(String adMarkup) {
        this.adMarkup = adMarkup;
    }

    public String getImpressUrl() {
        return impressUrl;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * callbackUrl starts null and fills the column just before retryCount.
     */
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * A null argument is allowed and yields an empty bid column; ecpm is written right after
     * bidPrice.
     */
    public void setBidPrice(Double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setSizeLevel(Integer sizeLevel) {
        this.sizeLevel = sizeLevel;
    }

    /**
     * The timestamp column sits after auctionId; null leaves it empty rather than writing 0.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int playType;

    /**
     * Takes a primitive, which is boxed into the Boolean field, so once called the value can no
     * longer be null and the report column is true or false instead of empty.
     */
    public void setVideoAutoplay(boolean videoAutoplay) {
        this.videoAutoplay = videoAutoplay;
    }

    /**
     * Boxes into the Integer field that defaults to -1; the serializer appends getAdType directly,
     * so an untouched record writes -1 in that column.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getFillUrl() {
        return fillUrl;
    }

    public String getFillStatus() {
        return fillStatus;
    }

    public String getFillReason() {
        return fillReason;
    }

    public Boolean getVideoAutoplay() {
        return videoAutoplay;
    }

    /**
     * Column separator; the report has no escaping, which is why some values go through stripPipes
     * before being joined.
     */
    private static final String SPLITTER = "|";

    public Boolean getMuted() {
        return muted;
    }

    public Boolean getFullscreen() {
        return fullscreen;
    }

    public Boolean getClickable() {
        return clickable;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    /**
     * 将各字段以竖线拼接后按UTF-8编码
     *
     * @return 编码后的字符串，编码失败时为null
     */
    public String toDelimitedString() {
        // Builds one line in a fixed column order; the meaning of each value comes only from its
        // position, so inserting, removing or reordering an append moves every later column.
        StringBuilder builder = new StringBuilder();
        // Plain Strings and primitives are appended as they are. stripPipes is used on appId,
        // creativeId, adId, campaignId, pkgName, appVersion, countryCode, ipAddress, contentUrl,
        // imageUrl and title; emptyIfBlank on many URL and text fields; integerToString or
        // toStringOrEmpty on boxed values; deviceId alone goes through StringUtils.normalize. For
        // example, title A|B becomes AB and stays one column, whereas with the pipe kept a reader
        // splitting on it would see two columns and every later value one place off.
        builder.append(this.getAnalysisType()).append(SPLITTER).append(this.getContentId()).append(SPLITTER)
            .append(stripPipes(this.getAppId())).append(SPLITTER).append(this.getSlotId()).append(SPLITTER)
            .append(stripPipes(this.getCreativeId())).append(SPLITTER).append(stripPipes(this.getAdId()))
            .append(SPLITTER).append(stripPipes(this.getCampaignId())).append(SPLITTER)
            .append(stripPipes(this.getPkgName())).append(SPLITTER).append(stripPipes(this.getAppVersion()))
            .append(SPLITTER).append(StringUtils.normalize(this.getDeviceId())).append(SPLITTER)
            .append(stripPipes(this.getCountryCode()))
            .append(SPLITTER).append(this.getNetworkType()).append(SPLITTER).append(this.getOsVersion())
            .append(SPLITTER).append(this.getRegion()).append(SPLITTER).append(this.getCarrier()).append(SPLITTER)
            .append(this.getLanguage()).append(SPLITTER).append(stripPipes(this.getIpAddress())).append(SPLITTER)
            .append(this.getBrand()).append(SPLITTER).append(this.getAdType()).append(SPLITTER)
            .append(this.getPageId()).append(SPLITTER).append(this.getPlacement()).append(SPLITTER)
            .append(emptyIfBlank(this.getLandingUrl())).append(SPLITTER).append(this.getResultCode()).append(SPLITTER)
            .append(this.getDuration()).append(SPLITTER).append(this.getReason()).append(SPLITTER)
            .append(this.getExtraTime1()).append(SPLITTER).append(this.getExtraTime2()).append(SPLITTER)
            .append(this.getExtraStr1()).append(SPLITTER).append(this.getExtraStr2()).append(SPLITTER)
            .append(emptyIfBlank(this.getExtraStr3())).append(SPLITTER).append(this.getDspId()).append(SPLITTER)
            .append(this.getSessionId()).append(SPLITTER).append(this.getSdkVersion()).append(SPLITTER)
            .append(this.getAppPackage()).append(SPLITTER).append(this.getSourceType()).append(SPLITTER)
            .append(this.getPlayType()).append(SPLITTER).append(emptyIfBlank(this.getMediaUrl())).append(SPLITTER)
            .append(stripPipes(this.getContentUrl())).append(SPLITTER).append(stripPipes(this.getImageUrl()))
            .append(SPLITTER).append(emptyIfBlank(this.getDeviceModel())).append(SPLITTER)
            .append(emptyIfBlank(this.getManufacturer())).append(SPLITTER).append(this.getVideoUrl()).append(SPLITTER)
            .append(stripPipes(this.getTitle())).append(SPLITTER).append(emptyIfBlank(this.getDescription()))
            .append(SPLITTER).append(integerToString(this.getSizeLevel())).append(SPLITTER)
            .append(integerToString(this.getOrientation())).append(SPLITTER)
            .append(emptyIfBlank(this.getExtraStr4())).append(SPLITTER).append(emptyIfBlank(this.getExtraStr5()))
            .append(SPLITTER).append(emptyIfBlank(this.getExtraStr6())).append(SPLITTER)
            .append(emptyIfBlank(this.getExtraStr7())).append(SPLITTER).append(emptyIfBlank(this.getExtraStr8()))
            .append(SPLITTER).append(emptyIfBlank(this.getExtraStr9())).append(SPLITTER)
            .append(emptyIfBlank(this.getExtraStr10())).append(SPLITTER).append(this.getExtraTime3()).append(SPLITTER)
            .append(this.getExtraTime4()).append(SPLITTER).append(this.getExtraTime5()).append(SPLITTER)
            .append(this.getExtraTime6()).append(SPLITTER).append(this.getExtraTime7()).append(SPLITTER)
            .append(this.getExtraTime8()).append(SPLITTER).append(this.getExtraTime9()).append(SPLITTER)
            .append(this.getExtraTime10()).append(SPLITTER).append(this.getExtraTime11()).append(SPLITTER)
            .append(this.getExtraTime12()).append(SPLITTER).append(this.getExtraTime13()).append(SPLITTER)
            .append(this.getExtraTime14()).append(SPLITTER).append(this.getExtraTime15()).append(SPLITTER)
            .append(emptyIfBlank(this.getPageToken())).append(SPLITTER).append(emptyIfBlank(this.getCacheKey()))
            .append(SPLITTER).append(emptyIfBlank(this.getFileSize())).append(SPLITTER)
            .append(integerToString(this.getQualityLevel())).append(SPLITTER)
            .append(emptyIfBlank(this.getTemplateId())).append(SPLITTER).append(emptyIfBlank(this.getExtraData()))
            .append(SPLITTER).append(emptyIfBlank(this.getShownAt())).append(SPLITTER)
            .append(emptyIfBlank(this.getClickAt())).append(SPLITTER).append(emptyIfBlank(this.getParamsUrl()))
            .append(SPLITTER).append(emptyIfBlank(this.getTrackUrl())).append(SPLITTER)
            .append(emptyIfBlank(this.getImpressUrl())).append(SPLITTER).append(emptyIfBlank(this.getClickUrl()))
            .append(SPLITTER).append(emptyIfBlank(this.getDownloadUrl())).append(SPLITTER)
            .append(emptyIfBlank(this.getInstallUrl())).append(SPLITTER).append(emptyIfBlank(this.getDeeplinkUrl()))
            .append(SPLITTER).append(emptyIfBlank(this.getAdTag())).append(SPLITTER)
            .append(integerToString(this.getAdLevel())).append(SPLITTER).append(integerToString(this.getAdCount()))
            .append(SPLITTER).append(emptyIfBlank(this.getAdSource())).append(SPLITTER)
            .append(emptyIfBlank(this.getAdFormat())).append(SPLITTER).append(toStringOrEmpty(this.getBidPrice()))
            .append(SPLITTER).append(toStringOrEmpty(this.getEcpm())).append(SPLITTER)
            .append(emptyIfBlank(this.getCreativeType())).append(SPLITTER)
            .append(integerToString(this.getVideoWidth())).append(SPLITTER)
            .append(integerToString(this.getVideoHeight())).append(SPLITTER)
            .append(emptyIfBlank(this.getPlacementType())).append(SPLITTER)
            .append(emptyIfBlank(this.getAdMarkup())).append(SPLITTER).append(emptyIfBlank(this.getAuctionId()))
            .append(SPLITTER).append(toStringOrEmpty(this.getTimestamp())).append(SPLITTER)
            .append(emptyIfBlank(this.getCallbackUrl())).append(SPLITTER).append(this.getRetryCount()).append(SPLITTER)
            .append(emptyIfBlank(this.getReportUrl())).append(SPLITTER)
            .append(emptyIfBlank(this.getExposureUrl())).append(SPLITTER)
            .append(emptyIfBlank(this.getCloseUrl())).append(SPLITTER).append(emptyIfBlank(this.getSkipUrl()))
            .append(SPLITTER).append(emptyIfBlank(this.getReplayUrl())).append(SPLITTER).append(this.getLoadTime())
            .append(SPLITTER).append(this.getRenderTime()).append(SPLITTER).append(emptyIfBlank(this.getViewability()))
            .append(SPLITTER).append(emptyIfBlank(this.getFillUrl())).append(SPLITTER)
            .append(emptyIfBlank(this.getFillStatus())).append(SPLITTER).append(emptyIfBlank(this.getFillReason()))
            .append(SPLITTER).append(toStringOrEmpty(this.getVideoAutoplay())).append(SPLITTER)
            .append(toStringOrEmpty(this.getMuted())).append(SPLITTER).append(toStringOrEmpty(this.getFullscreen()))
            .append(SPLITTER).append(toStringOrEmpty(this.getClickable())).append(SPLITTER).append(this.getRetryLimit());

        // getBytes(String) declares UnsupportedEncodingException, so the call must be wrapped even
        // though UTF-8 is a charset every Java platform is required to support.
        try {
            // Returns whatever EncodeUtils.encode produces from the UTF-8 bytes of the joined
            // line, not the line itself.
            return EncodeUtils.encode(builder.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Logs a fixed message without the exception details, then falls through to the null
            // return.
            AdLogger.warn("AnalysisInfo", "toExceptionString Exception");
        }
        // Reached only when the encoding lookup fails, so callers must be ready for null.
        return null;
    }

    /**
     * Returns blank input unchanged; otherwise removes every pipe, so a|b|c becomes abc and the
     * value stays within one column.
     */
    private String stripPipes(String s) {
        if (StringUtils.isBlank(s)) {
            return s;
        }
        // replaceAll takes a regular expression, so the pipe is escaped; an unescaped pipe would
        // match the empty string and leave the text unchanged.
        return s.replaceAll("\\|", "");
    }

    /**
     * Returns the empty string for any value StringUtils.isBlank accepts and the value itself
     * otherwise; unlike stripPipes it leaves pipes in place.
     */
    private String emptyIfBlank(String s) {
        return StringUtils.isBlank(s) ? "" : s;
    }

    /**
     * Used for Double, Long and Boolean values; null gives an empty column, anything else goes
     * through String.valueOf, so Boolean.TRUE gives true.
     */
    private String toStringOrEmpty(Object object) {
        if (object == null) {
            return "";
        }
        return String.valueOf(object);
    }

    /**
     * Same rule for Integer values: null gives the empty string, 42 gives 42.
     */
    private String integerToString(Integer integer) {
        if (integer == null) {
            return "";
        }
        return String.valueOf(integer);
    }

    /**
     * Builds a label-value text from fields inherited from BaseAnalysisInfo, covering duration and
     * only extraTime1 to extraTime9; extraTime10 to extraTime15 and the String fields are left
     * out.
     */
    public String toDebugString() {
        return "duration: " + duration + " extraTime1: " + extraTime1 + " extraTime2: " + extraTime2 + " extraTime3: " + extraTime3 +
            " extraTime4: " + extraTime4 + " extraTime5: " + extraTime5 + " extraTime6: " + extraTime6 +
            " extraTime7: " + extraTime7 + " extraTime8: " + extraTime8 + " extraTime9: " + extraTime9;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setExposureUrl(String exposureUrl) {
        this.exposureUrl = exposureUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public Integer getAdLevel() {
        return adLevel;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public Integer getAdCount() {
        return adCount;
    }

    public void setViewability(String viewability) {
        this.viewability = viewability;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setFillUrl(String fillUrl) {
        this.fillUrl = fillUrl;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setFillStatus(String fillStatus) {
        this.fillStatus = fillStatus;
    }

    public Double getBidPrice() {
        return bidPrice;
    }

    public void setFillReason(String fillReason) {
        this.fillReason = fillReason;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public Integer getVideoWidth() {
        return videoWidth;
    }

    public Integer getVideoHeight() {
        return videoHeight;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getPlacementType() {
        return placementType;
    }

    public String getAdMarkup() {
        return adMarkup;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public String getViewability() {
        return viewability;
    }

    public String getAppId() {
        return appId;
    }

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Same boxing as setVideoAutoplay: after this call the muted column reads true or false
     * instead of being empty.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setQualityLevel(Integer qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Boxes into fullscreen; see setVideoAutoplay for how that changes its report column.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setAdLevel(Integer adLevel) {
        this.adLevel = adLevel;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /**
     * Boxes into clickable, whose column is the second to last, just before retryLimit.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Overwrites the counter directly; no check keeps it at or below retryLimit.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdCount(Integer adCount) {
        this.adCount = adCount;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Any int is accepted, including zero or negatives, with no link to retryCount.
     */
    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setVideoHeight(Integer videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The stored value is written through StringUtils.normalize rather than raw, the only field
     * handled that way.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Pipes in the address are removed by stripPipes when the report is built; the stored value
     * keeps them.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Returns the boxed field that defaults to -1 and is appended to the report without null
     * handling.
     */
    public Integer getAdType() {
        return adType;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        // Shows only analysisType and adType, so log lines built from it reveal none of the URL or
        // device fields.
        return "AnalysisInfo{" + "analysisType='" + analysisType + '\'' + ", adtype=" + adType + '}';
    }

    public String getPageId() {
        return pageId;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    /**
     * landingUrl is passed through emptyIfBlank, not stripPipes, so a pipe inside the URL reaches
     * the report unchanged.
     */
    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * In the report the order is resultCode, duration, reason, then extraTime1 and extraTime2.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public String getDspId() {
        return dspId;
    }

    /**
     * Stored as given; the serializer appends it without stripPipes or emptyIfBlank.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
