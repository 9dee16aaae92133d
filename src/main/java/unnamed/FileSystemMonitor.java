/*
 * Builds a diagnostic storage report from a JSON configuration string and pushes each section onto
 * LogQueue as a level-2 LogEntry. The parsing in both isMonitorErrStream and parseRules expects
 * the outer object's "data" field to be a string that itself holds JSON. monitorFileSystem writes
 * free-space figures first. It then turns each "file_system" entry into a rendered root path with
 * its scan rules and runs one FileScanner per root, adding the non-empty sections that scanner
 * yields. Parse failures are logged and produce false or null rather than propagating.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileSystemMonitor {
    /**
     * getString throws when "sign" is missing, which lands in the catch and yields false. For
     * example, {"sign":"s","data":"{\"monitor_err_stream\":true}"} returns true.
     */
    public boolean isMonitorErrStream(String errStream) {
        try {
            JSONObject jsonObject = new JSONObject(errStream);
            jsonObject.getString("sign");
            String data = jsonObject.getString("data");
            jsonObject = new JSONObject(data);
            return jsonObject.getBoolean("monitor_err_stream");
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    /**
     * Space info is reported even when parsing fails, because scanAll ignores a null map.
     */
    public void monitorFileSystem(String errStream) {
        addReport("=====Space Info=====");
        addReport(sdcardSpaceInfo());
        addReport(internalSpaceInfo());
        Map<String, List<MonitorRuleRegistry.MonitorRule>> map = parseRules(errStream);
        scanAll(map);
    }

    /**
     * Each placeholder name in vars maps to a PATH directory and is substituted into root_path and
     * every rule path. An entry is dropped when its rendered root is empty, when scan_rules is
     * absent or empty, or when a rule has an empty rendered path or a null type. limit_size and
     * limit_ext fall back to 0 and "" through optInt and optString. A missing "file_system" key
     * throws inside getJSONArray and returns null.
     */
    private Map<String, List<MonitorRuleRegistry.MonitorRule>> parseRules(String errStream) {
        try {
            HashMap<String, List<MonitorRuleRegistry.MonitorRule>> ruleMap =
                new HashMap<String, List<MonitorRuleRegistry.MonitorRule>>();
            HashMap<String, String> vars = new HashMap<String, String>();
            vars.put("path_ireader", PATH.getWorkDir());
            vars.put("path_books", PATH.getBookDir());
            vars.put("path_chap", PATH.getChapDir());
            vars.put("path_backup", PATH.getBackupDir());
            vars.put("path_cache", PATH.getCacheDir());
            vars.put("path_skin", PATH.getSkinDir());
            vars.put("path_font", PATH.getFontDir());
            vars.put("path_cover", PATH.getCoverDir());
            vars.put("path_recommend", PATH.getRecommend());
            vars.put("path_plugin", PATH.getPluginBaseDir());
            vars.put("path_image_save", PATH.getImageSaveDir());
            vars.put("path_note_book", PATH.getNoteBook());
            vars.put("path_database", PATH.getDataBaseDir());
            vars.put("path_datadata", PATH.getDataDataRoot());
            JSONObject errObj = new JSONObject(errStream);
            String data = errObj.getString("data");
            JSONObject dataObj = new JSONObject(data);
            JSONArray sysArr = dataObj.getJSONArray("file_system");
            // An empty "file_system" array returns null rather than an empty map.
            if (sysArr != null && sysArr.length() > 0) {
                for (int i = 0; i < sysArr.length(); ++i) {
                    JSONObject tmpObj = sysArr.getJSONObject(i);
                    if (tmpObj != null) {
                        String path = tmpObj.optString("root_path");
                        path = TemplateRenderer.render(path, vars);
                        if (!TextUtils.isEmpty(path)) {
                            JSONArray ruleArr = tmpObj.optJSONArray("scan_rules");
                            if (ruleArr != null && ruleArr.length() > 0) {
                                for (int j = 0; j < ruleArr.length(); j++) {
                                    JSONObject ruleObj = ruleArr.getJSONObject(j);
                                    if (ruleObj != null) {
                                        MonitorRuleRegistry.MonitorRule r =
                                            new MonitorRuleRegistry.MonitorRule();
                                        String tmp =
                                            TemplateRenderer.render(ruleObj.optString("path"),
                                                vars);
                                        r.path = tmp;
                                        // A type number that valueOf cannot map gives null, and
                                        // the check below then drops the rule.
                                        r.type = MonitorRuleRegistry.MonitorRuleType.valueOf(
                                            ruleObj.optInt("type"));
                                        r.limit = ruleObj.optInt("limit_size");
                                        r.ext = ruleObj.optString("limit_ext");
                                        if (!TextUtils.isEmpty(r.path) && r.type != null) {
                                            // Rules are grouped under the rendered root path, so
                                            // several rules for one root share a single scanner.
                                            addRule(ruleMap, path, r);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                return null;
            }
            return ruleMap;
        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * Iterates over HashMap keys, so the order of roots in the report is not fixed. Empty keys and
     * empty rule lists are skipped.
     */
    private void scanAll(Map<String, List<MonitorRuleRegistry.MonitorRule>> map) {
        if (map != null && !map.isEmpty()) {
            Set<String> pathSet = map.keySet();
            for (String s : pathSet) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                List<MonitorRuleRegistry.MonitorRule> ruleList = map.get(s);
                if (ruleList == null || ruleList.isEmpty()) {
                    continue;
                }
                FileScanner scanner = new FileScanner(s);
                for (MonitorRuleRegistry.MonitorRule rule : ruleList) {
                    scanner.registerMonitorRule(rule);
                }
                scanAndReport(scanner);
            }
        }
    }

    private void scanAndReport(FileScanner scanner) {
        // scan must run before the getters are read. Sections are then added in a fixed order:
        // counts, plain list, size-limited, extension-limited, and size-and-extension-limited. Any
        // null or empty section is left out.
        scanner.scan();
        Map<String, Integer> fileListCount = scanner.getFileListCount();
        Map<String, List<File>> fileList = scanner.getFileList();
        Map<String, List<File>> fileListLimitSize = scanner.getFileListLimitSize();
        Map<String, List<File>> fileListLimitExt = scanner.getFileListLimitExt();
        Map<String, List<File>> fileListLimitSizeExt = scanner.getFileListLimitSizeExt();
        String fileListCountContent = buildFileCountReport(fileListCount);
        String fileListContent =
            buildListReport(MonitorRuleRegistry.MonitorRuleType.FileList, fileList);
        String fileListLimitSizeContent = buildListReport(
            MonitorRuleRegistry.MonitorRuleType.FileListLimitSize, fileListLimitSize);
        String fileListLimitExtContent = buildListReport(
            MonitorRuleRegistry.MonitorRuleType.FileListLimitExt, fileListLimitExt);
        String fileListLimitSizeExtContent = buildListReport(
            MonitorRuleRegistry.MonitorRuleType.FileListLimitSizeExt, fileListLimitSizeExt);
        if (!TextUtils.isEmpty(fileListCountContent)) {
            addReport(fileListCountContent);
        }
        if (!TextUtils.isEmpty(fileListContent)) {
            addReport(fileListContent);
        }
        if (!TextUtils.isEmpty(fileListLimitSizeContent)) {
            addReport(fileListLimitSizeContent);
        }
        if (!TextUtils.isEmpty(fileListLimitExtContent)) {
            addReport(fileListLimitExtContent);
        }
        if (!TextUtils.isEmpty(fileListLimitSizeExtContent)) {
            addReport(fileListLimitSizeExtContent);
        }
    }

    /**
     * Writes one "dir|count" line per directory, separated by CRLF. An empty map returns null,
     * which the caller skips.
     */
    private String buildFileCountReport(Map<String, Integer> map) {
        if (map != null && !map.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("==========Dir List==========\r\n");
            Set<String> keySet = map.keySet();
            for (String dir : keySet) {
                if (TextUtils.isEmpty(dir)) {
                    continue;
                }
                sb.append(dir).append("|").append(map.get(dir)).append("\r\n");
            }
            sb.append("==========END=========");
            return sb.toString();
        }
        return null;
    }

    /**
     * Each file takes two lines: its canonical path, then "timestamp|length". When
     * getCanonicalPath throws, only the path text is lost and the timestamp line is still written.
     */
    private String buildListReport(MonitorRuleRegistry.MonitorRuleType type,
                                          Map<String, List<File>> fileList) {
        if (fileList == null) {
            return null;
        }
        if (fileList.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("==========");
        switch (type) {
        case FileList:
            sb.append("Dir List");
            break;
        case FileListCount:
            sb.append("Dir List Count");
            break;
        case FileListLimitSize:
            sb.append("Dir FileList Limit Size");
            break;
        case FileListLimitExt:
            sb.append("Dir FileList Limit Ext");
            break;
        case FileListLimitSizeExt:
            sb.append("Dir FileList Limit Size Ext");
        default:
            break;
        }
        sb.append("==========\r\n");
        Set<String> keySet = fileList.keySet();
        for (String dir : keySet) {
            if (TextUtils.isEmpty(dir)) {
                continue;
            }
            sb.append("===Path:").append(dir).append("===\r\n");
            List<File> list = fileList.get(dir);
            if (list != null) {
                for (File file : list) {
                    if (file != null) {
                        try {
                            sb.append(file.getCanonicalPath());
                        } catch (IOException e) {
                            LOG.e(e);
                        }
                        sb.append("\r\n");
                        sb.append(Util.getyyyy_MM_dd_HH_mm_ss(file.lastModified()));
                        sb.append("|").append(file.length()).append("\r\n");
                    }
                }
            }
        }
        sb.append("==========END=========");
        return sb.toString();
    }

    /**
     * Both StatFs values are stored as long before multiplying, so 4096-byte blocks times
     * 1,000,000 free blocks gives 4,096,000,000 without int overflow.
     */
    private String internalSpaceInfo() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return "Internal Space:" + Util.getFileSizeFormatStr(blockSize * availableBlocks);
    }

    private String sdcardSpaceInfo() {
        return "Sdcard Space(MB):" + StorageUtil.getStorageFreeSpace();
    }

    /**
     * Any exception while queuing is swallowed, so a failed report line does not stop the
     * remaining sections.
     */
    private void addReport(String content) {
        try {
            LogQueue instance = LogQueue.getInstance();
            instance.add(new LogEntry(2, content));
        } catch (Exception e) {

        }
    }

    /**
     * The list for a root is created on that root's first rule and appended to afterwards.
     */
    private void addRule(Map<String, List<MonitorRuleRegistry.MonitorRule>> ruleMap, String s,
                         MonitorRuleRegistry.MonitorRule rule) {
        if (ruleMap == null) {
            return;
        }
        if (!ruleMap.containsKey(s)) {
            ruleMap.put(s, new ArrayList<MonitorRuleRegistry.MonitorRule>());
        }
        List<MonitorRuleRegistry.MonitorRule> rules = ruleMap.get(s);
        rules.add(rule);
    }
}
