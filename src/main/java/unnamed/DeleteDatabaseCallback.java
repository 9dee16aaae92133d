/*
 * Wraps another database callback around a delete operation. Callers first collect the deleted
 * albums or chapters; on success the matching list is attached to the result, a delete event is
 * posted, and the result is passed on to the wrapped callback. Failures are passed straight
 * through. For album deletions a local ALBUM_UPDATE broadcast is also sent when an application
 * context is available.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;

/**
 * Delete database callback.
 */
public class DeleteDatabaseCallback implements DatabaseCallback2 {


    /**
     * The enum Delete type.
     */
    public enum DeleteType {

        /**
         * Delete album delete type.
         */
        DELETE_ALBUM,
        /**
         * Delete chapter delete type.
         */
        DELETE_CHAPTER,

        /**
         * 删除下载中的数据
         */
        DELETE_DOWNLOADING
    }

    // DbCallback回调
    public final DatabaseCallback2 nextCallback;

    // 删除类型
    public final DeleteType deleteType;

    // 所有删除的专辑元数据
    public List<DownLoadAlbum> deletedAlbums = new ArrayList<>();

    // 所有删除的章节元数据
    public List<DownLoadChapter> deletedChapters = new ArrayList<>();

    /**
     * Instantiates a new Delete database callback.
     *
     * @param dbCallback the db callback
     * @param deleteType the delete type
     */
    public DeleteDatabaseCallback(DatabaseCallback2 dbCallback, DeleteType deleteType) {
        // May be null, in which case both callbacks skip forwarding.
        nextCallback = dbCallback;
        this.deleteType = deleteType;
    }

    private void postDeleteEvent() {
        EventMessage message = new EventMessage();
        message.setAction("com.huawei.reader.user.impl.listen.sdk.action.delete");
        DefaultHolder.getInstance().getPublisher().post(message);
    }

    @Override
    public void onDatabaseFailure(String operate) {
        DatabaseCallback2 loadDbCallback = nextCallback;
        if (loadDbCallback != null) {
            loadDbCallback.onDatabaseFailure(operate);
        }
    }

    @Override
    public void onDatabaseSuccess(OperationData dbResult) {
        Logger.i("User_DeleteDatabaseCallback", "onDatabaseSuccess deleteType:" + deleteType);

        // A null type returns before forwarding, so the wrapped callback's onDatabaseSuccess is
        // not called for this result.
        if (deleteType == null) {
            Logger.e("User_DeleteDatabaseCallback", "onDatabaseSuccess deleteType is null");
            return;
        }
        switch (deleteType) {
            case DELETE_ALBUM: // case:删除已下载列表中的专辑
                // The result's data is replaced by the albums gathered through
                // setDeleteDownLoadAlbumList.
                dbResult.setData(deletedAlbums);
                postDeleteEvent();
                Context context = AppContext.getContext();
                if (context != null) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ALBUM_UPDATE"));
                } else {
                    Logger.e("User_DeleteDatabaseCallback", "AppContext is null");
                    break;
                }
                break;
            case DELETE_CHAPTER: // case:删除已下载列表中的章节
            case DELETE_DOWNLOADING: // case:删除下载中列表中的数据
                // Both chapter-based delete types report the gathered chapter list.
                dbResult.setData(deletedChapters);
                postDeleteEvent();
                break;
            default:
                Logger.w("User_DeleteDatabaseCallback", "onDatabaseSuccess other deleteType:" + deleteType);
                break;
        }
        // Forwarding comes after the data is set and the event posted, so the wrapped callback
        // receives the updated result.
        DatabaseCallback2 loadDbCallback = nextCallback;
        if (loadDbCallback != null) {
            loadDbCallback.onDatabaseSuccess(dbResult);
        }
    }

    /**
     * set delete downLoadAlbum list
     *
     * @param downLoadAlbums downLoadAlbums
     */
    public void setDeleteDownLoadAlbumList(List<DownLoadAlbum> downLoadAlbums) {
        // Adds to the list instead of replacing it; null or empty input is ignored, so repeated
        // calls accumulate.
        if (CollectionUtils.isNotEmpty(downLoadAlbums)) {
            deletedAlbums.addAll(downLoadAlbums);
        }
    }

    /**
     * set delete downLoadChapter list
     *
     * @param downLoadChapters the downLoadChapters
     */
    public void setDeleteDownLoadChapterList(List<DownLoadChapter> downLoadChapters) {
        // Same accumulation as for albums; these chapters are reported for both chapter and
        // downloading deletions.
        if (CollectionUtils.isNotEmpty(downLoadChapters)) {
            deletedChapters.addAll(downLoadChapters);
        }
    }
}
