/*
 * Handles a cloud command that carries a custom template. It parses the command's JSON parameters,
 * may skip the command when not on Wi-Fi, passes the template to the registered consumer and
 * reports the outcome. When the consumer returns custom info or an existing file, the file is
 * stored in templateFile. This handler then acts as the FileListProvider of an ApiRequest, so
 * getFilePaths supplies the paths to upload. Whether files are uploaded depends on the request's
 * flags and the network state, and they may be compressed before FileUploader.upload.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.monitor.cloudmessage.agent.CustomResult;
import com.monitor.cloudmessage.agent.ITemplateConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTemplateHandler extends BaseCommandHandler implements FileListProvider {
    /**
     * Must be set before commands arrive. While it is null, handleCommand returns false without
     * parsing anything.
     */
    public ITemplateConsumer templateConsumer;

    public CustomTemplateHandler() {
    }

    @Override
    public boolean handleCommand(CloudMessage cloudMessage) throws JSONException {
        boolean skipped;
        CustomResult customResult;
        String params = cloudMessage.params;
        if (this.templateConsumer == null) {
            return false;
        }
        JSONObject messageJson = new JSONObject(params);
        boolean handled = true;
        // With wifiOnly true and no Wi-Fi, a status with code 0 and a message is reported. The
        // command counts as done without running.
        if (messageJson.optBoolean("wifiOnly", false)
                && !NetworkUtils.isWifi(CloudMessageManager.getInstance(this.context).config.context)) {
            CommandStatus status = new CommandStatus(this.context, 0L, false, cloudMessage.commandId, null);
            status.statusCode = 0;
            status.message = "4G环境下不执行指令";
            CommandReporter.report(status);
            skipped = true;
        } else {
            skipped = false;
        }
        if (skipped) {
            return true;
        }
        JSONObject templateJson = messageJson.optJSONObject("template");
        if (templateJson == null) {
            sendErrorResult("template字段异常", cloudMessage);
            return true;
        }
        ITemplateConsumer consumer = this.templateConsumer;
        if (consumer != null) {
            customResult = consumer.handleTemplateMessage(templateJson);
        } else {
            customResult = null;
        }
        // A result counts as handled if it has non-empty custom info or a file that exists. For
        // example, custom info with no file is handled, but a null result or an empty info with a
        // missing file is not.
        if (customResult == null || ((customResult.getCustomInfo() == null || customResult.getCustomInfo().size() == 0) && (customResult.getFile() == null || !customResult.getFile().exists()))) {
            handled = false;
        }
        if (!handled) {
            sendResult("{\"result\" : \"no one handle it.\"}", null, cloudMessage);
        } else {
            // Can be null when only custom info was returned. In that case getFilePaths is empty
            // and nothing is uploaded below.
            this.templateFile = customResult.getFile();
            // Passing this handler as the provider is what links getFilePaths to the request's
            // upload list.
            ApiRequest apiRequest = new ApiRequest(this.context, "template_file_type", 0L, false, cloudMessage.commandId, this, customResult.getCustomInfo());
            int reportCount = CommandReporter.reportCount;
            FileListProvider fileProvider = apiRequest.fileProvider;
            if (fileProvider != null && ((CustomTemplateHandler) fileProvider).getFilePaths().size() != 0) {
                // 仅在未禁用、已到上传时间且网络已连接时上传
                boolean canUpload;
                // Upload needs three things. The request must not be disabled. Either the delay is
                // ignored or the current time has reached startTime. The device must have a
                // connected active network.
                if (!apiRequest.disabled && (apiRequest.ignoreDelay || System.currentTimeMillis() - apiRequest.startTime >= 0L)) {
                    Context requestContext = CloudMessageManager.getInstance(apiRequest.context).config.context;
                    boolean connected;
                    if (requestContext != null) {
                        try {
                            // The "connectivity" string is the connectivity service name. Any
                            // exception from the lookup counts as not connected.
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) requestContext.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                        } catch (Exception e) {
                            e.printStackTrace();
                            connected = false;
                        }
                    } else {
                        connected = false;
                    }
                    canUpload = connected;
                } else {
                    canUpload = false;
                }
                if (canUpload) {
                    CustomTemplateHandler provider = (CustomTemplateHandler) apiRequest.fileProvider;
                    if (!apiRequest.needCompress) {
                        apiRequest.uploadFiles = provider.getFilePaths();
                    } else if (provider.getFilePaths().size() != 1 && !apiRequest.mergeFiles) {
                        // 每个文件单独压缩
                        ArrayList<String> archives = new ArrayList<>();
                        for (String path : provider.getFilePaths()) {
                            File file = new File(path);
                            // Each archive sits beside its source file. For example, a/x.log and
                            // a/y.log give two archives in a/, named by getArchiveName from each
                            // file name.
                            File archive = new File(file.getParent(), CommandReporter.getArchiveName(file.getName()));
                            if (archive.exists()) {
                                // An old archive of the same name is removed first, so the
                                // compressor starts from no existing file.
                                archive.delete();
                            }
                            FileCompressor.compress(archive.getAbsolutePath(), path);
                            archives.add(archive.getAbsolutePath());
                        }
                        apiRequest.uploadFiles = archives;
                    } else {
                        // 所有文件压缩到以第一个文件命名的压缩包中
                        File file = new File(provider.getFilePaths().get(0));
                        // The combined archive is named after the first path and placed in that
                        // file's directory, but it holds every listed file.
                        File archive = new File(file.getParent(), CommandReporter.getArchiveName(file.getName()));
                        if (archive.exists()) {
                            archive.delete();
                        }
                        String[] pathArray = new String[provider.getFilePaths().size()];
                        String[] sources = provider.getFilePaths().toArray(pathArray);
                        FileCompressor.compress(archive.getAbsolutePath(), sources);
                        ArrayList<String> archives = new ArrayList<>(1);
                        archives.add(archive.getAbsolutePath());
                        apiRequest.uploadFiles = archives;
                    }
                    FileUploader.upload(apiRequest);
                }
            }
        }
        return true;
    }

    @Override
    public String getType() {
        // Identifies this handler to the command dispatcher by the type "custom".
        return "custom";
    }

    /**
     * Written by handleCommand and read by getFilePaths. It is per-instance state, so concurrent
     * commands on one handler share it.
     */
    public File templateFile = null;

    /**
     * Returns at most one path. The file is listed whenever it is non-null, without checking that
     * it exists.
     */
    public List<String> getFilePaths() {
        ArrayList<String> paths = new ArrayList<>(1);
        File file = this.templateFile;
        if (file != null) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
