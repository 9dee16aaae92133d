package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

/**
 * Keeps the full-screen player page in step with the player: the play button, the program shown
 * (its album, title, times, progress), the buy area when playing is refused, and the previous/next buttons.
 */
public class PlaybackStateListener implements PlaybackListener {
    private final FullscreenPlayActivity activity;

    public PlaybackStateListener(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState) {
        if (playbackState != null) {
            activity.updatePlayIcon(playbackState);
        }
    }

    @Override
    public void onProgramChanged(ProgramData programData) {
        if (programData == null) {
            return;
        }
        BookDetail book = PlayKT.INSTANCE.getPlayModel().getBookDetail();
        if (book != null && book != activity.bookDetail) {
            activity.onBookDetailLoaded(book);
        }
        activity.programData = programData;
        activity.programId = programData.id;
        activity.refreshPlayProgress();
    }

    @Override
    public void onNoPlayPermission(ProgramData programData, BookDetail bookDetail, boolean noPermission) {
        if (noPermission) {
            activity.updateBuyButtonVisibility(false);
        }
    }

    @Override
    public void onNonNextProgram(boolean enable) {
        setEnabled(activity.nextButton, enable);
    }

    @Override
    public void onNonPreviousProgram(boolean enable) {
        setEnabled(activity.previousButton, enable);
    }

    private static void setEnabled(View button, boolean enable) {
        if (button != null) {
            button.setEnabled(enable);
            button.setAlpha(enable ? 1.0f : 0.3f);
        }
    }
}
