package unnamed;

import android.view.View;
import android.widget.TextView;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.ui.ScreenLockActivity;

import java.lang.ref.WeakReference;

/**
 * Keeps the lock-screen player in step with the QingTing player: the play/pause button follows the state, a
 * new program refreshes the book and program lines and the previous/next buttons, and the fee tip shows
 * while the program may not be played. The activity is held weakly; it removes the listener when it ends.
 */
public class PlaybackListenerImpl implements PlaybackListener {
    private final WeakReference<ScreenLockActivity> activityRef;

    public PlaybackListenerImpl(ScreenLockActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState) {
        ScreenLockActivity activity = activityRef.get();
        if (activity != null && playbackState != null) {
            ScreenLockActivity.dispatchPlayState(activity, playbackState);
        }
    }

    @Override
    public void onProgramChanged(ProgramData programData) {
        ScreenLockActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        ScreenLockActivity.dispatchRefreshPlayInfo(activity);
        PlayModel model = PlayKT.INSTANCE.getPlayModel();
        ScreenLockActivity.dispatchNavState(activity, programData, model == null ? null : model.getBookDetail());
    }

    @Override
    public void onNoPlayPermission(ProgramData programData, BookDetail bookDetail, boolean noPermission) {
        ScreenLockActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        TextView feeTip = ScreenLockActivity.getFeeTipView(activity);
        if (feeTip != null) {
            feeTip.setVisibility(noPermission ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onNonNextProgram(boolean enable) {
        updateNav();
    }

    @Override
    public void onNonPreviousProgram(boolean enable) {
        updateNav();
    }

    private void updateNav() {
        ScreenLockActivity activity = activityRef.get();
        PlayModel model = PlayKT.INSTANCE.getPlayModel();
        if (activity != null && model != null) {
            ScreenLockActivity.dispatchNavState(activity, model.getProgramData(), model.getBookDetail());
        }
    }
}
