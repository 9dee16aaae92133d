package unnamed;

import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

/**
 * What a chapter-table write hands to its callback: the stored chapter row, the download entity
 * it was written from and the download task (DownloadDbHandler reads all three).
 */
public class ChapterResult {
    private final DownLoadChapter downLoadChapter;

    private final AudioDownloadInfo downLoadEntity;

    private final DownloadTaskBean downloadTaskBean;

    public ChapterResult(DownLoadChapter downLoadChapter, AudioDownloadInfo downLoadEntity,
        DownloadTaskBean downloadTaskBean) {
        this.downLoadChapter = downLoadChapter;
        this.downLoadEntity = downLoadEntity;
        this.downloadTaskBean = downloadTaskBean;
    }

    public DownLoadChapter getDownLoadChapter() {
        return downLoadChapter;
    }

    public AudioDownloadInfo getDownLoadEntity() {
        return downLoadEntity;
    }

    public DownloadTaskBean getDownloadTaskBean() {
        return downloadTaskBean;
    }
}
