package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The upload of ReadEventUploader's event files ("sdfile_<appId>_<sid>_<n>" beside the appKey
 * prefix, see ReadEventUploader.getLogPath): zipped to savePath and posted under the user.static
 * topic, which the STATIC_DATA_COLLECT config turns on. Rests on tryUpload's call and on
 * LogFileCollector, its sibling task.
 */
public class UploadParams extends BackgroundTask {
    public String appId;
    public String sessionId;
    public String appKey;

    /** Values in the order RemoteConfigHandler hands them to tryUpload: size limit, reserve days, upload time. */
    public void init(String appId, String sessionId, String appKey, String uploadUrl, long sizeLimit,
                     int reserveDays, int uploadTime, String savePath) {
        init(AnalyticsEventNames.userStatic, uploadUrl, 0, uploadTime, savePath, reserveDays);
        this.sizeLimit = sizeLimit;
        this.appId = appId;
        this.sessionId = sessionId;
        this.appKey = appKey;
    }

    @Override
    public List<File> listLogFiles() {
        File base = new File(appKey + ReadEventUploader.sdFilePrefix + "_" + appId + "_" + sessionId + "_");
        File dir = base.getAbsoluteFile().getParentFile();
        File[] all = dir == null ? null : dir.listFiles();
        if (all == null) {
            return null;
        }
        List<File> files = new ArrayList<File>();
        for (File file : all) {
            long size = file.length();
            // Same rule as LogFileCollector: a file that would reach sizeLimit is left out.
            if (file.getName().startsWith(base.getName()) && size > 0 && file.canRead()
                    && collectedSize + size < sizeLimit) {
                collectedSize += size;
                files.add(file);
            }
        }
        return files;
    }
}
