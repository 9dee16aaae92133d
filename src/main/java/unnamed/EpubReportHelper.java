/*
 * Builds and sends a maintenance event for an EPUB parsing problem, tagging it with the book and
 * chapter ids as a short text description.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om108.OM108Event;

public class EpubReportHelper {
    public static String buildDescription(String bookId, String chapterId) {
        // The underscore removal applies to the whole joined text, so an id such as 12_3 is
        // reported as 123.
        return StringUtils3.append("{bookid:", bookId, ",chapterid:", chapterId, "}")
                .replace("_", "");
    }

    public static void epubParserReport(String bookId, String chapterId) {
        OM108Event event = new OM108Event(AnalysisUtil.getHAModel(),
                    "epub_parser",
                    TimeUtils5.getLocalSystemCurrentTimeStr(), "E18");
        event.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        event.setDescription(buildDescription(bookId, chapterId));
        AnalysisApi2.onReportOM108ServiceData(event);
    }
}
