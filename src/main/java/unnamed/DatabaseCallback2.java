package unnamed;

/**
 * Callback for the result of a database operation, success or failure.
 */
public interface DatabaseCallback2 {

    /**
     * Successful response
     * 
     * @param success DbResult Object
     */
    void onDatabaseSuccess(OperationData success);

    /**
     * Failure response
     * 
     * @param errorMsg Failure message
     */
    void onDatabaseFailure(String errorMsg);
}
