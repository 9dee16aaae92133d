/*
 * Runs a background thread that caps the cartoon cache directory at its 2000 most recently
 * modified files. Callers queue tasks with add. Each ordinary task taken in run starts one trim
 * pass. quit sets the quitting flag and queues a task carrying the quit signal, and that task ends
 * run when it is taken. The queue orders tasks by creation time, newest first.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class CartoonDiskCacheThread extends Thread {
    /**
     * Blocking priority queue ordered by DiskCacheTask.compareTo. A quit task, being created last,
     * is normally taken ahead of trim tasks still pending.
     */
    public final PriorityBlockingQueue<DiskCacheTask> taskQueue = new PriorityBlockingQueue<>();

    /**
     * Read only when run is interrupted, to decide whether to stop or keep waiting.
     */
    public boolean quitting;

    /**
     * 删除超过2000个后的缓存文件中老的文件
     */
    private void trimCartoonCache() {
        // Any exception raised while listing, sorting or deleting is swallowed, so a failed pass
        // never ends the thread.
        try {
            File cartoonDir = new File(PATH.getCartoonCacheDir());
            if (cartoonDir.exists() && cartoonDir.isDirectory()) {
                File[] files = cartoonDir.listFiles();

                // Nothing is trimmed until the directory holds more than 2000 entries.
                if (files != null && files.length > 2000) {
                    // The list is backed by the array, so sorting it reorders the array in place.
                    List<File> fileList = Arrays.asList(files);

                    Collections.sort(fileList, new Comparator<File>() {
                        /**
                         * 最终会按时间，最近时间的文件放在头部
                         */
                        @Override
                        public int compare(final File object1, final File object2) {
                            return Long.compare(object2.lastModified(), object1.lastModified());
                        }
                    });

                    int size = fileList.size();
                    // Indices from 2000 upward are the oldest files. With 2005 files, indices 2000
                    // to 2004 are deleted and the five oldest go.
                    for (int i = 2000; i < size; i++) {
                        File file = fileList.get(i);
                        FILE.deleteFileSafe(file);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void add(DiskCacheTask task) {
        this.taskQueue.add(task);
    }

    /**
     * 退出大图缓存线程
     */
    public void quit() {
        quitting = true;
        DiskCacheTask task = new DiskCacheTask();
        task.quitSignal = true;
        add(task);
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Blocks until a task arrives.
                DiskCacheTask task = taskQueue.take();
                if (task == null) {
                    continue;
                }

                if (task.quitSignal) {
                    return;
                }

                // 对大图缓存目录下的文件处理,删除超出的缓存
                trimCartoonCache();
            } catch (InterruptedException e) {
                // An interrupt stops the thread only after quit has run. Otherwise the loop goes
                // back to waiting.
                if (quitting) {
                    return;
                }
                continue;
            }
        }
    }

    /**
     * 磁盘缓存线程任务 生成时间->最新，低->高
     */
    public static class DiskCacheTask implements Comparable<DiskCacheTask> {
        public long createTime;

        public boolean quitSignal;

        public DiskCacheTask() {
            // Creation time in milliseconds is the only key used for queue order.
            this.createTime = System.currentTimeMillis();
        }

        @Override
        public int compareTo(final DiskCacheTask another) {
            // Newer tasks compare as smaller, so the queue takes the newest task first.
            return Long.compare(another.createTime, this.createTime);
        }
    }

    /**
     * Gives the thread a fixed name.
     */
    public CartoonDiskCacheThread() {
        super("---Cartoon DiskCache Thread---");
    }
}
