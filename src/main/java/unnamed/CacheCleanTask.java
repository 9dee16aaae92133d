/*
 * Clears two cache directories on a thread that the constructor creates and startRun starts. run
 * sends a hint message, records an analytics event and clears the stop flag on the file utility.
 * It then deletes the given cache directory, then the internal cache directory, and finally posts
 * message 900 to the handler. stop sets that stop flag on the file utility.
 */
package unnamed;

import android.os.Handler;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;

public class CacheCleanTask implements Runnable {
    public Thread recycleTask;
    public Handler handler;
    public String cacheDir;
    public FileUtils3 fileUtils;

    public CacheCleanTask(Handler handler, String cacheDir) {
        this.handler = handler;
        this.cacheDir = cacheDir;
        fileUtils = new FileUtils3();
        recycleTask = new Thread(this);
    }

    @Override
    public void run() {
        // The hint is sent only when a handler exists, even though it goes through APP rather than
        // through the handler.
        if(handler != null) {
            APP.sendMessage(3, APP.getString(R.string.tip_hint_cache_clean));
        }

        BEvent.event("mu0506");

        fileUtils.setStop(false);
        fileUtils.deleteDir(cacheDir, false);
        fileUtils.deleteDir(PATH.getCacheDirInternal(), false);

        if(handler != null) {
            handler.sendEmptyMessage(900);
        }
    }

    public void startRun() {
        recycleTask.start();
    }

    public synchronized void stop() {
        if(fileUtils != null) {
            fileUtils.setStop(true);
        }
    }
}
