// Stand-in for the QingTing SDK login listener: the user cancelled, signed in (with a token) or the
// login failed.
package fm.qingting.qtsdk;

public interface OnQTLoginListener {
    void onCancel();

    void onComplete(QTUserToken userToken);

    void onException(QTException cause);
}
