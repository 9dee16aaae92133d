/*
 * Builds OM102 reading, URL-fetch and download events and passes them to
 * MaintenanceAPI.onReportOM102DownLoad. Each method logs a warning and returns when its input is
 * null. Otherwise it fills an OM102ReadEvent or an OM102DownLoadEvent and takes the end timestamp
 * from the local clock when the report is made. Addresses stored in cdnUrl or downloadUrl first
 * pass through HRStringUtils.filterParameters. The url field is set without that filtering.
 */
package com.huawei.reader.common.analysis.maintenance.om102;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.utils.base.HRStringUtils;
import com.huawei.reader.utils.base.HRTimeUtils;

/**
 * 在线阅读，下载播放上报统计数据处理
 *
 */
public class OM102AnalysisUtil {
    public static final String TAG = "ReaderCommon_Analysis_OM102AnalysisUtil";

    /**
     * QT类型的在线播放，缓存播放，下载上报
     *
     * @param event     QT类型下载信息
     */
    public static void reportQTFetchUrlEvent(OM102EventQTBean event) {
        if (event == null) {
            Logger.w(TAG, "reportQTFetchUrlEvent bean is null return");
            return;
        }
        OM102ReadEvent eventReader = new OM102ReadEvent();
        eventReader.setIfType(OM102IfType.FETCH_URL.getIfType());
        eventReader.setUrl(event.getPath());
        eventReader.setDetailName(event.getBookName());
        // spId is set only when it is non-empty, so an empty spId leaves the event field unset.
        if (StringUtils.isNotEmpty(event.getSpId())) {
            eventReader.setSpId(event.getSpId());
        }
        eventReader.setDetailId(event.getBookId());
        eventReader.setErrorCode(event.getErrorCode());
        eventReader.setCdnUrl(HRStringUtils.filterParameters(event.getPlayUrl()));
        eventReader.setStartTs(String.valueOf(event.getStartTime()));
        eventReader.setEndTs(HRTimeUtils.getLocalSystemCurrentTimeStr());
        MaintenanceAPI.onReportOM102DownLoad(eventReader);
    }

    /**
     * 在线阅读获取url上报信息
     *
     * @param event     接口响应信息
     */
    public static void reportOM102Event(GetPlayInfoEvent event,
                                         @NonNull OM102IfType reportIfType, String url, String errorCode) {
        if (event == null) {
            Logger.w(TAG, "reportOM102FetchUrlEvent event is null return");
            return;
        }
        OM102ReadEvent eventReader = new OM102ReadEvent();
        eventReader.setIfType(reportIfType.getIfType());
        // url receives the request's interface type, not an address. The address passed in goes to
        // cdnUrl after filtering.
        eventReader.setUrl(event.getIfType());
        eventReader.setDetailName(event.getBookName());
        eventReader.setDetailId(event.getBookId());
        if (StringUtils.isNotEmpty(event.getSpId())) {
            eventReader.setSpId(event.getSpId());
        }
        eventReader.setErrorCode(errorCode);
        eventReader.setCdnUrl(HRStringUtils.filterParameters(url));
        eventReader.setStartTs(event.getStartTs());
        eventReader.setEndTs(HRTimeUtils.getLocalSystemCurrentTimeStr());
        MaintenanceAPI.onReportOM102DownLoad(eventReader);
    }

    /**
     * 播放器回调信息接收到预留播放器上报OM102信息
     *
     * @param event          请求接口信息
     * @param errorCode      错误码
     * @param detailName     接口携带的书籍名称
     * @param detailId       接口携带的书籍id
     * @param spId           接口携带的spId
     */
    public static void reportOM102PlayReady(BaseInnerEvent event, String errorCode,
                                             String detailName, String detailId, String spId) {
        if (event == null) {
            Logger.w(TAG, "reportOM102PlayReady event is null return");
            return;
        }
        OM102ReadEvent eventReader = new OM102ReadEvent();
        // Play-ready reports always use READ_PLAY and set no CDN URL.
        eventReader.setIfType(OM102IfType.READ_PLAY.getIfType());
        eventReader.setUrl(event.getIfType());
        eventReader.setDetailName(detailName);
        eventReader.setDetailId(detailId);
        // Unlike the other methods, this one sets spId even when it is empty or null.
        eventReader.setSpId(spId);
        eventReader.setErrorCode(errorCode);
        eventReader.setStartTs(event.getStartTs());
        eventReader.setEndTs(HRTimeUtils.getLocalSystemCurrentTimeStr());
        MaintenanceAPI.onReportOM102DownLoad(eventReader);
    }

    /**
     * Reports one finished download as a DOWNLOAD_BOOK event. The download time is measured up to
     * the moment of this call.
     */
    public static void reportOM102DownloadEvent(OM102DownloadBean downloadBean) {
        if (downloadBean == null) {
            Logger.w(TAG, "reportOM102DownloadEvent downloadBean is null return");
            return;
        }
        OM102DownLoadEvent downLoadEvent = new OM102DownLoadEvent();
        downLoadEvent.setIfType(OM102IfType.DOWNLOAD_BOOK.getIfType());
        downLoadEvent.setDownloadSize(String.valueOf(downloadBean.getDownloadSize()));
        downLoadEvent.setDownloadUrl(HRStringUtils.filterParameters(downloadBean.getUrl()));
        downLoadEvent.setUrl(downloadBean.getUrl());
        // The download time is the current time minus the start time in milliseconds; for example,
        // a start of 1000 and a current time of 4500 give "3500". When there is no start time, the
        // field is left unset.
        if (downloadBean.getStartTime() != null) {
            downLoadEvent.setDownloadTime(String.valueOf(
                    System.currentTimeMillis() - downloadBean.getStartTime()));
        }
        downLoadEvent.setDetailName(downloadBean.getBookName());
        downLoadEvent.setDetailId(downloadBean.getBookId());
        if (StringUtils.isNotEmpty(downloadBean.getSpId())) {
            downLoadEvent.setSpId(downloadBean.getSpId());
        }
        // A null error code becomes an empty string, whereas the OM101 search report uses "0" for
        // a null error.
        String errorCode = downloadBean.getErrorCode() == null ? "" : downloadBean.getErrorCode();
        downLoadEvent.setErrorCode(errorCode);
        // A null start time gives an empty startTs rather than the text "null".
        Long startTime = downloadBean.getStartTime() != null ? downloadBean.getStartTime() : null;
        String time = startTime != null ? String.valueOf(startTime) : "";
        downLoadEvent.setStartTs(time);
        downLoadEvent.setEndTs(HRTimeUtils.getLocalSystemCurrentTimeStr());
        MaintenanceAPI.onReportOM102DownLoad(downLoadEvent);
    }


}
