/*
 * Builds V022 display events and hands each one to AnalysisReporter.onReportV022DisplayUI.
 * reportChannelPage reports channel-column positions. The reportV022Event overloads delegate down
 * to a few full forms, which return early on a null view type and set optional fields only when a
 * value is present. The "M17" model is set only on the phone-pad build, and only when the caller
 * asks for it or, for channel pages, when bookType is "Sound".
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.v022.V022Event;

public class V022EventReporter {
    /**
     * v022埋点调用
     */
    public static void reportChannelPage(String chapterType, String bookDisplay, int chapterOffset, int chapterCount, String bookType) {
        AppLog2.info3("ReaderCommon_V022EventUtils", "reportChannelPage");
        V022Event v022EventReporter = new V022Event(ChannelConstants.CHANNEL_COLUMN.getViewType());
        v022EventReporter.setViewId(chapterType);
        v022EventReporter.setTabId(bookDisplay);
        v022EventReporter.setTabPos(String.valueOf(chapterOffset));
        v022EventReporter.setPagePos(String.valueOf(chapterCount));
        if (AppSignatureChecker.isPhonePadVersion() && StringUtils4.isEqual(bookType, "Sound")) {
            v022EventReporter.setModel("M17");
        }
        AnalysisReporter.onReportV022DisplayUI(v022EventReporter);
    }

    public static void reportV022Event(ChannelConstants v022ViewType, String bookDisplay) {
        // Shorthand overloads pass false for isM17 and null for searchQuery; they all reach the
        // five-argument form, which also sets the experiment.
        reportV022Event(v022ViewType, bookDisplay, false, null);
    }

    public static void reportV022Event(ChannelConstants v022ViewType, String bookDisplay, SearchQuery searchQuery) {
        reportV022Event(v022ViewType, bookDisplay, false, searchQuery);
    }

    public static void reportV022Event(ChannelConstants v022ViewType, String bookDisplay, boolean isM17) {
        AppLog2.info3("ReaderCommon_V022EventUtils", "reportV022Event v022ViewType:" + v022ViewType);
        // The view type is logged here and again in each lower overload, so a call through this
        // form writes the line three times.
        reportV022Event(v022ViewType, bookDisplay, isM17, null);
    }

    public static void reportV022Event(ChannelConstants v022ViewType, String bookDisplay, boolean isM17, SearchQuery searchQuery) {
        AppLog2.info3("ReaderCommon_V022EventUtils", "reportV022Event v022ViewType:" + v022ViewType);
        reportV022Event(v022ViewType, bookDisplay, isM17, searchQuery, null);
    }

    public static void reportV022Event(ChannelConstants v022ViewType, String bookDisplay, boolean isM17, SearchQuery searchQuery, String actionId) {
        AppLog2.info3("ReaderCommon_V022EventUtils", "reportV022Event v022ViewType:" + v022ViewType);
        // A null view type is logged as an error and nothing is reported, because the event is
        // built from its view type.
        if (v022ViewType == null) {
            AppLog2.error5("ReaderCommon_V022EventUtils", "v022ViewType is null");
            return;
        }
        V022Event v022EventReporter = new V022Event(v022ViewType.getViewType());
        v022EventReporter.setViewId(bookDisplay);
        if (AppSignatureChecker.isPhonePadVersion() && isM17) {
            v022EventReporter.setModel("M17");
        }
        if (searchQuery != null) {
            // The search query is serialised to JSON and stored as a string field.
            v022EventReporter.setSearchQuery(JsonUtil2.toJson(searchQuery));
        }
        // actionId is set as the experiment even when null. The deprecated form instead stores it
        // as columnAid, and only when it is not blank.
        v022EventReporter.setExperiment(actionId);
        AnalysisReporter.onReportV022DisplayUI(v022EventReporter);
    }

    @Deprecated
    public static void reportV022Event(ChannelConstants v022ViewType, String bookDisplay, String columnId, String actionId, boolean isM17) {
        reportV022Event(v022ViewType, bookDisplay, columnId, actionId, isM17, null);
    }

    @Deprecated
    public static void reportV022Event(ChannelConstants v022ViewType, String bookDisplay, String columnId, String actionId, boolean isM17, SearchQuery searchQuery) {
        AppLog2.info3("ReaderCommon_V022EventUtils", "reportV022Event v022ViewType:" + v022ViewType);
        if (v022ViewType == null) {
            AppLog2.error5("ReaderCommon_V022EventUtils", "v022ViewType is null");
            return;
        }
        V022Event v022EventReporter = new V022Event(v022ViewType.getViewType());
        v022EventReporter.setViewId(bookDisplay);
        if (StringUtils4.isNotBlank(columnId)) {
            v022EventReporter.setAid(columnId);
        }
        if (StringUtils4.isNotBlank(actionId)) {
            v022EventReporter.setColumnAid(actionId);
        }
        if (AppSignatureChecker.isPhonePadVersion() && isM17) {
            v022EventReporter.setModel("M17");
        }
        if (searchQuery != null) {
            v022EventReporter.setSearchQuery(JsonUtil2.toJson(searchQuery));
        }
        AnalysisReporter.onReportV022DisplayUI(v022EventReporter);
    }

    /**
     * The values from recommendEventValue replace the separate column and action arguments of the
     * deprecated forms.
     */
    public static void reportV022Event(ChannelConstants v022ViewType, String bookDisplay, boolean isM17, RecommendEventValue recommendEventValue, SearchQuery searchQuery) {
        AppLog2.info3("ReaderCommon_V022EventUtils", "reportV022Event v022ViewType:" + v022ViewType);
        if (v022ViewType == null) {
            AppLog2.error5("ReaderCommon_V022EventUtils", "v022ViewType is null");
            return;
        }
        V022Event v022EventReporter = new V022Event(v022ViewType.getViewType());
        v022EventReporter.setViewId(bookDisplay);
        // Each of aid, columnAid and experiment is copied only when not blank, so a blank value
        // leaves that field unset by this method.
        if (recommendEventValue != null) {
            if (StringUtils4.isNotBlank(recommendEventValue.getAid())) {
                v022EventReporter.setAid(recommendEventValue.getAid());
            }

            if (StringUtils4.isNotBlank(recommendEventValue.getColumnAid())) {
                v022EventReporter.setColumnAid(recommendEventValue.getColumnAid());
            }
            if (StringUtils4.isNotBlank(recommendEventValue.getExptId())) {
                v022EventReporter.setExperiment(recommendEventValue.getExptId());
            }
        }
        if (AppSignatureChecker.isPhonePadVersion() && isM17) {
            v022EventReporter.setModel("M17");
        }
        if (searchQuery != null) {
            v022EventReporter.setSearchQuery(JsonUtil2.toJson(searchQuery));
        }
        AnalysisReporter.onReportV022DisplayUI(v022EventReporter);
    }
}
