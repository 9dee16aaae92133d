/*
 * Wraps the platform AsyncTask so that subclasses implement doWork and optional hooks instead of
 * the final lifecycle methods. doInBackground runs doWork on the worker thread. If doWork throws
 * an Exception, doInBackground stores it in error and returns null, and onPostExecute then passes
 * the result and that error to onFinished. Exceptions from the pre-execute, progress and finish
 * hooks are caught and dropped. An optional FinishedListener hears about cancellation and, through
 * the default onFinished, about completion.
 */
package unnamed;

public abstract class AsyncTaskWithCallback<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
      public static final String TAG = "o06";
      public Exception error;
      public FinishedListener finishedListener;

      @Override
      public final Result doInBackground(Params... params) {
            try {
                  return doWork(params);
            }
            catch (Exception ex) {
                  error = ex;
                  return null;
            }
      }

      @Override
      public void onCancelled() {
            super.onCancelled();
            if (finishedListener != null)
                  finishedListener.onCancelled();
      }

      @Override
      public final void onPostExecute(Result result) {
            try {
                  onFinished(result, error);
            }
            catch (Exception expetionSwallowed) {}
      }

      @Override
      public final void onPreExecute() {
            try {
                  onPreWork();
            }
            catch (Exception ignored) {}
      }
      
      public void onPreWork() throws Exception {}

      @Override
      public final void onProgressUpdate(Progress... values) {
            try {
                  onProgressStep(values);
            }
            catch (Exception ignored) {}
      }
      
      public void onProgressStep(Progress... values) throws Exception {}

      /**
       * Overrides must call super for the listener to hear about completion; a null result with a
       * non-null error means doWork threw.
       */
      public void onFinished(Result result, Exception error) throws Exception {
            if (finishedListener != null)
                  finishedListener.onPostExecute();
      }
      
      public abstract Result doWork(Params... params) throws Exception;
      
      public void setFinishedListener(FinishedListener finishedListener) {
            this.finishedListener = finishedListener;
      }

      public interface FinishedListener {
            void onCancelled();
            void onPostExecute();
      }
}
