/*
 * Receives a WindowWebView's progress as one of the states 1 to 4, with an untyped payload.
 */
package unnamed;

import com.torbedor.iReader.ui.view.bookCityWindow.WindowWebView;

public interface ProgressCallback {

    public static final int PROGRESS_STATE_1 = 1;
    public static final int PROGRESS_STATE_2 = 2;
    public static final int PROGRESS_STATE_3 = 3;
    public static final int PROGRESS_STATE_4 = 4;
    void onProgChange(WindowWebView windowWebView, int state, Object data);
}
