/*
 * Callbacks for an ad dialog: a tap on its image, and closing.
 */
package unnamed;

public interface AdDialogListener {
    void onClickDialogImageView();
    void close();

}
