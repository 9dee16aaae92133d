/*
 * Handles taps on download-history rows by reading the tapped view's tag. A DownLoadChapter tag
 * opens the album list with the download screen on top. A DownLoadAlbum tag is stored in
 * downLoadAlbum and then does one of two things. It either opens the album list with that album's
 * chapter list on top, or, when the album reports one set, starts an asynchronous query for its
 * completed chapters. The query result comes back through onDatabaseSuccess, which reads the
 * stored album to build a PlayerInfo and launch the audio player. A tap on an album must therefore
 * come before that callback can do anything.
 */
package com.huawei.reader.user.impl.listensdk.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.user.impl.download.AlbumChapterListActivity;
import com.huawei.reader.user.impl.download.AlbumDownLoadActivity;
import com.huawei.reader.user.impl.download.AlbumListActivity;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.utils.handler.LiveDataHandler;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.PlayerSource;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.DatabaseCallback2;
import unnamed.OperationData;
import unnamed.ChapterDBManager;

public class PersonalDownloadSafeClick extends SafeClickListener implements DatabaseCallback2 {
    /**
     * Launching context for every Intent built here and for the audio player.
     */
    public Context context;

    /**
     * Set on every album click and read when the query result arrives. A later click before then
     * replaces it, and the earlier album's result is dropped.
     */
    public DownLoadAlbum downLoadAlbum;

    public PersonalDownloadSafeClick(Context context) {
        this.context = context;
    }

    @Override
    public void onDatabaseFailure(String targetMethod) {
        // Only logs, so a failed query leaves the user on the current screen with no navigation.
        AppLog2.w("User_PersonalDownloadSafeClick", "query chapterList failed by albumId!");
    }

    @Override
    public void onDatabaseSuccess(OperationData databaseResult) {
        // The album stays null until the first album tap, so a result arriving before any tap is
        // ignored.
        if (downLoadAlbum == null) {
            AppLog2.w("User_PersonalDownloadSafeClick", "downLoadAlbum is null, return");
            return;
        }

        if (databaseResult == null) {
            AppLog2.w("User_PersonalDownloadSafeClick", "databaseResult is null, return!");
            return;
        }

        List<DownLoadChapter> downLoadChapters = ChapterDBManager.castChapterList(databaseResult.getData());
        // Only exactly one completed chapter of this album opens the player. Zero or several
        // results do nothing.
        if (CollectionUtils.getListSize(downLoadChapters) == 1
                && downLoadChapters.get(0).getAlbumId().equals(downLoadAlbum.getAlbumId())) {
            DownLoadChapter downLoadChapter = downLoadChapters.get(0);
            // The chapter id comes from the queried chapter. The book id, name, authors,
            // broadcaster and picture all come from the stored album.
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setChapterId(downLoadChapter.getChapterId());
            playerInfo.setBookId(downLoadAlbum.getAlbumId());
            playerInfo.setBookName(downLoadAlbum.getAlbumName());
            playerInfo.setAuthors(downLoadAlbum.getAlbumAuthor());
            playerInfo.setBroadcaster(downLoadAlbum.getAlbumLecturer());
            playerInfo.setPicUrl(downLoadAlbum.getAlbumImgUri());

            // If the service cannot be obtained, the result is dropped without a log.
            IAudioBookDetailService audioBookService = ComponentManager.getService(IAudioBookDetailService.class);
            if (audioBookService != null) {
                AppLog2.i("User_PersonalDownloadSafeClick", "launch AudioPlayerActivity");
                audioBookService.launchAudioPlayActivity(context, playerInfo, PlayerSource.BOOK_DOWNLOAD.getWhere());
            }
        }
    }

    @Override
    public void onSafeClick(View view) {
        if (view.getTag() == null) {
            AppLog2.w("User_PersonalDownloadSafeClick", "view.getTag is null, return");
            return;
        }

        if (view.getTag() instanceof DownLoadChapter) {
            // startActivities builds a back stack: the download screen is shown, and Back returns
            // to the album list.
            Intent albumListIntent = new Intent(context, AlbumListActivity.class);
            Intent downloadIntent = new Intent(context, AlbumDownLoadActivity.class);
            if (context != null) {
                context.startActivities(new Intent[]{albumListIntent, downloadIntent});
            }
        } else if (view.getTag() instanceof DownLoadAlbum) {
            downLoadAlbum = (DownLoadAlbum) view.getTag();
            // Only an album whose getAlbumTotalSet is 1 goes toward the player. A value of 3, for
            // example, opens the chapter list instead.
            if (downLoadAlbum.getAlbumTotalSet() == 1) {
                // The query runs asynchronously, and its result reaches onDatabaseSuccess or
                // onDatabaseFailure. The callback passed in is the one LiveDataHandler returns for
                // this listener.
                ChapterDBManager.getInstance().queryAllCompleteByAlbumId(downLoadAlbum.getAlbumId(),
                        LiveDataHandler.get(this, DatabaseCallback2.class, "User_PersonalDownloadSafeClick", null),
                        "QueryById");
            } else {
                Intent albumListIntent = new Intent(context, AlbumListActivity.class);
                Intent chapterListIntent = new Intent(context, AlbumChapterListActivity.class);
                chapterListIntent.putExtra("ALBUMID", downLoadAlbum.getAlbumId());
                chapterListIntent.putExtra("downLoadTitle", downLoadAlbum.getAlbumName());
                if (context != null) {
                    // Same back-stack order as the chapter case: the chapter list is shown first,
                    // and Back leads to the album list.
                    context.startActivities(new Intent[]{albumListIntent, chapterListIntent});
                }
            }
        } else {
            AppLog2.w("User_PersonalDownloadSafeClick", "other tag!");
        }
    }
}
