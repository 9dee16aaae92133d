/*
 * Holds one advertisement as the client receives it: identifiers, texts, display and trigger
 * rules, priority, close and style options, a picture config, an action list and ad-source data.
 * Four ints (adPriority, canClose, adStyle, userRule) start at 1 instead of 0, so an object with
 * those fields unset still carries that default. getExtAdSize is the only accessor with logic: it
 * falls back to a fixed size code when the stored size fails its blank check. Every other member
 * is a plain public field with a getter and setter.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.AdDisplayConfig;
import unnamed.CustomFieldHolder;
import unnamed.StringUtils4;

/**
 * 广告信息
 *
 */
@SuppressWarnings("deprecation")
public class Advert extends CustomFieldHolder implements Serializable {
    // 联盟广告使用pps广告转换
    public static final String ADVERT_SOURCE_PPS = "2";

    /**
     * Fixed serialization version; instances serialized under a different value cannot be read
     * back.
     */
    public static final long serialVersionUID = 7378019955351941050L;

    /**
     * 服务端广告Id
     */
    public String advertId;

    /**
     * 广告名称
     */
    public String advertName;

    /**
     * 广告类型
     */
    public String adType;

    /**
     * 广告副标题
     */
    public String advertSubtitle;

    /**
     * 广告描述
     */
    public String advertDesc;

    /**
     * 广告潜投日期
     */
    public String activityStartTime;

    /**
     * 推荐位广告展示规则
     */
    public String adRule;

    /**
     * 入口页面广告展示规则
     */
    public String tabRule;

    /**
     * 潜投天数
     */
    public int advanceDays;

    /**
     * 广告优先级
     */
    public int adPriority = 1;

    /**
     * 到期提醒语
     */
    public String expiredTip;

    /**
     * 续期提醒语
     */
    public String renewTip;

    /**
     * 广告主类型
     */
    public int adContentType;

    /**
     * 广告尺寸
     */
    public String extAdSize;

    /**
     * Returned by getExtAdSize whenever the stored extAdSize fails the isNotBlank check; it is
     * static even though it sits among the instance fields.
     */
    public static final String DEFAULT_EXT_AD_SIZE = "4";

    /**
     * 广告创意提示语
     */
    public List<TipText> tipList;

    /**
     * 广告能否关闭，1=无关闭按钮 2=有关闭按钮
     */
    public int canClose = 1;

    /**
     * 广告展现形式，为后续拓展预留 /1:图片广告2:视频广告，一期全部是设置为应用内消息
     */
    public int adStyle = 1;

    /**
     * 广告图片广告信息
     */
    public AdDisplayConfig picture;

    /**
     * 触发频次，类型为累积触发次数时使用。申请多少次后开始展示广告
     */
    public int timeToDisplay;

    /**
     * 广告过期时间，单位 秒，默认为0
     */
    public int timeToClose;

    /**
     * 针对申请次数触发类型，每次申请，会增加一次计数，时间累积为小时
     */
    public int time;

    /**
     * 广告可用次数或有效时长，默认为1
     */
    public int userRule = 1;

    /**
     * 自定义字段
     */
    public CompatInfo compat;

    /**
     * 广告接入会员参与的活动 终端展示逻辑：展示规则这里配置前端展示节点，如果配置为"文章买单"，表示这个活动与文章买单界面展示相关，后台根据相关节点取广告，前台根据相关节点展示广告信息
     */
    public List<AdvertAction> actionInfo;

    /**
     * 应用版本
     */
    public String recommend11;

    /**
     * 书籍id
     */
    public String recommend12;

    /**
     * 应用版本
     */
    public String recommend21;

    /**
     * 书籍id
     */
    public String recommend22;

    /**
     * 会员提示语，前台用作提示语展示
     */
    public String vipText;

    /**
     * 广告来源
     */
    public String source;

    /**
     * 联盟广告id，上报和点击联盟时，需要此id
     */
    public String extAdId;

    /**
     * Returns the stored list itself, so edits through it change this advert; null when no actions
     * were sent.
     */
    public List<AdvertAction> getActionInfo() {
        return actionInfo;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    /**
     * Returns 1 for a freshly built object, because the field starts at 1 rather than 0.
     */
    public int getAdPriority() {
        return adPriority;
    }

    public String getAdRule() {
        return adRule;
    }

    /**
     * Also 1 until set, from the field initializer.
     */
    public int getAdStyle() {
        return adStyle;
    }

    public String getAdType() {
        return adType;
    }

    public int getAdvanceDays() {
        return advanceDays;
    }

    public String getAdvertDesc() {
        return advertDesc;
    }

    public String getAdvertId() {
        return advertId;
    }

    public String getAdvertName() {
        return advertName;
    }

    public String getAdvertSubtitle() {
        return advertSubtitle;
    }

    /**
     * Returns 1 until set, the value the field comment ties to having no close button.
     */
    public int getCanClose() {
        return canClose;
    }

    public CompatInfo getCompat() {
        return compat;
    }

    public String getExpiredTip() {
        return expiredTip;
    }

    public String getExtAdId() {
        return extAdId;
    }

    public String getExtAdSize() {
        // Keeps the stored size only when StringUtils4.isNotBlank accepts it; otherwise control
        // falls through to the default below.
        if (StringUtils4.isNotBlank(extAdSize)) {
            return extAdSize;
        }

        // Reached whenever the check rejects the stored value, so callers get the default size
        // code instead of that value.
        return DEFAULT_EXT_AD_SIZE;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public String getRecommend11() {
        return recommend11;
    }

    public String getRecommend12() {
        return recommend12;
    }

    public String getRecommend21() {
        return recommend21;
    }

    public String getRecommend22() {
        return recommend22;
    }

    public String getRenewTip() {
        return renewTip;
    }

    /**
     * Compare the result with ADVERT_SOURCE_PPS to spot the source the class constant names; null
     * when no source was sent.
     */
    public String getSource() {
        return source;
    }

    public String getTabRule() {
        return tabRule;
    }

    public int getTime() {
        return time;
    }

    public int getTimeToClose() {
        return timeToClose;
    }

    public int getTimeToDisplay() {
        return timeToDisplay;
    }

    /**
     * Returns the stored list itself; null when no tips were sent.
     */
    public List<TipText> getTipList() {
        return tipList;
    }

    /**
     * Starts at 1 from the field initializer, not 0.
     */
    public int getUserRule() {
        return userRule;
    }

    public String getVipText() {
        return vipText;
    }

    public void setActionInfo(List<AdvertAction> actionInfo) {
        this.actionInfo = actionInfo;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    /**
     * Overwrites the starting value of 1; no range is checked.
     */
    public void setAdPriority(int adPriority) {
        this.adPriority = adPriority;
    }

    public void setAdRule(String adRule) {
        this.adRule = adRule;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdvanceDays(int advanceDays) {
        this.advanceDays = advanceDays;
    }

    public void setAdvertDesc(String advertDesc) {
        this.advertDesc = advertDesc;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public void setAdvertName(String advertName) {
        this.advertName = advertName;
    }

    public void setAdvertSubtitle(String advertSubtitle) {
        this.advertSubtitle = advertSubtitle;
    }

    /**
     * Accepts any int; nothing limits it to the 1 or 2 the field comment lists.
     */
    public void setCanClose(int canClose) {
        this.canClose = canClose;
    }

    public void setCompat(CompatInfo compat) {
        this.compat = compat;
    }

    public void setExpiredTip(String expiredTip) {
        this.expiredTip = expiredTip;
    }

    public void setExtAdId(String extAdId) {
        this.extAdId = extAdId;
    }

    /**
     * Stores the value as given; a rejected value is not replaced here, only masked by
     * getExtAdSize, so the public field and the getter can differ.
     */
    public void setExtAdSize(String extAdSize) {
        this.extAdSize = extAdSize;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    public void setRecommend11(String recommend11) {
        this.recommend11 = recommend11;
    }

    public void setRecommend12(String recommend12) {
        this.recommend12 = recommend12;
    }

    public void setRecommend21(String recommend21) {
        this.recommend21 = recommend21;
    }

    public void setRecommend22(String recommend22) {
        this.recommend22 = recommend22;
    }

    public void setRenewTip(String renewTip) {
        this.renewTip = renewTip;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTabRule(String tabRule) {
        this.tabRule = tabRule;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeToClose(int timeToClose) {
        this.timeToClose = timeToClose;
    }

    public void setTimeToDisplay(int timeToDisplay) {
        this.timeToDisplay = timeToDisplay;
    }

    public void setTipList(List<TipText> tipList) {
        this.tipList = tipList;
    }

    public void setUserRule(int userRule) {
        this.userRule = userRule;
    }

    public void setVipText(String vipText) {
        this.vipText = vipText;
    }
}
