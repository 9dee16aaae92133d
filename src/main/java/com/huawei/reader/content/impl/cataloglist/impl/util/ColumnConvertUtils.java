/*
 * Turns server column beans (Column with its Content list) into the CatalogColumn and CatalogItem
 * objects used by the catalog list. Static tables, filled once in the static initializer, map each
 * template code to the column types it accepts, mark which templates keep advert contents, and
 * give each template a minimum and maximum item count. convert calls convertColumn for each
 * column. convertColumn validates the column, converts each Content with convertItem, and hands
 * the items to buildSimpleColumn. buildSimpleColumn applies the count limits through limitList,
 * then copies title, "more" action and other column fields through applyColumnInfo. Any step that
 * fails returns null, and that column is dropped.
 */
package com.huawei.reader.content.impl.cataloglist.impl.util;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.utils.ArtistInfoOperateUtils;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.impl.bean.CatalogAction;
import com.huawei.reader.content.impl.cataloglist.impl.bean.CatalogColumn;
import com.huawei.reader.content.impl.cataloglist.impl.bean.CatalogItem;
import com.huawei.reader.content.utils.AudioBookUtils;
import com.huawei.reader.hrwidget.utils.PictureInfo;
import com.huawei.reader.hrwidget.utils.PictureUtils;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.ColumnAction;
import com.huawei.reader.http.bean.ColumnFilterGroup;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.CornerTag;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.http.bean.ThemeFilterGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大区转换
 * <br>
 */
public final class ColumnConvertUtils {

    /**
     * 大区模版类型映射
     */
    public static Map<String, List<Integer>> templateTypes = new HashMap<>();

    /**
     * 全是普通item
     */
    public static List<Integer> normalTypes = new ArrayList<>(1);

    /**
     * 混合类型的item
     */
    public static List<Integer> mixedTypes = new ArrayList<>();

    /**
     * 支持广告的大区模版
     */
    public static List<String> advertTemplates = new ArrayList<>();

    /**
     * item数量限制
     */
    public static Map<String, Pair<Integer, Integer>> templateCounts = new HashMap<>();

    static {
        //普通item
        normalTypes.add(0);

        //混合item
        mixedTypes.add(0);
        // mixedTypes also contains 0, so templates mapped to it accept both normal columns and
        // column types 12, 13 and 11, while templates mapped to normalTypes accept only type 0.
        mixedTypes.add(12);
        mixedTypes.add(13);
        mixedTypes.add(11);
        // templateTypes stores references to normalTypes and mixedTypes rather than copies, so
        // anything added to either list later applies to every template mapped to it.
        initAdvertTemplates();
        initTemplateTypes();
        initTemplateCounts();
    }

    /**
     * 大区子项图片放置规则
     */
    public enum PictureType {
        /**
         * 广告框，下方文本
         */
        VERTICAL_AD,

        /**
         * 海报框，下方文本
         */
        VERTICAL_POSTER,

        /**
         * 海报框，右方文本
         */
        SQUARE_POSTER
    }

    /**
     * Templates listed here keep contents of type 2 (adverts) in convertColumn; templates such as
     * 1006, 1008, 1010 and 1026 to 1031 are absent, so their advert contents are skipped. Calling
     * this again appends duplicate entries, though contains-based checks give the same answers.
     */
    public static void initAdvertTemplates() {
        advertTemplates.add("1000");
        advertTemplates.add("1016");
        advertTemplates.add("1001");
        advertTemplates.add("1023");
        advertTemplates.add("1002");
        advertTemplates.add("1017");
        advertTemplates.add("1018");
        advertTemplates.add("1003");
        advertTemplates.add("1004");
        advertTemplates.add("1024");
        advertTemplates.add("1025");

        //基础书籍榜单模板
        advertTemplates.add("1011");

        advertTemplates.add("1005");
        advertTemplates.add("1007");
        advertTemplates.add("1009");
        advertTemplates.add("1012");
        advertTemplates.add("1015");

        advertTemplates.add("1021");
        //系统公告卡片
        advertTemplates.add("1022");
    }

    /**
     * isColumnValid rejects a column whose template is not a key here, or whose column type is not
     * in the mapped list; for example template 1000 with type 12 fails, while template 1005 with
     * type 12 passes.
     */
    public static void initTemplateTypes() {
        templateTypes.put("1000", normalTypes);
        templateTypes.put("1016", normalTypes);
        templateTypes.put("1001", normalTypes);
        templateTypes.put("1023", normalTypes);
        templateTypes.put("1002", normalTypes);
        templateTypes.put("1017", normalTypes);
        templateTypes.put("1018", normalTypes);
        templateTypes.put("1003", normalTypes);
        templateTypes.put("1004", normalTypes);
        templateTypes.put("1024", normalTypes);
        templateTypes.put("1025", normalTypes);
        templateTypes.put("1005", mixedTypes);
        templateTypes.put("1006", mixedTypes);
        templateTypes.put("1007", mixedTypes);
        templateTypes.put("1008", mixedTypes);
        templateTypes.put("1009", mixedTypes);
        templateTypes.put("1010", mixedTypes);
        templateTypes.put("1011", normalTypes);
        templateTypes.put("1012", mixedTypes);
        templateTypes.put("1015", mixedTypes);
        templateTypes.put("1021", normalTypes);
        templateTypes.put("1022", normalTypes);
        templateTypes.put("1026", normalTypes);
        templateTypes.put("1027", normalTypes);
        templateTypes.put("1028", mixedTypes);
        templateTypes.put("1029", mixedTypes);
        templateTypes.put("1030", mixedTypes);
        templateTypes.put("1031", mixedTypes);
    }

    /**
     * Each pair holds (minimum, maximum) item counts for a normal (type 0) column, read as first
     * and second in buildSimpleColumn. For example, 1003 requires exactly two items and 1022
     * exactly one.
     */
    public static void initTemplateCounts() {
        templateCounts.put("1000", new Pair<>(1, 20));
        templateCounts.put("1016", new Pair<>(1, 20));

        templateCounts.put("1001", new Pair<>(5, 15));
        templateCounts.put("1023", new Pair<>(3, 15));
        templateCounts.put("1002", new Pair<>(1, 6));
        templateCounts.put("1017", new Pair<>(1, 6));
        templateCounts.put("1018", new Pair<>(1, 6));
        templateCounts.put("1003", new Pair<>(2, 2));
        templateCounts.put("1004", new Pair<>(3, 10));
        templateCounts.put("1024", new Pair<>(3, 10));
        templateCounts.put("1025", new Pair<>(3, 10));

        templateCounts.put("1005", new Pair<>(3, 9));
        templateCounts.put("1006", new Pair<>(3, 9));
        templateCounts.put("1007", new Pair<>(3, 10));
        templateCounts.put("1008", new Pair<>(3, 10));
        templateCounts.put("1009", new Pair<>(1, 5));
        templateCounts.put("1010", new Pair<>(1, 5));
        templateCounts.put("1011", new Pair<>(3, 30)); //最多支持30个
        templateCounts.put("1012", new Pair<>(3, 6));
        templateCounts.put("1015", new Pair<>(1, 4));

        templateCounts.put("1021", new Pair<>(2, 8));
        templateCounts.put("1022", new Pair<>(1, 1)); //系统公告

        templateCounts.put("1026", new Pair<>(6, 20));
        templateCounts.put("1027", new Pair<>(6, 20));

        templateCounts.put("1028", new Pair<>(1, 10));
        templateCounts.put("1029", new Pair<>(2, 10));
        templateCounts.put("1030", new Pair<>(1, 10));
        templateCounts.put("1031", new Pair<>(2, 10));
    }

    /**
     * 将大区转换成内容大区，若转换失败或数量超过限制，则返回null
     *
     * @param targetColumn 大区对象
     * @return 内容大区
     */
    public static CatalogColumn buildSimpleColumn(Column targetColumn, String columnId, int columnType, String template,
            List<CatalogItem> targetItems) {
        // Works on a copy, so trimming by limitList never touches the caller's list, and the
        // returned column holds a list separate from targetItems.
        List<CatalogItem> items = new ArrayList<>(targetItems);
        // Only normal columns (type 0) are checked for emptiness and item counts; other column
        // types pass their items through unchanged, even when the list is empty.
        if (0 == columnType) {
            if (items.isEmpty()) {
                Logger.w("Content_ColumnConvertUtils", "buildSimpleColumn items is empty");
                return null;
            }
            // A template without an entry in templateCounts cannot be sized, so the whole column
            // is rejected.
            Pair<Integer, Integer> supportCounts = templateCounts.get(template);
            if (supportCounts == null) {
                Logger.w("Content_ColumnConvertUtils", "buildSimpleColumn supportCounts is null");
                return null;
            }
            int minCount = supportCounts.first;
            int maxCount = supportCounts.second;

            //数量介于最小值和最大值之间时，显示数量取最小值的整数倍
            if ("1005".equals(template) || "1006".equals(template)
                    || "1021".equals(template) || "1011".equals(template)) {
                int itemsCount = items.size();
                // Only counts strictly between the bounds are rounded down to a multiple of
                // minCount. With template 1005 (3, 9) and 7 items, showCount is 7 / 3 * 3 = 6.
                // With template 1011 (3, 30) and 14 items, it is 12. Exactly 9 items are left as
                // they are, and more than 9 are cut by limitList.
                if (itemsCount > minCount && itemsCount < maxCount) {
                    int showCount = itemsCount / minCount * minCount;
                    maxCount = showCount;
                }
            }

            // Returns null when fewer than minCount items remain, which rejects the column;
            // otherwise it returns at most maxCount items.
            items = limitList(items, minCount, maxCount);
            if (items == null) {
                Logger.w("Content_ColumnConvertUtils", "buildSimpleColumn limit items is null");
                return null;
            }
        }
        // Reached for every non-normal column type without any count check, so such a column can
        // carry an empty item list.
        CatalogColumn column = new CatalogColumn(template, columnType, columnId);
        column.setItems(items);
        // Title and "more" actions come from the source column's own action list; the compat info
        // is then copied as is.
        applyColumnInfo(targetColumn, column, targetColumn.getColumnActions());
        column.setCompatInfo(targetColumn.getCompat());
        return column;
    }

    /**
     * 将大资源区对象转换成内部大资源区，若转换失败或数量超过限制，则返回null
     *
     * @param column 资源区对象
     * @return 内部资源区
     */
    public static CatalogColumn convertColumn(Column column) {
        // isColumnValid reads the column without a null check, so callers must pass a non-null
        // column; convert skips null entries before calling this.
        if (!isColumnValid(column)) {
            Logger.w("Content_ColumnConvertUtils", "column is invalid.");
            return null;
        }

        String columnId = column.getColumnId();
        Integer columnType = column.getColumnType();
        String template = column.getTemplate();
        List<Content> targetContents = column.getContent();

        boolean isBaseBookRank = false;
        boolean isEmptyContent = CollectionUtils.isEmpty(targetContents);
        int itemCount = 0;

        List<CatalogItem> items = new ArrayList<>();

        // Template 1011 (base book rank) is treated specially below: if its first content cannot
        // be converted, the whole column is dropped.
        isBaseBookRank = "1011".equals(template);

        boolean isAdvertTemplate = isAdvertTemplate(template);

        if (!isEmptyContent) {
            for (int i = 0; i < targetContents.size(); ++i) {
                Content content = targetContents.get(i);
                if (content == null) {
                    Logger.w("Content_ColumnConvertUtils", "convertColumn content is null");
                    continue;
                }

                int contentType = content.getType();

                // Content type 2 is an advert; it is skipped unless the template appears in
                // advertTemplates.
                boolean isAdvert = 2 == contentType;
                if (!isAdvertTemplate && isAdvert) {
                    Logger.w("Content_ColumnConvertUtils", "convertColumn not support advert");
                    continue;
                }

                // Uses the raw list index, so the rule applies only to the content at position 0.
                // A null entry or a skipped advert at that position never reaches this check.
                boolean isFirstBaseBook = isBaseBookRank && i == 0;

                // itemCount increases only when an item is added, so the indices of the kept items
                // run 0, 1, 2 without gaps even when contents are skipped. For example, contents
                // [book, null, book] give indices 0 and 1.
                CatalogItem item = convertItem(content, template, itemCount);
                if (item != null) {
                    items.add(item);
                    ++itemCount;
                } else if (isFirstBaseBook) {
                    return null;
                } else {
                    Logger.w("Content_ColumnConvertUtils", "convertColumn other");
                }
            }
        }
        // columnType is an Integer that is unboxed here; isColumnValid has already rejected a null
        // type, so the unboxing cannot meet null.
        return buildSimpleColumn(column, columnId, columnType, template, items);
    }

    /**
     * 将大资源区对象转换成内部大资源区，若转换失败或数量超过限制，则返回null
     * <p>
     * 仅获取第一个广告对象
     *
     * @param column 资源区对象
     * @return 内部资源区
     */
    public static CatalogColumn convertColumnFirstAdvert(Column column) {
        // Does not consult isColumnValid, templateTypes or templateCounts; only the presence of an
        // advert decides the result.
        if (column == null) {
            Logger.w("Content_ColumnConvertUtils", "convertColumnFirstAdvert column is null");
            return null;
        }
        List<Content> contents = column.getContent();
        if (CollectionUtils.isEmpty(contents)) {
            Logger.w("Content_ColumnConvertUtils", "convertColumnFirstAdvert contents is empty");
            return null;
        }

        // 只获取第一个广告对象
        List<CatalogItem> items = new ArrayList<>(1);
        for (Content content : contents) {
            if (content == null) {
                continue;
            }

            // Any content that carries a non-null advert qualifies, whatever its content type, and
            // the loop stops at the first such content.
            Advert advert = content.getAdvert();
            if (advert != null) {
                // The item always gets index 0 and a VERTICAL_AD picture, and name and description
                // come straight from the content, without the fallbacks that checkAdvert applies.
                CatalogItem catalogItem =
                        new CatalogItem(0, getPictureInfo(content.getPicture(), PictureType.VERTICAL_AD),
                                content.getContentName(), content.getContentDes());
                catalogItem.setAdvert(advert);
                items.add(catalogItem);
                break;
            }
        }
        if (items.isEmpty()) {
            Logger.w("Content_ColumnConvertUtils", "convertColumnFirstAdvert items is empty");
            return null;
        }

        // Only id, template and items are set; no title, "more" action, VIP or time window is
        // copied, unlike buildSimpleColumn.
        CatalogColumn column1 = new CatalogColumn();
        column1.setId(column.getColumnId());
        column1.setTemplate(column.getTemplate());
        column1.setItems(items);
        return column1;
    }

    /**
     * 将大资源区的子项对象转换成内部大资源区子项对象，若转换失败，则返回null
     *
     * @param content  子项对象
     * @param template 大资源区的布局模版
     * @return 返回转换后的内部大资源区子项对象
     */
    public static CatalogItem convertItem(Content content, String template, int index) {
        // 1、创建子项目
        PictureType pictureType = getPictureType(content.getType(), template);
        // The picture type depends on content type and template; for content types other than 1
        // and 2 it is null, so getPictureInfo leaves the initial picture null.
        CatalogItem item =
                new CatalogItem(index, getPictureInfo(content.getPicture(), pictureType),
                        content.getContentName(), content.getContentDes());

        // 2、填充子项目
        int contentType = content.getType();
        // Only book (1), column (4) and advert (2) contents are supported. Each check method fills
        // in a missing picture, name or intro from the nested bean and rejects the item when the
        // nested bean is missing its key data.
        switch (contentType) {
            // 2.1 书籍内容
            case 1:
                BookBriefInfo book = content.getBook();
                if (book != null) {
                    CornerTag cornerTag = book.getCornerTag();
                    // A corner tag is kept only when its catalog value is 1; otherwise it is
                    // cleared on the book held by the source Content, so the change is visible to
                    // anything else that reads that bean.
                    if (cornerTag != null && cornerTag.getCatalog() != 1) {
                        content.getBook().setCornerTag(null);
                    }
                }
                item.setBookBriefInfo(content.getBook());
                if (!checkBook(item, pictureType)) {
                    return null;
                }
                break;
            case 4:
                // getPictureType returns null for content type 4, so both the initial picture and
                // the fallback picture in checkColumn come out null.
                item.setColumn(content.getColumn());
                if (!checkColumn(item, pictureType)) {
                    return null;
                }
                break;
            case 2:
                item.setAdvert(content.getAdvert());
                if (!checkAdvert(item, pictureType)) {
                    return null;
                }
                break;
            default:
                Logger.w("Content_ColumnConvertUtils", "convertItem unsupported content type:" + content.getType());
                return null;
        }

        // Template 1000 (banner) needs a picture, so an item still without one after the fallbacks
        // is dropped.
        if (item.isPictureEmpty() && "1000".equals(template)) {
            Logger.w("Content_ColumnConvertUtils", "convertItem Banner but picUrl is empty");
            return null;
        }
        return item;
    }

    /**
     * 检查大区是否可用
     *
     * @param column 大区对象
     * @return 可用返回true，否则返回false
     */
    public static boolean isColumnValid(Column column) {
        // The column id is mandatory; an empty id invalidates the column before any other check
        // runs.
        if (StringUtils.isEmpty(column.getColumnId())) {
            Logger.w("Content_ColumnConvertUtils", "isColumnValid column id is empty");
            return false;
        }

        Integer columnType = column.getColumnType();
        if (columnType == null) {
            Logger.w("Content_ColumnConvertUtils", "isColumnValid column type is empty");
            return false;
        }

        String template = column.getTemplate();
        // Template 1022 (system announcement) is valid only when hasContentDesc finds a
        // description on the first content.
        if ("1022".equals(template) && !hasContentDesc(column)) {
            Logger.w("Content_ColumnConvertUtils", "isColumnValid system announcement info is empty");
            return false;
        }

        // 检查大区类型和模版类型是否匹配
        Logger.i("Content_ColumnConvertUtils", "isColumnValid template is " + template);
        List<Integer> types = templateTypes.get(template);
        // types.contains compares the boxed Integer by value, so a type of 12 matches the 12
        // stored in mixedTypes.
        if (types == null || !types.contains(columnType)) {
            Logger.w("Content_ColumnConvertUtils", "isColumnValid template:" + template + " not support type:" + columnType);
            return false;
        }

        // 普通类型的大区，如果资源列表为空，则不显示
        boolean isEmpty = CollectionUtils.isEmpty(column.getContent());
        // A normal column with no contents is rejected; other column types may have an empty
        // content list and still pass.
        if (columnType == 0 && isEmpty) {
            Logger.w("Content_ColumnConvertUtils", "isColumnValid type is normal and content is empty");
            return false;
        }
        return true;
    }

    /**
     * 检查并补偿子项书籍数据
     *
     * @param item      子项对象
     * @param imageType 子项目图片类型
     * @return 如果书籍数据不完整，则返回false，否则返回true
     */
    public static boolean checkBook(CatalogItem item, PictureType imageType) {
        BookBriefInfo book = item.getBookBriefInfo();
        // A book without a bookId makes the item invalid, and convertItem then returns null for
        // it.
        if (book == null || StringUtils.isEmpty(book.getBookId())) {
            Logger.w("Content_ColumnConvertUtils", "checkBook book is null or bookId is empty");
            return false;
        }

        // Each field from the book is used only as a fallback, so a picture, name or intro already
        // set from the Content takes precedence.
        if (item.isPictureEmpty()) {
            item.setPictureInfo(getPictureInfo(book.getPicture(), imageType));
        }
        if (item.isNameEmpty()) {
            item.setName(book.getBookName());
        }
        if (StringUtils.isEmpty(item.getIntro())) {
            item.setIntro(book.getSummary());
        }
        // Book type "2" takes its artists through AudioBookUtils; every other book type goes
        // through ArtistInfoOperateUtils with the value 1001.
        if ("2".equals(book.getBookType())) {
            item.setAuthors(AudioBookUtils.getArtists(book.getArtist()));
        } else {
            item.setAuthors(ArtistInfoOperateUtils.getArtists(book.getArtist(), 1001));
        }
        item.setReadCount(book.getPlayNum());

        List<String> themeTags = book.getTheme();
        if (CollectionUtils.isNotEmpty(themeTags)) {
            // Only the first theme tag becomes the label; further tags are ignored.
            item.setLabel(themeTags.get(0));
        }
        return true;
    }

    @NonNull
    public static List<CatalogColumn> convert(@NonNull List<Column> columns) {
        List<CatalogColumn> result = new ArrayList<>();
        // Null columns are skipped, and any column that convertColumn rejects is dropped. The
        // surviving columns keep their original order.
        for (Column column : columns) {
            if (column == null) {
                continue;
            }

            CatalogColumn con = convertColumn(column);
            if (con != null) {
                result.add(con);
            }
        }
        return result;
    }

    /**
     * 判断是否为广告模板
     *
     * @param template 子项模板
     * @return true表示是广告模板
     */
    public static boolean isAdvertTemplate(String template) {
        // A plain list lookup, so a null or unknown template returns false.
        return advertTemplates.contains(template);
    }

    /**
     * 将大区信息添加到Android大区中
     *
     * @param column       大区信息
     * @param catalogColumn 内部大区
     * @param actions      相关的action
     */
    public static void applyColumnInfo(Column column, CatalogColumn catalogColumn, List<ColumnAction> actions) {
        String columnName = column.getColumnName();
        String columnDesc = column.getColumnDes();

        // 如果大区名称为空，且是分类型的大区，则读取分类名称
        ColumnAction titleAction = findAction(actions, "1");
        if (titleAction != null) {
            // A title action whose isDisplay is not "1" hides the name; the description can still
            // produce title info below.
            if (!"1".equals(titleAction.getIsDisplay())) {
                columnName = null;
            } else if (StringUtils.isEmpty(columnName) && catalogColumn.getType() == 20) {
                columnName = getColumnCategoryName(column);
            }

        }
        // Title info is set only when a name or a description remains. Its action is null when
        // there is no title action or when buildAction rejects it.
        if (StringUtils.isNotEmpty(columnName) || StringUtils.isNotEmpty(columnDesc)) {
            CatalogAction catalogAction = titleAction == null ? null : buildAction(titleAction);
            catalogColumn.setTitleInfo(columnName, columnDesc, catalogAction);
        }

        CatalogAction catalogAction = null;
        ColumnAction moreAction = findAction(actions, "3");
        // The "more" entry appears only for a type "3" action marked for display that buildAction
        // accepts; its label comes from the common_more string resource.
        if (moreAction != null && "1".equals(moreAction.getIsDisplay())) {
            catalogAction = buildAction(moreAction);
        }
        if (catalogAction != null) {
            catalogColumn.setMoreInfo(ResUtils.getString(R.string.common_more), catalogAction);
        }
        catalogColumn.setIsVip(column.getIsVip());
        catalogColumn.setIsShowPrice(column.getIsShowPrice());
        catalogColumn.setStartTime(column.getStartTime());
        catalogColumn.setEndTime(column.getEndTime());
    }

    /**
     * 检查子项类型大区数据
     *
     * @param item      子项对象
     * @param imageType 子项目图片类型
     * @return 如果大区数据不完整，则返回false，否则返回true
     */
    public static boolean checkColumn(CatalogItem item, PictureType imageType) {
        Column column = item.getColumn();
        // A nested column without an id makes the item invalid.
        if (column == null || StringUtils.isEmpty(column.getColumnId())) {
            Logger.w("Content_ColumnConvertUtils", "checkColumn column is null or columnId is empty");
            return false;
        }

        // As with books, the nested column's picture, name and description fill only fields that
        // are still empty.
        if (item.isPictureEmpty()) {
            item.setPictureInfo(getPictureInfo(column.getPicture(), imageType));
        }
        if (item.isNameEmpty()) {
            item.setName(column.getColumnName());
        }
        if (StringUtils.isEmpty(item.getIntro())) {
            item.setIntro(column.getColumnDes());
        }

        return true;
    }

    /**
     * 在大区Action列表找到对应类型的Action
     *
     * @param actions    Action列表
     * @param actionType Action类型
     * @return 返回对应的Action，找不到则返回null
     */
    public static ColumnAction findAction(List<ColumnAction> actions, String actionType) {
        if (CollectionUtils.isEmpty(actions)) {
            return null;
        }

        ColumnAction act = null;
        // Null entries are skipped, and the first action whose type equals actionType wins; later
        // matches are ignored.
        for (ColumnAction action : actions) {
            if (action == null) {
                continue;
            }

            String actionItemType = action.getType();
            if (actionItemType != null && StringUtils.isEqual(actionItemType, actionType)) {
                act = action;
                break;
            }
        }
        return act;
    }

    /**
     * 将ColumnAction转换成可用的CatalogAction
     *
     * @param columnAction ColumnAction
     * @return CatalogAction
     */
    public static CatalogAction buildAction(ColumnAction columnAction) {
        // 1、检查
        String actionType = columnAction.getActionType();
        // An empty action type or type "1" produces no CatalogAction, so callers such as
        // applyColumnInfo end up with a null action.
        if (StringUtils.isEmpty(actionType) || "1".equals(actionType)) {
            return null;
        }

        // 2、转换
        String action = columnAction.getAction();
        String columnId = columnAction.getColumnId();
        String columnName = columnAction.getColumnName();
        String tabId = columnAction.getTabId();
        // Types 2, 5, 7, 11 and 12 need a non-empty action string. Types 3 and 4 need both a
        // column id and a column name. Types 6, 8 and 9 need nothing, and any other type is
        // rejected.
        switch (actionType) {
            case "2":
            case "5":
            case "7":
            case "11":
            case "12":
                if (StringUtils.isEmpty(action)) {
                    return null;
                }
                break;
            case "3":
            case "4":
                if (StringUtils.isEmpty(columnId) || StringUtils.isEmpty(columnName)) {
                    return null;
                }
                break;
            case "6":
            case "8":
            case "9":
                break;

            case "13":
                // Type 13 uses isBlank, so an action of only whitespace is rejected here, while
                // the isEmpty checks for the other types would accept it.
                if (StringUtils.isBlank(action)) {
                    Logger.w("Content_ColumnConvertUtils", "action is null");
                    return null;
                }
                break;

            default:
                return null;
        }
        CatalogAction cAction = new CatalogAction();
        cAction.setActionType(actionType);
        cAction.setAction(action);
        cAction.setColumnId(columnId);
        cAction.setColumnName(columnName);
        cAction.setTabId(tabId);
        ThemeFilterGroup themeFilterGroup = columnAction.getThemeFilterGroup();
        // The theme filter group is copied only when present, so the new action keeps its default
        // otherwise.
        if (themeFilterGroup != null) {
            cAction.setThemeFilterGroup(themeFilterGroup);
        }
        return cAction;
    }

    /**
     * 检查并补偿子项广告的数据
     *
     * @param item      子项对象
     * @param imageType 子项目图片类型
     * @return 如果广告数据不完整，则返回false，否则返回true
     */
    public static boolean checkAdvert(CatalogItem item, PictureType imageType) {
        Advert advert = item.getAdvert();
        // An advert content without an Advert object is invalid; the other fields only fall back
        // to the advert's values when they are empty.
        if (advert == null) {
            Logger.w("Content_ColumnConvertUtils", "checkAdvert advert is null");
            return false;
        }

        if (item.isPictureEmpty()) {
            item.setPictureInfo(getPictureInfo(advert.getPicture(), imageType));
        }
        if (item.isNameEmpty()) {
            item.setName(advert.getAdvertName());
        }
        if (StringUtils.isEmpty(item.getIntro())) {
            item.setIntro(advert.getAdvertDesc());
        }
        return true;
    }

    /**
     * 判断大区是否有描述
     *
     * @param column 大区信息
     * @return true表示存在大区描述
     */
    public static boolean hasContentDesc(Column column) {
        if (column == null || CollectionUtils.isEmpty(column.getContent())) {
            return false;
        }

        // Only the first content is inspected; descriptions on later contents do not count.
        Content content = column.getContent().get(0);
        if (content == null) {
            return false;
        } else {
            // Either a non-blank content description or a non-blank description on the first
            // content's advert is enough.
            return StringUtils.isNotBlank(content.getContentDes())
                    || (content.getAdvert() != null && StringUtils.isNotBlank(content.getAdvert().getAdvertDesc()));
        }
    }

    /**
     * 获取大区的分类名称
     *
     * @param column 大区对象
     * @return 大区的分类名称
     */
    public static String getColumnCategoryName(Column column) {
        ColumnFilterGroup columnFilterGroup = column.getColumnFilterGroup();
        // Returns null when the column has no filter group, which leaves the column name empty in
        // applyColumnInfo.
        return columnFilterGroup == null ? null : columnFilterGroup.getCategoryName();
    }

    /**
     * 获取大区子项目的图片规则
     *
     * @param contentType 子项目类型
     * @param template    子项目模版
     * @return 返回大区子项目图片规则
     */
    public static PictureType getPictureType(int contentType, String template) {
        if (1 == contentType) {
            // Switching on a null String throws NullPointerException; convertColumn reaches this
            // only after isColumnValid has found the template in templateTypes.
            switch (template) {
                case "1006":
                case "1008":
                case "1010":
                case "1021":
                    return PictureType.SQUARE_POSTER;
                default:
                    return PictureType.VERTICAL_POSTER;
            }
        } else if (2 == contentType) {
            return PictureType.VERTICAL_AD;
        } else {
            // Null here (for example for column contents of type 4) makes getPictureInfo return
            // null.
            return null;
        }
    }

    /**
     * 获取海报或广告的图片信息
     *
     * @param picture   图片信息
     * @param imageType 图片类型
     * @return 返回填充后的图片信息，若图片类型不合法，则返回null
     */
    @Nullable
    public static PictureInfo getPictureInfo(Picture picture, PictureType imageType) {
        // 3、检查封面
        if (imageType == null) {
            // A null picture type yields no picture info, and the caller's item is left without a
            // picture.
            return null;
        }

        PictureInfo pictureInfo;
        switch (imageType) {
            case VERTICAL_POSTER:
                pictureInfo = PictureUtils.getPosterInfo(picture, false);
                break;
            case SQUARE_POSTER:
                // Square posters pass true to getPosterInfo, while vertical posters pass false.
                pictureInfo = PictureUtils.getPosterInfo(picture, true);
                break;
            case VERTICAL_AD:
                // Advert pictures come from getAdvertUrl rather than getPosterInfo.
                pictureInfo = PictureUtils.getAdvertUrl(picture, false);
                break;
            default:
                return null;
        }
        return pictureInfo;
    }

    /**
     * 对列表进行个数限制。
     *
     * @param content 列表对象。
     * @param min     列表中最小元素个数。
     * @param max     列表中最大元素个数。
     * @param <T>     - 列表中元素类型。
     * @return 返回原列表或者复制后的新列表（超出个数限制的部分会被丢弃）；
     * 如果列表的元素个数不足下限，则返回null。
     */
    public static <T> List<T> limitList(List<T> content, int min, int max) {
        // 个数不足最小个数,返回空
        if (content.size() < min) {
            // Too few elements rejects the whole list. For example, with min 3, a list of 2 gives
            // null.
            return null;
        }

        List<T> result;

        // 个数超过最大个数,创建新的子列表,丢弃多余元素
        if (content.size() > max) {
            // A list that is too long is cut to a new list of its first max elements; a list
            // within the bounds is returned as the same instance. With min 3 and max 9, 12
            // elements give the first 9, and 5 elements return the original list.
            result = content.subList(0, max);
            return new ArrayList<>(result);
        }

        // 个数在限制值内,返回原对象
        return content;
    }
}
