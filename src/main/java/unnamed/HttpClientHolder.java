package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

/**
 * The word-voice request client: HttpPostRunnable puts a request task on its queue, its HttpRequestThread
 * (started with it) runs the tasks in order and hands each body read to the task's listener on the main
 * thread (null and RESULT_FAILED when the request failed).
 */
public class HttpClientHolder {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;

    private final List<HttpRequestTask> requestQueue = new LinkedList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    public HttpClientHolder() {
        running = true;
        new HttpRequestThread(this).start();
    }

    public static boolean isRunning(HttpClientHolder owner) {
        return owner.running;
    }

    public static List<HttpRequestTask> getRequestQueue(HttpClientHolder owner) {
        return owner.requestQueue;
    }

    public static void deliverResult(HttpClientHolder owner, final String result, final HttpRequestTask task) {
        final WordVoiceResultListener listener = task.listener;
        if (listener == null) {
            return;
        }
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.wordParaphraseAndVoiceResult(result, result == null ? RESULT_FAILED : RESULT_OK);
            }
        });
    }

    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
