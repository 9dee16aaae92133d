/*
 * Builds OM102 analytics events from four kinds of input (a play-info request event, an inner
 * event, a prepared QT bean and a download record) and hands each to
 * AnalysisApi2.onReportOM102DownLoad. Each method copies the interface type, URL, book name and
 * id, spId, error code and start time, and stamps the end time from TimeUtils5 when the event is
 * built. reportOM102Event does its work on a background thread through ThreadPoolUtil; the other
 * three run on the caller's thread. Each method logs a warning and reports nothing when its input
 * is null.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om102.OM102IfType;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.maintenance.om102.OM102BaseEvent;
import com.huawei.reader.common.analysis.maintenance.om102.OM102DownLoadEvent;
import com.huawei.reader.common.analysis.maintenance.om102.OM102EventQTBean;
import com.huawei.reader.common.analysis.maintenance.om102.OM102ReadEvent;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.event.GetPlayInfoEvent;

/**
 * OM102分析上报工具类。
 *
 */
public class Om102ReportUtil {
    public static final String APP_PATH_PREFIX = "/huawei.open.qingting.fm";

    /**
     * 上报OM102FetchUrl分析事件
     *
     * @param event 获取播放地址请求入参
     * @param om102EventType 上报类型枚举
     * @param playUrl 播放链接
     * @param errorCode 错误信息
     * @param model 不同版本上报的model标识（M17/HA）
     */
    public static void reportOM102Event(GetPlayInfoEvent event, @NonNull OM102IfType om102EventType,
                                        String playUrl, String errorCode, String model) {
        // This log runs on the caller's thread even when event is null; the null check happens
        // later, inside the background task.
        AppLog2.i("ReaderCommon_Analysis_OM102AnalysisUtil", "reportOM102Event errorCode:" + errorCode);
        // The lambda captures the arguments, so the event is built when the pool runs the task,
        // and the end timestamp reflects that moment rather than the call.
        ThreadPoolUtil.backgroundSubmit(() -> {
            AppLog2.i("ReaderCommon_Analysis_OM102AnalysisUtil", "reportOM102Event run: ");
            if (event == null) {
                AppLog2.w("ReaderCommon_Analysis_OM102AnalysisUtil", "reportOM102FetchUrlEvent event is null return");
                return;
            }
            OM102ReadEvent om102ReadEvent = new OM102ReadEvent();
            om102ReadEvent.setIfType(om102EventType.getIfType());
            om102ReadEvent.setUrl(playUrl);
            om102ReadEvent.setDetailName(event.getBookName());
            om102ReadEvent.setSpId(event.getSpId());
            om102ReadEvent.setDetailId(event.getBookId());
            om102ReadEvent.setErrorCode(errorCode);
            // cdnUrl holds playUrl after HRStringUtils2.filterParameters, while url keeps playUrl
            // unchanged.
            om102ReadEvent.setCdnUrl(HRStringUtils2.filterParameters(playUrl));
            om102ReadEvent.setStartTs(event.getStartTs());
            om102ReadEvent.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
            om102ReadEvent.setModel(model);
            AnalysisApi2.onReportOM102DownLoad(om102ReadEvent);
        });
    }

    /**
     * 上报OM102PlayReady分析事件
     *
     * @param event databuffer上报返回队象
     * @param errorCode 错误信息
     * @param bookName 书籍名称
     * @param bookId 书籍id
     * @param spId spId
     * @param model 不同版本上报的model标识（M17/HA）
     */
    public static void reportOM102PlayReady(BaseInnerEvent event, String errorCode, String bookName,
                                            String bookId, String spId, String model) {
        if (event == null) {
            AppLog2.w("ReaderCommon_Analysis_OM102AnalysisUtil", "reportOM102PlayReady event is null return");
            return;
        }
        // Declared as the base type but created as OM102ReadEvent; only base setters are used, so
        // no cdnUrl is set here.
        OM102BaseEvent om102EventQTBean = new OM102ReadEvent();
        om102EventQTBean.setIfType(OM102IfType.READ_PLAY.getIfType());
        // The url field carries the inner event's interface type rather than a play link.
        om102EventQTBean.setUrl(event.getIfType());
        om102EventQTBean.setDetailName(bookName);
        om102EventQTBean.setDetailId(bookId);
        om102EventQTBean.setErrorCode(errorCode);
        om102EventQTBean.setStartTs(event.getStartTs());
        om102EventQTBean.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        om102EventQTBean.setSpId(spId);
        om102EventQTBean.setModel(model);
        AnalysisApi2.onReportOM102DownLoad(om102EventQTBean);
    }

    /**
     * 上报QT数据引入的OM102事件（播放地址获取、播放、下载）
     *
     * @param om102EventQTBean 封装好的QT上报OM102的数据
     */
    public static void reportQTFetchUrlEvent(OM102EventQTBean om102EventQTBean) {
        if (om102EventQTBean == null) {
            AppLog2.w("ReaderCommon_Analysis_OM102AnalysisUtil", "reportQTFetchUrlEvent bean is null return");
            return;
        }
        OM102ReadEvent om102EventQTBean1 = new OM102ReadEvent();
        om102EventQTBean1.setIfType(OM102IfType.FETCH_URL.getIfType());
        om102EventQTBean1.setUrl(om102EventQTBean.getPath());
        om102EventQTBean1.setDetailName(om102EventQTBean.getBookName());
        om102EventQTBean1.setDetailId(om102EventQTBean.getBookId());
        om102EventQTBean1.setSpId(om102EventQTBean.getSpId());
        om102EventQTBean1.setErrorCode(om102EventQTBean.getErrorCode());
        om102EventQTBean1.setCdnUrl(HRStringUtils2.filterParameters(om102EventQTBean.getPlayUrl()));
        // The start time is turned into text as it is, while the end time comes from the local
        // clock.
        om102EventQTBean1.setStartTs(String.valueOf(om102EventQTBean.getStartTime()));
        om102EventQTBean1.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        om102EventQTBean1.setModel(AnalysisUtil.getHAModel());
        AnalysisApi2.onReportOM102DownLoad(om102EventQTBean1);
    }

    /**
     * 上报OM102Download分析事件
     *
     * @param bookBean 下载信息
     */
    public static void reportOM102DownloadEvent(DownloadRecord bookBean) {
        if (bookBean == null) {
            AppLog2.w("ReaderCommon_Analysis_OM102AnalysisUtil", "reportOM102DownloadEvent downloadBean is null return");
            return;
        }

        OM102DownLoadEvent om102DownLoadEvent = new OM102DownLoadEvent();
        om102DownLoadEvent.setIfType(OM102IfType.DOWNLOAD_BOOK.getIfType());
        om102DownLoadEvent.setDownloadSize(String.valueOf(bookBean.getDownloadSize()));
        // downloadUrl holds the filtered address and url the raw one, matching how
        // reportOM102Event splits cdnUrl and url.
        om102DownLoadEvent.setDownloadUrl(HRStringUtils2.filterParameters(bookBean.getUrl()));
        om102DownLoadEvent.setUrl(bookBean.getUrl());
        om102DownLoadEvent.setDetailName(bookBean.getBookName());
        om102DownLoadEvent.setDetailId(bookBean.getBookId());
        om102DownLoadEvent.setSpId(bookBean.getSpId());
        String errorCode = bookBean.getErrorCode();
        // A null error code becomes an empty string, so the event never carries null there.
        om102DownLoadEvent.setErrorCode(errorCode == null ? "" : errorCode);
        Long startTime = bookBean.getStartTime();
        // Without this check String.valueOf on a null Long would yield the text "null"; an empty
        // string is sent instead.
        String startTs = startTime == null ? "" : String.valueOf(startTime);
        om102DownLoadEvent.setStartTs(startTs);
        om102DownLoadEvent.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        om102DownLoadEvent.setDownloadTime(String.valueOf(bookBean.getDownloadTime()));
        // Model choice: book type "2" on a self version gives "M17", book type "2" elsewhere gives
        // the HA model, and any other book type gives the HA model regardless of version.
        String model = DeviceUtils.isSelfVersion() ? "M17" : AnalysisUtil.getHAModel();
        om102DownLoadEvent.setModel(StringUtils4.isEqual(bookBean.getBookType(), "2") ? model : AnalysisUtil.getHAModel());
        AnalysisApi2.onReportOM102DownLoad(om102DownLoadEvent);
    }
}
