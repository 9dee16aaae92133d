/*
 * Handles taps on downloaded items and chooses a screen from the tapped view's tag. A chapter tag
 * opens the album list with the album download screen on top. An album tag opens the album list
 * with that album's chapter list on top, unless the album's total set equals one. In that case the
 * completed chapters are queried asynchronously with this object as the callback, and a single
 * matching chapter is sent straight to the audio player.
 */
package com.huawei.reader.user.impl.listensdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.user.impl.download.activity.AlbumChapterListActivity;
import com.huawei.reader.user.impl.download.activity.AlbumDownLoadActivity;
import com.huawei.reader.user.impl.download.activity.AlbumListActivity;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.utils.ChapterDBManager;

import java.util.List;

import unnamed.DatabaseCallback;
import unnamed.DatabaseResult;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlaySource;
import unnamed.SafeClickListener;
import unnamed.ServiceLoader;

public class PersonalDownloadSafeClick extends SafeClickListener implements DatabaseCallback {

    private static final String TAG = "User_PersonalDownloadSafeClick";

    /**
     * Used both to start activities and to launch the player; a null context skips the activity
     * starts.
     */
    public Context context;

    /**
     * This holds the last clicked album so the asynchronous query callback can use it. A second
     * click before the callback arrives replaces it, and the earlier album's result is dropped.
     */
    public DownLoadAlbum downLoadAlbum;

    public PersonalDownloadSafeClick(Context context) {
        this.context = context;
    }

    @Override
    public void onSafeClick(View view) {
        // The tag carries the clicked item, so without a tag there is nothing to open.
        if (view.getTag() == null) {
            Logger.w(TAG, "view.getTag is null, return");
            return;
        }

        if (view.getTag() instanceof DownLoadChapter) {
            Intent intent2 = new Intent(context, AlbumListActivity.class);
            Intent intent3 = new Intent(context, AlbumDownLoadActivity.class);
            if (context != null) {
                // startActivities builds a back stack: the last intent is shown, and the album
                // list sits beneath it.
                context.startActivities(new Intent[] {intent2, intent3});
            }
        } else if (view.getTag() instanceof DownLoadAlbum) {
            downLoadAlbum = (DownLoadAlbum) view.getTag();
            if (downLoadAlbum.getAlbumTotalSet() == 1L) {
                // The query reports back through onDatabaseSuccess or onDatabaseFailure on this
                // object.
                ChapterDBManager.getInstance().queryAllCompleteByAlbumId(downLoadAlbum.getAlbumId(),
                        this, "QueryById");
            } else {
                Intent intent2 = new Intent(context, AlbumListActivity.class);
                Intent intent3 = new Intent(context, AlbumChapterListActivity.class);
                // The chapter list receives the album id and name under the keys ALBUMID and
                // downLoadTitle.
                intent3.putExtra("ALBUMID", downLoadAlbum.getAlbumId());
                intent3.putExtra("downLoadTitle", downLoadAlbum.getAlbumName());
                if (context != null) {
                    context.startActivities(new Intent[] {intent2, intent3});
                }
            }
        } else {
            Logger.w(TAG, "other tag!");
        }
    }

    @Override
    public void onDatabaseSuccess(DatabaseResult databaseResult) {
        if (downLoadAlbum == null) {
            Logger.w(TAG, "downLoadAlbum is null, return");
            return;
        }

        if (databaseResult == null) {
            Logger.w(TAG, "databaseResult is null, return!");
            return;
        }
        List<DownLoadChapter> chapters = ChapterDBManager.castChapterList(databaseResult.getData());
        // The player opens only when exactly one completed chapter of this album is found. With
        // none, or with several, nothing happens.
        if (CollectionUtils.getListSize(chapters) == 1
                && chapters.get(0).getAlbumId().equals(downLoadAlbum.getAlbumId())) {
            DownLoadChapter chapter = chapters.get(0);
            // The chapter id comes from the query result, while the book id, name, authors,
            // broadcaster and picture all come from the stored album.
            PlayerInfo info = new PlayerInfo();
            info.setChapterId(chapter.getChapterId());
            info.setBookId(downLoadAlbum.getAlbumId());
            info.setBookName(downLoadAlbum.getAlbumName());
            info.setAuthors(downLoadAlbum.getAlbumAuthor());
            info.setBroadcaster(downLoadAlbum.getAlbumLecturer());
            info.setPicUrl(downLoadAlbum.getAlbumImgUri());
            IAudioBookDetailService service = ServiceLoader.getService(IAudioBookDetailService.class);
            // With no audio book service registered, the click ends without a log or any
            // navigation.
            if (service != null) {
                Logger.i(TAG, "launch AudioPlayerActivity");
                service.launchAudioPlayActivity(context, info, PlaySource.BOOK_DOWNLOAD.getPlaySource());
            }
        }
    }

    @Override
    public void onDatabaseFailure(String errorMsg) {
        // A failure is only logged, and no screen opens.
        Logger.w(TAG, "query chapterList failed by albumId!");
    }

}
