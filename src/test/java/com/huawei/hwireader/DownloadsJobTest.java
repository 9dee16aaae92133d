package com.huawei.hwireader;

import static com.huawei.hwireader.Start.idle;
import static com.huawei.hwireader.Start.row;
import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;
import com.torbedor.iReader.batch.ui.DownloadDetailFragment;
import com.torbedor.iReader.batch.ui.view.DeleteView;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.ui.activity.ActivityContainer;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ClubPlayerController;
import unnamed.DownloadPathManager;
import unnamed.PlayerPathProvider;
import unnamed.VoiceDownloadManager;

/**
 * The download manager's local part: "my downloads" as Mine opens it (Utils.jumpToMyDownload:
 * page://main/DownloadFragment with reqType 27 into ActivityContainer) lists an album whose download
 * finished (its info written by VoiceDownloadManager.writeInfoFile, a chapter's .abk in its folder), and
 * deleting it through the screen's edit mode takes it off the list and off the storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class DownloadsJobTest {
    @Test
    public void listsAFinishedAlbumDownloadAndDeletesItFromTheScreen() throws Exception {
        // built on the main thread as the shelf, under Mine, does (BookShelfFragment's play-state callback);
        // the delete clears its play list from a worker thread
        ClubPlayerController.getInstance();
        PlayerPathProvider paths = DownloadPathManager.instance().createPath(27);
        VoiceAlbumInfo album = new VoiceAlbumInfo();
        album.mVoiceAlbumId = 4711;
        album.mAlbumName = "Harbour Tales";
        VoiceDownloadManager.writeInfoFile(paths.getLegacyBookInfoPath(4711), paths.getBookInfoPath("4711"), JSON.toJSONString(album));
        ChapterBean lighthouse = new ChapterBean();
        lighthouse.mBookId = 4711;
        lighthouse.mChapterId = 3;
        lighthouse.mChapterName = "The Lighthouse";
        VoiceDownloadManager.writeInfoFile(paths.getLegacyChaptersInfoPath(4711), paths.getChaptersInfoPath("4711"), JSON.toJSONString(Collections.singletonList(lighthouse)));
        File chapter = new File(paths.getResourcePath("4711", 3));
        FILE.createDirWithFile(chapter.getPath());
        FILE.writeFile(new byte[2048], chapter.getPath());

        Bundle data = new Bundle();
        data.putInt("reqType", 27);
        Activity screen = Start.openPage(Robolectric.buildActivity(Activity.class).setup().get(), "page://main/DownloadFragment?", data);
        View root = screen.getWindow().getDecorView();
        RecyclerView list = Start.find(root, RecyclerView.class);
        assertTrue("the finished download is not listed", waitFor(() -> row(list, "Harbour Tales") != null));

        assertTrue(row(list, "Harbour Tales").performClick());
        // the album's page opens full screen in a window of its own (CoverFragmentManager.addWindow)
        assertTrue("the album's chapter is not listed", waitFor(() -> APP.getCurrFragment() instanceof DownloadDetailFragment
                && row(APP.getCurrFragment().getView().findViewById(R.id.recycler_view_album_detail), "The Lighthouse") != null));
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(root.findViewById(R.id.menu_download_book_id).performClick());
        idle();
        assertTrue(row(list, "Harbour Tales").findViewById(R.id.cb_download).performClick());
        assertTrue(Start.find(root, DeleteView.class).getLayoutDelete().performClick());
        assertTrue("the deleted download is still listed", waitFor(() -> row(list, "Harbour Tales") == null));
        assertFalse("the deleted chapter is still stored", chapter.exists());
    }

}
