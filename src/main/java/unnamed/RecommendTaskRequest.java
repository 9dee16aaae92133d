/*
 * Builds the list of message tasks to refresh, posts it to the task-config endpoint, and turns
 * each returned entry into a ScheduledTask submitted to AlarmTaskManager. execute calls
 * buildTaskParams. That method uses a forced-refresh list from preferences first, the scheduler's
 * initial query when no task files are cached, and otherwise the cached tasks that are due plus
 * any ids the scheduler reports missing. The query gets the oldUsr parameter and is sent as the
 * POST body. The listener turns the body into tasks through createTask, which skips entries whose
 * version matches the cached file, and stores the server clock offset taken from the headers.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendTaskRequest extends ScheduledTask {

    //网络请求
    public CachedHttpRequest httpRequest;

    //判断是否是老用户
    public String oldUser;

    //老用户判断
    public RecommendTaskRequest(int task, String oldUsr) {
        // The task id goes to ScheduledTask and the inherited flag is set to true; oldUsr is later
        // sent as-is with every request.
        super(task);
        oldUser = oldUsr;
        flag = true;
    }

    //读取强制刷新配置并拼接参数
    private String getRefreshParam() {
        String refreshData = null;
        // An empty or malformed preference makes the JSONObject constructor throw; the catch then
        // returns the empty string, so no forced list is used.
        String config = SPHelperTemp.getInstance().getString("push_refresh_pull", "");
        try {
            JSONObject mJSONObject;
            mJSONObject = new JSONObject(config);
            JSONArray refresh = mJSONObject.optJSONArray("refresh");
            int size = 0;
            if (refresh != null) {
                size = refresh.length();
            }
            StringBuilder tasksBuilder = new StringBuilder();
            StringBuilder versionBuilder = new StringBuilder();
            // Missing id or ver fields default to 0. E.g.
            // {"refresh":[{"id":"3","ver":"5"},{"id":"7"}]} gives tasks=3,7&versions=5,0.
            for (int i = 0; i < size; i++) {
                JSONObject entity = refresh.getJSONObject(i);
                String id = entity.optString("id", "0");
                String version = entity.optString("ver", "0");
                tasksBuilder.append(id + ",");
                versionBuilder.append(version + ",");
            }
            // Both builders gain one entry per array item, so they are non-empty together; the
            // trailing commas are then removed.
            if (tasksBuilder.length() != 0 && versionBuilder.length() != 0) {
                tasksBuilder.deleteCharAt(tasksBuilder.length() - 1);
                versionBuilder.deleteCharAt(versionBuilder.length() - 1);
                String refreshTasks = tasksBuilder.toString();
                String refreshVersion = versionBuilder.toString();
                return buildQueryString(refreshTasks, refreshVersion, refreshData);
            }
        } catch (Exception e) {
            // 配置解析失败时返回空
        }
        return "";
    }

    //拼接url条件
    private String buildQueryString(String tasks, String versions, String data) {
        // If either list is empty the result is the empty string, which callers treat as nothing
        // to send; the data part is added only when non-empty.
        if (StringUtil.isEmpty(tasks) || StringUtil.isEmpty(versions))
            return "";
        StringBuilder buffer = new StringBuilder();
        buffer.append("tasks=" + tasks);
        //加版本号
        buffer.append("&versions=" + versions);
        if (!TextUtils.isEmpty(data))
            //加附加数据
            buffer.append("&data=" + data);
        return buffer.toString();
    }

    //构建任务参数
    private String buildTaskParams() {
        List<File> fileLists = PackageCacheStore.getInstance().dbLists();
        int filesize = fileLists == null ? 0 : fileLists.size();
        LOG.I("LOG", "FileList:" + filesize);
        // A forced-refresh list replaces the whole computed list, including the missing ids and
        // the plugin data below.
        String force = getRefreshParam();
        //判断force是否为空
        if (!StringUtil.isEmpty(force)) {
            LOG.I("LOG", "force:" + force);
            return force;
        }
        // When no task files are cached, the scheduler builds the initial query instead.
        if (filesize == 0) {
            LOG.I("LOG", "initTaskIds");
            return MessageTaskScheduler.buildTasksQuery();
        }
        StringBuilder tasksBuilder = new StringBuilder();
        StringBuilder versionBuilder = new StringBuilder();
        String[] keys = null;
        String[] params = null;
        String taskId = null;
        String taskVersion = null;
        for (int i = 0; i < filesize; i++) {
            File curFile = fileLists.get(i);
            String name = curFile.getName();
            // The task id is the second underscore-separated part of the file name, e.g. task_12
            // gives 12; names with fewer parts are skipped.
            keys = name.split("_");
            if (keys == null || keys.length < 2)
                continue;

            taskId = keys[1];
            String value = PackageCacheStore.getInstance().open(taskId);
            params = selectTaskIfDue(value, taskId);
            if (params != null && params.length > 1) {
                tasksBuilder.append(params[0]);
                tasksBuilder.append(",");
                // An empty version from the cached task is sent as 0.
                taskVersion = StringUtil.isEmpty(params[1]) ? "0" : params[1];
                versionBuilder.append(taskVersion);
                versionBuilder.append(",");
            }
        }
        // Ids that the scheduler lists as missing are appended after the due tasks, each with
        // version 0.
        Integer[] ids = MessageTaskScheduler.getMissingTaskIds();
        int length = ids == null ? 0 : ids.length;
        for (int i = 0; i < length; i++) {
            tasksBuilder.append(ids[i]);
            tasksBuilder.append(",");
            versionBuilder.append("0");
            versionBuilder.append(",");
        }
        int tasksLength = tasksBuilder.length();
        int versionLength = versionBuilder.length();
        if (tasksLength != 0 && versionLength != 0) {
            tasksBuilder.deleteCharAt(tasksBuilder.length() - 1);
            versionBuilder.deleteCharAt(versionBuilder.length() - 1);

            String pluginTxt = null;
            try {
                // Wrapping both sides in commas makes this match task id 17 exactly, not 117 or
                // 170.
                if (("," + tasksBuilder + ",").indexOf("," + String.valueOf(17) + ",") >= 0) {
                    // Default plugin versions are merged with installed ones, keeping the higher
                    // version per id; e.g. default 1.0 and installed 2.0 give 2.0, and an id that
                    // is only installed is added.
                    Map<String, Double> plugins = new HashMap<String, Double>();
                    ConcurrentHashMap<String, PluginConfig2> pluginMaps = PluginManager.getInstalledPlugin();
                    HashMap<String, Double> defaultPlugin = PluginManager.getDefaultPlugin();
                    if (defaultPlugin != null) {
                        plugins.putAll(defaultPlugin);
                    }
                    if (pluginMaps != null) {
                        Iterator<String> iter = pluginMaps.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            Double pluginVer = pluginMaps.get(key).getVersion();
                            // plugins add new plugin
                            if (plugins.containsKey(key)) {
                                if (plugins.get(key) < pluginVer) {
                                    plugins.put(key, pluginVer);
                                }
                            } else {
                                plugins.put(key, pluginVer);
                            }
                        }
                    }
                    JSONObject pluginJson = new JSONObject();
                    JSONArray arrayJson = new JSONArray();
                    Iterator iterator = plugins.keySet().iterator();
                    while (iterator.hasNext()) {
                        JSONObject json = new JSONObject();
                        String key = (String) iterator.next();
                        try {
                            json.put("id", key);
                            json.put("version", plugins.get(key));
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                        arrayJson.put(json);
                    }
                    // The data parameter becomes {"17":[{"id":...,"version":...}]}; a failure
                    // anywhere in this block leaves it null, so the query goes out without plugin
                    // data.
                    pluginJson.put(String.valueOf(17), arrayJson);
                    pluginTxt = pluginJson.toString();
                }
            } catch (Exception e) {
                LOG.e(e);
            }
            return buildQueryString(tasksBuilder.toString(), versionBuilder.toString(), pluginTxt);
        }
        return "";
    }

    private String getOldUserParam() {
        StringBuilder builder = new StringBuilder();
        // A null oldUser is written as the text null by StringBuilder.
        builder.append("&oldUsr=");
        builder.append(oldUser);
        return builder.toString();
    }

    //选择汇报的任务
    private String[] selectTaskIfDue(String value, String period) {
        try {
            // Returns {taskId, version} when the task should be reported, otherwise null. The
            // period argument is the id taken from the file name. A missing task, version,
            // interval or flag field throws, and the catch deletes that task's cache file.
            JSONObject jsonObject = new JSONObject(value);
            int taskId = jsonObject.getInt("task");
            String taskVersion = jsonObject.getString("version");
            long interval = jsonObject.getLong("interval");
            long preTime = jsonObject.optLong("preTime", System.currentTimeMillis());
            String forceStr = jsonObject.getString("flag");
            long currentTime = System.currentTimeMillis();
            // A task is due when interval is positive, more than interval seconds have passed
            // since preTime and flag is y in any case, or when the scheduler wants it on first
            // entry before alarm init. E.g. interval 3600 with preTime two hours ago gives 7200000
            // > 3600000 ms. A missing preTime defaults to now, so the first test fails.
            if ((interval > 0 && currentTime - preTime > interval * 1000 && forceStr.equalsIgnoreCase("y")) ||
                    (MessageTaskScheduler.isFirstEnterShouldGetMsg(taskId) && !AlarmTaskManager.getInstance().isTaskInit())) {
                // File id 20 is reported only when the personal-recommendation switch is on and
                // healthy mode is off.
                if (!period.equals(String.valueOf(20))) {
                    return new String[]{String.valueOf(taskId), taskVersion};
                } else {
                    // 个性化推荐总开关判定
                    Object obj = SPHelperTemp.getInstance().getBoolean("sp_personal_recommand_status", false);
                    if ((boolean) obj
                            && !DBUtils.isHealthyMode()) {
                        return new String[]{String.valueOf(taskId), taskVersion};
                    }
                }
            } else if (period.equals(String.valueOf(8))) {
                // File id 8 is also reported, even when not due, if its version is all digits and
                // below SlideDataManager.MIN_VERSION.
                if (TextUtils.isDigitsOnly(taskVersion)) {
                    int slideVersion = Integer.parseInt(taskVersion);
                    if (slideVersion < SlideDataManager.MIN_VERSION) {
                        return new String[]{String.valueOf(taskId), taskVersion};
                    }
                }
            } else if (period.equals(String.valueOf(20))) {
                // 暂不处理
            }
        } catch (Exception e) {
            PackageCacheStore.getInstance().deleteTaskFile(period);
        }
        return null;
    }

    private ScheduledTask createTask(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            // Missing fields take defaults: task 0, interval 0, empty version, flag N (not
            // forced), preTime 0, data empty, route 0.
            int taskId = object.optInt("task", 0);
            long interval = object.optInt("interval", 0);
            String version = object.optString("version", "");
            String forceString = object.optString("flag", "N");
            boolean force = forceString.equalsIgnoreCase("Y");
            long preTime = object.optLong("preTime", 0);
            String data = object.optString("data", "");
            int route = object.optInt("route", 0);

            String content = PackageCacheStore.getInstance().open(String.valueOf(taskId));
            //判断本地是否存在数据
            if (!StringUtil.isEmptyNull(content)) {
                JSONObject json = new JSONObject(content);
                String localVersion = json.optString("version", "");
                String localData = json.optString("data", "");
                LOG.I("LOG", "TaskId:" + taskId + " Version:" + localVersion + " equalsIgnoreCase:" + localVersion.equalsIgnoreCase(version));
                // When the cached version equals the server's ignoring case, the cache time is
                // refreshed and the version event is dispatched with the cached path, cached data
                // and server data, and no task is returned. A different version, or no cached
                // content, creates a new task.
                if (localVersion.equalsIgnoreCase(version)) {
                    PackageCacheStore.getInstance().updateTime(String.valueOf(taskId));
                    AlarmTaskManager.getInstance().dispatchEventVersion(taskId, version,
                            PackageCacheStore.getInstance().getPath(String.valueOf(taskId)), localData, data);
                    //不需要存储
                    return null;
                }
            }
            ScheduledTask task = new ScheduledTask(taskId);
            task.init(preTime, interval, force, version, data, route);
            return task;
        } catch (Exception e) {
            // Any parse error is logged and yields null, so the entry is not submitted.
            LOG.e(e);
        }

        return null;
    }

    @Override
    public void execute() {
        try {
            String params = buildTaskParams();
            // An empty query means there is nothing to request, so no HTTP call is made.
            if (StringUtil.isEmpty(params)) {
                return;
            }
            final String postdata = params + getOldUserParam();
            LOG.I("LOG", "Execute:" + postdata);

            StringBuilder url = new StringBuilder(URL.URL_INIT_MSG_TASK);
            String packagename = APP.getAppContext().getPackageName();
            if (packagename != null) {
                url.append("&package=" + packagename);
            } else {
                url.append("&package=");
            }
            // The package name is appended first, then URL.appendURLParam adds its own parameters
            // to the result.
            final String postUrl = URL.appendURLParam(url.toString());

            httpRequest = new CachedHttpRequest();
            httpRequest.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(final BaseHttpRequest request, final int eventID, Object message) {
                    // Event 6 carries the body as bytes. Task init is marked before parsing, so it
                    // stays marked even if parsing fails.
                    if (eventID == 6) {
                        try {
                            AlarmTaskManager.getInstance().setTaskInit(true);
                            byte[] data = (byte[]) message;
                            String result = new String(data, "UTF-8");
                            LOG.E("plugindownload", " result " + result);
                            JSONObject json = new JSONObject(result);
                            LOG.I("recommendbook-request 20 task", "result:" + result);
                            JSONArray config = json.optJSONArray("data");
                            int len = config == null ? 0 : config.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject object = config.getJSONObject(i);
                                // Entries that createTask skips or fails on return null and are
                                // not submitted.
                                ScheduledTask task = createTaskFromJson(RecommendTaskRequest.this, object);
                                if (task != null) {
                                    // For task 17, the request URL, the body and the returned
                                    // entry are recorded with PluginErrorReporter before
                                    // submission.
                                    if (task.taskId == 17) {
                                        String pluginJsonInfo = "[\"postUrl\":" + postUrl + ",\"postData\":" + postdata + "]";
                                        String pluginJsonResult = object.toString();
                                        PluginErrorReporter.getInstance().putPluginDownloadInfor(
                                                "TaskerConfig", pluginJsonInfo, " result: " + pluginJsonResult);
                                    }
                                    AlarmTaskManager.getInstance().submit(task);
                                }

                            }
                        } catch (Exception e) {
                            LOG.W("recommendbook_20", "error" + e.toString());
                            LOG.e(e);
                        }
                    } else if (eventID == 10) {
                        // Event 10 carries the response headers as a map; an empty map is ignored.
                        Map<String, String> header = (Map<String, String>) message;
                        if (header == null || header.isEmpty()) {
                            return;
                        }
                        String date = header.get("date");
                        if (!StringUtil.isEmpty(date)) {
                            try {
                                // Server time minus local time in milliseconds is kept in
                                // NetErrorConstants and persisted as ServerDateLen; e.g. a server
                                // 5 s ahead stores 5000. An unparseable date is caught and logged.
                                long serverTime = new Date(date).getTime();
                                NetErrorConstants.lastNetworkTime = serverTime - System.currentTimeMillis();
                                SPHelperTemp.getInstance().setLong("ServerDateLen",
                                        NetErrorConstants.lastNetworkTime);
                                LOG.I("LOG", "time:" + serverTime);

                            } catch (Throwable e) {
                                LOG.e(e);
                            }
                        }
                    } else if (eventID == 0) {
                        AlarmTaskManager.getInstance().isTaskInit();
                    }
                }
            });
            byte[] postByte = postdata.getBytes("UTF-8");
            LOG.E("plugindownload", " postdata " + postdata);
            // An empty body is not posted.
            if (postByte != null && postByte.length != 0) {

                LOG.E("plugindownload", " url " + postUrl);
                if (DgConfigStore.mode == 1) {
                    httpRequest.isIgnoreHttpsConf(true);
                }
                // Posts the UTF-8 body to postUrl; results arrive through the listener above.
                httpRequest.getUrlByteArray(postUrl, postByte);
            }
        } catch (Exception e) {
            LOG.W("recommendbook_20", "error" + e.toString());
            LOG.e(e);
        }
    }

    public static ScheduledTask createTaskFromJson(RecommendTaskRequest object, JSONObject config) {
        // Delegates to the private createTask of the given instance; the listener passes the
        // enclosing request.
        return object.createTask(config);
    }
}
