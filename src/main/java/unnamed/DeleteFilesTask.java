package unnamed;

import com.huawei.reader.common.player.model.CacheInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes the player cache of deleted downloads in the background: every cached chapter of the
 * given books, and the given chapter cache files. Each cache file goes with its cache record.
 */
public class DeleteFilesTask implements Runnable {
    private static final String TAG = "User_DeleteFilesTask";

    private final List<String> bookIds;

    private final List<String> fileNames;

    /**
     * @param bookIds   books whose cached chapters are removed, or null
     * @param fileNames names of chapter cache files to remove, or null
     */
    public DeleteFilesTask(List<String> bookIds, List<String> fileNames) {
        this.bookIds = bookIds == null ? null : new ArrayList<>(bookIds);
        this.fileNames = fileNames == null ? null : new ArrayList<>(fileNames);
    }

    public void startTask() {
        ThreadPoolUtil.submit(this);
    }

    @Override
    public void run() {
        CacheInfoDao2 dao = PlayerDbHelper.getPlayerInfoDao();
        List<String> names = new ArrayList<>();
        if (fileNames != null) {
            names.addAll(fileNames);
        }
        if (bookIds != null && !bookIds.isEmpty()) {
            List<CacheInfo> cached = dao.queryByBookId(bookIds);
            if (cached != null) {
                for (CacheInfo info : cached) {
                    if (info != null && StringUtils.isNotEmpty(info.getFileName())) {
                        names.add(info.getFileName());
                    }
                }
            }
        }
        String cachePath = PlayerConfig.getInstance().getCachePath();
        for (String name : names) {
            if (StringUtils.isEmpty(name)) {
                continue;
            }
            if (StringUtils.isNotEmpty(cachePath)) {
                HrFileUtils.delete(cachePath + File.separator + name);
            }
            dao.delete(name);
        }
        AppLog2.i(TAG, "deleted cache files: " + names.size());
    }
}
