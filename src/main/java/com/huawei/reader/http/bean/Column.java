/*
 * Carries one column (栏目) of a page as exchanged with the server: its title and description,
 * picture, the list of content items, filter and action data, where it sits on the page, and
 * recommendation and experiment tags used for reporting. All fields are public and most also have
 * plain getters and setters, so both access paths reach the same state. Small integer flags such
 * as switchMode, sameSeriesRcm, isVip and isShowPrice are read against the constants above.
 * enterReader and isSeriesColumn wrap two of these checks. The copy constructor makes a shallow
 * copy that shares lists and nested objects with its source.
 */
package com.huawei.reader.http.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

import unnamed.AdDisplayConfig;
import unnamed.CustomFieldHolder;

/**
 * 栏目
 */
public class Column extends CustomFieldHolder implements Serializable {
    /**
     *1：进详情页；2：直接进Reader。不填默认出详情页。规则由服务器端定义
     */
    public static final int ENTER_BOOK_DETAIL = 1;

    /**
     * enterReader returns true only when switchMode equals this value; ENTER_BOOK_DETAIL, any
     * other number or null all lead to false.
     */
    public static final int ENTER_READER = 2;

    /**
     * 云端标签是否懒加载 1：懒加载
     */
    public static final int ACTIVITY_TAG_TRUE = 1;

    /**
     * 系列期标记 0：普通、1：系列期
     */
    public static final int SERIES_FLAG = 1;

    /**
     * 是否VIP专有，0：普通、1：VIP专有
     */
    public static final int IS_VIP_TRUE = 1;

    /**
     * 是否是有价资源，0：普通、1：有价资源
     */
    public static final int IS_SHOW_PRICE_TRUE = 1;

    /**
     * Codes for columnType. columnType is a boxed Integer, so compare with equals or check for
     * null before unboxing, because unboxing null throws NullPointerException.
     */
    public static final int TYPE_CLASSIFY_SECOND_FILTER = 20;

    /**
     * The default code. Since columnType is nullable, a missing type stays null and is not the
     * same as TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_RECOMMEND_4_PHONE_MODEL = 12;

    public static final int TYPE_RECOMMEND_4_REGION = 13;

    public static final int TYPE_RECOMMEND_4_U = 11;

    /**
     * Fixed version for Java serialization; changing it makes streams written with the old value
     * fail to read back with InvalidClassException.
     */
    public static final long serialVersionUID = 1195584151068220816L;

    public String columnName;

    public String columnDes;

    public AdDisplayConfig picture;

    /**
     * Boxed so an absent type stays null rather than becoming 0, which would read as TYPE_NORMAL.
     */
    public Integer columnType;

    /**
     * 1.进书籍详情页
     * 2.直接进书籍阅读页
     * 不填默认出详情页，规则由云端定义
     */
    public Integer switchMode;

    public String columnId;

    /**
     * 根据模板上报
     */
    public String template;

    public String moreLink;

    public String spId;

    /**
     * Items shown in the column. This may be null, as nothing here initialises it. A copy made
     * with the copy constructor holds this same list, so edits to it show through both.
     */
    public List<Content> content;

    public CompatInfo compat;

    /**
     * Second-level filter data; like content, it is shared rather than copied by the copy
     * constructor.
     */
    public ColumnFilterGroup columnFilterGroup;

    /**
     * 数据来源
     */
    public int dataSource;

    /**
     * 合作方Id, 用于标注数据来源
     */
    public String partnerCategoryId;

    /**
     * 更多列表，右上角功能按钮，当columnActions不为空且size>0 的时候
     * 则在模板中示栏目列表顶部中间的两个功能按钮样式
     */
    public List<ColumnAction> columnActions;

    public String detailTemplate;

    /**
     * 是否开启云端标签 1：开启
     */
    public int activityTag;

    /**
     * 运营位分类/频道聚合运营位名称，运营位名称跳转到下级列表的分类过滤进去后，页面顶部标题显示的专区名称
     */
    public String catalogName;

    /**
     * Id that goes with catalogName; both are plain strings and stay null unless set.
     */
    public String catalogId;

    /**
     * 分类基类tab位置
     */
    public int tabPos;

    /**
     * 分类基类catalog位置
     */
    public int catalogPos;

    /**
     * 栏目摆放位置
     */
    public int columnPos;

    /**
     * 服务端 tabId
     */
    public String tabId;

    /**
     * 播放源类型 0:普通 2:擦亮
     */
    public String playSourceType;

    /**
     * 标签前缀
     */
    public String tagPrefix;

    /**
     * 是否为VIP有声（0：不是，1：是，默认是0）
     */
    public int isVip;

    /**
     * 是否为有价资源（0：不是，1：是，默认是0）
     */
    public int isShowPrice;

    /**
     * 上下架开始时间
     */
    public String startTime;

    /**
     * 上下架结束时间
     */
    public String endTime;

    /**
     * LaneList 列表推荐场景
     */
    public String rcmScenario;

    /**
     * 远端分配场景id
     */
    public String rcmScenarioId;

    /**
     * 本次推荐算法id
     */
    public String algId;

    public String recReason;

    /**
     * LaneList 列表AB实验ID
     */
    public String experiment;

    /**
     * 是否为系列期的栏目，{@link #SERIES_FLAG}为是，0 不是
     */
    public int sameSeriesRcm;

    /**
     * Series summary for this column, copied by reference in the copy constructor; isSeriesColumn
     * reads the separate flag that marks a series column.
     */
    public BookSeriesBriefInfo bookSeriesBriefInfo;

    /**
     * Declared explicitly because the copy constructor below would otherwise remove the implicit
     * no-argument constructor; it leaves every field at null or 0.
     */
    public Column() {
    }

    public String getAlgId() {
        return algId;
    }

    public BookSeriesBriefInfo getBookSeriesBriefInfo() {
        return bookSeriesBriefInfo;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getCatalogPos() {
        return catalogPos;
    }

    public List<ColumnAction> getColumnActions() {
        return columnActions;
    }

    public String getColumnDes() {
        return columnDes;
    }

    public ColumnFilterGroup getColumnFilterGroup() {
        return columnFilterGroup;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getColumnPos() {
        return columnPos;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it into an int without a check throws.
     */
    public Integer getColumnType() {
        return columnType;
    }

    public CompatInfo getCompat() {
        return compat;
    }

    public List<Content> getContent() {
        return content;
    }

    public int getDataSource() {
        return dataSource;
    }

    public String getDetailTemplate() {
        return detailTemplate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExperiment() {
        return experiment;
    }

    public int getIsShowPrice() {
        return isShowPrice;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getMoreLink() {
        return moreLink;
    }

    public String getPartnerCategoryId() {
        return partnerCategoryId;
    }

    public AdDisplayConfig getPicture() {
        return picture;
    }

    public String getPlaySourceType() {
        return playSourceType;
    }

    public String getRcmScenario() {
        return rcmScenario;
    }

    public String getRcmScenarioId() {
        return rcmScenarioId;
    }

    public String getRecReason() {
        return recReason;
    }

    public int getSameSeriesRcm() {
        return sameSeriesRcm;
    }

    public String getSpId() {
        return spId;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * May return null; enterReader gives a null-safe answer for the reader check.
     */
    public Integer getSwitchMode() {
        return switchMode;
    }

    public String getTabId() {
        return tabId;
    }

    public int getTabPos() {
        return tabPos;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Compares with the literal 1, the same value as SERIES_FLAG, so 1 gives true and the default
     * 0 or any other value gives false.
     */
    public boolean isSeriesColumn() {
        return sameSeriesRcm == 1;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    public void setBookSeriesBriefInfo(BookSeriesBriefInfo bookSeriesBriefInfo) {
        this.bookSeriesBriefInfo = bookSeriesBriefInfo;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogPos(int catalogPos) {
        this.catalogPos = catalogPos;
    }

    public void setColumnActions(List<ColumnAction> columnActions) {
        this.columnActions = columnActions;
    }

    public void setColumnDes(String columnDes) {
        this.columnDes = columnDes;
    }

    public void setColumnFilterGroup(ColumnFilterGroup columnFilterGroup) {
        this.columnFilterGroup = columnFilterGroup;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnPos(int columnPos) {
        this.columnPos = columnPos;
    }

    public void setColumnType(Integer columnType) {
        this.columnType = columnType;
    }

    public void setCompat(CompatInfo compat) {
        this.compat = compat;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public void setDetailTemplate(String detailTemplate) {
        this.detailTemplate = detailTemplate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setIsShowPrice(int isShowPrice) {
        this.isShowPrice = isShowPrice;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public void setPartnerCategoryId(String partnerCategoryId) {
        this.partnerCategoryId = partnerCategoryId;
    }

    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    public void setPlaySourceType(String playSourceType) {
        this.playSourceType = playSourceType;
    }

    public void setRcmScenario(String rcmScenario) {
        this.rcmScenario = rcmScenario;
    }

    public void setRcmScenarioId(String rcmScenarioId) {
        this.rcmScenarioId = rcmScenarioId;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setSameSeriesRcm(int sameSeriesRcm) {
        this.sameSeriesRcm = sameSeriesRcm;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSwitchMode(Integer switchMode) {
        this.switchMode = switchMode;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabPos(int tabPos) {
        this.tabPos = tabPos;
    }

    public void setTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Interface fields are implicitly public static final, so these codes are constants reached as
     * Column.ColumnCodes.CODE_3003 and so on; as strings they must be compared with equals.
     */
    public interface ColumnCodes {
        String CODE_3003 = "3003";

        String CODE_3004 = "3004";

        String CODE_3005 = "3005";
    }

    /**
     * 是否以进入阅读器的方式进入
     */
    public boolean enterReader() {
        // The null check comes first because comparing a null Integer with an int unboxes it and
        // throws. For example, null gives false, 1 gives false and 2 gives true.
        return switchMode == null ? false : switchMode == ENTER_READER;
    }

    /**
     * Copies all 36 instance fields declared in Column one by one. Strings, boxed numbers and
     * primitives need no further copying. However, content, columnActions, picture, compat,
     * columnFilterGroup and bookSeriesBriefInfo end up as the same objects in both instances, so
     * mutating them through the copy changes the source too. A new field added to Column must also
     * be added here, or copies will silently leave it at its default. Passing null fails with
     * NullPointerException on the first field read.
     */
    public Column(@NonNull Column column) {
        columnId = column.columnId;
        columnName = column.columnName;
        columnDes = column.columnDes;
        picture = column.picture;
        columnType = column.columnType;
        switchMode = column.switchMode;
        template = column.template;
        moreLink = column.moreLink;
        spId = column.spId;
        content = column.content;
        compat = column.compat;
        columnFilterGroup = column.columnFilterGroup;
        dataSource = column.dataSource;
        partnerCategoryId = column.partnerCategoryId;
        columnActions = column.columnActions;
        detailTemplate = column.detailTemplate;
        activityTag = column.activityTag;
        catalogName = column.catalogName;
        catalogId = column.catalogId;
        tabPos = column.tabPos;
        catalogPos = column.catalogPos;
        columnPos = column.columnPos;
        tabId = column.tabId;
        playSourceType = column.playSourceType;
        tagPrefix = column.tagPrefix;
        isVip = column.isVip;
        isShowPrice = column.isShowPrice;
        startTime = column.startTime;
        endTime = column.endTime;
        rcmScenario = column.rcmScenario;
        rcmScenarioId = column.rcmScenarioId;
        algId = column.algId;
        recReason = column.recReason;
        experiment = column.experiment;
        sameSeriesRcm = column.sameSeriesRcm;
        bookSeriesBriefInfo = column.bookSeriesBriefInfo;
    }
}
