/*
 * Static helpers for the audio player. They read a file's leading bytes and take a size from an
 * "ftyp" header, compute download and playback percentages truncated to six decimals, and build
 * ids from a PlayerItem. They also compare books and chapters, read a DRM file header through
 * IDrmService, and delete a cache entry's file and its database record. Most null inputs are
 * logged and answered with false, null or zero, while getDrmHeaderRsp throws IOException instead.
 */
package unnamed;

import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.exception.DrmClientException;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;

public class PlayerUtils {
    public static final double PERCENT_MAX = 100;

    public static long headerParser(File accessFile) throws IOException {
        // A missing file gives 0, while a file whose header lacks "ftyp" gives -1 from the byte
        // overload.
        if (!HrFileUtils.isFileExists(accessFile)) {
            return 0;
        }
        // Only the first 8192 bytes are read for header parsing.
        byte[] headerBuff = readFileBytes(accessFile, 8192);
        return headerParser(headerBuff);
    }

    /**
     * 返回下载百分比
     */
    public static double calcPresentDown(long a, long b) {
        if (0 == b) {
            AppLog.w("ReaderCommon_Audio_Player_PlayerUtils", "calcPresentDown: numB is 0");
            return 0;
        } else if (a == b - 1) {
            return PERCENT_MAX;
        }
        // The long is narrowed to float first, so very large counts lose precision. The result is
        // then truncated to six decimals, so a = 0 and b = 3 give 33.333333.
        return new BigDecimal((float) (a + 1) * PERCENT_MAX / b).setScale(6, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 返回已播放百分比
     */
    public static double calcPresentUp(long a, long b) {
        if (0 == b) {
            AppLog.w("ReaderCommon_Audio_Player_PlayerUtils", "calcPresentDown: numB is 0");
            return 0;
        }
        // Unlike calcPresentDown, a is used as is, so a = 1 and b = 4 give 25.0.
        return new BigDecimal((float) a * PERCENT_MAX / b).setScale(6, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static byte[] readFileBytes(File accessFile, int buffSize) throws IOException {
        // A size of zero or less returns an empty array without opening the file.
        if (buffSize <= 0) {
            return new byte[0];
        }
        byte[] buff = new byte[buffSize];
        int len;
        try (RandomAccessFile randomAccessFile = HrFileUtils.createRandomAccessFile(accessFile, "r")) {
            // A single read call, which may return fewer bytes than requested, or -1 at end of
            // file.
            len = randomAccessFile.read(buff);
        }
        // A short read is copied into a new array of the full buffSize, so the length is always
        // buffSize and the unread tail stays zero. With len of -1 or 0, the zero-filled buffer
        // itself is returned.
        if (len > 0 && len < buffSize) {
            byte[] result = new byte[buffSize];
            System.arraycopy(buff, 0, result, 0, len);
            return result;
        } else {
            return buff;
        }
    }

    public static String getFileUniqueId(PlayerItem playerItem) {
        if (playerItem == null) {
            return null;
        }
        // Book "b1" and chapter "c2" give "b1:c2", and a null part appears as "null".
        return playerItem.getBookId() + ":" + playerItem.getChapterId();
    }

    public static String getChapterId(PlayerItem playerItem) {
        if (playerItem == null) {
            return null;
        }
        return playerItem.getChapterId();
    }

    public static long headerParser(byte[] data) {
        byte[] headerNameByte = BytesUtils.readBytes(data, 4, 4);
        String headerName = CharsetUtils.bytesAsString(headerNameByte);
        if (data == null || !StringUtils3.isEqual("ftyp", headerName)) {
            return -1;
        }
        // Reads a 32-bit value at offset 0, uses it as the position of a second 32-bit value, and
        // returns that second value as the total size.
        long totalSize = BytesUtils.bytesToInt32(data, BytesUtils.bytesToInt32(data, 0));
        return totalSize;
    }

    public static boolean isEqual(double a, double b) {
        // new BigDecimal(double) keeps the exact binary value, and compareTo ignores scale, so
        // only the numeric values are compared.
        BigDecimal bigDecimalA = new BigDecimal(a);
        BigDecimal bigDecimalB = new BigDecimal(b);
        return bigDecimalA.compareTo(bigDecimalB) == 0;
    }

    public static boolean isDrmFlag(int drmFlag) {
        // Only 1 counts as DRM, and any other value is false.
        return drmFlag == 1;
    }

    public static FileHeader getDrmHeaderRsp(long fileLength, RandomAccessFile accessFile) throws IOException, DrmClientException {
        FileHeader fileHeaderRsp = null;
        // A zero length or a null file is thrown as an error rather than answered with null.
        if (0 == fileLength || null == accessFile) {
            throw new IOException("getDrmHeaderRsp, accessFile is null or fileLength is 0");
        }
        AppLog.i("ReaderCommon_Audio_Player_PlayerUtils", "getDrmHeaderRsp, fileLength = " + fileLength);
        // Integer steps: a 10485760-byte file gives 10485760 / 8192 = 1280, times 16 = 20480,
        // divided by 8192 = 2, plus 1 = 3. headSize is then 3 * 8192 + 24 = 24600.
        int blockSize = (int) (fileLength / 8192 * 16 / 8192) + 1;
        int headSize = 8192 * blockSize + 24;
        byte[] headerDes = new byte[headSize];
        // The read starts at the file's current position, which the caller sets.
        int readSize = accessFile.read(headerDes, 0, headSize);
        //当读到文件尾部的时候readSize是-1
        if (-1 != readSize) {
            IDrmService iDrmService = ServiceLoader.getService(IDrmService.class);
            if (null != iDrmService) {
                fileHeaderRsp = iDrmService.getFileHeader(headerDes);
            }
            // A slice size of 0 is replaced by 8192. Null is returned when the service is missing
            // or the read hit end of file.
            if (null != fileHeaderRsp && 0 == fileHeaderRsp.getSliceSize()) {
                fileHeaderRsp.setSliceSize(8192);
            }
        }
        return fileHeaderRsp;
    }

    /**
     * 判断两本书是否相等
     */
    public static boolean isSameBook(BookInfo currentBookInfo, BookInfo bookInfo) {
        if (null == currentBookInfo || null == bookInfo) {
            AppLog.e("ReaderCommon_Audio_Player_PlayerUtils", "isSameBook, currentBookInfo or bookInfo is null");
            return false;
        }
        // Books are compared by book id only.
        return StringUtils3.isEqual(currentBookInfo.getBookId(), bookInfo.getBookId());
    }

    /**
     * 判断两个章节是否相等
     */
    public static boolean isSameChapterId(PlayerItem currentPlayerItem, PlayerItem playerItem) {
        if (null == currentPlayerItem || null == playerItem) {
            AppLog.e("ReaderCommon_Audio_Player_PlayerUtils", "isSameChapterId, currentPlayerItem or playerItem is null");
            return false;
        }
        return StringUtils3.isEqual(currentPlayerItem.getChapterId(), playerItem.getChapterId());
    }

    public static void clearCacheInfo(CacheInfo cacheInfo) {
        if (null == cacheInfo) {
            AppLog.w("ReaderCommon_Audio_Player_PlayerUtils", "clearCacheInfo, cacheInfo is null");
            return;
        }
        PlayerConfig playerConfig = PlayerConfig.getInstance();
        // The cache file path is the configured cache directory plus the entry's file name, and
        // the same name keys the database row deleted next.
        String zyplayerPath = playerConfig.getCachePath() + File.separator + cacheInfo.getFileName();
        HrFileUtils.delete(zyplayerPath);
        PlayerDbHelper.getPlayerInfoDao().delete(cacheInfo.getFileName());
    }
}
