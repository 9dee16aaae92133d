/*
 * Converts a parsed dynamic layout description into a list of TemplateConfig column templates.
 * doConvert walks the columns, and convertColumn drops any column whose minimum version exceeds
 * the app's version code; only the flow type is turned into a LineSection, via convertFlow. A flow
 * holds lines built by convertLine, each line holds TitleBarStyle entries built by convertContent,
 * and fillColumnInfo copies column-level fields onto the section. Null entries are skipped at
 * every level, and a line or flow that ends up empty yields null, so it is left out of its parent.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean.ColumnJsonBean;
import com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean.ContentJsonBean;
import com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean.DynamicLayoutJsonBean;
import com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean.FlowJsonBean;
import com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean.LineJasonBean;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class DynamicLayoutConverter {

    private static final String TAG = "Content_DynamicLayoutConverter";

    /**
     * Returns an empty list when the bean has no columns and never returns null; the bean's
     * version is passed to every column.
     */
    @NonNull
    public static List<TemplateConfig> doConvert(@NonNull DynamicLayoutJsonBean bean) {
        AppLog.i(TAG, "doConvert, begin convert!");
        List<TemplateConfig> dynamicColumns = new ArrayList<>();

        long version = bean.getVer();
        List<ColumnJsonBean> columns = bean.getColumn();
        if (CollectionUtils.isEmpty(columns)) {
            return dynamicColumns;
        }
        for (ColumnJsonBean column : columns) {
            if (column == null) {
                continue;
            }
            // A null from convertColumn means the column is unsupported, too new for the app or
            // has no usable lines, so it is omitted.
            TemplateConfig convert = convertColumn(version, column);
            if (convert != null) {
                dynamicColumns.add(convert);
            }
        }
        AppLog.i(TAG, "doConvert, finish convert, dynamicColumns size is " + dynamicColumns.size());
        return dynamicColumns;
    }

    public static TemplateConfig convertColumn(long version, ColumnJsonBean item) {
        String minVersion = item.getMinVer();
        // Gates the column on the installed app's version code compared with the column's minimum
        // version parsed into a code.
        int apkVersion = PackageUtils.getVersionCode();
        int minVersionInt = VersionParser.parseVersionCode(minVersion);
        if (apkVersion < minVersionInt) {
            AppLog.w(TAG, "apk not support, minVersion is: " + minVersion);
            return null;
        }

        TemplateConfig dynamicColumn = null;
        // Only FLOW produces a template; scroll, tab and any unrecognized type string log a
        // warning and give null.
        LayoutType layoutType = LayoutType.getType(item.getType());
        switch (layoutType) {
            case FLOW:
                dynamicColumn = convertFlow(version, item);
                break;
            case SCROLL:
            case TAB:
            case UNSUPPORTED:
            default:
                AppLog.w(TAG, "convertColumn not support!");
        }

        return dynamicColumn;
    }

    /**
     * Returns null when the flow is missing or none of its lines survives convertLine, so callers
     * never receive an empty section.
     */
    public static LineSection convertFlow(long version, ColumnJsonBean item) {
        List<ContentWrapper2> lines = new ArrayList<>();
        FlowJsonBean flow = item.getFlow();
        if (flow != null && CollectionUtils.isNotEmpty(flow.getLine())) {
            for (LineJasonBean line : flow.getLine()) {
                if (line == null) {
                    continue;
                }
                ContentWrapper2 convertLine = convertLine(line);
                if (convertLine != null) {
                    lines.add(convertLine);
                }
            }
        }
        if (CollectionUtils.isEmpty(lines)) {
            AppLog.w(TAG, "convertToFlow lines is empty!");
            return null;
        }
        LineSection lineSection = new LineSection(lines);
        // Column-level fields are filled only after the lines are known to be non-empty.
        fillColumnInfo(lineSection, version, item);
        return lineSection;
    }

    public static ContentWrapper2 convertLine(LineJasonBean item) {
        List<ContentJsonBean> content = item.getContent();
        List<TitleBarStyle> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(content)) {
            for (ContentJsonBean contentItemBean : content) {
                if (contentItemBean == null) {
                    continue;
                }
                TitleBarStyle contentItem = convertContent(contentItemBean);
                // 根据replay的数值，找到重复次数，进行添加
                int replay = contentItemBean.getRp();
                // The same TitleBarStyle instance is added rp times, so those entries share one
                // object. A value of zero or below adds nothing, and a line whose items all have
                // such values returns null.
                for (int repeat = 0; repeat < replay; repeat++) {
                    items.add(contentItem);
                }
            }
        }
        if (CollectionUtils.isEmpty(items)) {
            AppLog.w(TAG, "convertToLine items is empty!");
            return null;
        }
        return new ContentWrapper2(items);
    }

    /**
     * Copies the content fields onto a new TitleBarStyle. The three comma lists (margins, corner
     * flags and title padding) are applied only when they split into exactly four parts: left,
     * top, right, bottom for margins and padding, and LT, RT, LB, RB for corners. Example:
     * "8,0,8,4" sets all four margins, while "8,0,8," splits into three parts because String.split
     * drops trailing empty strings, so it is ignored.
     */
    public static TitleBarStyle convertContent(ContentJsonBean item) {
        TitleBarStyle contentItem = new TitleBarStyle();
        contentItem.setImageAspectRatio(item.getIr());

        String margins = item.getMg();
        if (StringUtils.isNotEmpty(margins)) {
            String[] mgs = margins.split(",");
            if (mgs.length == 4) {
                // Each part is parsed with 0 passed as the fallback value.
                contentItem.setMarginLeft(FloatUtils.parseInt(mgs[0], 0));
                contentItem.setMarginTop(FloatUtils.parseInt(mgs[1], 0));
                contentItem.setMarginRight(FloatUtils.parseInt(mgs[2], 0));
                contentItem.setMarginBottom(FloatUtils.parseInt(mgs[3], 0));
            }
        }

        String imageCriterion = item.getRc();
        if (StringUtils.isNotEmpty(imageCriterion)) {
            String[] mgs = imageCriterion.split(",");
            if (mgs.length == 4) {
                // Corner flags are parsed with Boolean.TRUE passed as the fallback value.
                contentItem.setImageCornerLT(FloatUtils.parseBoolean(mgs[0], Boolean.TRUE));
                contentItem.setImageCornerRT(FloatUtils.parseBoolean(mgs[1], Boolean.TRUE));
                contentItem.setImageCornerLB(FloatUtils.parseBoolean(mgs[2], Boolean.TRUE));
                contentItem.setImageCornerRB(FloatUtils.parseBoolean(mgs[3], Boolean.TRUE));
            }
        }

        String titlePadding = item.getTpd();
        if (StringUtils.isNotEmpty(titlePadding)) {
            String[] tpds = titlePadding.split(",");
            if (tpds.length == 4) {
                contentItem.setTitlePaddingLeft(FloatUtils.parseInt(tpds[0], 0));
                contentItem.setTitlePaddingTop(FloatUtils.parseInt(tpds[1], 0));
                contentItem.setTitlePaddingRight(FloatUtils.parseInt(tpds[2], 0));
                contentItem.setTitlePaddingBottom(FloatUtils.parseInt(tpds[3], 0));
            }
        }

        // The title position, alignment and max line codes are converted by the parse methods of
        // TitleBarStyle's nested types.
        contentItem.setTitlePosition(TitleBarStyle.TitlePosition.parse(item.getTp()));
        contentItem.setTitleAlign(TitleBarStyle.TitleAlign.parse(item.getTa()));

        contentItem.setShowSubTitle(item.isSt());
        contentItem.setTitleMaxLine(TitleBarStyle.TitleMaxLine.parse(item.getTl()));

        contentItem.setWidthWeight(item.getWr());
        contentItem.setWidthDp(item.getWrdp());

        return contentItem;
    }

    /**
     * Stamps the document version, template id and screen type on the column, then parses the
     * column margins with the same four-part rule as convertContent.
     */
    public static void fillColumnInfo(TemplateConfig dynamicColumn, long version, ColumnJsonBean item) {
        dynamicColumn.setVersion(version);
        dynamicColumn.setTemplate(item.getId());
        dynamicColumn.setScreenType(TemplateConfig.ScreenType.parse(item.getDev()));

        String margins = item.getMg();
        if (StringUtils.isNotEmpty(margins)) {
            String[] mgs = margins.split(",");
            if (mgs.length == 4) {
                dynamicColumn.setMarginLeft(FloatUtils.parseInt(mgs[0], 0));
                dynamicColumn.setMarginTop(FloatUtils.parseInt(mgs[1], 0));
                dynamicColumn.setMarginRight(FloatUtils.parseInt(mgs[2], 0));
                dynamicColumn.setMarginBottom(FloatUtils.parseInt(mgs[3], 0));
            }
        }
    }

    /**
     * Maps a column's layout type string to a constant.
     */
    public enum LayoutType {
        FLOW("flow"), SCROLL("scroll"), TAB("tab"), UNSUPPORTED("unsupported");

        public final String mType;

        LayoutType(String type) {
            this.mType = type;
        }

        /**
         * Matching is exact and case sensitive, and null or any unknown string gives UNSUPPORTED;
         * calling equals on mType keeps a null argument from throwing.
         */
        public static LayoutType getType(String type) {
            for (LayoutType layoutType : LayoutType.values()) {
                if (layoutType.mType.equals(type)) {
                    return layoutType;
                }
            }
            return UNSUPPORTED;
        }

        public String getType() {
            return mType;
        }
    }
}
