package unnamed;

import com.huawei.reader.user.impl.download.database.DownLoadChapter;

/**
 * Buttons of a chapter in the download list: pause it, continue it, download it again.
 */
public interface DownLoadListCallback {
    void onPause(DownLoadChapter chapter);

    void onContinue(DownLoadChapter chapter);

    void onReStart(DownLoadChapter chapter);
}
