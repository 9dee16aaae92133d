package unnamed;

/**
 * Toasts of the audio module: one shared instance; each message is shown as a short toast on the
 * main thread (ToastUtils does the showing). Empty messages show nothing.
 */
public final class ToastHelper {
    public static final ToastHelper instance = new ToastHelper();

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return instance;
    }

    public void show(String msg) {
        ToastUtils.toastShortMsg(msg);
    }

    public void showToast(String msg) {
        ToastUtils.toastShortMsg(msg);
    }
}
