/*
 * Cancelable base whose cancel logs and sets a public flag that isCanceled reports; nothing here
 * resets it.
 */
package unnamed;

public class BaseCancelableTask implements Cancelable2 {

    public boolean canceled = false;

    @Override
    public void cancel() {
        AppLog2.info3("ReaderUtils_BaseCancelableTask", "cancel");
        this.canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
