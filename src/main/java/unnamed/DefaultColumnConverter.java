/*
 * Turns server column and content beans into UI wrappers, dropping any column or item that breaks
 * its template's rules. convertColumns calls convertColumn for each column. convertColumn checks
 * the column, parses its template and returns a contentless wrapper for templates that need no
 * items. Otherwise it filters items through isInvalidContent and isInvalidWrapper in
 * convertContents, trims them to the template's count limits in limitContents, and attaches title
 * and "more" actions. Column positions and item indexes are both the number already accepted, so
 * rejected entries leave no gaps.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.data.ColumnActionWrapper;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.ColumnAction;
import com.huawei.reader.http.bean.Content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 默认栏目转化器，验证各种约束规则，返回真正能用的UI模型
 */
public class DefaultColumnConverter implements ColumnConverter {

    private static final String TAG = "Hr_Content_Catalog_DefaultColumnConverter";

    @NonNull
    @Override
    public List<ColumnWrapper> convertColumns(List<Column> columns) {
        Logger.info3(TAG, "convertColumns start...");
        List<ColumnWrapper> columnWrappers = new ArrayList<>();
        for (Column column : CollectionUtils.getNonNullList(columns)) {
            /*位置取已转换成功的数量，而不是i++，转换失败的栏目不会留下空位*/
            ColumnWrapper columnWrapper = convertColumn(column, columnWrappers.size());
            // A null result means the column was rejected; e.g. if the second of three columns
            // fails, the third gets position 1.
            if (columnWrapper != null) {
                Logger.info3(TAG, "convertColumns columnName:" + columnWrapper.getColumnName());
                columnWrappers.add(columnWrapper);
            }
        }
        Logger.info3(TAG, "convertColumns end:" + columnWrappers.size());
        return columnWrappers;
    }

    @Override
    public ColumnWrapper convertColumn(Column column, int position) {
        // Rejects a null column, an empty id, a column type that is null or not 0, and an empty
        // template string.
        if (isInvalidColumn(column)) {
            Logger.warn3(TAG, "convertColumn, column is invalid or template is null");
            return null;
        }
        ColumnTemplate columnTemplate = ColumnTemplate.parse(column.getTemplate());
        // A template string that parse returns null for also rejects the column, with the same log
        // message as the validity check.
        if (columnTemplate == null) {
            Logger.warn3(TAG, "convertColumn, column is invalid or template is null");
            return null;
        }

        // A null here does not reject the column: conversion continues with its contents. This
        // also happens for VIP_STATUS when VIP is not supported.
        ColumnWrapper emptyColumnWrapper = buildEmptyColumn(columnTemplate, column, position);
        if (emptyColumnWrapper != null) {
            return emptyColumnWrapper;
        }

        /*转换contentWrappers，索引按已转换的数量1-N紧凑排列*/
        List<ContentWrapper> contentWrappers = convertContents(columnTemplate, column);
        // LIGHT_READ is kept even with no items, but it then survives limitContents only if its
        // minimum count allows zero.
        if (contentWrappers.isEmpty() && columnTemplate != ColumnTemplate.LIGHT_READ) {
            Logger.warn3(TAG, "convertColumn, contentWrappers is empty:" + columnTemplate);
            return null;
        }
        List<ContentWrapper> list = limitContents(columnTemplate, column, contentWrappers);
        // Null means fewer items than the minimum count, so the whole column is dropped.
        if (list == null) {
            Logger.warn3(TAG, "convertColumn limitContentWrappers result null");
            return null;
        }
        ColumnActionWrapper moreAction = buildMoreAction(column);
        // For ranking templates convertContents produced at least one item (an empty result
        // returned null above), and the first item's ranking is copied onto the more action.
        if (moreAction != null && (columnTemplate == ColumnTemplate.RANKING_SINGLE || columnTemplate == ColumnTemplate.RANKING_FEATURED)) {
            moreAction.setRanking(list.get(0).getRanking());
        }
        return new ColumnWrapper(columnTemplate, column, position, list)
                .setTitleAction(buildTitleAction(column)).setMoreAction(moreAction);
    }

    @Nullable
    @Override
    public ContentWrapper convertContent(Content content, int position) {
        // Converts a single item with no template, so none of the template filters in
        // convertContents are applied.
        return ContentConvertUtils.convertContent(null, content, position);
    }

    /**
     * 转换一个栏目下的所有内容，需要按规则处理和过滤
     *
     * @param columnTemplate 栏目模板
     * @param column         栏目
     * @return 栏目内容
     */
    private List<ContentWrapper> convertContents(ColumnTemplate columnTemplate, Column column) {
        List<ContentWrapper> contentWrappers = new ArrayList<>();
        List<Content> contents = CollectionUtils.getNonNullList(column.getContent());
        boolean isPlainTemplate = isPlainTemplate(columnTemplate);
        for (Content content : contents) {
            // Type 2 items are skipped for every template where isPlainTemplate is false;
            // isInvalidContent then enforces the ranking rule, e.g. a type 3 item in a GRID_1
            // column is dropped.
            if ((content.getType() == 2 && !isPlainTemplate) || isInvalidContent(columnTemplate, content)) {
                continue;
            }
            // The index is the count of items accepted so far, so a skipped item does not advance
            // it.
            ContentWrapper contentWrapper = ContentConvertUtils.convertContent(columnTemplate, content, contentWrappers.size());
            // These checks need fields filled in by conversion (advert, picture, description), so
            // they run after convertContent rather than before it.
            if (contentWrapper != null && isInvalidWrapper(columnTemplate, contentWrapper)) {
                contentWrapper = null;
            }
            if (contentWrapper != null) {
                if (columnTemplate == ColumnTemplate.THREE_LEAVES && StringUtils4.isNotEmpty(contentWrapper.getContentName())) {
                    contentWrapper.setContentName(StringUtils3.toCapSentences(contentWrapper.getContentName()));
                }
                // Only a value of 1 sets TRUE; any other value clears the flag to null instead of
                // setting FALSE.
                if (column.getIsShowPrice() == 1) {
                    contentWrapper.setShowPrice(Boolean.TRUE);
                } else {
                    contentWrapper.setShowPrice(null);
                }
                // True only for the two single-list and two double-list templates listed in
                // usesCompactMode.
                contentWrapper.setCompatMode(usesCompactMode(columnTemplate));
                contentWrappers.add(contentWrapper);
            }
        }

        return contentWrappers;
    }

    private boolean usesCompactMode(ColumnTemplate columnTemplate) {
        switch (columnTemplate) {
            case DOUBLE_LIST_1:
            case DOUBLE_LIST_2:
            case SINGLE_LIST_2:
            case SINGLE_LIST_1:
                return true;
            default:
                return false;
        }
    }

    /**
     * 处理模板约束后，最大（最小）上屏数量
     */
    private List<ContentWrapper> limitContents(ColumnTemplate columnTemplate, Column column, List<ContentWrapper> contentWrappers) {
        int minCount = columnTemplate.getMinCount();
        int maxCount = columnTemplate.getMaxCount();
        if (isGridTemplate(columnTemplate)) {
            int remainder = contentWrappers.size();
            // Grid columns are cut to a whole multiple of the minimum, e.g. min 3, max 9 and 7
            // items gives max 6. Counts equal to the minimum are left alone, and counts at or
            // above the maximum are trimmed by sliceList.
            if (remainder > minCount && remainder < maxCount) {
                //网格模板需要处理下成组问题
                maxCount = (remainder / minCount * minCount);
            }
        } else if (isDoubleListTemplate(columnTemplate)) {
            int size = contentWrappers.size();
            if (size > minCount && size < maxCount) {
                // Double-list columns are cut to an even count, e.g. 5 items with min 2 and max 8
                // keeps 4.
                maxCount = (size / 2 * 2);
            }
        }
        // Series columns need only one item, whatever the template's minimum.
        int newMinCount = column.isSeriesColumn() ? 1 : minCount;

        return sliceList(contentWrappers, newMinCount, maxCount);
    }

    /**
     * 截取有效个数的集合
     *
     * @param source   来源集合
     * @param minCount 最小有效数量
     * @param maxCount 集合限制的最大数量
     * @return 匹配参数允许的的新集合
     */
    public static <T> List<T> sliceList(List<T> source, int minCount, int maxCount) {
        // Below the minimum returns null. Above the maximum returns a new list of the first
        // maxCount items, e.g. 7 items with max 6 keeps the first 6. Otherwise the same source
        // list instance is returned.
        if (source.size() < minCount) {
            return null;
        } else if (source.size() > maxCount) {
            return new ArrayList<>(source.subList(0, maxCount));
        }
        return source;
    }

    /**
     * 模板是否允许类型为2（广告）的内容
     *
     * @param columnTemplate 栏目模板
     * @return 判定结果
     */
    private boolean isPlainTemplate(ColumnTemplate columnTemplate) {
        // Each template listed here drops type 2 items in convertContents; all other templates
        // keep them.
        switch (columnTemplate) {
            case RANKING_SINGLE:
            case RANKING_MULTI:
            case RANKING_FEATURED:
            case SINGLE_LIST_1:
            case SINGLE_LIST_2:
            case DOUBLE_LIST_1:
            case DOUBLE_LIST_2:
            case GRID_2:
            case GRID_2_SCROLLABLE:
            case LIST_2:
            case GRID_DOUBLE_SCROLLABLE_S:
            case GRID_DOUBLE_SCROLLABLE_V:
            case LIGHT_READ:
                return false;
            default:
                return true;
        }
    }

    /**
     * 单个内容不符合模板约束，直接过滤
     *
     * @param columnTemplate 栏目模板
     * @param contentWrapper 单个内容
     */
    private boolean isInvalidWrapper(ColumnTemplate columnTemplate, ContentWrapper contentWrapper) {
        Advert advert = contentWrapper.getAdvert();
        // In banner templates a source "2" advert is kept unless its compat info says it needs an
        // update; any other banner item needs a picture.
        if (columnTemplate == ColumnTemplate.BANNER || columnTemplate == ColumnTemplate.BANNER_2) {
            if (advert != null && "2".equals(advert.getSource())) {
                return advert.getCompat() != null && advert.getCompat().isNeedUpdate();
            }

            if (contentWrapper.getPicture() == null) {
                Logger.warn3(TAG, "isInvalidContentWrapper BANNER but picture is null");
                return true;
            }
        } else {
            // Every non-banner template rejects source "2" adverts outright.
            if (advert != null && "2".equals(advert.getSource())) {
                Logger.warn3(TAG, "isInvalidContentWrapper not BANNER but content is pps advert");
                return true;
            }
        }

        // SYSTEM_ANNOUNCEMENT items need both an advert and a non-empty description, and BOOK_LIST
        // items need an advert.
        if (columnTemplate == ColumnTemplate.SYSTEM_ANNOUNCEMENT && (advert == null || StringUtils4.isEmpty(contentWrapper.getContentDes()))) {
            Logger.warn3(TAG, "isInvalidContentWrapper SYSTEM_ANNOUNCEMENT but advert is null or contentDes is empty");
            return true;
        }
        if (columnTemplate == ColumnTemplate.BOOK_LIST && advert == null) {
            Logger.warn3(TAG, "isInvalidContentWrapper BOOK_LIST but advert is null");
            return true;
        }

        return false;
    }

    public Advert getPPSAdvert(Content content) {
        Advert advert = null;
        // Returns the advert only when the content is type 2 and the advert's source is "2";
        // otherwise null.
        if (content.getType() == 2) {
            advert = content.getAdvert();
            if (advert != null && "2".equals(advert.getSource())) {
                return advert;
            }
        }
        return null;
    }

    /**
     * 无效的内容过滤
     *
     * @param columnTemplate 栏目模板
     * @param content        展示元素
     * @return true代表无效，false代表有效
     */
    private boolean isInvalidContent(ColumnTemplate columnTemplate, Content content) {
        // Ranking templates accept only type 3 items, and every other template rejects type 3
        // items.
        switch (columnTemplate) {
            case RANKING_SINGLE:
            case RANKING_MULTI:
            case RANKING_FEATURED:
                //排行模板内容为：3、排行
                if (content.getType() != 3) {
                    Logger.warn3(TAG, "isInvalidContent ranking template but content not ranking");
                    return true;
                }
                return false;
            default:
                //普通模板不能放入排行数据
                if (content.getType() == 3) {
                    Logger.warn3(TAG, "isInvalidContent not ranking template but content is ranking");
                    return true;
                }
                return false;
        }
    }

    /**
     * 不需要内容的栏目模板直接构建空内容栏目，其他模板返回null
     */
    private ColumnWrapper buildEmptyColumn(ColumnTemplate columnTemplate, Column column, int position) {
        switch (columnTemplate) {
            case CHILDREN_WATCH:
            case USER_TASK:
            case VIP_STATUS:
                // VIP_STATUS builds its empty column only when the custom config reports VIP
                // support.
                if (ColumnTemplate.VIP_STATUS == columnTemplate) {
                    if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
                        Logger.warn3(TAG, "convertColumnEmpty VIP_STATUS but not support vip");
                        return null;
                    }
                }
                return new ColumnWrapper(columnTemplate, column, position, Collections.emptyList());
            default:
                return null;
        }
    }

    /**
     * 是否是网格模板
     *
     * @param columnTemplate 栏目模板
     */
    public static boolean isGridTemplate(ColumnTemplate columnTemplate) {
        // Grid templates have their item count rounded down to a multiple of the minimum in
        // limitContents.
        return ColumnTemplate.GRID_1 == columnTemplate
                || ColumnTemplate.GRID_2 == columnTemplate
                || ColumnTemplate.GRID_1021 == columnTemplate
                || ColumnTemplate.THREE_LEAVES == columnTemplate;
    }

    /**
     * 是否是双列模板
     *
     * @param columnTemplate 栏目模板
     */
    public static boolean isDoubleListTemplate(ColumnTemplate columnTemplate) {
        // Double-list templates have their item count rounded down to an even number in
        // limitContents.
        return ColumnTemplate.GRID_DOUBLE_SCROLLABLE_S == columnTemplate
                || ColumnTemplate.GRID_DOUBLE_SCROLLABLE_V == columnTemplate
                || ColumnTemplate.DOUBLE_LIST_1 == columnTemplate
                || ColumnTemplate.DOUBLE_LIST_2 == columnTemplate;
    }

    /**
     * 构建更多的动作
     *
     * @param column 栏目
     * @return 更多的动作
     */
    private ColumnActionWrapper buildMoreAction(Column column) {
        // Uses the first action of type "3", shown only when its isDisplay is "1", and labels it
        // with the common "more" string resource.
        ColumnAction columnAction = findColumnAction(column.getColumnActions(), "3");
        if (columnAction != null && "1".equals(columnAction.getIsDisplay())) {
            return new ColumnActionWrapper(columnAction).setActionName(ResUtils.getString(AppContext2.getContext(), R.string.common_more));
        }
        return null;
    }

    /**
     * 构建栏目标题处的动作
     *
     * @param column 栏目模型
     * @return 动作结果
     */
    private ColumnActionWrapper buildTitleAction(Column column) {
        // Uses the first action of type "1" with isDisplay "1", and only when the column has a
        // name or a description to attach it to.
        ColumnAction columnAction = findColumnAction(column.getColumnActions(), "1");
        if (columnAction != null) {
            if (!"1".equals(columnAction.getIsDisplay())) {
                return null;
            }
            if (StringUtils4.isNotEmpty(column.getColumnName()) || StringUtils4.isNotEmpty(column.getColumnDes())) {
                return new ColumnActionWrapper(columnAction);
            }
        }
        return null;
    }

    /**
     * 从列表过滤出匹配类型的动作
     *
     * @param columnActions 栏目动作
     * @param actionType    动作类型
     * @return 栏目内容
     */
    private ColumnAction findColumnAction(List<ColumnAction> columnActions, String actionType) {
        if (CollectionUtils.isEmpty(columnActions)) {
            return null;
        }
        for (ColumnAction columnAction : columnActions) {
            // Null entries and entries with a null type are skipped, and the first matching action
            // wins.
            if (columnAction != null && columnAction.getType() != null && StringUtils4.isEqual(columnAction.getType(), actionType)) {
                return columnAction;
            }
        }
        return null;
    }

    /**
     * 是否无效的栏目过滤，不满足条件的将被过滤
     *
     * @param column 栏目
     * @return true代表无效，false代表有效
     */
    private boolean isInvalidColumn(Column column) {
        if (column == null || StringUtils4.isEmpty(column.getColumnId())) {
            Logger.warn3(TAG, "isInvalidColumn, column is null or columnId is empty");
            return true;
        }

        // columnType 为 0 表示正常栏目
        if (column.getColumnType() == null || column.getColumnType() != 0) {
            Logger.warn3(TAG, "isInvalidColumn, columnType not normal");
            return true;
        }

        if (StringUtils4.isEmpty(column.getTemplate())) {
            Logger.warn3(TAG, "isInvalidColumn, template is empty");
            return true;
        }

        return false;
    }
}
