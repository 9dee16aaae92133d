/*
 * Requests a catalog's content, turns the response into a CatalogInfo for a CatalogCallback, and
 * reports request outcomes to OM101 analytics. getCatalogInfo wraps the caller's callback in an
 * InnerEventListener and hands it to RequestHelper2. On completion the response flows through
 * dispatchCatalogResponse, handleCatalogResponse and convert before onSuccess. On error the
 * callback is told the catalog was deleted or unreadable. In both branches reporting runs after
 * the callback, through the reportCompleteOM101Request and reportErrorOM101Request wrappers. A
 * catalog id stored in SharedPrefs under "advert_catalog_id" is shared state: a matching response
 * posts an advert event and clears it.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.main.logic.TabUtilManage;
import com.huawei.reader.common.analysis.maintenance.om101.OM101IfType;
import com.huawei.reader.http.bean.Catalog;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.event.GetCatalogInfoEvent;
import com.huawei.reader.http.response.GetCatalogInfoResp;

import java.util.Collections;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 查询栏目目录服务执行助手类
 *
 */
public final class CatalogRequestUtils {
    /**
     * Sends a success record with result code "0"; a null argument is logged and the report is
     * dropped. The request URL is the configured reader-content base with the event's ifType
     * appended, and the last flag is true only while the selected tab name equals "Sound".
     */
    public static void reportCompleteOM101(GetCatalogInfoEvent event, Catalog catalog, OM101IfType ifType) {
        if (event == null) {
            Logger.w("Content_CatalogRequestUtils", "onCompleteReportOM101Event event is empty");
            return;
        }

        if (catalog == null) {
            Logger.w("Content_CatalogRequestUtils", "onCompleteReportOM101Event catalog is empty");
            return;
        }

        if (ifType == null) {
            Logger.w("Content_CatalogRequestUtils", "onCompleteReportOM101Event ifType is empty");
            return;
        }

        String catalogId = catalog.getCatalogId();
        String thirdUrl =
                HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + event.getIfType();
        OM101AnalysisUtil.reportOM101Event(catalog.getCatalogName(), catalogId, null, event, "0",
                ifType.getIfType(), thirdUrl,
                StringUtils.isEqual("Sound", TabUtilManage.getTabSelectName()));
    }

    /**
     * No Catalog exists on failure, so the catalog id comes from the event and the name is null.
     * The result field joins code and message: "401007" and "deleted" give "401007:deleted".
     */
    public static void reportErrorOM101(GetCatalogInfoEvent event, String errorCode, String errorMsg,
                                        OM101IfType ifType) {
        if (event == null) {
            Logger.w("Content_CatalogRequestUtils", "onErrorReportOM101Event event is empty");
            return;
        }

        if (ifType == null) {
            Logger.w("Content_CatalogRequestUtils", "onErrorReportOM101Event event is ifType");
            return;
        }

        String catalogId = event.getCatalogId();
        String thirdUrl =
                HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + event.getIfType();
        OM101AnalysisUtil.reportOM101Event(null, catalogId, null, event,
                errorCode + ":" + errorMsg, ifType.getIfType(), thirdUrl,
                StringUtils.isEqual("Sound", TabUtilManage.getTabSelectName()));
    }

    /**
     * rsp must be non-null because it is dereferenced before any check; a missing catalog goes
     * straight to onCatalogDataError. hasNextPage arrives as an int, and only 1 counts as true.
     */
    public static void handleCatalogResponse(GetCatalogInfoResp rsp, boolean dataOutDate,
                                             CatalogCallback catalogCallback) {
        Catalog catalog = rsp.getCatalog();
        if (catalog == null) {
            catalogCallback.onCatalogDataError();
            return;
        }

        CatalogInfo catalogInfo = convert(catalog, rsp.getHasNextPage() == 1);
        if (catalogInfo != null) {
            catalogInfo.setNeedRefresh(dataOutDate);
            // The callback gets the data before the advert event is posted, so anyone listening
            // for both sees the catalog already delivered.
            catalogCallback.onSuccess(catalogInfo);

            String contentCatalogId = SharedPrefs.getString("advert_catalog_id");
            // 当前栏目为记录的广告栏目时，发送广告栏目事件并清除记录
            if (StringUtils.isEqual(contentCatalogId, catalogInfo.getCatalogId())) {
                EventMessage msg = new EventMessage();
                msg.setAction("advert_catalog");
                msg.putExtra("advert_catalog_name", catalogInfo.getCatalogName());
                msg.putExtra("advert_catalog_pic",
                        PictureUtils.getCatalogPicture(catalog.getPicture()));
                DefaultHolder.getInstance().getPublisher().post(msg);
                // Clearing the key makes the advert event fire once per recorded id; later loads
                // of the same catalog no longer match.
                SharedPrefs.remove("advert_catalog_id");
            }
        } else {
            catalogCallback.onCatalogDataError();
        }
    }

    /**
     * 目录bookInfo 转换为CatalogInfo
     *
     * @param catalogInfo 接口查询到的目录信息
     * @return 本地目录中的栏目信息
     */
    public static CatalogInfo convert(Catalog catalogInfo, boolean hasNextPage) {
        if (catalogInfo == null) {
            Logger.w("Content_CatalogRequestUtils", "convert, catalog is null");
            return null;
        }

        List<ColumnCard> columns;

        List<Column> rspColumnList = catalogInfo.getColumnList();
        if (CollectionUtils.isNotEmpty(rspColumnList)) {
            columns = ColumnConvertUtils.convert(rspColumnList);
        } else {
            columns = Collections.emptyList();
        }

        CatalogInfo catalog = new CatalogInfo();
        catalog.setCatalogId(catalogInfo.getCatalogId());
        catalog.setCatalogName(catalogInfo.getCatalogName());
        catalog.setColumns(columns);
        // Converted data is valid for 300000 ms, five minutes from now, the same window
        // getCatalogInfo uses to mark cached data outdated.
        catalog.setDeadline(System.currentTimeMillis() + 300000L);
        // hasMore needs both at least one column and the server's next-page flag; an empty column
        // list with hasNextPage true still yields false, so paging stops.
        catalog.setHasMore(!columns.isEmpty() && hasNextPage);
        return catalog;
    }

    /**
     * 进行OM-101分析统计
     *
     * @param event          接口请求event,打点内容将从event获取
     * @param catalog        接口请求结果体
     * @param analysisIfType 接口场景定义的枚举
     */
    public static void reportCompleteOM101Request(GetCatalogInfoEvent event, Catalog catalog,
                                                  OM101IfType analysisIfType) {
        reportCompleteOM101(event, catalog, analysisIfType);
    }

    /**
     * 进行OM-101分析统计
     *
     * @param event          接口请求event,打点内容将从event获取
     * @param errorCode      接口返回码/Http错误码
     * @param errorMsg       接口返回错误信息
     * @param analysisIfType 接口场景定义的枚举
     */
    public static void reportErrorOM101Request(GetCatalogInfoEvent event, String errorCode,
                                               String errorMsg, OM101IfType analysisIfType) {
        reportErrorOM101(event, errorCode, errorMsg, analysisIfType);
    }

    /**
     * 处理栏目目录请求结果
     *
     * @param result      请求结果数据
     * @param dataOutDate 数据是否过期
     * @param callback    查询回调
     */
    public static void dispatchCatalogResponse(GetCatalogInfoResp result, boolean dataOutDate,
                                               CatalogCallback callback) {
        handleCatalogResponse(result, dataOutDate, callback);
    }

    /**
     * 请求首页栏目目录信息
     *
     * @param event    请求参数
     * @param callback 原始回调
     * @return 请求标记
     */
    public static Cancelable2 getCatalogInfo(@NonNull GetCatalogInfoEvent event,
                                            @NonNull CatalogCallback callback,
                                            @NonNull ResultCallback11<Cancelable2> resultCallback) {
        // Defaults to reporting enabled and to the GET_CHANNEL ifType only.
        return getCatalogInfo(false, false, event, callback, resultCallback);
    }

    /**
     * 请求首页栏目目录信息
     *
     * @param skipReport      是否跳过上报
     * @param reportHomeIfType 如果需要使用GET_CHANNEL外的ifType上报,可以设置true,默认上报GET_CHANNEL
     * @param event           请求参数
     * @param callback        原始回调
     * @return 请求标记
     */
    public static Cancelable2 getCatalogInfo(boolean skipReport, boolean reportHomeIfType,
                                            @NonNull GetCatalogInfoEvent event,
                                            @NonNull final CatalogCallback callback,
                                            @NonNull ResultCallback11<Cancelable2> resultCallback) {
        // Only a dataFrom of 1001 sets this flag; it both enables the outdated check and
        // suppresses OM101 reporting below.
        final boolean isOnline = event.getDataFrom() == 1001;
        InnerEventListener<GetCatalogInfoEvent, GetCatalogInfoResp> innerCallback = new InnerEventListener<GetCatalogInfoEvent, GetCatalogInfoResp>() {
            @Override
            public void onComplete(GetCatalogInfoEvent event, GetCatalogInfoResp result) {
                // Example: a cachedTime of now minus 400000 ms plus 300000 is still below now, so
                // the data is flagged for refresh; with the flag unset the data is never marked
                // outdated.
                boolean dataOutDate = isOnline && result.getCachedTime() + 300000L < System.currentTimeMillis();
                dispatchCatalogResponse(result, dataOutDate, callback);
                // 上报逻辑
                if (!isOnline && !skipReport) {
                    Catalog catalogInfo = result.getCatalog();
                    if (catalogInfo != null) {
                        // With reportHomeIfType the DEFAULT_HOME_PAGE record is sent in addition
                        // to GET_CHANNEL, not instead of it, so two records go out.
                        if (reportHomeIfType) {
                            reportCompleteOM101Request(event, catalogInfo, OM101IfType.DEFAULT_HOME_PAGE);
                        }
                        reportCompleteOM101Request(event, catalogInfo, OM101IfType.GET_CHANNEL);
                    }
                }
            }
            @Override
            public void onError(GetCatalogInfoEvent event, String errorCode,
                                String errorMsg) {
                Logger.e("Content_CatalogRequestUtils", "getCatalogInfo ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                // The numeric code is compared as a string, so only an errorCode of exactly
                // "401007" maps to onCatalogDeleted; every other code, including null, gives
                // onCatalogDataError.
                if (String.valueOf(401007).equals(errorCode)) {
                    callback.onCatalogDeleted();
                } else {
                    callback.onCatalogDataError();
                }
                // 上报逻辑
                if (!isOnline && !skipReport) {
                    if (reportHomeIfType) {
                        reportErrorOM101Request(event, errorCode, errorMsg, OM101IfType.DEFAULT_HOME_PAGE);
                    }
                    reportErrorOM101Request(event, errorCode, errorMsg, OM101IfType.GET_CHANNEL);
                }
            }
        };
        GetCatalogInfoRequest catalogInfoRequest = new GetCatalogInfoRequest();
        // The returned Cancelable2 and the use of resultCallback come from RequestHelper2; this
        // method only supplies the request object and the listener.
        return RequestHelper2.request(event, catalogInfoRequest, innerCallback, resultCallback);
    }

    /**
     * 栏目目录信息条请求回调
     */
    public interface CatalogCallback {
        /**
         * 请求获取到栏目信息
         * @param catalogInfo: 转换后可以直接使用的栏目信息 <code>CatalogInfo</code>
         */
        void onSuccess(@NonNull CatalogInfo catalogInfo);

        /**
         * 处理request 中Error返回码为401007的情况,即栏目被删除
         */
        void onCatalogDeleted();

        /**
         * 描述目录信息解析不了的情况
         */
        void onCatalogDataError();
    }
}
