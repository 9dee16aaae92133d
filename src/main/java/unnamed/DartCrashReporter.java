/*
 * Uploads a Dart crash dump off the caller's thread. It posts a task that builds a crash record
 * from the dump, assembles it as a DART crash, merges the optional caller maps into its JSON,
 * sends it, and marks the dump as reported in the store. The shorter overloads pass null for the
 * options they omit. Every error is swallowed, so callers learn the outcome only through the
 * optional callback.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.apm.insight.CrashType;
import com.apm.insight.IUploadCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * Dart 崩溃上报类
 *
 */
public class DartCrashReporter {
    public static void upload(final String dump) {
        upload(dump, null, null, null);
    }

    public static void upload(final String dump, @Nullable final Map<? extends String, ? extends String> customParams, @Nullable final Map<String, String> customLongParams, @Nullable final IUploadCallback uploadCallback) {
        upload(dump, customParams, customLongParams, null, uploadCallback);
    }

    public static void upload(final String dump, @Nullable final Map<? extends String, ? extends String> customParams, @Nullable final Map<String, String> customLongParams, @Nullable final Map<String, String> filters, @Nullable final IUploadCallback uploadCallback) {
        // The time is captured on the calling thread before posting, so the record carries the
        // moment of the call rather than the moment the task runs.
        final long crashTime = System.currentTimeMillis();
        try {
            NpthThreadHolder.getThreadHolder().post2(new Runnable() {
                public void run() {
                    boolean succeed = false;

                    try {
                        Context context = AppContextHolder.getContext();
                        CrashRecord record = CrashRecord.create(crashTime, context, dump);
                        CrashRecord warpRecord = CrashAssembler.getInstance().assemble(CrashType.DART, record);
                        JSONObject customInfo;
                        // Each map is merged into the JSON object already under its key, or into a
                        // new one if none exists, so keys set by the assembler are kept. A null
                        // map leaves that section as it was.
                        if (customParams != null) {
                            customInfo = warpRecord.toJson().optJSONObject("custom");
                            if (customInfo == null) {
                                customInfo = new JSONObject();
                            }

                            CrashRecord.putAll(customInfo, customParams);
                            warpRecord.put("custom", customInfo);
                        }

                        if (customLongParams != null) {
                            customInfo = warpRecord.toJson().optJSONObject("custom_long");
                            if (customInfo == null) {
                                customInfo = new JSONObject();
                            }

                            CrashRecord.putAll(customInfo, customLongParams);
                            warpRecord.put("custom_long", customInfo);
                        }

                        // Here a new object is attached first and then filled, whereas the
                        // sections above are filled first and then attached.
                        if (filters != null) {
                            customInfo = warpRecord.toJson().optJSONObject("filters");
                            if (customInfo == null) {
                                customInfo = new JSONObject();
                                warpRecord.put("filters", customInfo);
                            }

                            CrashRecord.putAll(customInfo, filters);
                        }

                        succeed = CrashUploader.getInstance().upload(crashTime, warpRecord.toJson());
                        // This runs whether the upload returned true or false. It is skipped only
                        // if a step above throws.
                        DartCrashStore.getInstance().onReported(dump);
                    } catch (Throwable ignored) {
                    }

                    // succeed stays false if any step above threw. If post2 itself throws, the
                    // outer catch swallows it and the callback is never called.
                    if (uploadCallback != null) {
                        try {
                            uploadCallback.afterUpload(succeed);
                        } catch (Throwable ignored) {
                        }
                    }

                }
            });
        } catch (Throwable ignored) {
        }
    }
}
