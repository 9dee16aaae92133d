/*
 * Wraps the HiAnalytics SDK behind a lazily created singleton: create registers an instance under
 * the tag "listensdk", and refresh reconfigures the extended instance and turns on log collection.
 * Each reporting method first checks isAgreeUpload and returns at once when it is false. It then
 * fetches either the tagged instance or the extended instance from HiAnalyticsManager and does
 * nothing if that lookup gives null. The tagged-instance calls therefore take effect only after
 * create has run with the same tag.
 */
package fm.qingting.customize.huaweireader.common.utils.hianalytics;

import android.content.Context;

import com.huawei.hianalytics.global.AutoCollectEventType;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsInstanceEx;
import com.huawei.hianalytics.process.HiAnalyticsLogConfig;
import com.huawei.hianalytics.process.HiAnalyticsManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HiAnalyticsConfUtil {
    /**
     * Holds the object that getInstance builds on its first call; it stays null until then.
     */
    public static HiAnalyticsConfUtil instance;
    /**
     * The outer null test skips the lock once the instance exists, and the inner test under the
     * class lock stops two threads that both saw null from each building one.
     */
    public static HiAnalyticsConfUtil getInstance(){
        if(instance == null){
            synchronized (HiAnalyticsConfUtil.class){
                if(instance == null){
                    instance = new HiAnalyticsConfUtil();
                }
            }
        }
        return instance;
    }
    /**
     * Registers the tagged instance that onResume/onPause(Context) and onEvent look up; both
     * configurations post to HiAnalyticsConst.reportAdd and enable UDID, IMEI and SN collection
     * with identical settings.
     */
    public void create(Context context){
        List<AutoCollectEventType> types = new ArrayList<>();
        types.add(AutoCollectEventType.APP_CRASH);
        HiAnalyticsConfig operConf = new HiAnalyticsConfig.Builder()
                .setChannel("channel")
                .setCollectURL(HiAnalyticsConst.reportAdd)
                .setEnableUDID(true)
                .setEnableImei(true)
                .setEnableSN(true)
                .build();
        HiAnalyticsConfig maintConf = new HiAnalyticsConfig.Builder()
                .setChannel("channel")
                .setCollectURL(HiAnalyticsConst.reportAdd)
                .setEnableUDID(true)
                .setEnableImei(true)
                .setEnableSN(true)
                .build();
        // The tag given to create must match the string passed to getInstanceByTag below; if they
        // differ, those lookups return null and the calls do nothing.
        new HiAnalyticsInstance.Builder(context)
                .setOperConf(operConf)
                .setMaintConf(maintConf)
                .create("listensdk");

    }

    /**
     * Acts on the extended instance, not the tagged one: its configurations set only the collect
     * URL, crash events are auto-collected, and an empty diff configuration is applied.
     */
    public void refresh(Context context) {
        HiAnalyticsConfig diffConf = new HiAnalyticsConfig.Builder().build();
        List<AutoCollectEventType> types = new ArrayList<>();
        types.add(AutoCollectEventType.APP_CRASH);
        HiAnalyticsConfig operConf = new HiAnalyticsConfig.Builder()
                .setCollectURL(HiAnalyticsConst.reportAdd)
                .build();
        HiAnalyticsConfig maintConf = new HiAnalyticsConfig.Builder()
                .setCollectURL(HiAnalyticsConst.reportAdd)
                .build();
        HiAnalyticsInstanceEx.Builder builder = new HiAnalyticsInstanceEx.Builder(context)
                .setOperConf(operConf)
                .setMaintConf(maintConf)
                .autoCollect(types)
                .setDiffConf(diffConf);
        builder.refresh();

        HiAnalyticsLogConfig logConfig = new HiAnalyticsLogConfig.Builder(4, "6447", "https://metrics1.data.hicloud.com")
                .setThrowableInfo(0, null) // 设置异常日志的可收集类。
                .setLogEnableImei(true)  //  设置日志服务IMEI 收集策略
                .setLogEnableSN(true)    //  设置日志服务SN 收集策略
                .setLogEnableUdid(true)  //  设置日志服务UDID 收集策略
                .setFileMaxSize(4) // 设置文件大小
                .setFailedFileMaxSize(5) // 设置日志失败重传的文件大小
                .build();

        // Runs after builder.refresh(), so log collection is enabled on the instance that was just
        // reconfigured.
        HiAnalyticsManager.getInstanceEx().enableLogCollection(context, logConfig);
    }

    /**
     * Lists the field names for network-request reporting, with returnCode set to "0" and every
     * other value empty.
     */
    public  void getHiAnalyticsType0CommonParams(){
        LinkedHashMap<String, String> cmt =new LinkedHashMap<>();
        cmt.put("operationType","");//网络请求类型
        cmt.put("resourcePath","");//请求路径
        cmt.put("domain","");//服务器域名
        cmt.put("serverIp","");//ip
        cmt.put("totalTime","");//用时
        cmt.put("sizeDownload","");//返回字节数
        cmt.put("returnCode","0");//返回状态
    }

    /**
     * Returns a new, empty insertion-ordered map on each call, so one caller filling it never
     * affects another.
     */
    public  LinkedHashMap<String, String> getHiAnalyticsType1CommonParams(){
        LinkedHashMap<String, String> cmt =new LinkedHashMap<>();
        return cmt;
    }


    public  void onResume(Context context){
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag("listensdk");
        if (instance != null) {
            instance.onResume(context);
        }
    }
    public  void onPause(Context context){
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag("listensdk");
        if (instance != null) {
            instance.onPause(context);
        }
    }

    /**
     * The Context-plus-map and activity-name overloads go to the extended instance instead of the
     * tagged one.
     */
    public  void onResume(Context context, LinkedHashMap<String, String> params){
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstanceEx instanceEx = HiAnalyticsManager.getInstanceEx();
        if (null != instanceEx) {
            instanceEx.onResume(context, params);
        }
    }

    public  void onPause(Context context, LinkedHashMap<String, String> params){
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstanceEx instanceEx = HiAnalyticsManager.getInstanceEx();
        if (null != instanceEx) {
            instanceEx.onPause(context, params);
        }
    }

    public  void onForeground(long timestamp){
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstanceEx instanceEx = HiAnalyticsManager.getInstanceEx();
        if (null != instanceEx) {
            instanceEx.onForeground(timestamp);
        }
    }

    public  void onBackground(long timestamp){
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstanceEx instanceEx = HiAnalyticsManager.getInstanceEx();
        if (null != instanceEx) {
            instanceEx.onBackground(timestamp);
        }
    }

    public  void onEvent(String event, LinkedHashMap<String, String> content){
        onEvent(0,event,content);
    }

    /**
     * Records the event and then requests a report of the same type, so every call triggers a
     * report; the two-argument overload passes type 0.
     */
    public  void onEvent(int type, String event, LinkedHashMap<String, String> content) {
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag("listensdk");
        if (instance != null) {
            instance.onEvent(type, event,content);
            instance.onReport(type);
        }
    }

    /**
     * Unlike onEvent, this goes to the extended instance and requests no report afterwards.
     */
    public  void onStreamEvent(int type, String event, LinkedHashMap<String, String> content){
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstanceEx instanceEx = HiAnalyticsManager.getInstanceEx();
        if (null != instanceEx){
            instanceEx.onStreamEvent(type, event, content);
        }
    }

    public  void onPause(String activityName, LinkedHashMap<String, String> content) {
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstanceEx instanceEx = HiAnalyticsManager.getInstanceEx();
        if (null != instanceEx){
            instanceEx.onPause(activityName, content);
        }
    }

    public  void onResume(String activityName, LinkedHashMap<String, String> content) {
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstanceEx instanceEx = HiAnalyticsManager.getInstanceEx();
        if (null != instanceEx){
            instanceEx.onResume(activityName, content);
        }
    }

    /**
     * Requests a report of event types 0 and 1, the types that the oper and maint configurations
     * above cover.
     */
    public  void onReport(){
        if(!isAgreeUpload()){
            return;
        }
        HiAnalyticsInstanceEx instanceEx = HiAnalyticsManager.getInstanceEx();
        if (null != instanceEx) {
            instanceEx.onReport(0);
            instanceEx.onReport(1);
        }
    }

   /**
    * Every forwarding method checks this first; it returns true, so all the gated calls proceed.
    */
   public static boolean isAgreeUpload(){
       return true;
   }

   public void test(){
       if(!isAgreeUpload()){
           return;
       }
        HiAnalyticsManager.getInstanceEx();
   }
}
