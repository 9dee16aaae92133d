/*
 * Splits a list into chunks, maps each chunk on its own ForkJoinPool and concatenates the chunk
 * results into one list. Work starts through run, which posts the result or null to
 * resultLiveData, or through call, which returns it; the running flag lets only the first of these
 * start. The pool is shut down when the split finishes and also by cancel, so each instance does a
 * single pass. mapResultLiveData derives further LiveData from the posted result.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.RecursiveTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplitListRequestTask<T, R> implements Cancelable3, Runnable, Callable<List<R>> {

    public final List<T> items;

    public final int chunkSize;

    public final Function<List<T>, List<R>> mapper;//拆分和聚合满足这个映射关系T-R

    public final ForkJoinPool forkJoinPool;

    public final MutableLiveData<List<R>> resultLiveData = new MutableLiveData<>();

    // 为true时跳过结果为null的子任务，否则整体返回null
    public final boolean ignoreNullResult;

    /**
     * Set by the first run or call and never reset.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public SplitListRequestTask(@NonNull List<T> items, int chunkSize, @NonNull Function<List<T>, List<R>> mapper) {
        this(items, chunkSize, mapper, false);
    }

    public SplitListRequestTask(@NonNull List<T> items, int chunkSize, @NonNull Function<List<T>, List<R>> mapper,
                                boolean ignoreNullResult) {
        this.items = items;
        this.chunkSize = chunkSize;
        this.mapper = mapper;
        this.forkJoinPool = new ForkJoinPool();
        this.ignoreNullResult = ignoreNullResult;
    }

    /**
     * 关闭任务
     */
    @Override
    public void cancel() {
        // ForkJoinPool.shutdown lets chunks already submitted finish but rejects new ones, so
        // cancel only stops chunks that have not been forked yet.
        if (forkJoinPool.isShutdown() || forkJoinPool.isTerminated() || forkJoinPool.isTerminating()) {
            AppLog2.info("User_SplitListRequestSyncTask", "task has shutDown");
        } else {
            forkJoinPool.shutdown();
        }
    }

    public LiveData<List<R>> getResultLiveData() {
        return resultLiveData;
    }

    @Override
    public boolean isCanceled() {
        return forkJoinPool.isShutdown() || forkJoinPool.isTerminated() || forkJoinPool.isTerminating();
    }

    /**
     * The mediator forwards values only while it has an active observer, and aggregator runs on
     * the main thread. It must accept a null list, which is posted on failure, after cancellation
     * or on a second run.
     */
    public <V> LiveData<V> mapResultLiveData(Function<List<R>, V> aggregator) {
        //返回一个新的livedata
        final MediatorLiveData<V> liveData = new MediatorLiveData<>();
        //将结果livedata添加为source
        liveData.addSource(resultLiveData, list -> {
            //list 可能为 null
            V result = aggregator.apply(list);
            liveData.setValue(result);
        });
        //实现和result平行的活动，产生一个新的livedata
        return liveData;
    }

    @Override
    public void run() {
        List<R> result;
        if (running.compareAndSet(false, true)) {
            result = executeSplit();
        } else {
            AppLog2.error("User_SplitListRequestSyncTask", "task has been running or shutDown");
            result = null;
        }
        // postValue hands the value over to the main thread, so run may execute on any thread.
        resultLiveData.postValue(result);
    }

    @Override
    public List<R> call() throws Exception {
        if (running.compareAndSet(false, true)) {
            return executeSplit();
        } else {
            throw new RejectedExecutionException("task has been running or shutDown");
        }
    }

    private List<R> executeSplit() {
        List<R> result = null;
        if (forkJoinPool.isShutdown() || forkJoinPool.isTerminated() || forkJoinPool.isTerminating()) {
            AppLog2.error("User_SplitListRequestSyncTask", "forkJoinPool has been shutdown");
            return null;
        }
        List<T> source;
        List<R> subResults = new ArrayList<>();
        List<ForkJoinTask<List<R>>> forks = new ArrayList<>();
        source = this.items;
        try {
            // Each sublist passed to the callback is forked at once, so chunks run in parallel
            // while the loop below joins them in submission order, which keeps the output in chunk
            // order.
            DownloadBatchUtils.operateSplitListSet(source, chunkSize, subList -> forkSubTask(forks, subList));
            for (ForkJoinTask<List<R>> task : forks) {
                // join rethrows a failure of mapper as an unchecked exception, which the catch
                // below turns into a null result.
                List<R> join = task.join();

                if (join != null) {
                    subResults.addAll(join);
                } else {
                    AppLog2.warn("User_SplitListRequestSyncTask", "operation result is null");
                    if (!ignoreNullResult) {
                        // Returning early still shuts the pool down in finally; chunks not yet
                        // joined keep running, but their results are dropped.
                        return null;
                    }
                }
            }
            result = subResults;
        } catch (Exception e) {
            AppLog2.error("User_SplitListRequestSyncTask", "operate failed ," + "cause exception", e);
            return null;
        } finally {
            // This makes the instance single-use: a later run is already refused by running, and
            // cancel afterwards only logs.
            forkJoinPool.shutdown();
        }
        return result;
    }

    //shutdown时，再调用forkJoinPool,就会抛出RejectedExecutionException

    private void forkSubTask(Collection<ForkJoinTask<List<R>>> forks, List<T> subList) {
        //执行子任务
        ForkJoinTask<List<R>> subTask = new RecursiveTask<List<R>>() {
            @Override
            public List<R> compute() {
                return mapper.apply(subList);
            }
        };
        forks.add(subTask);
        //启动子任务
        forkJoinPool.execute(subTask);
    }

}
