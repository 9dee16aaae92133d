package unnamed;

/**
 * A DatabaseTask whose operation gives a DbResult, for callers whose callback takes a DbResult
 * (DbCallback) as well as for DatabaseCallback2 ones.
 */
public abstract class DbOperationTask extends DatabaseTask {
    public DbCallback dbCallback;

    public DbOperationTask(DbCallback dbCallback, String operationType) {
        super(null, operationType);
        this.dbCallback = dbCallback;
    }

    public DbOperationTask(DatabaseCallback2 callback, String operationType) {
        super(callback, operationType);
    }

    @Override
    public abstract DbResult operationDB() throws Exception;

    @Override
    public void onResult(OperationData result) {
        if (dbCallback != null) {
            dbCallback.onDatabaseSuccess((DbResult) result);
        } else {
            super.onResult(result);
        }
    }

    @Override
    public void onError(Exception e) {
        if (dbCallback != null) {
            dbCallback.onDatabaseFailure(operationType);
        } else {
            super.onError(e);
        }
    }
}
