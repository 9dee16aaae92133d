/*
 * Declares operations on download records: album and chapter queries and deletions report through
 * a DatabaseCallback2 instead of returning values, alongside task pause and resume, listener
 * registration and a download count. getChapterCompleteList takes its callback as the second
 * argument, unlike the other callback methods.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.List;

/**
 * 下载表操作类
 */
public interface DownloadOperations {
    void sendMessage(int what, String bookId, Bundle bundle);

    void pauseAllTask();

    void resumeAllTask(List<DownLoadChapter> list, String bookId);

    void deleteAlbumList(DatabaseCallback2 callback, String userId, List<DownLoadAlbum> bookDetailInfo);

    void deleteChapterList(DatabaseCallback2 callBack, String usId, String bookId, List<DownLoadChapter> list);

    void deleteChapterWithEntity(DatabaseCallback2 callback, String usId, List<DownLoadChapter> list);

    void getAlbumList(DatabaseCallback2 callBack, String userId);

    void getChapterCompleteList(String userId, DatabaseCallback2 callBack, String bookId);

    void getChapterUnCompleteList(DatabaseCallback2 callback, String userId);

    void onDownLoadPause(DownLoadChapter downLoadChapter);

    void onDownLoadContinue(DownLoadChapter downLoadChapter);

    /**
     * It takes the ActionRegistry handle returned by addListener.
     */
    void removeListener(ActionRegistry actionRegistry);

    ActionRegistry addListener(EventListener6 listener6);

    int getDownLoadCount();
}
