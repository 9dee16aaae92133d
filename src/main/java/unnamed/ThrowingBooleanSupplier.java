package unnamed;

/**
 * Represents a supplier of boolean-valued results.
 */
@FunctionalInterface
public interface ThrowingBooleanSupplier {

    /**
     * Gets a result.
     *
     * @return a result
     * @throws Throwable 异常
     */
    boolean getAsBoolean() throws Throwable;
}
