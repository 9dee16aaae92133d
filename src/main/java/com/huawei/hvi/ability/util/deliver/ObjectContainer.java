package com.huawei.hvi.ability.util.deliver;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.AppLog2;
import unnamed.CacheSaveTask;
import unnamed.FileCacheManager;
import unnamed.GsonUtils;
import unnamed.HttpCacheLoader;
import unnamed.ThreadPoolUtil;

/**
 * Static registry that passes objects across by numeric id. The plain get consumes the entry, so
 * each pushed id gives its in-memory value once.
 */
public class ObjectContainer {

    public static final long NULL_ID = 0L;

    public static final String TAG = "ObjectContainer";

    public static final ConcurrentHashMap<Long, Holder> objects = new ConcurrentHashMap<>();

    /**
     * Starts at NULL_ID + 1 and nextId pre-increments, so the first id is 2 and NULL_ID (0) is
     * never issued.
     */
    public static final AtomicLong idGenerator = new AtomicLong(NULL_ID + 1);

    /**
     * Ids whose file write has been queued. writeToFile does nothing for an id already in this
     * set.
     */
    public static final Set<Long> cachedIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

    /**
     * async interface for load
     */
    public interface LoadCallback<T> {
        /**
         * loaded object callback
         *
         * @param object loaded object, called in worker thread
         */
        @WorkerThread
        void onLoad(@Nullable T object);
    }

    public static class RecyclerViewModel extends ViewModel {

        public final HashMap<Long, Holder> containers = new HashMap<>();

        @MainThread
        public Holder getContainer(long savedId) {
            Holder container = containers.get(savedId);
            AppLog2.i(TAG, "get from vmMap: " + (null != container));
            return container;
        }

        @MainThread
        public void putContainer(long saveId, Holder container) {
            containers.put(saveId, container);
        }

        @Override
        public void onCleared() {
            containers.clear();
        }
    }

    /**
     * cache item object, weak or strong reference
     */
    public static final class Holder {

        public final boolean weak;

        public final Object value;

        public Holder(@NonNull Object value, boolean weak) {
            // Weak holders store a WeakReference, so getValue returns null once the object has
            // been collected.
            this.value = weak ? new WeakReference<Object>(value) : value;
            this.weak = weak;
        }

        /**
         * get value from holder if type is instance
         *
         * @param type obj instance to match
         * @return holder object with type or null
         */
        @Nullable
        public <T> T getValue(@Nullable Class<T> type) {
            if (null == value) {
                return null;
            }
            Object instance = weak && value instanceof WeakReference
                    ? ((WeakReference) value).get() : value;
            // A null type accepts any value. A type mismatch logs and returns null instead of
            // throwing.
            if (null == type || type.isInstance(instance)) {
                return (T) instance;
            } else {
                Class tClass = null != instance ? instance.getClass() : null;
                AppLog2.w(TAG, "unExpected Error, expected class: " + type + " ,real class: " + tClass);
                return null;
            }

        }
    }

    public static Set getCachedIds() {
        return cachedIds;
    }

    public static String getFileKey(long key) {
        return buildFileKey(key);
    }

    /**
     * read object from file cache
     */
    public static Object load(long key, Class type) {
        return readFromFile(key, type);
    }

    /**
     * gen next id
     *
     * @return unique id
     */
    public static long nextId() {
        return idGenerator.incrementAndGet();
    }

    public static String buildFileKey(long key) {
        // The key is the tag followed by the decimal id; for example, id 5 gives
        // "ObjectContainer5".
        return TAG + key;
    }

    /**
     * read from file, return null if not readable
     *
     * @param key target id
     * @param type target
     * @param <T> generic type
     * @return target object or null
     */
    public static <T> T readFromFile(long key, Class<T> type) {
        AppLog2.i(TAG, "getFromFile: " + key);
        try {
            // Missing content and an IOException both give null.
            String content = HttpCacheLoader.getString(buildFileKey(key), true);
            if (null != content) {
                return GsonUtils.fromJson(content, type);
            }
        } catch (IOException e) {
            AppLog2.e(TAG, "getFromFile failed", e);
        }
        return null;
    }

    /**
     * only write object to cache
     */
    public static void writeToFile(final long key, final Object value) {
        // Serialization runs later on a pool thread, so value is read after this method has
        // returned.
        if (cachedIds.add(key)) {
            ThreadPoolUtil.submit(new Runnable() {
                @Override
                public void run() {
                    File file = FileCacheManager.getInstance().getFileCache().get(buildFileKey(key));
                    new CacheSaveTask(GsonUtils.toJson(value), file, true).run();
                }
            });
        } else {
            AppLog2.i(TAG, "file cache exits");
        }
    }

    /**
     * get object by id and type then delete holder
     *
     * @param type class of type
     * @param savedId unique id
     * @return object with type matches
     */
    @Nullable
    public static <T> T get(long savedId, @NonNull Class<T> type) {
        // The entry is removed, not just read, so the holder is gone even if the type does not
        // match or a weak value was collected.
        Holder holder = objects.remove(savedId);
        if (null != holder) {
            AppLog2.i(TAG, "container found for savedId: " + savedId);
            return holder.getValue(type);
        } else {
            AppLog2.w(TAG, "container not found for savedId: " + savedId);
            return null;
        }
    }

    /**
     * push object to container, weak option default false or strong reference
     *
     * @param object object to push
     * @return savedId
     */
    public static long push(Object object) {
        long savedId = nextId();
        cachedIds.remove(savedId);
        objects.put(savedId, new Holder(object, false));
        AppLog2.i(TAG, "push by id: " + savedId + ", Total Length: " + objects.size());
        return savedId;
    }

    /**
     * push object to container and use weak reference
     *
     * @param object object to push
     * @return savedId for get object
     */
    public static long pushWeak(Object object) {
        long savedId = nextId();
        cachedIds.remove(savedId);
        objects.put(savedId, new Holder(object, true));
        AppLog2.i(TAG, "pushWeak by id: " + savedId + " Total Length: " + objects.size());
        return savedId;
    }

    public static void remove(long savedId) {
        objects.remove(savedId);
    }

    /**
     * get object async, read from memory or file
     *
     * @param type nullable condition
     * @param callback result callback
     */
    public static <T> void get(final long savedId, @NonNull final Class<T> type,
            @NonNull final LoadCallback<T> callback) {
        // A memory hit calls back on the caller's thread; the file fallback calls back on a pool
        // thread.
        T object = get(savedId, type);
        if (null != object) {
            callback.onLoad(object);
        } else {
            ThreadPoolUtil.submit(new Runnable() {
                @Override
                public void run() {
                    T loadObject = (T) load(savedId, type);
                    callback.onLoad(loadObject);
                }
            });
        }
    }

    public static <T> void get(long savedId, @NonNull Class<T> type, FragmentActivity activity,
            @NonNull LoadCallback<T> callback) {
        // With an activity, a memory hit is also written to file before the callback runs.
        T object = get(savedId, type, activity);
        if (null != object) {
            writeToFile(savedId, object);
            callback.onLoad(object);
        } else {
            ThreadPoolUtil.submit(new Runnable() {
                @Override
                public void run() {
                    T loadObject = (T) load(savedId, type);
                    callback.onLoad(loadObject);
                }
            });
        }
    }

    /**
     * get object from holder or file
     *
     * @param savedId unique id
     * @param type type
     * @param loadFile read or not read from file
     * @return object with this type if exits
     */
    @Nullable
    public static <T> T get(final long savedId, @NonNull final Class<T> type,
            final boolean loadFile) {
        T object = get(savedId, type);
        if (null != object) {
            if (loadFile) {
                // The hit is persisted because the holder has just been consumed; later calls with
                // loadFile can then recover it from file.
                writeToFile(savedId, object);
            }
            return object;
        } else if (loadFile) {
            return readFromFile(savedId, type);
        }
        return null;
    }

    /**
     * get object with or without persistence
     *
     * @param savedId unique id
     * @param type class
     * @param loadFile if read form file
     * @return object
     */
    @Nullable
    public static <T> T get(long savedId, @NonNull Class<T> type, FragmentActivity activity,
            boolean loadFile) {
        T object = get(savedId, type, activity);
        if (null != object) {
            if (loadFile) {
                writeToFile(savedId, object);
            }
            return object;
        } else if (loadFile) {
            return readFromFile(savedId, type);
        }
        return null;
    }

    /**
     * must be called in main thread
     */
    @MainThread
    @Nullable
    public static <T> T get(long savedId, @NonNull Class<T> type, FragmentActivity activity) {
        // Without an activity this falls back to the consuming get.
        if (null == activity) {
            return get(savedId, type);
        } else {
            // Moves the holder from the global map into the activity's ViewModel. Repeated gets in
            // that activity, for example after a configuration change, still find it until the
            // ViewModel is cleared.
            Holder holder = objects.remove(savedId);
            RecyclerViewModel viewModel = ViewModelProviders.of(activity)
                    .get(RecyclerViewModel.class);
            if (null != holder) {
                AppLog2.i(TAG, "container found from  OBJECTS_MAP");
                viewModel.putContainer(savedId, holder);
            } else {
                AppLog2.i(TAG, "container found from  RecyclerViewModel");
                holder = viewModel.getContainer(savedId);
            }

            if (null != holder) {
                AppLog2.i(TAG, "container found for savedId: " + savedId);
                return holder.getValue(type);
            } else {
                AppLog2.w(TAG, "container not found for savedId: " + savedId);
                return null;
            }
        }
    }

}
