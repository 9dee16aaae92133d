package unnamed;

/**
 * Result of a DbOperationTask: the DbResult of the operation, or the operation type that failed.
 */
public interface DbCallback {
    void onDatabaseSuccess(DbResult result);

    void onDatabaseFailure(String errorMsg);
}
