package unnamed;

/**
 * Receives a submission's outcome; cancellation carries a name, while success and failure carry
 * nothing.
 */
public interface SubmitCallback {

    void onSubmitCancel(String name);

    void onSubmitSuccess();

    void onSubmitFail();
}
