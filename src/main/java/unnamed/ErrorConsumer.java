package unnamed;

import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;

import io.reactivex.functions.Consumer;

/**
 * A failed read of the full-screen player's download record: logged, the download button stays as it
 * is.
 */
public class ErrorConsumer implements Consumer<Throwable> {
    private final FullscreenPlayActivity activity;

    public ErrorConsumer(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable e) {
        AppLogger.logError("player page download record of " + activity.getAudioId() + " failed: " + e);
    }
}
