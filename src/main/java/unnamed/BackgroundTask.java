package unnamed;

import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A log upload that the remote config starts (RemoteConfigHandler.onCrashCollection) and AsyncTaskThread
 * runs: the files that listLogFiles() picks (within sizeLimit bytes) are zipped to savePath and posted
 * to uploadUrl under the report topic, as MonitorUploader posts its logs. Rests on the callers' names.
 */
public abstract class BackgroundTask {
    private static final String TAG = "BackgroundTask";

    public String topic;
    public String uploadUrl;
    /** Bytes the listed files may add up to; listLogFiles counts them in collectedSize. */
    public long sizeLimit;
    public long collectedSize;
    /** Given by the config; no caller shows what it schedules, so it is only kept. */
    public int uploadTime;
    public String savePath;
    /** Listed files last written more than this many days ago are deleted, not sent (0 keeps all). */
    public int reserveDays;

    public void init(String topic, String uploadUrl, int sizeLimit, int uploadTime, String savePath, int reserveDays) {
        this.topic = topic;
        this.uploadUrl = uploadUrl;
        this.sizeLimit = sizeLimit;
        this.uploadTime = uploadTime;
        this.savePath = savePath;
        this.reserveDays = reserveDays;
    }

    public abstract List<File> listLogFiles();

    public void execute() {
        if (StringUtil.isEmpty(uploadUrl) || StringUtil.isEmpty(savePath)) {
            return;
        }
        collectedSize = 0;
        List<File> files = listLogFiles();
        if (files == null || files.isEmpty()) {
            return;
        }
        long oldest = System.currentTimeMillis() - reserveDays * 24L * 3600 * 1000;
        ZipOutputStream out = null;
        int zipped = 0;
        try {
            out = new ZipOutputStream(new FileOutputStream(savePath));
            byte[] buf = new byte[4096];
            for (File file : files) {
                if (reserveDays > 0 && file.lastModified() < oldest) {
                    file.delete();
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    int read;
                    while ((read = in.read(buf)) != -1) {
                        out.write(buf, 0, read);
                    }
                } finally {
                    FILE.close(in);
                }
                out.closeEntry();
                zipped++;
            }
        } catch (Exception e) {
            LOG.e(e);
            FILE.close(out);
            new File(savePath).delete();
            return;
        }
        FILE.close(out);
        final File zip = new File(savePath);
        if (zipped == 0) {
            zip.delete();
            return;
        }
        try {
            new HttpClient2().openUrl(topic, uploadUrl, readBytes(zip), new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest request, int event, Object data) {
                    // 0 error, 5 finished: the zip is not needed after either.
                    if (event == 0 || event == 5) {
                        zip.delete();
                    }
                }
            });
        } catch (Exception e) {
            LOG.e(e);
            zip.delete();
        }
    }

    private static byte[] readBytes(File file) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                bytes.write(buf, 0, read);
            }
        } finally {
            FILE.close(in);
        }
        return bytes.toByteArray();
    }
}
