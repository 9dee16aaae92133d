package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.zip.ZipEntry;

/**
 * Guards one extraction of a zip file against zip bombs and path traversal: callers call
 * checkUnzipStart() first, check each entry's size and name, add the bytes written
 * (checkUnzipMaxFileSize) and the entries written (checkUnzipEntryNum), stop when a check
 * refuses, and call checkUnzipEnd() at the end.
 */
public class UnzipChecker {
    private static final String TAG = "UnzipChecker";

    /**
     * Largest total of bytes one extraction may write (and largest single entry).
     */
    public static final long MAX_UNZIP_SIZE = 500L * 1024 * 1024;

    /**
     * Largest number of entries one extraction may write.
     */
    public static final int MAX_ENTRY_NUM = 10000;

    private long unzippedSize;

    private int entryNum;

    private long startTime;

    /**
     * Starts a new extraction: the byte and entry counts begin at 0.
     */
    public void checkUnzipStart() {
        unzippedSize = 0;
        entryNum = 0;
        startTime = System.currentTimeMillis();
    }

    /**
     * @return false when the entry says it is larger than one extraction may write
     */
    public boolean checkEntrySize(ZipEntry entry) {
        if (entry == null) {
            return false;
        }
        // An unknown size (-1, streamed entries) is checked while writing.
        if (entry.getSize() > MAX_UNZIP_SIZE) {
            Logger.w(TAG, "checkEntrySize: entry too large: " + entry.getSize());
            return false;
        }
        return true;
    }

    /**
     * @return false when the entry name could leave the target folder ("../" parts)
     */
    public boolean checkEntryName(ZipEntry entry) {
        if (entry == null || entry.getName() == null) {
            return false;
        }
        String name = entry.getName().replace('\\', '/');
        if (name.equals("..") || name.startsWith("../") || name.contains("/../") || name.endsWith("/..")) {
            Logger.w(TAG, "checkEntryName: illegal entry name: " + name);
            return false;
        }
        return true;
    }

    /**
     * Adds the bytes just written.
     *
     * @return false once the total passes the limit: the caller stops writing
     */
    public boolean checkUnzipMaxFileSize(long size) {
        unzippedSize += size;
        if (unzippedSize > MAX_UNZIP_SIZE) {
            Logger.w(TAG, "checkUnzipMaxFileSize: unzip size over limit: " + unzippedSize);
            return false;
        }
        return true;
    }

    /**
     * Adds the entries just written.
     *
     * @return false once the count passes the limit: the caller stops extracting
     */
    public boolean checkUnzipEntryNum(int num) {
        entryNum += num;
        if (entryNum > MAX_ENTRY_NUM) {
            Logger.w(TAG, "checkUnzipEntryNum: too many entries: " + entryNum);
            return false;
        }
        return true;
    }

    /**
     * Ends the extraction (logs what was written).
     */
    public void checkUnzipEnd() {
        Logger.i(TAG, "unzip end: " + entryNum + " entries, " + unzippedSize + " bytes, "
                + (System.currentTimeMillis() - startTime) + " ms");
    }
}
