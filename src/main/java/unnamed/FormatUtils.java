package unnamed;

import com.huawei.reader.utils.base.HRTimeUtils;
import com.huawei.reader.utils.store.HRFileUtils;

import java.util.List;

/**
 * Texts of the batch download list (chapter duration and size) and the "all added to download"
 * mark of its chapter groups.
 */
public final class FormatUtils {
    private static final long BYTES_PER_KB = 1000L;

    private FormatUtils() {
    }

    /**
     * A duration in seconds, e.g. 75 gives 1'15".
     */
    public static String formatDuration(int seconds) {
        return HRTimeUtils.formatDuration(seconds);
    }

    /**
     * A size given in KB, e.g. 1536 gives "1.54MB".
     */
    public static String formatFileSizeForKB(int sizeKb) {
        return HRFileUtils.formatFileSize(sizeKb * BYTES_PER_KB);
    }

    /**
     * Marks each group whose chapters are all added to the downloads.
     */
    public static void setGroupItemIsAllDownload(List<ItemGroup2<ChapterGroup, DownloadBookItem>> groups) {
        if (groups == null) {
            return;
        }
        for (ItemGroup2<ChapterGroup, DownloadBookItem> group : groups) {
            if (group == null || group.getGroupItem() == null) {
                continue;
            }
            boolean allAdded = true;
            List<DownloadBookItem> items = group.getSubItem();
            if (items == null || items.isEmpty()) {
                allAdded = false;
            } else {
                for (DownloadBookItem item : items) {
                    if (item == null || !item.isHasAddDownLoad()) {
                        allAdded = false;
                        break;
                    }
                }
            }
            group.getGroupItem().setAllAddDownload(allAdded);
        }
    }
}
