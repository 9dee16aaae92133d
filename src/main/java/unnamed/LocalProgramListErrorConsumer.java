package unnamed;

import io.reactivex.functions.Consumer;

/**
 * A failed read of the downloaded programs for the play list: logged, the play list stays as it was.
 */
public class LocalProgramListErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable e) {
        AppLogger.logError("PlayKT local play list failed: " + e);
    }
}
