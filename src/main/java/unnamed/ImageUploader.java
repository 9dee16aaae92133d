package unnamed;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one local file as a multipart form field to a URL, on OkHttp's threads. The listener gets
 * {@link #EVENT_FAIL} (with the reason) or {@link #EVENT_SUCCESS} (with the response body as a
 * String); a cancelled upload reports nothing.
 */
public class ImageUploader {
    public static final int EVENT_FAIL = 0;
    public static final int EVENT_SUCCESS = 5;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public String filePath;
    public String url;
    public String fieldName;
    public boolean wifiOnly;
    public UploadListener listener;
    private Call call;
    private volatile boolean canceled;

    /**
     * @param filePath  the file to send
     * @param url       where to post it
     * @param fieldName the form field that carries the file
     * @param wifiOnly  upload only on a Wi-Fi connection
     */
    public void init(String filePath, String url, String fieldName, boolean wifiOnly) {
        this.filePath = filePath;
        this.url = url;
        this.fieldName = fieldName;
        this.wifiOnly = wifiOnly;
    }

    public void setOnUploadEventListener(UploadListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        canceled = false;
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile() || url == null || fieldName == null) {
            notifyEvent(EVENT_FAIL, "invalid upload parameters");
            return;
        }
        if (wifiOnly && !NetworkUtil.isWifi()) {
            notifyEvent(EVENT_FAIL, "not on wifi");
            return;
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fieldName, file.getName(), fileBody).build();
        call = CLIENT.newCall(new Request.Builder().url(url).post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failedCall, IOException e) {
                notifyEvent(EVENT_FAIL, e.getMessage());
            }

            @Override
            public void onResponse(Call doneCall, Response response) throws IOException {
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        notifyEvent(EVENT_SUCCESS, text);
                    } else {
                        notifyEvent(EVENT_FAIL, "http " + response.code());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    public synchronized void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void notifyEvent(int event, Object data) {
        UploadListener current = listener;
        if (!canceled && current != null) {
            current.onUploadEvent(event, data);
        }
    }
}
