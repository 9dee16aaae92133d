package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;

/**
 * The audio module's mini player bar as its host and the player see it; it also hears the network
 * changes (SdkLifecycleManager) to ask before playing on over mobile data.
 */
public interface MinibarView extends SdkLifecycleManager.ConnectivityListener {
    void initCallBack(MinibarCallBack minibarCallBack);

    View getView();

    void hide();

    void show(PlaybackState playbackState);

    boolean isShowing();

    /** Shows the last program played (from the player, or else from the stored history). */
    void initLastHistory();

    void onNoPlayPermission(boolean noPermission);

    void setPlayAlbum(PlayModel playModel);

    void setPlayProgress(long currentPositionMS, long durationMS);

    void setPlayState(PlaybackState playState);

    void release();

    void reset();

    /** The user chose not to be asked again about mobile data for this program. */
    void setCurrentNoShowNet(boolean isCurrentNoShowNet, int channelId, int programId);
}
