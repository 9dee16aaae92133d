/*
 * Writes every entity of the batch with greenDAO insertOrReplaceInTx in a single transaction, then
 * returns that list as the result for the SaveListCallback it was given.
 */
package unnamed;

public class BatchInsertTask extends DbOperationTask {
    public final BatchInsertPositionCallback positionCallback;

    public BatchInsertTask(BatchInsertPositionCallback positionCallback, DbCallback callback, String taskName) {
        super(callback, taskName);
        this.positionCallback = positionCallback;
    }

    @Override
    public DbResult operationDB() {
        positionCallback.countCallback.manager.entityDao.insertOrReplaceInTx(positionCallback.countCallback.entities);
        return positionCallback.countCallback.manager.setDatabaseResult(
            positionCallback.countCallback.entities, "batch_insert_books");
    }
}
