/*
 * Builds OM101 reporting events for interface calls and sends them through AnalysisApi2. Each
 * report fills an OM101Event with interface type, user id, the request event's start time, the
 * current end time, an error code and a domain; the general overload can also carry a device model
 * and a delay breakdown. buildDevLog produces that breakdown only for calls slower than
 * SLOW_DELAY_MS, and the two getHAModel methods map model "M0" to "M17", one by a flag and one by
 * the top activity's current tab.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.framework.common.Logger;
import com.huawei.reader.common.analysis.maintenance.om101.OM101Event;
import com.huawei.reader.common.life.TraversalManager;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.event.ContentSearchEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * OM101Analysis util
 */
public class OM101AnalysisUtil {
    /**
     * Ten seconds; the time since the event's start must exceed this before buildDevLog reports
     * stage delays.
     */
    public static final long SLOW_DELAY_MS = 10000;

    /**
     * build omCode-devLog
     *
     * @param omCode error code
     * @param event  event
     * @return devLog
     */
    public static String buildDevLog(String omCode, BaseInnerEvent event) {
        if (event == null) {
            return null;
        }
        // A missing or unparsable start time gives 0, which skips the breakdown. Example: a call
        // started 12,000 ms ago produces the string, one started 5,000 ms ago returns null.
        long startTs = NumberUtils.parseLong(event.getStartTs(), 0);
        // 接口时延过长，打印各个阶段时间
        if (startTs > 0 && System.currentTimeMillis() - startTs > SLOW_DELAY_MS) {
            StringBuilder sb = new StringBuilder();
            DelayAnalyzer delayAnalyzer = event.getDelayAnalyzer();
            if (delayAnalyzer != null) {
                // Output looks like "<omCode>.analyer:http_conn_dely=<v>; ...; recv_dely=<v>",
                // eight stages with no separator after the last.
                sb.append(omCode).append(".analyer:");
                sb.append("http_conn_dely").append("=")
                        .append(delayAnalyzer.getDelay("http_conn_dely")).append("; ");
                sb.append("msg_cnvt_dely").append("=")
                        .append(delayAnalyzer.getDelay("msg_cnvt_dely")).append("; ");
                sb.append("cbk_proc_dely").append("=")
                        .append(delayAnalyzer.getDelay("cbk_proc_dely")).append("; ");
                sb.append("wait_in_q_dely").append("=")
                        .append(delayAnalyzer.getDelay("wait_in_q_dely")).append("; ");
                sb.append("req_cnvt_dely").append("=")
                        .append(delayAnalyzer.getDelay("req_cnvt_dely")).append("; ");
                sb.append("http_recv_dely").append("=")
                        .append(delayAnalyzer.getDelay("http_recv_dely")).append("; ");
                sb.append("http_send_dely").append("=")
                        .append(delayAnalyzer.getDelay("http_send_dely")).append("; ");
                sb.append("recv_dely").append("=")
                        .append(delayAnalyzer.getDelay("recv_dely"));
                return sb.toString();
            }
        }
        // Also reached when the event has no delay analyzer.
        return null;
    }

    /**
     * Gets the Device Model
     * <p>
     * If M0 and ifHaChange is set, change to M17
     *
     * @param ifHaChange Whether to change the device model
     * @return String Device Model
     */
    public static String getHAModel(boolean ifHaChange) {
        String model = AnalysisUtil.getHAModel();
        return (ifHaChange && StringUtils3.isEqual("M0", model)) ? "M17" : model;
    }

    /**
     * 上报OM101事件
     *
     * @param detailName  错误码描述
     * @param detailId    错误码编码
     * @param spId        转发标识
     * @param event       接口事件
     * @param errorCode   返回码
     * @param domainName  域名
     */
    public static void reportOM101Event(String detailName, String detailId, String spId, BaseInnerEvent event,
                                        String errorCode, String ifType, String domainName, boolean ifHaChange) {
        // Same as the nine-argument overload with no dev log.
        reportOM101Event(detailName, detailId, spId, event, errorCode, ifType, domainName, ifHaChange, null);
    }

    /**
     * 上报OM101事件
     *
     * @param detailId         错误码编码
     * @param detailName       错误码描述
     * @param event            接口事件
     * @param resultCode       返回码
     * @param resultDesc       返回码描述
     */
    public static void reportOM101IF1(String detailId, String detailName,
                                      BaseInnerEvent event, String resultCode, String resultDesc) {
        // Fixed to the GET_CHANNEL interface type; unlike the general overload it sets no model or
        // spId and accepts a null event for the start time.
        OM101Event om101Event = new OM101Event();
        om101Event.setIfType(InterfaceType3.GET_CHANNEL.getIfType());// 指定OM101上报的接口类别
        om101Event.setUserAccountId(AnalysisUtil.getUserId());
        om101Event.setDetailId(detailId);
        om101Event.setDetailName(detailName);
        om101Event.setStartTs(event == null ? null : event.getStartTs());
        om101Event.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        // Domain is the reader content URL followed by the event's interface type.
        om101Event.setDomainName(HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + (event != null ? event.getIfType() : null));
        // 额外描述信息
        if (StringUtils3.isEmpty(resultCode)) {
            om101Event.setErrorCode("0");
        } else {
            om101Event.setErrorCode(resultCode + ":" + resultDesc);
        }
        AnalysisApi2.onReportOM101MetaData(om101Event);
    }

    /**
     * Reports a search call: a null result code becomes "0", the domain is the content URL plus
     * the event's interface type, and the model is never remapped.
     */
    public static void reportOm101Event4Search(@NonNull ContentSearchEvent event, @Nullable String resultCode) {
        reportOM101Event(null, null, null, event, resultCode == null ? "0" : resultCode, InterfaceType3.SEARCH.getIfType(), HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + event.getIfType(), false);
    }


    /**
     * General report; event must be non-null because its start time is read unconditionally. The
     * model comes from getHAModel(ifHaChange).
     */
    public static void reportOM101Event(String detailName, String detailId, String spId, BaseInnerEvent event,
                                        String errorCode, String ifType, String domainName, boolean ifHaChange, String devLog) {
        OM101Event om101Event = new OM101Event();
        om101Event.setModel(getHAModel(ifHaChange));
        om101Event.setDetailId(detailId);
        om101Event.setSpId(spId);
        om101Event.setDetailName(detailName);
        om101Event.setIfType(ifType);// 指定OM101上报的接口类别
        om101Event.setUserAccountId(AnalysisUtil.getUserId());
        om101Event.setStartTs(event.getStartTs());
        om101Event.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        om101Event.setErrorCode(errorCode);
        om101Event.setDomainName(domainName);
        om101Event.setDevLog(devLog);
        AnalysisApi2.onReportOM101MetaData(om101Event);
    }

    /**
     * get HA model
     * M0 is changed to M17 when the current tab of the top activity is "Sound"
     *
     * @return String Device Model
     */
    public static String getHAModel() {
        String model = AnalysisUtil.getHAModel();
        if (StringUtils3.isEqual("M0", model)) {
            Activity activity = TraversalManager.getInstance().getTopActivity();
            if (activity != null) {
                Class<?> activityClazz = activity.getClass();
                try {
                    // getDeclaredMethod finds only a method declared on the activity's own class,
                    // not an inherited one; a missing method, failed access or throwing call is
                    // logged and the unchanged model is returned.
                    Method method = activityClazz.getDeclaredMethod("getCurrentTabTag");
                    // Bypassing the private and public access restrictions of the java language
                    AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
                        method.setAccessible(true);
                        return null;
                    });
                    Object object = method.invoke(activity);
                    if (object != null && StringUtils3.isEqual("Sound", CastUtils.castToString(object))) {
                        return "M17";
                    }
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    Logger.e("ReaderCommon_Analysis_OM101AnalysisUtil", "getHAModel Exception");
                }
            }
        }
        return model;
    }
}
