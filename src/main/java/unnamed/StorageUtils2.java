/*
 * Reports the bytes available to the app on the filesystem holding a path, using Android StatFs
 * block counts.
 */
package unnamed;

import android.os.StatFs;

public class StorageUtils2 {
    /**
     * 计算大文件查找路径中的剩余空间大小
     *
     * @param bigFilePath 大文件查找路径
     * @return long 返回剩余空间, 当bigFilePath为null时返回0
     */
    public static long calcFreeCapacity(String bigFilePath) {

        long freeCapacity = 0L;

        if (null == bigFilePath) {
            return freeCapacity;
        }

        // 获取文件系统信息
        StatFs statFs = new StatFs(bigFilePath);

        // 块大小
        long blockSize = statFs.getBlockSize();
        // 用户能使用的块数
        long blocks = statFs.getAvailableBlocks();
        // 计算剩余可用空间大小
        freeCapacity = blockSize * blocks;

        // blockSize and blocks were widened to long before multiplying, so 4096-byte blocks ×
        // 1,000,000 blocks = 4,096,000,000 stays correct where an int product would overflow.
        return freeCapacity;

    }

}
