package unnamed;

import io.reactivex.rxjava3.processors.UnicastProcessor;

/**
 * Makes the processors that flows are fed through.
 */
public final class FlowableFactory {
    private FlowableFactory() {
    }

    /**
     * A processor for one subscriber that keeps what it is given until that subscriber requests
     * it; capacityHint is the size of its buffer's chunks.
     */
    public static <T> FlowProcessor<T> create(int capacityHint) {
        return new FlowProcessor<>(UnicastProcessor.create(capacityHint));
    }
}
