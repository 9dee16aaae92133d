package unnamed

import fm.qingting.customize.huaweireader.common.play.PlayKT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import state.PlayerState

/**
 * Runs while a prepared program plays (PlayKT.prepareAndPlay starts it, the next program cancels it):
 * once a second, while progress updates are allowed and the player plays, the player's position
 * becomes the last play position (PlayKT.preCurrentProgress) that reports and the history save.
 */
class SeekToTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(1000)
            val player = PlayKT.getPlayer()
            if (PlayKT.progressUpAllow && player != null && player.getPlaybackState() == PlayerState.PLAYING) {
                PlayKT.preCurrentProgress = player.getPositionMS()
            }
        }
    }
}
