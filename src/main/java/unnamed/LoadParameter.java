/*
 * Carries the state of one download. Request identity (URL, key, headers, type, byte range) is
 * read through the wrapped CacheRequestInfo, while progress such as file length, current length,
 * response and task ids lives in fields here. The inherited parameter map holds the request's ext
 * entries plus timing marks that logStart writes and getLogStart reads back. String getters return
 * an empty string in place of null, so callers can concatenate them without checks.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.restclient.hwhttp.Response;

import java.util.Map;

/**
 * Per-download state built around a CacheRequestInfo; the request's ext map is copied into this
 * parameter map when it is constructed.
 */
public class LoadParameter extends BaseExtParameter {
    public long fileLength;

    @NonNull
    public final CacheRequestInfo request;
    public String downloadGroupName;
    public String taskId;
    public String parentTaskId;
    /**
     * Trail of processing steps, each added as "->step"; it starts empty, so appending "a" then
     * "b" gives "->a->b".
     */
    public StringBuffer executePath = new StringBuffer();
    /**
     * Seeded from the request's config in the constructor; stays false when there is no config and
     * can be overridden through the setter.
     */
    public boolean divideEnable;
    public long currentLength;
    public Response response;

    public LoadParameter(@NonNull CacheRequestInfo request, String downloadGroupName) {
        // Fails fast, because every read-through getter dereferences request.
        Preconditions2.checkNotNull(request, "error: request is null");
        this.request = request;
        this.downloadGroupName = downloadGroupName;
        DownloadConfig3 config = request.getConfig();
        if (config != null) {
            this.divideEnable = config.isDivideEnable();
        }
        putAll(request.getExtMap());
    }

    public LoadParameter appendExecutePath(String value) {
        executePath.append("->").append(value);
        return this;
    }

    public DownloadConfig3 getConfig() {
        return request.getConfig();
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public long getCurrentPos() {
        return request.getCurrentPos();
    }

    public String getDownloadGroupName() {
        return downloadGroupName == null ? "" : downloadGroupName;
    }

    public long getEndPos() {
        return request.getEndPos();
    }

    public String getExecutePath() {
        return executePath.toString();
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFilePath() {
        // The config computes the path from this whole parameter object; without a config there is
        // no path and null is returned.
        return getConfig() != null ? getConfig().getFilePath(this) : null;
    }

    public Map<String, String> getHeaders() {
        return request.getHeaders();
    }

    public String getKey() {
        return request.getKey();
    }

    public long getLogStart(String key) {
        // Reads the timestamp stored by logStart under the "log_"-prefixed key, falling back to 0L
        // when none was recorded.
        return getLong("log_" + key, 0L);
    }

    public String getParentTaskId() {
        return parentTaskId == null ? "" : parentTaskId;
    }

    public int getReadBufferSize() {
        DownloadConfig3 config = getConfig();
        // A missing config or a non-positive configured size falls back to 8 KiB; a configured 0
        // yields 8192, a configured 4096 yields 4096.
        return config != null && config.getReadBufferSize() > 0 ? config.getReadBufferSize() : 8 * 1024;
    }

    @NonNull
    public CacheRequestInfo getRequest() {
        return request;
    }

    public Response getResponse() {
        return response;
    }

    public long getStartPos() {
        return request.getStartPos();
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public String getType() {
        return request.getType();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public boolean isDivideEnable() {
        return divideEnable;
    }

    public void logStart(String key) {
        // Empty keys are skipped, so no bare "log_" entry is ever written.
        if (StringUtils3.isEmpty(key)) {
            return;
        }
        put("log_" + key, System.currentTimeMillis());
    }

    public void setCurrentLength(long length) {
        this.currentLength = length;
    }

    public void setDivideEnable(boolean divideEnable) {
        this.divideEnable = divideEnable;
    }

    public void setDownloadGroupName(String downloadGroupName) {
        this.downloadGroupName = downloadGroupName;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setParentTaskId(String parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Copy constructor: it rebuilds the request through its builder and copies the group name, the
     * parameter map and the task id. fileLength, currentLength, response, parentTaskId,
     * divideEnable and executePath start at their defaults.
     */
    public LoadParameter(@NonNull LoadParameter parameter) {
        Preconditions2.checkNotNull(parameter, "error: loadParameter is null");
        this.request = CacheRequestInfo.newBuilder(parameter.request).build();
        this.downloadGroupName = parameter.downloadGroupName;
        this.putAll(parameter.params);
        // Going through getTaskId turns a null source task id into "".
        this.taskId = parameter.getTaskId();
    }
}
