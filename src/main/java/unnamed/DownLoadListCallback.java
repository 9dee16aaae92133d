package unnamed;

import com.huawei.reader.user.impl.download.database.DownLoadChapter;

/**
 * Buttons of a chapter in the download list: pause it, continue it, download it again; and the
 * list's edit mode (DownLoadCallback).
 */
public interface DownLoadListCallback extends DownLoadCallback {
    void onPause(DownLoadChapter chapter);

    void onContinue(DownLoadChapter chapter);

    void onReStart(DownLoadChapter chapter);
}
