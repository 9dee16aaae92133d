/*
 * Describes one action button on a column's list page: what kind of target it opens (actionType),
 * how it is shown (type, isDisplay, linkText), and the target's column, template, tab and filter
 * data. Every code is kept as a String, so checks against the constants must use equals rather
 * than ==, and an absent value is null rather than 0. The constants fall into groups by prefix,
 * and some groups reuse the same strings; for example, "1" is both ACTION_TYPE_NONE and
 * TYPE_TITLE, and "2" is both ACTION_TYPE_LINK and TYPE_LINK. A value therefore only has meaning
 * together with the field it was read from.
 */
package com.huawei.reader.http.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 更多列表右上角按钮事件
 */
public class ColumnAction extends CustomFieldHolder implements Serializable {
    /**
     * Fixed version for Java serialization; changing it breaks reading back ColumnAction objects
     * serialized with the old value.
     */
    public static final long serialVersionUID = 7021806332891809703L;

    /**
     * 响应的行为类型
     */
    public static final String ACTION_TYPE_NONE = "1";

    /**
     * 链接
     */
    public static final String ACTION_TYPE_LINK = "2";

    /**
     * 当前栏目列表
     */
    public static final String ACTION_TYPE_CURRENT_COLUMN_LIST = "3";

    /**
     * 目标栏目列表
     */
    public static final String ACTION_TYPE_TARGET_COLUMN_LIST = "4";

    /**
     * 目录
     */
    public static final String ACTION_TYPE_CATALOG = "5";

    /**
     * 目录过滤
     */
    public static final String ACTION_TYPE_CATALOG_FILTER = "6";

    /**
     * 详情
     */
    public static final String ACTION_TYPE_DETAIL = "7";

    /**
     * 分类首页
     */
    public static final String ACTION_TYPE_CLASSIFY_HOME = "8";

    /**
     * 排行榜首页
     */
    public static final String ACTION_TYPE_RANKING_HOME = "9";

    /**
     * 活动落地页
     */
    public static final String ACTION_TYPE_LINK_URL = "11";

    /**
     * 跳转schema
     */
    public static final String ACTION_TYPE_SCHEMA = "12";

    /**
     * 标题显示
     */
    public static final String TYPE_TITLE = "1";

    /**
     * 跳转外链文本
     */
    public static final String TYPE_LINK = "2";

    /**
     * 跳转本地文本
     */
    public static final String TYPE_JUMP_LOCAL = "13";

    /**
     * 跳转播放文本
     */
    public static final String TYPE_JUMP_PLAY = "14";

    /**
     * 更多
     */
    public static final String TYPE_MORE = "3";

    /**
     * 改变图标或切换
     */
    public static final String TYPE_CHANGE = "4";

    /**
     * 是否显示  0不显示  1显示
     */
    public static final String IS_DISPLAY_SHOW = "1";

    /**
     * 充值中心
     */
    public static final String ACTION_RECHARGE = "101";

    /**
     * 订单历史
     */
    public static final String ACTION_ORDER_HISTORY = "102";

    /**
     * 充值记录
     */
    public static final String ACTION_RECHARGE_HISTORY = "103";

    /**
     * 我的兑金券
     */
    public static final String ACTION_MY_VOUCHER = "104";

    /**
     * 憩卡中心
     */
    public static final String ACTION_CARD_CENTER = "106";

    /**
     * 声音VIP
     */
    public static final String ACTION_SOUND_VIP = "107";

    /**
     * 栏目订阅管理
     */
    public static final String ACTION_SUBSCRIBE_MANAGER = "108";

    /**
     * 我的笔记
     */
    public static final String ACTION_MY_NOTES = "201";

    /**
     * 我的评论
     */
    public static final String ACTION_MY_COMMENT = "202";

    /**
     * 设置
     */
    public static final String ACTION_SETTINGS = "301";

    /**
     * 下载墙
     */
    public static final String ACTION_DOWN_LOAD_WALL = "302";

    /**
     * 活动落地页
     */
    public static final String ACTION_CAMPAIGN_WEB = "303";

    /**
     * 序号
     */
    public String actionId;

    /**
     * 目前"1"
     */
    public String type;

    /**
     * 响应的行为类型
     */
    public String actionType;

    /**
     *显示控制(0不显示，1显示)
     */
    public String isDisplay;

    /**
     * Column this action points to, with columnName and detailTemplate alongside; all three are
     * plain strings that stay null unless set.
     */
    public String columnId;

    public String columnName;

    public String detailTemplate;

    /**
     * A single ThemeFilterGroup, the same type that ColumnFilterGroup holds as a list; the copy
     * constructor shares this object rather than copying it.
     */
    public ThemeFilterGroup themeFilterGroup;

    /**
     * String code like the others here, so compare it with equals; it is separate from actionType
     * and holds its own value.
     */
    public String action;

    public String tabId;

    /**
     * Text for the button or link. The TYPE_ constants name kinds of text, but nothing in this
     * class ties linkText to type.
     */
    public String linkText;

    /**
     * Kept so an empty instance can still be created, since declaring the copy constructor removes
     * the implicit no-argument one.
     */
    public ColumnAction() {
    }

    public String getAction() {
        return action;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDetailTemplate() {
        return detailTemplate;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getTabId() {
        return tabId;
    }

    public ThemeFilterGroup getThemeFilterGroup() {
        return themeFilterGroup;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setDetailTemplate(String detailTemplate) {
        this.detailTemplate = detailTemplate;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setThemeFilterGroup(ThemeFilterGroup themeFilterGroup) {
        this.themeFilterGroup = themeFilterGroup;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Shallow copy of all eleven fields. The strings are immutable, so only themeFilterGroup is
     * shared between source and copy. A field added to the class needs a line here too, or copies
     * will leave it null. A null argument throws NullPointerException on the first read.
     */
    public ColumnAction(@NonNull ColumnAction columnAction) {
        actionId = columnAction.actionId;
        type = columnAction.type;
        actionType = columnAction.actionType;
        isDisplay = columnAction.isDisplay;
        columnId = columnAction.columnId;
        columnName = columnAction.columnName;
        detailTemplate = columnAction.detailTemplate;
        themeFilterGroup = columnAction.themeFilterGroup;
        action = columnAction.action;
        tabId = columnAction.tabId;
        linkText = columnAction.linkText;
    }
}
