/*
 * Implements the audio book detail service by forwarding each call to app-wide singletons and
 * helpers. The player proxy supplies play state, the player manager and service handle stopping,
 * and navigation helpers launch screens. It keeps no state of its own.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.hrcontent.detail.ContentDetailActivity;
import com.huawei.reader.http.bean.PlayerInfo;

public class AudioBookDetailServiceImpl implements IAudioBookDetailService {
    @Override
    public String getTopAudioBookId() {
        // Yields a book id only when the topmost non-launcher activity casts to a content detail
        // screen; otherwise the method returns null.
        ContentDetailActivity activity = CastUtils.cast(
                TraversalManager3.getInstance().getTopActivityExpectLauncher(), ContentDetailActivity.class);
        if (null != activity) {
            return activity.getCurrentBookId();
        }
        return null;
    }

    @Override
    public void startQuickPlay(Context context) {
        AudioBookUtils.startQuickPlay(context);
    }

    @Override
    public boolean launchBookDetailActivity(Context context, BookOpenParams params) {
        return JumpToTargetDetailUtils.launchToDetailActivity(context, params);
    }

    @Override
    public void stopPlay() {
        // Clears the player cache before closing the service, then flags the floating bar as
        // closed.
        PlayerManager.getInstance().clearCache();
        PlayerService.closeService();
        FloatBarHelper.getInstance().setClosed(true);
    }

    @Override
    public void closeContinueReadBar() {
        ContinueReadUtils.getInstance().setClose(true);
    }

    @Override
    public boolean isPlaying() {
        return CommonPlayerProxy.getInstance().isPlaying();
    }

    @Override
    public void playCurrent() {
        CommonPlayerProxy.getInstance().playCurrent();
    }

    @Override
    public String getCurrentPlayBookId() {
        // Returns null when no item is loaded. The proxy is asked twice, so the item must not
        // change between the two calls.
        return CommonPlayerProxy.getInstance().getPlayerItem() == null ? null
                : CommonPlayerProxy.getInstance().getPlayerItem().getBookId();
    }

    @Override
    public void launchAudioPlayActivity(Context context, PlayerInfo playerInfo, String bookType) {
        PlayerNavigator.launcherAudioPlayActivity(context, playerInfo, bookType);
    }
}
