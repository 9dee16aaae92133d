/*
 * Collects extra files that registered callbacks attach to a crash and sends them to the
 * configured file-upload URL. For ANR crashes handleCrashFiles uploads the chosen files right
 * away. For every other crash type it only appends their paths to an "external_files" record
 * inside the crash directory, and uploadExternalFiles later reads that record back and uploads
 * what it lists. Both methods do nothing while CrashHelper reports the feature disabled, and both
 * swallow every error they catch.
 */
package unnamed;

import android.text.TextUtils;

import com.apm.insight.CrashInfoCallback;
import com.apm.insight.CrashType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CrashFileUploader {

    public static void handleCrashFiles(File crashFile, CrashType crashType, String crashId) {
        try {
            if (!CrashHelper.isEnabled()) {
                return;
            }
            // ANR crashes use no record. For any other type, an existing record makes the method
            // return, so a second call for the same crash directory does not append the same paths
            // again.
            File record = crashType == CrashType.ANR ? null : new File(crashFile, "external_files");
            if (record != null && record.exists()) {
                return;
            }
            crashFile.mkdirs();
            List<File> list = new ArrayList<File>();
            List<CrashInfoCallback> callbacks = CrashManager.getInstance().getCallbacks();

            for (CrashInfoCallback callback : callbacks) {
                File[] files = callback.crashFileList(crashType);
                if (files == null) {
                    continue;
                }
                // The running total restarts for each callback, so the 20 MiB budget below applies
                // per callback rather than across all callbacks together.
                long totalLen = 0;
                for (File file : files) {
                    if (!file.exists() || file.isDirectory()) {
                        continue;
                    }
                    if (crashType == CrashType.ANR) {
                        long fileLen = file.length();
                        // Each file may be at most 1 MiB (1048576 bytes), and each callback's
                        // files at most 20 MiB (20971520 bytes). Example: after 19.5 MiB have been
                        // taken, a 0.8 MiB file is skipped, but a later 0.4 MiB file still fits.
                        if (fileLen <= 1048576L && totalLen + fileLen <= 20971520L) {
                            totalLen += fileLen;
                            list.add(file);
                        }
                    } else {
                        FileUtils2.appendText(record, file.getAbsolutePath() + "\n", true);
                    }

                }

            }
            // Callbacks are given the list after the upload call returns; nothing here checks
            // whether the upload succeeded.
            if (crashType == CrashType.ANR && !list.isEmpty()) {
                String url = AppConfig.getInstance().getFileUploadUrl();
                File[] array = list.toArray(new File[0]);
                HttpUploader.upload(url, crashId, array);
                for (CrashInfoCallback crashInfoCallback : callbacks) {
                    if (crashInfoCallback != null) {
                        crashInfoCallback.onFileUpload(list);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }


    public static void uploadExternalFiles(File file, String crashId) {
        if (!CrashHelper.isEnabled()) {
            return;
        }
        File record = new File(file, "external_files");
        if (!record.exists()) {
            return;
        }
        try {
            JSONArray array = FileUtils2.readJsonArray(record.getAbsolutePath());
            if (array == null) {
                return;
            }
            List<File> list = new ArrayList<File>();
            long total = 0;
            for (int i = 0; i < array.length(); i++) {
                String path = array.optString(i);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File ff = new File(path);
                if (ff.exists()) {
                    long length = ff.length();
                    // Only the 20 MiB running total limits this path, with no per-file cap. Paths
                    // that no longer exist are skipped without counting toward the total.
                    if (total + length <= 20971520L) {
                        total += length;
                        list.add(ff);
                    }
                }

            }
            String url = AppConfig.getInstance().getFileUploadUrl();
            File[] arrays = list.toArray(new File[0]);
            HttpUploader.upload(url, crashId, arrays);
            List<CrashInfoCallback> callbacks = CrashManager.getInstance().getCallbacks();
            for (CrashInfoCallback crashInfoCallback : callbacks) {
                if (crashInfoCallback != null) {
                    crashInfoCallback.onFileUpload(list);
                }
            }
        } catch (Exception e) {
        }
    }
}
