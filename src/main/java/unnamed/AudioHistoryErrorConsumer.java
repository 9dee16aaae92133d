package unnamed;

import io.reactivex.functions.Consumer;

/**
 * A failed save of the play history: logged.
 */
public final class AudioHistoryErrorConsumer implements Consumer<Throwable> {
    public static final AudioHistoryErrorConsumer INSTANCE = new AudioHistoryErrorConsumer();

    private AudioHistoryErrorConsumer() {
    }

    @Override
    public void accept(Throwable e) {
        AppLogger.logError("play history not saved: " + e);
    }
}
