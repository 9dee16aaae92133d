/*
 * Builds analytics events for a content download and reports them. sendDownloadLog checks the
 * input and then calls reportContentDownload. That method joins the theme list with "|" and sends
 * a V016 event for bookType "2" or a V011 event for any other type. Both builders copy
 * recommendation ids from the shared ContentCacheManager and the search query only when ifType
 * marks a download-content interface. They add the pass type only when it is not -1.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v011.V011Event;
import com.huawei.reader.common.analysis.operation.v011.V011IfType;
import com.huawei.reader.common.analysis.operation.v016.V016Event;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.utils.base.ListUtils;

/**
 * Download log reporting.
 */
public final class DownloadLogHelper {
    private static final String TAG = "Content_DownloadLogHelper";

    /**
     * report download log
     *
     * @param downloadLogInfo download log info
     */
    public static void reportContentDownload(ReadParams downloadLogInfo) {
        // Stays an empty string for an empty list; for example, themes ["a","b"] become "a|b".
        String theme = "";
        if (!CollectionUtils.isEmpty(downloadLogInfo.getTheme())) {
            theme = ListUtils.joinOn(downloadLogInfo.getTheme(), "|");
        }
        String bookType = downloadLogInfo.getBookType();
        // "2".equals is null-safe, so a null bookType takes the V011 path.
        if ("2".equals(bookType)) {
            reportV016Event(downloadLogInfo, bookType, theme);
        } else {
            reportV011Event(downloadLogInfo, theme);
        }
    }

    /**
     * V011 reporting
     *
     * @param downloadLogInfo Download log object
     * @param theme Tag information
     */
    public static void reportV011Event(ReadParams downloadLogInfo, String theme) {
        String bookId = downloadLogInfo.getBookId();
        V011Event v11Content = new V011Event(downloadLogInfo.getIfType(), bookId, downloadLogInfo.getBookName(),
                downloadLogInfo.getCategoryType(), theme);
        v11Content.setUrl(downloadLogInfo.getUrl());
        // Recommend Download
        boolean fromRecommend = StringUtils3.isEqual(downloadLogInfo.getIfType(),
                V011IfType.DOWNLOAD_CONTENT.getIfType());
        // Reads the shared recommendation state; each id is copied only when it is not blank.
        RecommendEventValue recommendEventValue = ContentCacheManager.getInstance().getRecommendEventValue();
        if (fromRecommend && recommendEventValue != null) {
            if (StringUtils3.isNotBlank(recommendEventValue.getAid())) {
                v11Content.setAid(recommendEventValue.getAid());
            }
            if (StringUtils3.isNotBlank(recommendEventValue.getColumnAid())) {
                v11Content.setColumnAid(recommendEventValue.getColumnAid());
            }

            if (StringUtils3.isNotBlank(recommendEventValue.getExptId())) {
                v11Content.setExperiment(recommendEventValue.getExptId());
            }
        }

        // Report the pass type when one is set
        int passType = downloadLogInfo.getPassType();
        // -1 means no pass type; for example, 3 is reported as "3".
        if (-1 != passType) {
            v11Content.setPassType(String.valueOf(passType));
        }
        String specialReportFromType = downloadLogInfo.getFromType();
        String searchQuery = downloadLogInfo.getSearchQuery();
        // An empty fromType is reported as ReaderFromType.OTHER.
        v11Content.setFromType(StringUtils3.isEmpty(specialReportFromType) ? ReaderFromType.OTHER.getFromType()
                : specialReportFromType);
        if (fromRecommend && StringUtils3.isNotEmpty(searchQuery)) {
            v11Content.setSearchQuery(searchQuery);
        }
        AnalysisReporter.onReportV011ContentUse(v11Content);
    }

    /**
     * V016 reporting
     *
     * @param downloadLogInfo  Download log object
     * @param bookType Book type
     * @param theme Theme information
     */
    public static void reportV016Event(ReadParams downloadLogInfo, String bookType, String theme) {
        String bookId = downloadLogInfo.getBookId();
        V016Event v16Event = new V016Event(downloadLogInfo.getIfType(), bookId, downloadLogInfo.getBookName(),
                downloadLogInfo.getCategoryType(), theme);
        // Chapter id and name are sent only in the V016 event.
        v16Event.setChapterId(downloadLogInfo.getChapterId());
        v16Event.setChapterName(downloadLogInfo.getChapterName());

        // Recommend Download
        boolean fromRecommend = StringUtils3.isEqual(downloadLogInfo.getIfType(),
                InterfaceType.DOWNLOAD_CONTENT.getIfType());
        // Here the recommend check compares ifType with InterfaceType.DOWNLOAD_CONTENT.
        RecommendEventValue recommendEventValue = ContentCacheManager.getInstance().getRecommendEventValue();
        if (fromRecommend && recommendEventValue != null) {
            if (StringUtils3.isNotBlank(recommendEventValue.getAid())) {
                v16Event.setAid(recommendEventValue.getAid());
            }
            if (StringUtils3.isNotBlank(recommendEventValue.getColumnAid())) {
                v16Event.setColumnAid(recommendEventValue.getColumnAid());
            }
            if (StringUtils3.isNotBlank(recommendEventValue.getExptId())) {
                v16Event.setExperiment(recommendEventValue.getExptId());
            }
        }

        // Report the pass type when one is set
        int passType = downloadLogInfo.getPassType();
        if (-1 != passType) {
            v16Event.setPassType(String.valueOf(passType));
        }

        // Set model type
        v16Event.setModel(getModel(bookType));

        String searchQuery = downloadLogInfo.getSearchQuery();
        if (fromRecommend && StringUtils3.isNotEmpty(searchQuery)) {
            v16Event.setSearchQuery(searchQuery);
        }

        // V016 events go through the voice-play reporter, while V011 events go through the
        // content-use reporter.
        AnalysisReporter.onReportV016VoicePlay(v16Event);
    }

    /**
     * Get model value
     *
     * @param bookType Book type
     * @return Model field value
     */
    public static String getModel(String bookType) {
        // Gives "M17" only when bookType is "2" on a self build. Every other bookType gets the HA
        // model; for example, bookType "1" gets getHAModel() on any build.
        String model = DeviceUtils.isSelfVersion() ? "M17" : AnalysisUtil.getHAModel();
        if (!StringUtils3.isEqual(bookType, "2")) {
            model = AnalysisUtil.getHAModel();
        }
        return model;
    }

    public static void sendDownloadLog(ReadParams downloadLogInfo) {
        AppLog.i(TAG, "sendDownloadLog");

        // A null info, or a failed non-empty check on bookId and ifType, logs an error and sends
        // nothing.
        if (downloadLogInfo == null
                || !Preconditions2.checkNotEmpty(downloadLogInfo.getBookId(), downloadLogInfo.getIfType())) {
            AppLog.e(TAG, "sendDownloadLog downloadLogInfo is null || bookId or ifType is empty");
            return;
        }
        reportContentDownload(downloadLogInfo);
    }

}
