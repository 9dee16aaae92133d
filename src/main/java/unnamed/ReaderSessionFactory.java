package unnamed;

public class ReaderSessionFactory {

    /**
     * Creates a delegating writer chained to the file logger.
     */
    public static AttributeWriter create() {
        AttributeWriter delegator = DelegatingLogger.create();
        // The file logger is chained before return, so callers receive the writer already wired.
        delegator.chain(FileLogger3.createLogger());
        return delegator;
    }
}
