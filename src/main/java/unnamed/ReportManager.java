/*
 * Sends per-action reports and task-finish notices. report caps each BookAction at maxDailyReports
 * per day, using a date and a counter kept in SPHelperTemp under keys suffixed with the action
 * name. On ThreadPool it then builds the action's collector class by reflection, checks it, and
 * sends it through the sender that LogWriterFactory returns. reportTaskFinish is separate: it
 * builds a signed query for the task-finish endpoint and fires one HTTP request whose result is
 * only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ReportManager {
    public static final String dayReportCountKey = "day_report_count";
    public static final String dayReportTimeKey = "day_report_time";
    /**
     * Candidate hosts, read from string resources when the class loads; getRadomHost picks among
     * them.
     */
    public static final String[] reportHosts = new String[]{APP.getString(R.string.domain01_torbedor01_com), APP.getString(R.string.domain02_torbedor01_com), APP.getString(R.string.domain01_torbedor02_com)};
    /**
     * Daily cap per action; getRadomHost also uses it as the random bound, so it must not exceed
     * reportHosts.length.
     */
    public static final int maxDailyReports = 3;
    public static final String taskFinishUrl = URL.URL_BASE_PHP + "/zycl/api/task/finish/normal";

    /**
     * Static-only class; the constructor throws so it cannot be instantiated.
     */
    public ReportManager(){
        throw new AssertionError();
    }

    /**
     * Makes a new Random on each call; nextInt(3) yields 0, 1 or 2, so each host is picked with
     * equal chance.
     */
    public static String getRadomHost() {
        Random random= new Random();
        return reportHosts[random.nextInt(maxDailyReports)];
    }

    /**
     * Synchronized so the read-increment-write of a day counter cannot interleave between callers.
     * The collection itself runs later on ThreadPool. A null action or null params does nothing.
     */
    public static synchronized void report(final BookAction action, final Map<String, String> params) {
        if(action != null && params != null){
            // Actions with code 2 are posted to OpenBookSilentUploader on every call, before the
            // daily cap is checked and regardless of it.
            if(action.getCode() == 2) {
                OpenBookSilentUploader.getInstance().post(params);
            }
            String daySentTime = SPHelperTemp.getInstance().getString(dayReportTimeKey +"_" + action.getName(), "");
            // When the stored date differs from today, today is stored and the counter is reset to
            // 0, so the cap starts again each day.
            if(DATE.compareYMD(DATE.getDateYMD(), daySentTime) != 0) {
                SPHelperTemp.getInstance().setString(dayReportTimeKey +"_" + action.getName(), DATE.getDateYMD());
                SPHelperTemp.getInstance().setInt(dayReportCountKey +"_" + action.getName(), 0);
            }
            int dayReportCount = SPHelperTemp.getInstance().getInt(dayReportCountKey +"_" + action.getName(), 0);
            // Example: with stored counts 0, 1 and 2 the call proceeds and stores 1, 2 and 3; once
            // the count is 3, every later call that day returns here.
            if(dayReportCount >= maxDailyReports) return;
            SPHelperTemp.getInstance().setInt(dayReportCountKey +"_" + action.getName(), ++dayReportCount);
            // The counter was already raised, so a report that later fails reflection, checking or
            // sending still uses one of the day's slots.
            ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class<? extends ReportCollector> cls = action.getCollector();
                        //反射构建收集类
                        ReportCollector collector = cls.getConstructor(new Class<?>[] {BookAction.class, Map.class}).newInstance(action, params);
                        ReportChecker messsage = collector.check();
                        MessageSender sender = LogWriterFactory.create(messsage);
                        if(sender != null){//check后成功才发送
                            sender.send(collector);
                        }
                    } catch (NoSuchMethodException e) {
                        LOG.e("NoSuchMethodException", e);
                    } catch (InstantiationException e) {
                        LOG.e("InstantiationException", e);
                    } catch (IllegalAccessException e) {
                        LOG.e("IllegalAccessException", e);
                    } catch (InvocationTargetException e) {
                        LOG.e("InvocationTargetException", e);
                    } catch (Throwable e) {
                        LOG.e("Exception", e);
                    }
                }
            });
        }
    }

    /**
     * Sends a task-finish request. Only usr, typeId, subTypeId, pageType and amount are in the map
     * when addSignParam runs; viewTime, mode (from biType) and the optional pageId are appended
     * after it.
     */
    public static void reportTaskFinish(int typeId, int subTypeId, int pageType, int amount, long viewTime, int biType, String referPageId){
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("usr", Account.getInstance().getUserName());
        parameter.put("typeId", ""+typeId);
        parameter.put("subTypeId", ""+subTypeId);
        parameter.put("pageType", ""+pageType);
        parameter.put("amount", ""+amount);
        AbstractAccountHandler.addSignParam(parameter);
        StringBuffer urlParam = new StringBuffer();
        urlParam.append("&");
        urlParam.append(Util.getUrledParamStr(parameter));
        urlParam.append("&").append("viewTime").append("=").append(viewTime);
        urlParam.append("&").append("mode").append("=").append(biType);
        // pageId is added only when referPageId is non-empty; both null and "" skip it.
        if(!TextUtils.isEmpty(referPageId)){
            urlParam.append("&").append("pageId").append("=").append(referPageId);
        }
        String url = URL.appendURLParam(taskFinishUrl) + urlParam.toString();
        CachedHttpRequest net = new CachedHttpRequest();
        // The listener only logs the event code and any String payload; the response is neither
        // parsed nor acted on.
        net.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequestRead, int i, Object o) {
                LOG.E("ReportManager", "onHttpEvent i = " + i);
                if(o instanceof String){
                    LOG.E("ReportManager", "onHttpEvent Object = " + ((String)o).toString());
                }
            }
        });
        net.getUrlString(url);
    }
}
