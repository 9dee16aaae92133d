/*
 * Extends a Column with what one rendered column needs: its template, its position on the page,
 * the wrapped contents, optional title and "more" actions, a recommend flag and a TabItem. The
 * catalog and tab getters read only from that TabItem. While it is unset they fall back to "" for
 * ids, names and methods and to -1 for positions, so they are only meaningful after
 * setCatalogBriefWrapper. setMoreAction and setTitleAction return this for chaining.
 */
package com.huawei.reader.hrcontent.column.data;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.CompatInfo;

import java.util.List;

import unnamed.ColumnTemplate;
import unnamed.TabItem;

/**
 * {@link Column} 子类
 */
public class ColumnWrapper extends Column {
    public static final long serialVersionUID = -5796666186235395214L;

    /**
     * Fixed at construction along with the template and content list; only the actions, TabItem
     * and recommend flag change afterwards.
     */
    public final int columnPosition;

    public final ColumnTemplate template;

    public ColumnActionWrapper moreAction;

    public ColumnActionWrapper titleAction;

    public TabItem catalogBriefWrapper;

    public boolean isRecommend;

    /**
     * The list passed to the constructor is stored as is, so later changes made through that
     * reference are visible here.
     */
    public final List<ContentWrapper> contentWrappers;

    public ColumnWrapper(@NonNull ColumnTemplate template, @NonNull Column column, int columnPosition,
                         @NonNull List<ContentWrapper> contentWrappers) {
        super(column);
        this.template = template;
        this.columnPosition = columnPosition;
        this.contentWrappers = contentWrappers;
    }

    @Override
    public String getCatalogId() {
        // Overrides the Column value: whatever catalog id the superclass holds is ignored, and
        // only the TabItem is consulted.
        return catalogBriefWrapper == null ? "" : catalogBriefWrapper.getCatalogId();
    }

    @Override
    public String getCatalogName() {
        return catalogBriefWrapper == null ? "" : catalogBriefWrapper.getCatalogName();
    }

    public int getCatalogPosition() {
        // A position of -1 marks a column with no TabItem; real positions come from the TabItem.
        return catalogBriefWrapper == null ? -1 : catalogBriefWrapper.getCatalogPosition();
    }

    public int getColumnPosition() {
        return columnPosition;
    }

    @NonNull
    public List<ContentWrapper> getContentWrappers() {
        return contentWrappers;
    }

    public ColumnActionWrapper getMoreAction() {
        return moreAction;
    }

    @Override
    public String getTabId() {
        return catalogBriefWrapper == null ? "" : catalogBriefWrapper.getTabId();
    }

    public String getTabMethod() {
        return catalogBriefWrapper == null ? "" : catalogBriefWrapper.getTabMethod();
    }

    public String getTabName() {
        return catalogBriefWrapper == null ? "" : catalogBriefWrapper.getTabName();
    }

    public int getTabPosition() {
        return catalogBriefWrapper == null ? -1 : catalogBriefWrapper.getTabPosition();
    }

    @NonNull
    public ColumnTemplate getTemplates() {
        return template;
    }

    public ColumnActionWrapper getTitleAction() {
        return titleAction;
    }

    /**
     * A missing CompatInfo counts as no upgrade needed; only a present CompatInfo that reports an
     * update returns true.
     */
    public boolean isNeedUpgrade() {
        CompatInfo compatInfo = getCompat();
        return compatInfo != null && compatInfo.isNeedUpdate();
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public boolean isVipColumn() {
        // Only the exact value 1 marks a VIP column; 0 or any other value returns false.
        return getIsVip() == 1;
    }


    public void setCatalogBriefWrapper(TabItem catalogBriefWrapper) {
        this.catalogBriefWrapper = catalogBriefWrapper;
    }

    public ColumnWrapper setMoreAction(ColumnActionWrapper moreAction) {
        this.moreAction = moreAction;
        return this;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }


    public ColumnWrapper setTitleAction(ColumnActionWrapper titleAction) {
        this.titleAction = titleAction;
        return this;
    }
}
