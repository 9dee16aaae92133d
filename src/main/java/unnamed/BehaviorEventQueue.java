/*
 * Buffers analytics events in memory and appends them, one line each, to a cache file for later
 * upload. enqueueEvent numbers each event, queues it and calls flushToFile, which writes only once
 * the queue reaches the cache size unless told to ignore it. The file lives under the configured
 * log path or BEvent.sLogPath. Past MAX_FILE_SIZE it is renamed to a randomly named backup, a
 * fresh file is started and an upload is triggered. Both public entry points synchronize on the
 * instance, so numbering, queueing and draining do not interleave.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONObject;

public class BehaviorEventQueue {

    /**
     * 缓存的事件
     */
    public Queue<AnalyticsEvent2> eventQueue = new LinkedList<>();

    /**
     * 事件队列大小超过该值就立即写入缓存文件
     */
    public static final int MAX_CACHE_SIZE = 40;

    /**
     * 缓存文件的最大大小 byte, 100K
     */
    public static final int MAX_FILE_SIZE = 100 * 1024;

    /**
     * 事件sn
     */
    public int eventSequence;

    /**
     * 事件配置
     */
    public EventConfig eventConfig;

    /**
     * 构建事件队列时使用的配置
     * @param eventConfig
     */
    public BehaviorEventQueue( EventConfig eventConfig){
        this.eventConfig=eventConfig;
    }

    public BehaviorEventQueue(){}

    /**
     * 事件放入到事件队列中, 尝试写入到缓存文件中
     * @param event
     */
    public void enqueueEvent(AnalyticsEvent2 event) {
        enqueueEvent(event,false);
    }

    /**
     * Builds the header line written at the start of a new default-path file, with sn fixed at 0
     * and the current time as ts. Any exception while filling it is swallowed, so a partly filled
     * object is still returned as a string.
     */
    private String buildHeaderEventString(){
        JSONObject headEventJsonObj =  new JSONObject();

        try {
            headEventJsonObj.put("type","header");
            headEventJsonObj.put("session_id", SPHelperTemp.getInstance().getString("event_id",""));
            headEventJsonObj.put("ts",System.currentTimeMillis());
            headEventJsonObj.put("sn",0);
            headEventJsonObj.put("package_name", LaunchTracker.getPackageName(BEvent.getAppContext()));
            headEventJsonObj.put("app_version",Device.APP_UPDATE_VERSION);
            headEventJsonObj.put("device_id", Account.getInstance().getUserID());
            headEventJsonObj.put("user_id", Account.getInstance().getUserName());
            headEventJsonObj.put("rgt","7");
            headEventJsonObj.put("channel_id",Device.a);
            headEventJsonObj.put("channel_id2","");

            headEventJsonObj.put("channel_inner","");
        }catch (Throwable e){

        }

        return headEventJsonObj.toString();
    }

    /**
     * 刷新内存中的事件到文件中
     * 手动触发的, 不关心情景诶
     * @param ignoreEventSize 是否忽略事件大小，true：忽略，现在开始写入缓存文件，false：事件队列大小超过设置的阈值才写到缓存文件
     */
    public synchronized void flushToFile(boolean ignoreEventSize) {
        FileOutputStream fileOutputStream;
        try {
            int cacheSize=MAX_CACHE_SIZE;
            if (eventConfig!=null) {
                cacheSize = eventConfig.getCacheSize();
            }

            // 超过最大的缓存写入到缓存文件中, 立即写入缓存文件
            if (ignoreEventSize || eventQueue.size() >=  cacheSize) {
                String fileName;
                boolean usedCornJob = false;

                // usedCornJob records that the default BEvent.sLogPath is used; only then does a
                // new file get a header line.
                if (eventConfig==null || TextUtils.isEmpty(eventConfig.getLogPath())){
                    usedCornJob=true;
                    fileName= BEvent.sLogPath + File.separator + "mob_analysis.sjbd";
                }else{
                    fileName=eventConfig.getLogPath() + File.separator + "mob_analysis.sjbd";
                }

                File fileCheck = new File(fileName);

                boolean flagNewFile = false;
                if (fileCheck.exists()) {
                    // 文件存在
                    LOG.d("cache file exist " + fileCheck.getCanonicalPath());
                }
                else {
                    // 文件不存在
                    LOG.d("cache file not exist create " + fileCheck.getCanonicalPath());
                    fileCheck.getParentFile().mkdirs();
                    fileCheck.createNewFile();
                    LOG.d("cache file execute createNewFile()");
                    flagNewFile = true;
                }

                // Size is checked before this batch is appended, so the file can end up larger
                // than MAX_FILE_SIZE by one flush's worth of events.
                if (fileCheck.length() > MAX_FILE_SIZE) {
                    // 超过最大的缓存, 上传数据, 并新创建缓存文件
                    LOG.d("cache file too large,backUpFile...");


                    String backupFilePath;

                    if (eventConfig==null || TextUtils.isEmpty(eventConfig.getLogPath())){
                        // 备份原有的文件
                        backupFilePath=BEvent.sLogPath + File.separator+ "mob_analysis_"  + UUID.randomUUID() + ".sjbd";
                    }else{
                        // 备份原有的文件
                        backupFilePath=eventConfig.getLogPath() + File.separator+ "mob_analysis_"  + UUID.randomUUID() + ".sjbd";
                    }
                    FILE.rename(fileName, backupFilePath);

                    fileCheck.getParentFile().mkdirs();
                    fileCheck.createNewFile();

                    // 备份原有的文件后, 马上开始新一轮的上传
                    BEvent.trigUploadTimer(0, 2,eventConfig);
                    // Marking the recreated file as new lets the header be written into it below
                    // when the default path is in use.
                    flagNewFile = true;
                }

                fileOutputStream = new FileOutputStream(fileName, true);
                PrintWriter printWriter;
                if (!LogUploadConstants.uploadEnabled) {
                    printWriter = new PrintWriter(new FileStreamWriter(fileOutputStream));
                }
                else {
                    printWriter = new PrintWriter(fileOutputStream);
                }

                //当是最开始的基础队列时，构建header头日志
                if (flagNewFile && usedCornJob) {
                    printWriter.println(buildHeaderEventString());
                }
                AnalyticsEvent2 analyticsEvent;
                // poll removes each event as it is written, so the queue is empty after a
                // successful flush; each event's getEventName result becomes one line.
                while ((analyticsEvent = eventQueue.poll()) != null) {
                    printWriter.println(analyticsEvent.getEventName());
                    printWriter.flush();
                }
                printWriter.close();

            }
        } catch (Exception e) {
            // Errors are logged and swallowed; callers get no sign that a flush failed.
            LOG.e("flushToFile::", e);
        }
    }

    /**
     * 事件放入到事件队列中, 尝试写入到缓存文件中， 直接写入缓存文件
     *
     * @param event 事件
     */
    public synchronized void enqueueEvent(AnalyticsEvent2 event,boolean ignoreEventSize) {
        // A SessionEvent restarts numbering at 0; each later event gets the next number, e.g.
        // session 0, then 1, 2, 3.
        if (event instanceof SessionEvent) {
            LOG.d("new session reset");
            eventSequence = 0;
        }
        else {
            eventSequence = eventSequence + 1;
        }
        event.eventType = eventSequence;
        eventQueue.offer(event);
        LOG.D("old_event", "enqueueEvent: getEventString = " + event.getEventName() + " ; " + "prepareEventJSON = " + event.prepareEventJSON());

        // 刷新内存中的事件到文件
        flushToFile(ignoreEventSize);
    }
}
