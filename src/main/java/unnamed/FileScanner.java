package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the folders of a root by the monitor rules registered on it (FileSystemMonitor): a rule's path is
 * taken under the root unless it is absolute; each result map is keyed by the rule's folder. Sizes are in
 * bytes, the extension is matched at the end of the file name, folders are walked with their subfolders.
 */
public class FileScanner {
    private final String rootPath;
    private final List<MonitorRuleRegistry.MonitorRule> rules = new ArrayList<>();

    private final Map<String, Integer> fileListCount = new LinkedHashMap<>();
    private final Map<String, List<File>> fileList = new LinkedHashMap<>();
    private final Map<String, List<File>> fileListLimitSize = new LinkedHashMap<>();
    private final Map<String, List<File>> fileListLimitExt = new LinkedHashMap<>();
    private final Map<String, List<File>> fileListLimitSizeExt = new LinkedHashMap<>();

    public FileScanner(String rootPath) {
        this.rootPath = rootPath;
    }

    public void registerMonitorRule(MonitorRuleRegistry.MonitorRule rule) {
        if (rule != null && rule.path != null && rule.type != null) {
            rules.add(rule);
        }
    }

    public void scan() {
        for (MonitorRuleRegistry.MonitorRule rule : rules) {
            File dir = new File(rule.path).isAbsolute() ? new File(rule.path) : new File(rootPath, rule.path);
            if (!dir.isDirectory()) {
                continue;
            }
            String key = dir.getPath();
            switch (rule.type) {
                case FileListCount:
                    countFiles(dir);
                    break;
                case FileList:
                    fileList.put(key, collect(dir, -1, null, new ArrayList<File>()));
                    break;
                case FileListLimitSize:
                    fileListLimitSize.put(key, collect(dir, rule.limit, null, new ArrayList<File>()));
                    break;
                case FileListLimitExt:
                    fileListLimitExt.put(key, collect(dir, -1, rule.ext, new ArrayList<File>()));
                    break;
                case FileListLimitSizeExt:
                    fileListLimitSizeExt.put(key, collect(dir, rule.limit, rule.ext, new ArrayList<File>()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts the number of files of the folder and of each of its subfolders.
     */
    private void countFiles(File dir) {
        File[] children = dir.listFiles();
        int count = 0;
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    countFiles(child);
                } else {
                    count++;
                }
            }
        }
        fileListCount.put(dir.getPath(), count);
    }

    /**
     * The files of the folder and its subfolders larger than minSize (none when negative) whose name ends
     * with ext (any when empty).
     */
    private List<File> collect(File dir, long minSize, String ext, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return out;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, minSize, ext, out);
            } else if ((minSize < 0 || child.length() > minSize)
                && (ext == null || ext.isEmpty() || child.getName().endsWith(ext))) {
                out.add(child);
            }
        }
        return out;
    }

    public Map<String, Integer> getFileListCount() {
        return fileListCount;
    }

    public Map<String, List<File>> getFileList() {
        return fileList;
    }

    public Map<String, List<File>> getFileListLimitSize() {
        return fileListLimitSize;
    }

    public Map<String, List<File>> getFileListLimitExt() {
        return fileListLimitExt;
    }

    public Map<String, List<File>> getFileListLimitSizeExt() {
        return fileListLimitSizeExt;
    }
}
