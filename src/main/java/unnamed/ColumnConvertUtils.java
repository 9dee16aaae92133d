/*
 * Turns server column data (Column objects holding Content lists) into UI cards (ColumnCard
 * objects holding SimpleItem lists), dropping columns and items the templates cannot show. The
 * static initializer fills three public, mutable lookup tables before any method can run: which
 * templates accept adverts, which column types each template allows, and the item-count range for
 * each template. convert sends most columns through convertColumn. That path runs isColumnValid,
 * then convertItem on each content (checkItemType, the type-specific check in checkItem, then
 * checkBannerItem), then buildColumn, which trims counts through buildSimpleColumn and limitItems
 * and copies column settings through applyColumn. convert then numbers the cards and sets compact
 * mode and price display on their items. convertColumnAdvert and convertColumnFirstAdvert build
 * advert-only cards outside that path.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.ColumnAction;
import com.huawei.reader.http.bean.ColumnFilterGroup;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.http.bean.ThemeFilterGroup;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 数据转换工具类
 *
 */
public final class ColumnConvertUtils {
    private static final String TAG = "Content_ColumnConvertUtils";

    // 支持广告的模板列表
    public static List<String> supportedTemplates = new ArrayList<>();

    // 模板和支持的栏目类型的映射表
    public static Map<String, List<Integer>> templateColumnTypes = new HashMap<>();

    // 默认的栏目类型
    public static List<Integer> defaultColumnTypes = new ArrayList<>(1);

    // 扩展的栏目类型
    public static List<Integer> extendedColumnTypes = new ArrayList<>();

    // 模板和栏目内容数量的映射表
    public static Map<String, Pair<Integer, Integer>> templateItemLimits = new HashMap<>();

    static {
        // defaultColumnTypes holds only type 0, so isColumnValid rejects any column of another
        // type whose template maps to this list.
        defaultColumnTypes.add(0);

        // extendedColumnTypes allows types 0, 11, 12 and 13; only contains() is used on it, so the
        // order of these adds has no effect.
        extendedColumnTypes.add(0);
        extendedColumnTypes.add(12);
        extendedColumnTypes.add(13);
        extendedColumnTypes.add(11);

        // The maps store references to defaultColumnTypes and extendedColumnTypes, not copies, so
        // a later change to either list changes the rule for every template mapped to it.
        initSupportedTemplates();
        initTemplateColumnTypes();
        initTemplateItemLimits();
    }

    /**
     * 将一组栏目数据列表转换为UI使用的数据类型List<ColumnCard>
     * @param columns 栏目数据列表
     */
    @NonNull
    public static List<ColumnCard> convert(@NonNull List<Column> columns) {
        // Each card's position is its index in this list, not in the input, so skipped columns
        // leave no gaps: for [valid A, null, valid B], A gets 0 and B gets 1.
        List<ColumnCard> cards = new ArrayList<>();
        for (Column column : columns) {
            if (column == null) {
                continue;
            }
            // Templates 1043, 1044 and 1045 skip isColumnValid, item conversion and applyColumn,
            // so their cards carry only template, type and id with an empty item list.
            if (StringUtils.isEqual("1043", column.getTemplate())
                    || StringUtils.isEqual("1044", column.getTemplate())
                    || StringUtils.isEqual("1045", column.getTemplate())) {
                ColumnCard columnCard = new ColumnCard(column.getTemplate(), column.getColumnType(),
                        column.getColumnId());
                columnCard.setItems(Collections.emptyList());
                columnCard.setPosition(cards.size());
                cards.add(columnCard);
            } else {
                // A null result means the column failed validation or had too few usable items; it
                // is dropped without taking a position.
                ColumnCard card = convertColumn(column);
                if (card != null) {
                    card.setPosition(cards.size());
                    cards.add(card);
                }
            }
        }
        // This second pass runs after every card exists and touches only the items each card kept.
        for (ColumnCard card : cards) {
            Logger.i(TAG, card.getTitle() + "-" + card.getTemplate() + ": "
                    + CollectionUtils.getListSize(card.getItems()));
            String template = card.getTemplate();
            boolean compactMode;
            // The template is not null here: the first branch matched a literal string, and
            // isColumnValid rejects templates with no templateColumnTypes entry, which includes
            // null.
            switch (template) {
                case "1028":
                case "1029":
                case "1030":
                case "1031":
                    // Templates 1028 to 1031 switch their items into compact mode; every other
                    // template turns it off explicitly.
                    compactMode = true;
                    break;
                default:
                    compactMode = false;
                    break;
            }
            for (SimpleItem simpleItem : card.getItems()) {
                simpleItem.setCompatMode(compactMode);
                // isShowPrice comes from applyColumn, which is true only when the column's
                // isShowPrice equals 1; only items carrying book info lose their price flag.
                if (simpleItem.getBookBriefInfo() != null && !card.isShowPrice()) {
                    simpleItem.setShowPrice(null);
                }
            }
        }
        return cards;
    }

    /**
     * 将栏目所有内容转换为卡片对象
     *
     * @param column 栏目
     * @return 卡片对象
     */
    public static ColumnCard convertColumn(Column column) {
        // isColumnValid rejects null columns, empty ids, null types, types the template does not
        // allow, and type-0 columns with no content unless the template is 3201.
        if (!isColumnValid(column)) {
            Logger.w(TAG, "column is invalid.");
            return null;
        }
        String columnId = column.getColumnId();
        Integer columnType = column.getColumnType();
        String template = column.getTemplate();
        List<Content> contents = column.getContent();
        // Content can be empty here only for a non-zero column type or template 3201; buildColumn
        // then decides whether an empty column survives.
        boolean isEmpty = CollectionUtils.isEmpty(contents);
        List<SimpleItem> simpleItems = new ArrayList<>();
        boolean isTemplate1011 = "1011".equals(template);
        boolean isAdvertTemplate = isAdvertTemplate(template);

        if (!isEmpty) {
            // columnCount counts accepted items only and becomes each item's index, so indices
            // stay contiguous: for [book, null, book] the two books get 0 and 1.
            int columnCount = 0;
            for (int i = 0; i < contents.size(); i++) {
                Content content = contents.get(i);
                if (content == null) {
                    Logger.w(TAG, "convertColumn content is null");
                    continue;
                }
                // Type 2 marks advert content, which is discarded in templates that are not in
                // supportedTemplates.
                boolean isAdvertContent = 2 == content.getType();
                // 广告只能在支持广告的模板中展示
                if (isAdvertContent && !isAdvertTemplate) {
                    Logger.w(TAG, "convertColumn not support advert");
                    continue;
                }
                // PPS adverts (type 2 with advert source "2") must also pass isAdvertCompatible,
                // which admits only templates 1000 and 1016 and requires that the advert not need
                // a compat update.
                if (isPpsAdvert(content) && !isAdvertCompatible(template, content)) {
                    Logger.w(TAG, "convertColumn not support PPSAdvert.template=" + template);
                    continue;
                }
                // 1011模板的第一个条目转换失败时整个栏目不展示
                boolean isFirstOf1011 = isTemplate1011 && i == 0;
                SimpleItem simpleItem = convertItem(content, template, columnCount);
                if (simpleItem != null) {
                    // For 1011, non-empty names are rewritten through StringUtils3.toCapSentences
                    // before the item is kept.
                    if (isTemplate1011 && !TextUtils.isEmpty(simpleItem.getName())) {
                        simpleItem.setName(StringUtils3.toCapSentences(
                                simpleItem.getName().toString()));
                    }
                    simpleItems.add(simpleItem);
                    columnCount++;
                } else if (isFirstOf1011) {
                    return null;
                } else {
                    // Outside the 1011 first-item case, a failed item is skipped and the column
                    // keeps going.
                    Logger.w(TAG, "convertColumn other");
                }
            }
        }

        // columnType is unboxed to int here; isColumnValid has already rejected a null type.
        return buildColumn(column, columnId, columnType, template, simpleItems);
    }

    /**
     * 构建栏目数据
     * @param column    栏目信息
     * @param columnId  栏目ID
     * @param columnType    栏目类型
     * @param template  模板ID
     * @param simpleItems   项目信息
     * @return  栏目卡片数据
     */
    public static ColumnCard buildColumn(Column column, String columnId, int columnType,
                                         String template, List<SimpleItem> simpleItems) {
        ColumnCard columnCard;
        // Copying first means the card never holds the caller's list, even when limitItems returns
        // its input unchanged.
        List<SimpleItem> items = new ArrayList<>(simpleItems);
        // Only type-0 columns have their item counts checked and trimmed; types 11, 12 and 13 keep
        // every converted item.
        if (columnType == 0) {
            items = buildSimpleColumn(column, template, items);
            // A null list means too few items or a template without limits, so the whole column is
            // dropped.
            if (items == null) {
                return null;
            }
        }
        columnCard = new ColumnCard(template, columnType, columnId);
        columnCard.setItems(items);
        // applyColumn sets the title, "more" entry, VIP and price flags, times and tracking fields
        // from the column and its actions.
        applyColumn(column, columnCard, column.getColumnActions());
        columnCard.setCompatInfo(column.getCompat());
        columnCard.setPicture(column.getPicture());
        columnCard.setRcmScenarioId(column.getRcmScenarioId());
        columnCard.setRcmScenario(column.getRcmScenario());
        columnCard.setAlgId(column.getAlgId());
        columnCard.setExperiment(column.getExperiment());
        columnCard.setRecReason(column.getRecReason());
        columnCard.setSameSeriesRcm(column.getSameSeriesRcm());
        columnCard.setBookSeriesBriefInfo(column.getBookSeriesBriefInfo());
        // A missing switch mode defaults to 1.
        columnCard.setSwitchMode(column.getSwitchMode() != null ? column.getSwitchMode() : 1);
        return columnCard;
    }

    /**
     * 按模板限制普通栏目的条目数量
     * @param column    栏目信息
     * @param template  模板ID
     * @param simpleItems   栏目下条目信息
     * @return  截取后的条目，不满足要求时返回null
     */
    private static List<SimpleItem> buildSimpleColumn(Column column, String template, List<SimpleItem> simpleItems) {
        // Only template 3201, whose minimum is 0, may yield a card with no items.
        if (simpleItems.isEmpty() && !"3201".equals(template)) {
            Logger.w(TAG, "buildSimpleColumn items is empty");
            return null;
        }

        // A template with a column-type entry but no limits entry ends here with null. 1043 is one
        // such template; convert avoids this by handling 1043 separately.
        Pair<Integer, Integer> limitSize = getItemLimits(template);
        if (limitSize == null) {
            Logger.w(TAG, "buildSimpleColumn supportCounts is null");
            return null;
        }

        int minContentSize = limitSize.first;
        int maxContentSize = limitSize.second;
        // Grid templates round the count down to a whole number of rows, using the minimum as the
        // row width. Example for 1005 (3, 9): 7 items give 7 / 3 * 3 = 6; 3 items or 9 and more
        // leave the maximum at 9.
        if (isGridTemplate(template)) {
            int size = simpleItems.size();
            if (size > minContentSize && size < maxContentSize) {
                maxContentSize = size / minContentSize * minContentSize;
            }
        } else if (isPairTemplate(template)) {
            int size = simpleItems.size();
            if (size > minContentSize && size < maxContentSize) {
                maxContentSize = size / 2 * 2;
            }
        }

        // Series columns need only one item. The override comes after rounding, so a series column
        // on 1005 with 2 items keeps both (the maximum stays 9).
        minContentSize = column.isSeriesColumn() ? 1 : minContentSize;
        // limitItems returns null if the count is below the minimum, a copy of the first
        // maxContentSize items if above it, and otherwise the list unchanged.
        simpleItems = limitItems(simpleItems, minContentSize, maxContentSize);
        if (simpleItems == null) {
            Logger.w(TAG, "buildSimpleColumn limit items is null");
            return null;
        }
        return simpleItems;
    }

    /**
     * 根据内容类型和模板获取海报类型
     *
     * @param type     内容类型
     * @param template 栏目模板ID
     * @return 海报类型，不支持的内容类型返回null
     */
    public static PosterType getPosterType(int type, String template) {
        // Book content (type 1) uses square posters in templates 1006, 1008, 1010 and 1021 and
        // vertical posters elsewhere.
        if (1 == type) {
            switch (template) {
                case "1006":
                case "1008":
                case "1010":
                case "1021":
                    return PosterType.SQUARE_POSTER;
                default:
                    return PosterType.VERTICAL_POSTER;
            }
        }
        // Advert content (type 2) uses the vertical advert picture in every template. Ranking,
        // nested-column and type 5/6 content get null, so getPictureInfo gives them no picture.
        if (2 == type) {
            return PosterType.VERTICAL_AD;
        }
        return null;
    }

    /**
     * 处理广告信息
     *
     * @param column 栏目信息
     * @return 广告卡片及栏目对象
     */
    public static Pair<ColumnCard, SimpleItem> convertColumnAdvert(Column column,
                                                                   @Nullable Advert advert) {
        if (column == null) {
            Logger.w(TAG, "convertColumnAdvert column is null");
            return null;
        }

        // Only the column's own content list is searched; a column with no content yields null.
        List<Content> contents = column.getContent();
        if (CollectionUtils.isEmpty(contents)) {
            Logger.w(TAG, "convertColumnAdvert contents is empty");
            return null;
        }

        List<SimpleItem> items = new ArrayList<>(1);
        SimpleItem targetSimpleItem = null;

        for (Content content : contents) {
            if (content == null) {
                continue;
            }
            // Any non-null content carrying an advert counts, whatever its content type.
            Advert advertItem = content.getAdvert();
            if (advertItem != null) {
                // Every advert item gets index 0 and takes its picture from the content's display
                // config in the vertical advert form.
                SimpleItem simpleItem = new SimpleItem(0,
                        getPictureInfo(content.getPicture(), PosterType.VERTICAL_AD),
                        content.getContentName(), content.getContentDes());
                simpleItem.setAdvert(advertItem);
                items.add(simpleItem);

                // This is an identity comparison, so the target matches only if the caller passes
                // the same Advert instance held by the content.
                if (advertItem == advert) {
                    targetSimpleItem = simpleItem;
                }
            }
        }

        if (items.isEmpty()) {
            Logger.w(TAG, "convertColumnAdvert items is empty");
            return null;
        }

        // 若不存在目标，则取第一个
        if (advert == null) {
            targetSimpleItem = items.get(0);
        }

        if (targetSimpleItem != null) {
            // The card carries only id, template and all the advert items; no title, actions or
            // flags are applied to it.
            ColumnCard card = new ColumnCard();
            card.setId(column.getColumnId());
            card.setTemplate(column.getTemplate());
            card.setItems(items);
            return new Pair<>(card, targetSimpleItem);
        }

        Logger.w(TAG, "convertColumnAdvert targetSimpleItem is null");
        return null;
    }

    /**
     * 处理广告信息，返回包含有广告的栏目数据
     *
     * @param column 栏目信息
     * @return 广告卡片
     */
    public static ColumnCard convertColumnFirstAdvert(Column column) {
        if (column == null) {
            Logger.w(TAG, "convertColumnFirstAdvert column is null");
            return null;
        }

        List<Content> contents = column.getContent();
        if (CollectionUtils.isEmpty(contents)) {
            Logger.w(TAG, "convertColumnFirstAdvert contents is empty");
            return null;
        }

        List<SimpleItem> items = new ArrayList<>(1);

        // The loop stops at the first content carrying an advert, so the card holds exactly one
        // item. Unlike convertColumnAdvert, no target has to match.
        for (Content content : contents) {
            if (content == null) {
                continue;
            }
            Advert advert = content.getAdvert();
            if (advert != null) {
                SimpleItem simpleItem = new SimpleItem(0,
                        getPictureInfo(content.getPicture(), PosterType.VERTICAL_AD),
                        content.getContentName(), content.getContentDes());
                simpleItem.setAdvert(advert);
                items.add(simpleItem);
                break;
            }
        }

        if (items.isEmpty()) {
            Logger.w(TAG, "convertColumnFirstAdvert items is empty");
            return null;
        }


        ColumnCard card = new ColumnCard();
        card.setId(column.getColumnId());
        card.setTemplate(column.getTemplate());
        card.setItems(items);
        return card;
    }

    /**
     * 将原始条目数据转换为简单条目数据
     *
     * @param content  原始条目数据
     * @param template 栏目模板ID
     * @param index    条目所在位置
     * @return 简单条目数据
     */
    public static SimpleItem convertItem(Content content, String template, int index) {
        // checkItemType rejects null content and ranking content in the wrong template, before any
        // SimpleItem is built.
        if (!checkItemType(content, template)) {
            return null;
        }

        // posterType is null for content types other than 1 and 2, so those items start with no
        // picture from this call.
        PosterType posterType = getPosterType(content.getType(), template);
        // The item starts from the content's own picture, name and description; checkItem then
        // fills gaps from the typed payload (book, advert or nested column).
        SimpleItem simpleItem = new SimpleItem(index, getPictureInfo(content.getPicture(),
                posterType), content.getContentName(), content.getContentDes());

        if (!checkItem(simpleItem, content, template, posterType)) {
            Logger.w(TAG, "convertItem, checkItem fail");
            return null;
        }

        // checkBannerItem runs after checkItem, so a picture filled in from the payload can save a
        // banner item.
        if (!checkBannerItem(simpleItem, template, content)) {
            return null;
        }
        // 1046模板的条目必须带有广告
        if ("1046".equals(template)
                && simpleItem.getAdvert() == null) {
            Logger.w(TAG, "convertItem, book list advert is null");
            return null;
        }

        // The experiment is copied only when the content carries a nested column.
        Column column = content.getColumn();
        if (column != null) {
            simpleItem.setExperiment(column.getExperiment());
        }

        simpleItem.setAlgId(content.getAlgId());
        simpleItem.setRecReason(content.getRecReason());
        return simpleItem;
    }


    /**
     * 给栏目数据应用配置数据
     *
     * @param column   栏目原始数据
     * @param card     栏目UI数据
     * @param actionInfos 动作信息
     */
    public static void applyColumn(Column column, ColumnCard card, List<ColumnAction> actionInfos) {

        String title = column.getColumnName();
        String subTitle = column.getColumnDes();

        // Action type "1" controls the title; with no such action the column name is shown
        // unchanged.
        ColumnAction titleAction = getColumnAction(actionInfos, "1");
        if (titleAction != null) {
            // 1代表显示标题栏
            boolean display = "1".equals(titleAction.getIsDisplay());
            if (display) {
                // The filter group's category name replaces an empty title only when
                // card.getType() equals 20.
                if (StringUtils.isEmpty(title) && card.getType() == 20) {
                    title = getColumnCategory(column);
                }
            } else {
                title = null;
            }
        }
        // Title info is set if either the title or the subtitle is non-empty. convertAction may
        // return null, which leaves the title without a click target.
        if (StringUtils.isNotEmpty(title) || StringUtils.isNotEmpty(subTitle)) {
            card.setTitleInfo(title, subTitle, titleAction == null ? null : convertAction(titleAction));
        }

        // Action type "3" is the "more" entry; it appears only when it is marked for display and
        // convertAction accepts it.
        ColumnAction moreAction = getColumnAction(actionInfos, "3");
        ColumnConfig config = null;
        if (moreAction != null && "1".equals(moreAction.getIsDisplay())) {
            config = convertAction(moreAction);
        }
        if (config != null) {
            card.setMoreInfo(ResUtils.getString(R.string.common_more), config);
        }

        // Both flags are true only for the exact value 1; any other number clears them.
        if(column.getIsVip ()== 1){
            card.setVip(true);
        }else {
            card.setVip(false);
        }
        if (column.getIsShowPrice() == 1) {
            card.setShowPrice(true);
        } else {
            card.setShowPrice(false);
        }
        card.setStartTime(column.getStartTime());
        card.setEndTime(column.getEndTime());
        card.setAlgId(column.getAlgId());
        card.setExperiment(column.getExperiment());
        card.setRecReason(column.getRecReason());
    }

    /**
     * 获取栏目动作
     *
     * @param actionInfos 动作信息列表
     * @param type      类型
     * @return 动作数据
     */
    public static ColumnAction getColumnAction(List<ColumnAction> actionInfos, String type) {
        if (CollectionUtils.isEmpty(actionInfos)) {
            return null;
        }
        // 动作id类型说明
        // 1—标题类型动作
        // 3—更多类型动作
        for (ColumnAction action : actionInfos) {
            if (action == null || action.getType() == null) {
                continue;
            }
            if (StringUtils.isEqual(action.getType(), type)) {
                return action;
            }
        }
        return null;
    }

    /**
     * 将原始动作数据转换为栏目配置
     *
     * @param info 原始动作数据
     * @return 栏目配置
     */
    public static ColumnConfig convertAction(ColumnAction info) {
        if (info == null) {
            return null;
        }
        ColumnConfig columnConfig = null;
        String actionType = info.getActionType();
        // An empty action type or type "1" yields no config, so such an action gives no
        // navigation.
        if (StringUtils.isEmpty(actionType) || "1"
                .equals(actionType)) {
            return columnConfig;
        }
        String action = info.getAction();
        String columnId = info.getColumnId();
        String columnName = info.getColumnName();
        String tabId = info.getTabId();
        // Each action type has its own required fields. Types 2, 5, 7, 14, 11 and 12 need a
        // non-empty action. Types 3 and 4 need both a column id and a column name. Types 6, 8 and
        // 9 need nothing. Type 13 needs a non-blank action, so whitespace is rejected. Any other
        // type yields null.
        switch (actionType) {
            case "2":
            case "5":
            case "7":
            case "14":
                if (StringUtils.isEmpty(action)) {
                    return columnConfig;
                }
                break;
            case "11":
            case "12":
                if (StringUtils.isEmpty(action)) {
                    return columnConfig;
                }
                break;
            case "3":
            case "4":
                if (StringUtils.isEmpty(columnId) || StringUtils.isEmpty(columnName)) {
                    return columnConfig;
                }
                break;
            case "6":
            case "8":
            case "9":
                break;
            case "13":
                if (StringUtils.isBlank(action)) {
                    Logger.w(TAG, "action is null");
                    return columnConfig;
                }
                break;
            default:
                return columnConfig;
        }
        // The config is keyed by the action's kind (info.getType(), for example "1" or "3") and
        // copies every field, including empty ones; the theme filter group is set only when
        // present.
        columnConfig = new ColumnConfig(info.getType());
        columnConfig.setActionType(actionType);
        columnConfig.setAction(action);
        columnConfig.setColumnId(columnId);
        columnConfig.setColumnName(columnName);
        columnConfig.setTabId(tabId);
        ThemeFilterGroup themeFilterGroup = info.getThemeFilterGroup();
        if (null != themeFilterGroup) {
            columnConfig.setThemeFilterGroup(themeFilterGroup);
        }
        return columnConfig;
    }

    /**
     * 海报类型
     */
    public enum PosterType {
        /**
         * getPictureInfo maps SQUARE_POSTER and VERTICAL_POSTER to PictureUtils.getPosterInfo with
         * the square flag true or false, and VERTICAL_AD to PictureUtils.getAdvertUrl.
         */
        VERTICAL_AD,
        VERTICAL_POSTER,
        SQUARE_POSTER,
    }
    /**
     * checkRanking uses this predicate to keep only non-null books with a non-empty bookId before
     * it counts ranking entries.
     */
    public static class BookBriefFilter implements Predicate2<BookBriefInfo> {
        public BookBriefFilter() {
        }

        @Override
        public boolean accept(BookBriefInfo object) {
            return object != null && StringUtils.isNotEmpty(object.getBookId());
        }
    }

    /**
     * 根据类型选取对应的美术图素
     *
     * @param adDisplayConfig 推荐运营内容展示配置
     * @param posterType      具体类型
     * @return 图素
     */
    @Nullable
    public static PosterPicture getPictureInfo(AdDisplayConfig adDisplayConfig, PosterType posterType) {
        // A null poster type yields a null picture, which is how ranking, nested-column and type
        // 5/6 content end up with no poster.
        if (posterType == null) {
            return null;
        }

        switch (posterType) {
            case SQUARE_POSTER:
                return PictureUtils.getPosterInfo(adDisplayConfig, true);
            case VERTICAL_POSTER:
                return PictureUtils.getPosterInfo(adDisplayConfig, false);
            case VERTICAL_AD:
                return PictureUtils.getAdvertUrl(adDisplayConfig, false);
            default:
                return null;
        }
    }

    /**
     * A book item is rejected if the book returned by getBookTarget is missing or has an empty
     * bookId; otherwise its fields fill in what the content left empty.
     */
    public static boolean checkBook(SimpleItem simpleItem, PosterType posterType) {
        if (simpleItem == null) {
            Logger.e(TAG, "checkBook, simpleItem is null");
            return false;
        }

        BookItem3 book = simpleItem.getBookTarget();
        if (book == null || StringUtils.isEmpty(book.getBookId())) {
            Logger.w(TAG, "checkBook book is null or bookId is empty");
            return false;
        }

        // Values set from the content take priority; book values only fill empty picture, name,
        // intro, source and search-experiment fields.
        if (simpleItem.isPictureEmpty()) {
            PosterPicture picInfo = getPictureInfo(book.getPicture(), posterType);
            simpleItem.setPictureInfo(picInfo);
        }

        if (simpleItem.isNameEmpty()) {
            simpleItem.setName(book.getBookName());
        }

        if (StringUtils.isEmpty(simpleItem.getIntro())) {
            simpleItem.setIntro(book.getSummary());
        }

        if (StringUtils.isEmpty(simpleItem.getNetBookFrom())) {
            simpleItem.setNetBookFrom(book.getSourceNames());
        }

        if (StringUtils.isEmpty(simpleItem.getSearchExperiment())) {
            simpleItem.setSearchExperiment(book.getExperiment());
        }

        // Authors and read count are overwritten each time, unlike the fields above. Book type "2"
        // gets its artists from AudioBookUtils; other books use ArtistInfoUtils with 1001.
        simpleItem.setAuthors("2".equals(book.getBookType())
                ? AudioBookUtils.getArtists(book.getArtist())
                : ArtistInfoUtils.getArtists(book.getArtist(), 1001));

        simpleItem.setReadCount(book.getPlayNum());

        List<String> themes = book.getTheme();
        if (CollectionUtils.isNotEmpty(themes)) {
            // Only the first theme becomes the label; with no themes the label is left as it was.
            simpleItem.setLabel(themes.get(0));
        }

        return true;
    }

    /**
     * 当前栏目模板是否支持广告
     *
     * @param template 栏目模板ID
     * @return true表示支持，默认false
     */
    public static boolean isAdvertTemplate(String template) {
        // Template 1046 is in this list only if AppSignatureChecker.isWearGuardApp() returned true
        // when the class loaded.
        return supportedTemplates.contains(template);
    }

    /**
     * 当前栏目模板是否为PPS支持
     *
     * @param template 栏目模板ID
     * @param content  栏目内容
     * @return ture表示该栏目内容兼容
     */
    public static boolean isAdvertCompatible(String template, @NonNull Content content) {
        // Only banner templates 1000 and 1016 can show PPS adverts. The advert must exist and
        // either have no compat info or not need an update.
        if (!StringUtils.isEqual(template, "1000")
                && !StringUtils.isEqual(template, "1016")) {
            return false;
        }
        return content.getAdvert() != null && (content.getAdvert().getCompat() == null
                || !content.getAdvert().getCompat().isNeedUpdate());
    }

    /**
     * A PPS advert is type-2 content with an advert whose source is "2".
     */
    public static boolean isPpsAdvert(Content content) {
        return content.getType() == 2 && content.getAdvert() != null
                && StringUtils.isEqual(content.getAdvert().getSource(), "2");
    }

    /**
     * The template and the content type must match in both directions. For example, ranking
     * content (type 3) inside template 1005 is rejected, and book content inside 1041 is rejected.
     */
    public static boolean checkItemType(Content content, String template) {
        if (content == null) {
            Logger.e(TAG, "convertItemCheck, content is null");
            return false;
        }

        // 系统公告
        if ("1022".equals(template) && (content.getType() != 2)) {
            Logger.w(TAG, "convertItemCheck system_announcement content not advert");
            return false;
        }

        // 排行模板只接受ranking内容
        // 其他模板不接受ranking内容
        if ("1040".equals(template) || "1041".equals(template) || "1042".equals(template)) {
            if (content.getType() != 3) {
                Logger.w(TAG, "convertItemCheck ranking, content not ranking");
                return false;
            }
        } else if (content.getType() == 3) {
            Logger.w(TAG, "convertItemCheck not ranking, content is ranking");
            return false;
        }

        return true;
    }

    public static boolean checkBannerItem(SimpleItem simpleItem, String template,
                                          Content content) {
        // banner的图片都为None时，不显示该条目
        if (simpleItem.isPictureEmpty()) {
            if (("1000".equals(template)
                    || "1016".equals(
                    template))
                    && !isPpsAdvert(content)) {
                Logger.w(TAG, "convertItem Banner,while content is not pps, picUrl is empty");
                return false;
            }
        }
        return true;
    }

    public static boolean checkItem(SimpleItem simpleItem, Content content, String template,
                                    PosterType posterType) {
        // Each content type stores its payload on the item and checks it. Types 5 and 6 prefer
        // lrcContent over recommendedBook, and other types are rejected.
        switch (content.getType()) {
            case 1:
                simpleItem.setBookBriefInfo(content.getBook());
                if (!checkBook(simpleItem, posterType)) {
                    return false;
                }
                break;
            case 2:
                simpleItem.setAdvert(content.getAdvert());
                if (!checkAdvert(simpleItem, posterType)) {
                    return false;
                }
                if ("1022".equals(template) && StringUtils.isEmpty(simpleItem.getIntro())) {
                    Logger.w(TAG, "checkItem advert system_announcement, but intro is empty");
                    return false;
                }
                break;
            case 3:
                simpleItem.setRanking(content.getRanking());
                if (!checkRanking(template, simpleItem)) {
                    return false;
                }
                break;
            case 4:
                simpleItem.setColumn(content.getColumn());
                if (!checkColumnItem(simpleItem, posterType)) {
                    return false;
                }
                break;
            case 5:
            case 6:
                ContentBean contentBean;
                if (content.getLrcContent() != null) {
                    contentBean = content.getLrcContent();
                } else if (content.getRecommendedBook() != null) {
                    contentBean = content.getRecommendedBook();
                } else {
                    Logger.w(TAG, "checkItem light read no item");
                    return false;
                }
                simpleItem.setContentRecommendedItem(contentBean);
                // An item is marked as a top item only when the content's list type is exactly 1.
                simpleItem.setTopItem(
                        content.getListType() != null && content.getListType() == 1);
                break;
            default:
                Logger.w(TAG, "checkItem unsupported content type:" + content.getType());
                return false;
        }

        return true;
    }

    public static boolean checkRanking(String template, SimpleItem simpleItem) {
        // Filtering and trimming replace the book list on the Ranking returned by
        // simpleItem.getRanking(), so later readers of that object see the reduced list.
        Ranking ranking = simpleItem.getRanking();
        if (ranking == null) {
            Logger.w(TAG, "checkRanking ranking is null");
            return false;
        }

        List<BookBriefInfo> books = ranking.getBookList();
        books = CollectionUtils.filter(books, new BookBriefFilter());
        ranking.setBookList(books);
        int size = CollectionUtils.getListSize(books);
        // 1040至少9个，最多5行每行3个；1042为5到20个；其他为9个
        if ("1040".equals(template)) {
            if (size < 9) {
                Logger.w(TAG, "checkRanking single, list size not enough");
                return false;
            }
            int row = size / 3;
            if (row > 5) {
                row = 5;
            }

            int maxSize = row * 3;
            if (maxSize < size) {
                ranking.setBookList(
                        new ArrayList<>(CollectionUtils.getSubList(books, 0, maxSize)));
            }

        } else if ("1042".equals(template)) {
            // Template 1042 needs 5 to 20 books; any beyond 20 are cut.
            if (size < 5) {
                Logger.w(TAG, "checkRanking featured, list size not enough");
                return false;
            }
            if (size > 20) {
                ranking.setBookList(new ArrayList<>(CollectionUtils.getSubList(books, 0, 20)));
            }
        } else {
            // Since checkItemType admits rankings only for 1040 to 1042, this branch serves 1041:
            // at least 9 books, trimmed to exactly 9.
            if (size < 9) {
                Logger.w(TAG, "checkRanking multi, list size not enough");
                return false;
            }

            if (size > 9) {
                ranking.setBookList(new ArrayList<>(CollectionUtils.getSubList(books, 0, 9)));
            }
        }
        return true;
    }

    public static boolean checkColumnItem(SimpleItem simpleItem, PosterType posterType) {

        Column column = simpleItem.getColumn();
        // A nested column item needs a column id; its name, description and picture fill gaps in
        // the item.
        if (column == null || StringUtils.isEmpty(column.getColumnId())) {
            Logger.w(TAG, "checkColumn column is null or columnId is empty");
            return false;
        }

        // Type-4 content has a null poster type, so this fallback gives no picture from the nested
        // column.
        if (simpleItem.isPictureEmpty()) {
            simpleItem.setPictureInfo(getPictureInfo(column.getPicture(), posterType));
        }

        if (simpleItem.isNameEmpty()) {
            simpleItem.setName(column.getColumnName());
        }

        if (StringUtils.isEmpty(simpleItem.getIntro())) {
            simpleItem.setIntro(column.getColumnDes());
        }

        return true;
    }

    public static boolean checkAdvert(SimpleItem simpleItem, PosterType posterType) {

        Advert advert = simpleItem.getAdvert();
        // An advert item needs an advert object; its picture, name and description fill only the
        // fields the content left empty.
        if (advert == null) {
            Logger.w(TAG, "checkAdvert advert is null");
            return false;
        }

        if (simpleItem.isPictureEmpty()) {
            simpleItem.setPictureInfo(getPictureInfo(advert.getPicture(), posterType));
        }

        if (simpleItem.isNameEmpty()) {
            simpleItem.setName(advert.getAdvertName());
        }

        if (StringUtils.isEmpty(simpleItem.getIntro())) {
            simpleItem.setIntro(advert.getAdvertDesc());
        }

        return true;
    }

    /**
     * 模板和支持的内容数量的映射表
     */
    public static void initTemplateItemLimits() {
        // Each pair is (minimum, maximum) item count for type-0 columns. 1040 and 1042 allow
        // exactly one item, one ranking per column, while 3201 allows 0 to 50. Templates missing
        // here lose their type-0 columns in buildSimpleColumn.
        templateItemLimits.put("1000", new Pair<>(1, 20));
        templateItemLimits.put("1016", new Pair<>(1, 20));
        templateItemLimits.put("1001", new Pair<>(5, 10));
        templateItemLimits.put("1023", new Pair<>(3, 6));
        templateItemLimits.put("1002", new Pair<>(1, 6));
        templateItemLimits.put("1017", new Pair<>(1, 6));
        templateItemLimits.put("1018", new Pair<>(1, 6));
        templateItemLimits.put("1003", new Pair<>(2, 2));
        templateItemLimits.put("1004", new Pair<>(3, 10));
        templateItemLimits.put("1025", new Pair<>(3, 10));
        templateItemLimits.put("1024", new Pair<>(3, 10));
        templateItemLimits.put("1005", new Pair<>(3, 9));
        templateItemLimits.put("1006", new Pair<>(3, 9));
        templateItemLimits.put("1007", new Pair<>(3, 10));
        templateItemLimits.put("1008", new Pair<>(3, 10));
        templateItemLimits.put("1009", new Pair<>(1, 5));
        templateItemLimits.put("1010", new Pair<>(1, 5));
        templateItemLimits.put("1011", new Pair<>(3, 15));
        templateItemLimits.put("1012", new Pair<>(3, 6));
        templateItemLimits.put("1015", new Pair<>(1, 4));
        templateItemLimits.put("1021", new Pair<>(2, 8));
        templateItemLimits.put("1022", new Pair<>(1, 1));
        templateItemLimits.put("1029", new Pair<>(4, 10));
        templateItemLimits.put("1031", new Pair<>(4, 10));
        templateItemLimits.put("1028", new Pair<>(3, 10));
        templateItemLimits.put("1030", new Pair<>(3, 10));
        templateItemLimits.put("1026", new Pair<>(6, 10));
        templateItemLimits.put("1027", new Pair<>(6, 10));
        templateItemLimits.put("1040", new Pair<>(1, 1));
        templateItemLimits.put("1041", new Pair<>(3, 6));
        templateItemLimits.put("1042", new Pair<>(1, 1));
        templateItemLimits.put("3001", new Pair<>(3, 10));
        templateItemLimits.put("3002", new Pair<>(1, 5));
        templateItemLimits.put("3003", new Pair<>(2, 2));
        templateItemLimits.put("3005", new Pair<>(1, 1));
        templateItemLimits.put("1046", new Pair<>(1, 5));
        templateItemLimits.put("3201", new Pair<>(0, 50));
    }

    /**
     * 模板和支持的栏目类型的映射表
     */
    public static void initTemplateColumnTypes() {
        // Templates missing here (for example 1044 and 1045) fail isColumnValid. Only 1005 to
        // 1010, 1012 and 1015 also accept types 11, 12 and 13.
        templateColumnTypes.put("1000", defaultColumnTypes);
        templateColumnTypes.put("1016", defaultColumnTypes);
        templateColumnTypes.put("1001", defaultColumnTypes);
        templateColumnTypes.put("1023", defaultColumnTypes);
        templateColumnTypes.put("1002", defaultColumnTypes);
        templateColumnTypes.put("1017", defaultColumnTypes);
        templateColumnTypes.put("1018", defaultColumnTypes);
        templateColumnTypes.put("1003", defaultColumnTypes);
        templateColumnTypes.put("1004", defaultColumnTypes);
        templateColumnTypes.put("1025", defaultColumnTypes);
        templateColumnTypes.put("1024", defaultColumnTypes);

        templateColumnTypes.put("1005", extendedColumnTypes);
        templateColumnTypes.put("1006", extendedColumnTypes);
        templateColumnTypes.put("1007", extendedColumnTypes);
        templateColumnTypes.put("1008", extendedColumnTypes);
        templateColumnTypes.put("1009", extendedColumnTypes);
        templateColumnTypes.put("1010", extendedColumnTypes);
        templateColumnTypes.put("1011", defaultColumnTypes);
        templateColumnTypes.put("1012", extendedColumnTypes);
        templateColumnTypes.put("1015", extendedColumnTypes);
        templateColumnTypes.put("1021", defaultColumnTypes);
        templateColumnTypes.put("1022", defaultColumnTypes);

        templateColumnTypes.put("1028", defaultColumnTypes);
        templateColumnTypes.put("1030", defaultColumnTypes);
        templateColumnTypes.put("1029", defaultColumnTypes);
        templateColumnTypes.put("1031", defaultColumnTypes);
        templateColumnTypes.put("1026", defaultColumnTypes);
        templateColumnTypes.put("1027", defaultColumnTypes);

        templateColumnTypes.put("1040", defaultColumnTypes);
        templateColumnTypes.put("1041", defaultColumnTypes);
        templateColumnTypes.put("1042", defaultColumnTypes);
        templateColumnTypes.put("1043", defaultColumnTypes);

        templateColumnTypes.put("3001", defaultColumnTypes);
        templateColumnTypes.put("3002", defaultColumnTypes);
        templateColumnTypes.put("3003", defaultColumnTypes);
        templateColumnTypes.put("3005", defaultColumnTypes);

        templateColumnTypes.put("1046", defaultColumnTypes);
        templateColumnTypes.put("3201", defaultColumnTypes);
    }

    /**
     * 初始化支持的广告展示模板
     */
    public static void initSupportedTemplates() {
        // Templates absent from this list drop every type-2 content in convertColumn.
        supportedTemplates.add("1000");
        supportedTemplates.add("1016");
        supportedTemplates.add("1001");
        supportedTemplates.add("1023");

        supportedTemplates.add("1002");
        supportedTemplates.add("1017");
        supportedTemplates.add("1018");
        supportedTemplates.add("1003");

        supportedTemplates.add("1004");
        supportedTemplates.add("1025");
        supportedTemplates.add("1024");
        supportedTemplates.add("1011");

        supportedTemplates.add("1005");
        supportedTemplates.add("1007");
        supportedTemplates.add("1009");
        supportedTemplates.add("1012");

        supportedTemplates.add("1015");
        supportedTemplates.add("1021");
        supportedTemplates.add("1022");

        supportedTemplates.add("3001");
        supportedTemplates.add("3002");
        supportedTemplates.add("3003");
        supportedTemplates.add("3005");

        // The check runs once when the class loads. Without it, 1046 columns lose their advert
        // content, and since convertItem requires an advert for 1046, such a column ends up with
        // no items and is dropped.
        if (AppSignatureChecker.isWearGuardApp()) {
            supportedTemplates.add("1046");
        }
    }

    /**
     * 该栏目数据默认支持类型【除开专属的类型】
     *
     * @param column 原栏目数据
     * @return true表示支持
     */
    public static boolean isColumnValid(Column column) {
        if (column == null) {
            Logger.e(TAG, "isColumnValid, column is null return");
            return false;
        }
        if (StringUtils.isEmpty(column.getColumnId())) {
            Logger.w(TAG, "isColumnValid column id is empty");
            return false;
        }
        Integer type = column.getColumnType();
        if (type == null) {
            Logger.w(TAG, "isColumnValid column type is empty");
            return false;
        }
        String template = column.getTemplate();
        Logger.i(TAG, "isColumnValid template is " + template);
        // A null template or one with no entry returns null here, which rejects the column.
        List<Integer> validTypes = templateColumnTypes.get(template);
        if (validTypes == null || !validTypes.contains(type)) {
            Logger.w(TAG, "isColumnValid template:" + template + " not support type:" + type);
            return false;
        }
        boolean isEmpty = CollectionUtils.isEmpty(column.getContent());
        // A type-0 column with no content is invalid unless its template is 3201; columns of other
        // types may be empty.
        if (type == 0 && isEmpty && !"3201".equals(template)) {
            Logger.w(TAG, "isColumnValid type is normal and content is empty");
            return false;
        }
        return true;
    }

    /**
     * 从给定的栏目信息返回栏目分类信息
     *
     * @param column 栏目信息
     * @return 栏目分类名称
     */
    public static String getColumnCategory(Column column) {
        // Returns null when the column has no filter group, which leaves the title empty in
        // applyColumn.
        ColumnFilterGroup group = column.getColumnFilterGroup();
        return group == null ? null : group.getCategoryName();
    }

    /**
     * 是否为矩阵排版模板
     *
     * @param template 模板ID
     * @return true表示为矩阵排版，否则false；
     */
    public static boolean isGridTemplate(String template) {
        // Grid templates round their count to a multiple of the minimum in buildSimpleColumn. For
        // example, 1021 (2, 8) with 5 items keeps 4.
        return "1005".equals(template)
                || "1006".equals(template)
                || "1021".equals(template)
                || "1011".equals(template);
    }

    /**
     * 是否为对称成对排布的模板
     *
     * @param template 模板ID
     * @return 是否对称成对排布的模板
     */
    public static boolean isPairTemplate(String template) {
        // Pair templates round their count down to an even number in buildSimpleColumn. For
        // example, 1026 (6, 10) with 9 items keeps 8.
        return "1026".equals(template)
                || "1027".equals(template)
                || "1029".equals(template)
                || "1031".equals(template);
    }

    /**
     * 基于最小的显示要求，把原始获取到的列表数据从[minCount, maxCount]截取
     *
     * @param items    原始数据列表
     * @param minCount 至少需要满足的条目数据量
     * @param maxCount 最大需要满足的条目数据量
     * @param <T>      列表数据
     * @return 若不满足最小条目要求返回null，若大于maxCount，只裁剪到maxCount条，其他原样返回
     */
    @SuppressWarnings("AlibabaUndefineMagicConstant")
    public static <T> List<T> limitItems(List<T> items, int minCount, int maxCount) {
        List<T> result;
        // Below the minimum the method gives null. Above the maximum it gives a new list of the
        // first maxCount items. Otherwise it returns the same list instance, so with minCount 0 an
        // empty list comes back unchanged.
        if (items.size() < minCount) {
            result = null;
        } else if (items.size() > maxCount) {
            result = new ArrayList<>(items.subList(0, maxCount));
        } else {
            result = items;
        }
        return result;
    }

    /**
     * 基于模板获取对应的元素范围
     *
     * @param template 栏目模板
     * @return 返回对应的元素范围，左边为最小值，右边为最大值
     */
    public static Pair<Integer, Integer> getItemLimits(String template) {
        // Returns null for templates without limits, including null and 1043 to 1045.
        return templateItemLimits.get(template);
    }

}
