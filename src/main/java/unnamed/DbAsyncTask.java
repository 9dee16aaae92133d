/*
 * Runs a database operation as a task. onExecute calls the subclass's operationDB and keeps any
 * exception, then onPostExecute reports either the result or the failure to a callback held
 * through a weak reference. Once that callback has been collected, both reports do nothing.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class DbAsyncTask<T> extends DatabaseTask implements DataSplitter.DataSplitListener<T> {
   public Exception exception;
   /**
    * A weak reference, so a pending task does not keep its callback reachable.
    */
   public WeakReference<DatabaseCallback2> callbackRef;
   public String key;

   public DbAsyncTask(DatabaseCallback2 callback, String key) {
      super(callback, key);
      this.callbackRef = new WeakReference(callback);
      this.key = key;
   }

   @Override
   public OperationData onExecute(Object... params) {
      OperationData operationData = null;

      try {
         operationData = this.operationDB();
      } catch (Exception ex) {
         AppLog2.info3("User_DBAsyncTaskWrapper", "onExecute, Exception. ");
         // Stored instead of thrown, so that onPostExecute can route it to onError; the result
         // stays null.
         this.exception = ex;
      }

      return operationData;
   }

   @Override
   public void onPostExecute(OperationData result) {
      // A null result with no exception also counts as a failure, so onError may receive null. The
      // callback only ever gets the key, never the exception.
      if (result != null && this.exception == null) {
         this.onResult(result);
      } else {
         this.onError(this.exception);
      }

   }

   public DatabaseCallback2 getCallback() {
      return (DatabaseCallback2)this.callbackRef.get();
   }

   @Override
   public abstract OperationData operationDB() throws Exception;

   @Override
   public void onResult(OperationData result) {
      DatabaseCallback2 output = (DatabaseCallback2)this.callbackRef.get();
      if (output != null) {
         output.onDatabaseSuccess(result);
      }

   }

   @Override
   public void onError(Exception exception) {
      DatabaseCallback2 callback = (DatabaseCallback2)this.callbackRef.get();
      if (callback != null) {
         callback.onDatabaseFailure(this.key);
      }

   }

   @Override
   public void onDataSplit(List<T> datas) {
   }
}
