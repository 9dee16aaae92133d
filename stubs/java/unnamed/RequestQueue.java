// Stand-in for the request queue of the Volley HTTP library (com.android.volley.RequestQueue) on the
// flattened copy's types. start() starts threadPoolSize workers; each takes the next request and
// answers it from its disk file (getDiskFilePath) while that exists, else from the response cache
// (fresh entries, for requests that don't ignore the cache headers), else from the Network; a body
// fetched for a disk-file request is written to that file. Results reach the listeners on the main
// thread (ExecutorDelivery). pause() holds the workers before their next request until resume().
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.base.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {

    public final Cache mCache;
    public final Network mNetwork;
    public final ResponseDelivery mDelivery;
    public final Thread[] mWorkers;

    private final LinkedBlockingQueue<BaseRequest<?>> mQueue = new LinkedBlockingQueue<BaseRequest<?>>();
    private final Set<BaseRequest<?>> mCurrentRequests = new HashSet<BaseRequest<?>>();
    private final Object mPauseLock = new Object();
    private boolean mPaused;

    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        mCache = cache;
        mNetwork = network;
        mDelivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        mWorkers = new Thread[threadPoolSize];
    }

    public synchronized void start() {
        for (int i = 0; i < mWorkers.length; i++) {
            if (mWorkers[i] != null) {
                continue;
            }
            mWorkers[i] = new Thread("RequestQueue-" + i) {
                @Override
                public void run() {
                    mCache.initialize();
                    while (true) {
                        BaseRequest<?> request;
                        try {
                            request = mQueue.take();
                            waitWhilePaused();
                        } catch (InterruptedException e) {
                            return;
                        }
                        process(request);
                    }
                }
            };
            mWorkers[i].setPriority(Thread.MIN_PRIORITY);
            mWorkers[i].start();
        }
    }

    public <T> BaseRequest<T> add(BaseRequest<T> request) {
        request.setRequestQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        mQueue.add(request);
        return request;
    }

    void finish(BaseRequest<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    public void pause() {
        synchronized (mPauseLock) {
            mPaused = true;
        }
    }

    public void resume() {
        synchronized (mPauseLock) {
            mPaused = false;
            mPauseLock.notifyAll();
        }
    }

    private void waitWhilePaused() throws InterruptedException {
        synchronized (mPauseLock) {
            while (mPaused) {
                mPauseLock.wait();
            }
        }
    }

    private void process(BaseRequest<?> request) {
        if (request.isCanceled()) {
            request.finish();
            return;
        }
        try {
            String diskPath = request.getDiskFilePath();
            File diskFile = StreamUtils2.isEmpty(diskPath) ? null : new File(diskPath);
            NetworkResponse networkResponse = null;
            if (diskFile != null && diskFile.isFile()) {
                networkResponse = new NetworkResponse(200, readFile(diskFile), Collections.<String, String>emptyMap());
            }
            Cache.Entry entry = null;
            if (networkResponse == null && !request.isIgnoreHeader()) {
                entry = mCache.get(request.getCacheKey());
                if (entry != null && entry.ttl >= System.currentTimeMillis()) {
                    networkResponse = new NetworkResponse(200, entry.data, entry.responseHeaders);
                }
            }
            boolean fromNetwork = networkResponse == null;
            if (fromNetwork) {
                if (StreamUtils2.isEmpty(request.getUrl())) {
                    throw new ErrorVolley("no url and no local file");
                }
                networkResponse = mNetwork.performRequest(request, entry);
            }
            if (request.isCanceled()) {
                request.finish();
                return;
            }
            Response<?> response = request.parseNetworkResponse(networkResponse);
            if (fromNetwork && response.isSuccess()) {
                if (diskFile != null) {
                    writeFile(diskFile, networkResponse.data);
                }
                if (!request.isIgnoreHeader() && response.cacheEntry != null) {
                    mCache.put(request.getCacheKey(), response.cacheEntry);
                }
            }
            mDelivery.postResponse(request, response);
        } catch (ErrorVolley error) {
            mDelivery.postError(request, error);
        } catch (Exception e) {
            mDelivery.postError(request, new ErrorVolley(e));
        } catch (OutOfMemoryError e) {
            mDelivery.postError(request, new ErrorVolley(e));
        }
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int count;
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) != -1) {
                offset += count;
            }
            return data;
        } finally {
            StreamUtils2.close(in);
        }
    }

    /** Written to a temporary file first, so that a broken write leaves no half picture behind. */
    private static void writeFile(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (IOException e) {
            StreamUtils2.close(out);
            tmp.delete();
        }
    }
}
