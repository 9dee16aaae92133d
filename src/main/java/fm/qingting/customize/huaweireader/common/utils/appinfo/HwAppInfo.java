/*
 * Holds app and channel identity values, locale and country, plus notification channel settings.
 * The constructor sets only appId and appVer; everything else stays null until a setter runs,
 * except noticeServiceId, which starts at DefaultNoticeServiceId. The two notification channel
 * getters substitute the default constants when their field is empty and keep that default in the
 * field. HwAppInfoUtil stores instances as Gson JSON, so the field names make up the stored
 * format.
 */
package fm.qingting.customize.huaweireader.common.utils.appinfo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;

@Keep
public class HwAppInfo {

    /**
     * 默认的消息栏常量
     */
    public static final String DefaultNoticeChannelId = "com.huawei.reader.listensdk.player";

    /**
     * 默认的消息栏渠道名称
     */
    public static final String DefaultNoticeChannelName = "有声播放";

    /**
     * 默认的消息栏ID
     */
    public static final int DefaultNoticeServiceId = 6144;

    /**
     * 渠道的包名
     */
    public String packageName;

    /**
     * 国际化，例：zh_CN
     */
    public String i18n;

    /**
     * 渠道的查询服务ID，默认设置为：90000002
     */
    public String beId;

    /**
     * 国家码，例：CN
     */
    public String country;

    /**
     * 消息管理渠道ID，Notification Manager Channel
     */
    public String noticeChannelId;

    /**
     * 消息管理渠道名称，Notification Manager Channel Name
     */
    public String noticeChannelName;

    /**
     * 消息ID，Notification Id
     */
    public int noticeServiceId = DefaultNoticeServiceId;

    /**
     * 应用ID
     */
    public String appId;

    /**
     * 应用版本
     */
    public String appVer;

    /**
     * 渠道ID
     */
    public String channelId;

    /**
     * 渠道类型
     */
    public String channelType;

    /**
     * Has no default; stays null until setActiveId is called.
     */
    public String activeId ;

    /**
     * 日志文件目录
     */
    public File logDir;

    public String getActiveId() {
        return activeId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getBeId() {
        return beId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getCountry() {
        return country;
    }

    public String getI18n() {
        return i18n;
    }

    public String getNoticeChannelId() {
        // TextUtils.isEmpty treats null and "" alike, so both are replaced by the default and
        // written back; later calls return the cached value. A later setNoticeChannelId("") is
        // undone again on the next read.
        if(TextUtils.isEmpty(noticeChannelId)) {
            noticeChannelId = DefaultNoticeChannelId;
        }
        return noticeChannelId;
    }

    public String getNoticeChannelName() {
        if(TextUtils.isEmpty(noticeChannelName)) {
            noticeChannelName = DefaultNoticeChannelName;
        }
        return noticeChannelName;
    }

    /**
     * No fallback here: a value set to 0 is returned as 0.
     */
    public int getNoticeServiceId() {
        return noticeServiceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setBeId(String beId) {
        this.beId = beId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    public void setNoticeChannelId(String noticeChannelId) {
        this.noticeChannelId = noticeChannelId;
    }

    public void setNoticeChannelName(String noticeChannelName) {
        this.noticeChannelName = noticeChannelName;
    }

    public void setNoticeServiceId(int noticeServiceId) {
        this.noticeServiceId = noticeServiceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * There is no no-argument constructor, so callers must pass appId and appVer, though either
     * may be null.
     */
    public HwAppInfo(String appId, String appVer) {
        this.appId = appId;
        this.appVer = appVer;
    }


}
