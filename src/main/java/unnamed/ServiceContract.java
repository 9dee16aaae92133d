package unnamed;

public interface ServiceContract {
    /**
     * Adds no methods of its own; only the inherited chapter-change callbacks.
     */
    interface ServiceContractListener extends BookChangeListener.ChapterChangeListener {}
}
