/*
 * Static helpers that query Android storage. Volume paths and states come from reflective
 * StorageManager calls, and free or total space comes from StatFs. Mutable static state —
 * devicePath, sdCardPath and the volumeDescriptions map — starts from defaults and is replaced
 * only by getSDPath, storeSDPath and resetVolumePaths, so checkMounted and getDescription depend
 * on those having run. The aggregate sizes and getDiskUsage sum over the stack built by
 * getWritableStoragePaths. Most methods return 0, "" or an empty collection on failure, but
 * getAvailableBytes lets StatFs exceptions propagate.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import com.huawei.hvi.ability.util.ReflectionUtils;

/**
 * Describe：主要是对存储的一系列操作
 */
public final class StorageUtils {

    /**
     * 外部存储目录路径
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();

    public static final String TAG = "StorageUtils";
    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes, added on top of the requested length in
     * isHaveStorageSize.
     */
    private static final int MIN_FREE_SPACE = 20 * 1024 * 1024;
    //字节转化为k
    private static final int KILOBYTE = 1024;
    //百分比
    private static final int PERCENT = 100;
    /**
     * 预留的byte数
     */
    private static final int RESERVED_BYTES = 4;
    /**
     * Maps volume path to description. It is filled only by resetVolumePaths and stays empty until
     * that runs.
     */
    private static final HashMap<String, String> volumeDescriptions = new HashMap<String, String>(2);
    private static final String USB_STORAGE_PATH = "/storage/usb";
    private static final String SDCARD1_PATH = "/storage/sdcard1";
    /**
     * Starts as the primary external storage path and is replaced by getSDPath with the first
     * non-USB volume path.
     */
    private static String devicePath;
    /**
     * Starts as SDCARD1_PATH and is replaced only by storeSDPath.
     */
    private static String sdCardPath;

    static {
        devicePath = Environment.getExternalStorageDirectory().getPath();
        sdCardPath = SDCARD1_PATH;
    }

    /**
     * 将指定大小转化为兆
     *
     * @param bytes 指定的内存大小
     * @return 返回兆为单位的内存大小
     */
    public static long bytesToMegabytes(long bytes) {
        // Integer division truncates at each step: 5,000,000 bytes / 1024 = 4882, / 1024 = 4 MB.
        return (bytes / KILOBYTE) / KILOBYTE;
    }

    /**
     * Describe：获取指定目录可供存储的空间大小
     *
     * @param path 存储目录
     * @return 返回可存储的字节数，失败时返回0
     */
    public static long getAvailableBytesSafe(String path) {
        try {
            StatFs statFs = new StatFs(path);
            // Casting to long before multiplying keeps large volumes correct, for example 4096 ×
            // 1,000,000 blocks = 4,096,000,000, which exceeds the int range.
            return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        } catch (Exception e) {
            AppLog.e(TAG, "new StatFs failed");
        }
        return 0;
    }

    /**
     * 获取外部存储的存储目录
     */
    public static String getExternalStoragePath() {
        return EXTERNAL_STORAGE_PATH;
    }

    /**
     * Describe：检测sd卡是否被挂载，判断sd卡是否存在
     *
     * @return true 有SD卡
     */
    public static boolean checkMounted() {
        // Checks the stored sdCardPath, so the result reflects SDCARD1_PATH until storeSDPath has
        // run.
        return checkPathMounted(sdCardPath);
    }

    /**
     * Describe：检测指定路径所在的存储设备是否已经挂载，用于判断指定路径的存储设备是否存在
     *
     * @return true表示指定的路径存在，false不存在
     */
    public static boolean checkPathMounted(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        // On M and above, the path argument matters only for devices matching DeviceUtil's device
        // check. Every other device reports primary external storage state regardless of path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            File dir = new File(path);
            //华为设备直接判断目录是否可读
            if (DeviceUtil.isHuaweiDevice()) {
                AppLog.i(TAG, "is huawei device");
                return dir.canRead();
            }
            AppLog.i(TAG, "is third device");
            return isExternalStorageMounted();
        }

        // Below M, the volume state is fetched reflectively, and the result is true only when it
        // equals MEDIA_MOUNTED.
        final StorageManager storageManager = SystemUtils.getSysService(Context.STORAGE_SERVICE, StorageManager.class);
        if (storageManager == null) {
            return false;
        }
        //可以通过反射获取storageManager的getVolumeState()方法，来判断sdcard是否存在
        final Method mSdcardState = ReflectionUtils.getMethod(storageManager.getClass(),
                "getVolumeState", String.class);
        Object result = ReflectionUtils.invoke(mSdcardState, storageManager, path);
        String mSdcardString = CastUtils.cast(result, String.class);
        //如果sdcard的状态为MEDIA_MOUNTED（被插入且被挂载），则说明sdcard存在
        return Environment.MEDIA_MOUNTED.equals(mSdcardString);
    }

    public static long getExternalAvailableBytes() {
        return getAvailableBytes(getExternalStoragePath());
    }

    /**
     * No catch here, so an invalid path's StatFs exception propagates. isHaveStorageSize catches
     * it.
     */
    public static long getAvailableBytes(String path) {
        StatFs state = new StatFs(path);
        final long blockSize = state.getBlockSize();
        final long availableBlocks = state.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    public static long getTotalBytesSafe(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                StatFs statFs = new StatFs(path);
                long totalBlockCount = statFs.getBlockCount();
                int blockSize = statFs.getBlockSize();
                return totalBlockCount * blockSize;
            } catch (Exception e) {
                AppLog.e(TAG, "new StatFs failed", e);
            }
        }
        return 0;
    }

    //得到可写的存储路径
    public static Stack<String> getWritableStoragePaths() {
        Stack<String> writablePathsList = new Stack<String>();
        // After the loop, the primary external path is always in the stack. It is pushed by the
        // fallbacks below when it was not found writable in the list, or when no path was writable
        // or the list was empty. Example: ["/storage/emulated/0", "/storage/sdcard1"] both
        // writable, with primary "/storage/emulated/0", gives both paths and no extra push. The
        // comparison is exact, so a trailing slash makes paths differ.
        boolean onSDcard = false;
        boolean isWritable = false;
        String systemPath = Environment.getExternalStorageDirectory().getPath();
        String pathsList[] = storageList();
        if (!ArrayUtils2.isEmpty(pathsList)) {
            for (int i = 0; i < pathsList.length; i++) {
                File pathTemp = new File(pathsList[i]);
                if (pathTemp.canWrite()) {
                    isWritable = true;
                    if (!onSDcard) {
                        if (systemPath.contentEquals(pathsList[i])) {
                            onSDcard = true;
                        }
                    }
                    writablePathsList.push(pathsList[i]);
                    AppLog.i(TAG, "pathsList[" + i + "]=" + pathsList[i]);
                }
            }
            if (!onSDcard && isWritable) {
                writablePathsList.push(systemPath);
            }
        }
        if (!isWritable) {
            writablePathsList.push(systemPath);
        }

        return writablePathsList;
    }

    /**
     * 获取所有可用存储空间
     *
     * @return 空间是 KB
     */
    public static long getAllAvailableSize() {
        long stroageSize = 0;
        long tmp = 0;
        String path = "";
        Stack<String> storagePathsList = getWritableStoragePaths();
        try {

            // Popping empties the stack. The order only changes the log, not the sum.
            while (!storagePathsList.isEmpty()) {

                path = storagePathsList.pop();
                tmp = getAvailableBytesSafe(path);
                // Each path's bytes are truncated to KB before summing, so each path can lose up
                // to 1023 bytes.
                stroageSize += tmp / 1024;
                AppLog.i(TAG, "path=" + path + " size=" + tmp + "KB");
            }
        } catch (IllegalArgumentException ex) {
            // A failure partway keeps the partial sum already accumulated.
            AppLog.w(TAG, "stack.pop() Catch IllegalArgumentException error.");
        }

        AppLog.i(TAG, "all available stroageSize = " + stroageSize);
        return stroageSize;
    }

    /**
     * 获取所有已存在的可写存储空间的总容量
     */
    public static long getAllTotalSize() {
        long stroageSize = 0;
        long tmp = 0;
        String path = "";
        Stack<String> storagePathsList = getWritableStoragePaths();
        try {
            while (!storagePathsList.isEmpty()) {
                path = storagePathsList.pop();
                tmp = getTotalBytesSafe(path);
                stroageSize += tmp / 1024;
                AppLog.i(TAG, "path=" + path + " size=" + tmp + "KB");
            }
        } catch (IllegalArgumentException ex) {
            AppLog.w(TAG, "stack.pop() Catch IllegalArgumentException error.");
        }
        AppLog.i(TAG, "all total stroageSize = " + stroageSize);
        return stroageSize;
    }

    public static long getAvailableSpace(File path) {
        long availableSpace = 0;
        if (path != null && FileUtils2.getCanonicalPath(path) != null) {
            if (path.isDirectory()) {
                try {
                    StatFs stat = new StatFs(FileUtils2.getCanonicalPath(path));
                    availableSpace = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                    // Subtracting RESERVED_BYTES makes a volume with 0 free bytes report -4. A
                    // non-directory or null path reports 0.
                    availableSpace -= RESERVED_BYTES;
                    AppLog.i(TAG, "getAvailableSpace()...total: " + availableSpace + " bytes  on " + FileUtils2.getCanonicalPath(path));
                } catch (IllegalArgumentException ex) {
                    AppLog.d(TAG, " Catch IllegalArgumentException.");
                }
            }
        }
        return availableSpace;
    }

    /**
     * Describe：得到所有可用的存储路径
     *
     * @return 返回路径集合
     */
    public static ArrayList<String> getAvailableStorageList() {
        ArrayList<String> availableStorageList = new ArrayList<String>();
        String paths[] = storageList();
        if (ArrayUtils2.isEmpty(paths)) {
            return availableStorageList;
        }

        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            File file = new File(path);
            // Only paths whose storage state is exactly MEDIA_MOUNTED are kept, so read-only or
            // unmounted volumes are excluded.
            if (Environment.getStorageState(file).equals(Environment.MEDIA_MOUNTED)) {
                availableStorageList.add(path);
            }
        }

        return availableStorageList;
    }

    /**
     * Describe: 获取指定路径的可用存储大小（格式化后的字符串）
     *
     * @param path 存储路径
     */
    public static String getDataAvailableSize(Context context, String path) {
        // Returned unchanged when context is null or StatFs rejects the path.
        String availableSize = "0.0 B";

        if (context == null) {
            return availableSize;
        }

        try {
            StatFs statFs = new StatFs(path);
            long freeSize = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
            // formatFileSize produces a human-readable string with units for the context's locale.
            availableSize = Formatter.formatFileSize(context, freeSize);
        } catch (IllegalArgumentException ex) {
            AppLog.e(TAG, ex);
        }

        return availableSize;
    }

    //得到可用存储大小
    public static long getDataAvailableSizeUp(String path) {
        long size = 0;
        try {
            StatFs StatFs = new StatFs(path);
            size = (long) StatFs.getBlockSize() * StatFs.getAvailableBlocks();
        } catch (IllegalArgumentException ex) {
            AppLog.e(TAG, ex);
        }
        return size;
    }

    //得到总存储大小
    public static long getDataTotalSizeUp(String path) {
        long size = 0;
        try {
            StatFs statfs = new StatFs(path);
            size = (long) statfs.getBlockSize() * statfs.getBlockCount();

        } catch (IllegalArgumentException e) {
            AppLog.e(TAG, e);
        }
        return size;
    }

    public static String getDescription(String path) {
        String description;
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // A description collected by resetVolumePaths takes priority over the path-derived
        // fallback.
        description = volumeDescriptions.get(path);
        if (!TextUtils.isEmpty(description)) {
            return description;
        }

        int index = path.lastIndexOf("/");
        // The fallback is cut from the position just after the last '/', so it is based on the
        // final path segment.
        description = StringUtils.cutString(path, index + 1);
        return description;
    }


    public static String getDevicePath() {
        return devicePath;
    }

    /**
     * 磁盘使用率
     */
    public static int getDiskUsage() {
        // getAllTotalSize runs twice and getAllAvailableSize once, and each call re-enumerates
        // volumes and queries StatFs.
        if (0 == getAllTotalSize()) {
            return 0;
        }
        //磁盘使用率
        return PERCENT - (int) ((long) PERCENT * getAllAvailableSize() / getAllTotalSize());
    }

    public static String getSDPath() {
        final StorageManager storageManager = SystemUtils.getSysService(Context.STORAGE_SERVICE, StorageManager.class);
        if (storageManager == null) {
            return "";
        }
        // getDeclaredMethod finds only a method declared on the manager's runtime class itself,
        // unlike the getMethod lookups elsewhere.
        Method method = ReflectionUtils.getDeclaredMethod(storageManager.getClass(), "getVolumePaths");
        Object result = ReflectionUtils.invoke(method, storageManager);
        String[] paths = null;
        if (result instanceof String[]) {
            paths = (String[]) result;
        }
        if (paths != null) {
            ArrayList<String> temp = new ArrayList<String>();
            for (String path : paths) {
                // 排除usb存储路径
                if (!path.contains(USB_STORAGE_PATH)) {
                    temp.add(path);
                }
            }
            if (!ArrayUtils2.isEmpty(temp)) {
                // The first remaining path becomes devicePath and the second is returned. With
                // ["/storage/emulated/0", "/storage/usb0", "/storage/extsd"], devicePath is
                // "/storage/emulated/0" and the result is "/storage/extsd". With fewer than two
                // paths, SDCARD1_PATH is returned.
                setDevicePath(temp.get(0));
            }
            if (temp.size() >= 2) {
                return temp.get(1);
            }
        }
        return SDCARD1_PATH;
    }

    /**
     * 检测外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Describe:是否有足够的存储空间。length: 文件内容大小，byte单位 需要保证最小存储空间加上它
     */
    public static boolean isHaveStorageSize(long length) {

        long requiredLength = length + MIN_FREE_SPACE;
        try {
            // The comparison is strict: length 1,000,000 needs more than 21,971,520 free bytes on
            // primary external storage.
            boolean retValue = (requiredLength < getExternalAvailableBytes());
            AppLog.d(TAG, "isHaveStorageSize:" + retValue + "  length:" + bytesToMegabytes(length));
            return retValue;
        } catch (Exception ex) {
            AppLog.e(TAG, "error in get storage size .", ex);
        }

        return false;
    }

    public static void resetVolumePaths() {
        final StorageManager storageManager = SystemUtils.getSysService(Context.STORAGE_SERVICE, StorageManager.class);
        if (storageManager == null) {
            return;
        }

        Method method = ReflectionUtils.getMethod(storageManager.getClass(), "getVolumeList");
        Object result = ReflectionUtils.invoke(method, storageManager);
        StorageVolume[] volumes = null;
        if (result instanceof StorageVolume[]) {
            volumes = (StorageVolume[]) result;
        }

        if (volumes != null) {
            // Cleared only once a volume array was obtained, so a failed lookup keeps the previous
            // descriptions.
            volumeDescriptions.clear();
            for (StorageVolume volume : volumes) {
                Method getPathMethod = ReflectionUtils.getMethod(volume.getClass(), "getPath");
                Method getDescriptionMethod = ReflectionUtils.getMethod(volume.getClass(),
                        "getDescription", Context.class);

                Object pathObj = ReflectionUtils.invoke(getPathMethod, volume);
                Object descriptionObj = ReflectionUtils.invoke(getDescriptionMethod, volume,
                        AppContextHolder.getContext());
                // Volumes whose path or description did not come back as a String are left out of
                // the map.
                if (pathObj instanceof String && descriptionObj instanceof String) {
                    String path = (String) pathObj;
                    String description = (String) descriptionObj;
                    volumeDescriptions.put(path, description);
                }
            }
        }
    }

    public static void setDevicePath(String devicePath) {
        StorageUtils.devicePath = devicePath;
    }

    //通过反射调用 StorageManager.getVolumePaths() 获取存储路径列表
    public static String[] storageList() {
        final StorageManager mStorageManager = SystemUtils.getSysService(Context.STORAGE_SERVICE, StorageManager.class);
        if (mStorageManager == null) {
            return new String[0];
        }

        Method getVolumePathsMethod = ReflectionUtils.getMethod(mStorageManager.getClass(), "getVolumePaths");
        Object result = ReflectionUtils.invoke(getVolumePathsMethod, mStorageManager);
        // An empty array covers both a missing manager and a failed reflective call, so callers
        // can loop without a null check.
        return result instanceof String[] ? (String[]) result : new String[0];
    }

    //保存SD卡路径
    public static void storeSDPath() {
        String path = getSDPath();
        // getSDPath returns "" only when StorageManager is unavailable, and in that case the
        // previous sdCardPath is kept.
        if (StringUtils.isEmpty(path)) {
            return;
        }

        sdCardPath = path;
    }

}
