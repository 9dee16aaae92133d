/*
 * Base for a named network diagnose step that reports a typed result through ResultCallback2, and
 * its end or cancellation through an optional TaskListener set after construction. Subclasses
 * start work in execute and stop it in cancel.
 */
package unnamed;

import com.torbedor.iReader.networkDiagnose.item.DiagnoseException;

public abstract class DiagnoseTask<T> {

    public String taskName;

    /**
     * Receives either the data of type T or a DiagnoseException.
     */
    public ResultCallback2<T> callback;

    /**
     * Set through setListener rather than the constructor, so it stays null until then.
     */
    public TaskListener listener;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public DiagnoseTask(ResultCallback2<T> callback, String taskName) {
        this.callback = callback;
        this.taskName = taskName;
    }

    public abstract void execute();

    public abstract void cancel();

    public interface ResultCallback2<T> {
        void onSuccess(T data);

        void onFailed(DiagnoseException e);
    }

    public interface TaskListener {
        void onCancelled();

        void onPostExecute();
    }
}
