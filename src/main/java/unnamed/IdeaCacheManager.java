/*
 * Keeps per-page idea counts for a book in memory only for pages near the current page, writing
 * counts for pages outside that window to a database and loading missing window pages back, all on
 * one background thread. cache() trims the PageNumCache on the caller's thread and queues a task;
 * the worker takes tasks in order, saves the trimmed entries, queries the window's unloaded pages,
 * and posts the result to the main thread to merge into the cache and notify the listener. exit()
 * queues a final task that prunes stored rows around a page and ends the worker. The preload sizes
 * and twoPageMode are static and shared by every manager.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class IdeaCacheManager
{
    public BookItem book;
    public static int NO_PAGE = -1;
    /**
     * Pages after the current page that stay in the window; static, so a change affects every
     * manager.
     */
    public static int forwardPreload = 1;
    /**
     * Read by queryCached together with the config's two-page flag: when both are on and the page
     * is 1, the query window reaches two pages further.
     */
    public static boolean twoPageMode = false;

    public static int backPreload = 1;

    /**
     * Unbounded FIFO between callers of cache()/exit() and the worker, which blocks in take()
     * until a task arrives.
     */
    public LinkedBlockingQueue<CacheTask> taskQueue;
    public CacheWorker worker;
    /**
     * Bound to the main looper so that merging results into the cache and calling the listener
     * happen on the main thread.
     */
    public Handler mainHandler;
    /**
     * Starts true, so the constructor builds the queue and worker; when false, nothing is built
     * and cache()/exit() return at once.
     */
    public boolean enabled = true;

    public IdeaCacheManager(BookItem book)
    {
        this.book = book;
        if (enabled)
        {
            mainHandler = new Handler(Looper.getMainLooper());
            taskQueue = new LinkedBlockingQueue<>();
            worker = new CacheWorker();
            worker.setName("IdeaCacheThread");
            try
            {
                worker.start();
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * These static accessors take the manager explicitly; the worker's run loop reaches the queue,
     * book, save, query and handler through them.
     */
    public static LinkedBlockingQueue getTaskQueue(IdeaCacheManager manager)
    {
        return manager.taskQueue;
    }

    public static BookItem getBook(IdeaCacheManager manager)
    {
        return manager.book;
    }

    public static void saveNums(IdeaCacheManager manager, ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> nums, boolean personal)
    {
        manager.saveToDatabase(nums, personal);
    }

    public static ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> queryNums(IdeaCacheManager manager, PageNumCache content, int page, boolean personal)
    {
        return manager.queryCached(content, page, personal);
    }

    public static Handler getMainHandler(IdeaCacheManager manager)
    {
        return manager.mainHandler;
    }

    /**
     * Builds one PageMetrics row per (page, ratio) pair, with startOffset holding the book ID and
     * endOffset the page index, then deletes the stored rows for those pages and this personal
     * flag before inserting the new ones, so a repeated save replaces rather than duplicates.
     * Example: {7: {0.25: 3, 0.5: null}} gives page list [7] and two rows with levels 3 and 0. A
     * null or empty map writes nothing.
     */
    private void saveToDatabase(ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> nums, boolean personal)
    {
        if (nums != null && nums.size() != 0)
        {
            List<Integer> pageIndexList = new ArrayList<>();
            ArrayList<PageMetrics> metricsList = new ArrayList<>();
            Set<Integer> first = nums.keySet();
            Iterator<Integer> it = first.iterator();
            while (it.hasNext())
            {
                Integer pageIndex = it.next();
                ConcurrentHashMap<Double, Integer> levelList = nums.get(pageIndex);
                // The page is listed before the null check, so its stored rows are deleted even
                // when it has no ratios to insert.
                pageIndexList.add(pageIndex);
                if (levelList == null)
                {
                    continue;
                }
                Set<Double> second = levelList.keySet();
                for (Double key : second)
                {
                    Integer level = levelList.get(key);
                    PageMetrics pageMetrics = new PageMetrics();
                    pageMetrics.startOffset = book.mBookID;
                    pageMetrics.endOffset = pageIndex;
                    pageMetrics.ratio = key;
                    pageMetrics.selected = personal;
                    pageMetrics.level = level != null ? level : 0;
                    metricsList.add(pageMetrics);
                }
            }
            ServerIdeaNumDao.getInstance().delete(book.mBookID, personal, pageIndexList.toArray(new Integer[pageIndexList.size()]));
            ServerIdeaNumDao.getInstance().insert(metricsList);
        }
    }

    /**
     * Removes the out-of-window pages from the cache's own map and returns them in a new map; it
     * returns null when the cache or its map is null, and an empty map when every page is inside
     * the window.
     */
    private ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> takeOutOfRange(PageNumCache numCache, int pageIndex)
    {
        if (numCache == null||numCache.getNumMap()==null)
            return null;
        ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> numMap = new ConcurrentHashMap<>();
        Set<Integer> keys = numCache.getNumMap().keySet();
        for (Iterator<Integer> it = keys.iterator(); it.hasNext(); )
        {
            int key = it.next();
            int offset = key - pageIndex;
            // Keeps only pages whose offset lies from -backPreload to forwardPreload inclusive.
            // Example: page 5 with both preloads at 1 and keys 3, 4, 5, 6 moves 3 out and
            // keeps 4, 5 and 6.
            if (offset > forwardPreload || offset < -backPreload)
            {
                numMap.put(key, numCache.getNumMap().get(key));
                // Removing through the key-set iterator of a ConcurrentHashMap deletes the mapping
                // from the cache's map itself.
                it.remove();
            }
        }
        return numMap;
    }

    /**
     * Collects every index from page - backPreload to the window end, inclusive, that the cache
     * has not loaded yet and asks the DAO for those pages. Example: page 1, both preloads 1,
     * two-page mode on gives indexes 0 to 4. Indexes below 1 are not filtered out here.
     */
    private ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> queryCached(PageNumCache content, int page, boolean personal)
    {
        List<Integer> pageIndexList = new ArrayList<>();
        // This local shadows the static field and holds the last page index of the window, not a
        // count.
        int forwardPreload = IdeaCacheManager.forwardPreload + page;

        if (ConfigMgr.getInstance().getReadConfig().getEnabelTwoPage() && page == 1 && IdeaCacheManager.twoPageMode)
        {
            forwardPreload += 2;
        }
        for (int i = page - backPreload; i <= forwardPreload; i++)
        {
            if (!content.isLoadedNum(i))
            {
                pageIndexList.add(i);
            }
        }
        ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> pageNotes = ServerIdeaNumDao.getInstance().query(book.mBookID, personal, pageIndexList.toArray(new Integer[pageIndexList.size()]));
        return pageNotes;
    }

    /**
     * Returns without queueing when the idea switch is off, the manager is disabled, or the cache
     * or its map is null. Trimming runs here on the caller's thread, so the in-memory map shrinks
     * at once and the evicted entries travel in the task for the worker to save.
     */
    public void cache(PageNumCache content, int page, boolean personal, NoteManager.NumLoadCallback listener, boolean needNotify)
    {
        if (!SPHelper.getInstance().isIdeaSwitchOn())
        {
            return;
        }
        if (!enabled || content == null||content.getNumMap()==null)
        {
            return;
        }
        CacheTask task = new CacheTask();
        task.pageIndex = page;
        task.persist = personal;
        task.listener = listener;
        task.timestamp = System.currentTimeMillis();
        task.content = content;
        task.numMap = takeOutOfRange(content, page);
        task.notifyListener = needNotify;
        taskQueue.add(task);
    }

    /**
     * Because the queue is FIFO, this runs after every task queued before it; once it runs the
     * worker thread finishes, so tasks queued later are never taken.
     */
    public void exit(int page)
    {
        if (!enabled)
        {
            return;
        }
        CacheTask task = new CacheTask();
        task.pageIndex = page;
        task.timestamp = System.currentTimeMillis();
        task.exiting = true;
        taskQueue.add(task);
    }

    /**
     * If the worker is blocked in take(), the interrupt raises InterruptedException there, which
     * ends its loop.
     */
    public void stop()
    {
        if (worker != null)
        {
            worker.interrupt();
        }
    }

    public class CacheTask
    {
        public int pageIndex;
        public boolean persist;
        public NoteManager.NumLoadCallback listener;
        public long timestamp;
        public boolean exiting;
        public PageNumCache content;
        /**
         * Defaults to true; cache() overwrites it with its needNotify argument.
         */
        public boolean notifyListener = true;
        public ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> numMap;

        public CacheTask()
        {}
    }

    public class CacheWorker extends Thread
    {
        public CacheWorker()
        {}

        public void run()
        {
            while (true)
            {
                try
                {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // Blocks until a task is available; the priority above is reapplied on each
                    // pass.
                    IdeaCacheManager.CacheTask task = (IdeaCacheManager.CacheTask) getTaskQueue(IdeaCacheManager.this).take();
                    int page = task.pageIndex;
                    boolean persist = task.persist;
                    final NoteManager.NumLoadCallback listener = task.listener;
                    final PageNumCache content = task.content;
                    if (task.exiting)
                    {
                        ArrayList<Integer> survive = new ArrayList<>();

                        // Keeps the window's positive page indexes. Example: page 1 with both
                        // preloads at 1 gives [1, 2]. Both DAOs receive this list.
                        for (int i = page - backPreload; i <= page + forwardPreload; i++)
                        {
                            if (i > 0)
                            {
                                survive.add(i);
                            }
                        }
                        ServerIdeaDao.getInstance().deleteExcept(getBook(IdeaCacheManager.this).mBookID, survive);
                        ServerIdeaNumDao.getInstance().deleteExcept(getBook(IdeaCacheManager.this).mBookID, survive);
                        break;
                    }
                    // The evicted entries are written before the window query runs on the same
                    // thread.
                    saveNums(IdeaCacheManager.this, task.numMap, persist);
                    final ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> nums = queryNums(IdeaCacheManager.this, content, page, persist);
                    getMainHandler(IdeaCacheManager.this).post(new Runnable()
                    {
                        public void run()
                        {
                            // Only the first key of the result is checked: if the cache already
                            // holds that page the whole result is dropped, otherwise every page in
                            // it is merged through addNum.
                            if(nums!=null &&nums.size()>0)
                            {
                                Set<Integer> pageIndexes = nums.keySet();
                                Integer pageIndex = null;
                                for (Iterator<Integer> it = pageIndexes.iterator(); it.hasNext(); )
                                {
                                    pageIndex = it.next();
                                    break;
                                }
                                if(content.getNumMap()==null||!content.getNumMap().containsKey(pageIndex))
                                    content.addNum(nums);
                            }

                            // Runs even for an empty but non-null result, then reporting an empty
                            // list; it always reports success with the result's page indexes.
                            if (nums != null && listener != null && task.notifyListener)
                            {
                                Set<Integer> pageIndexes = nums.keySet();
                                ArrayList<Integer> indexList = new ArrayList<>();
                                for (Iterator<Integer> it = pageIndexes.iterator(); it.hasNext(); )
                                {
                                    Integer pageIndex = it.next();
                                    indexList.add(pageIndex);
                                }
                                listener.onNumLoaded(true, indexList);
                            }

                        }
                    });
                } catch (InterruptedException e)
                {
                    // An interrupt ends the worker; any other exception is logged and the loop
                    // goes on to the next task.
                    LOG.e(e);
                    break;
                } catch (Exception e)
                {
                    LOG.e(e);
                }
            }
        }
    }
}
