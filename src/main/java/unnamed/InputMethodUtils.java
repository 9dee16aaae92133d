package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

/**
 * input method
 */
public final class InputMethodUtils {

    /**
     * setSoftInputVisible
     *
     * @param context  context of page.
     * @param editView editView.
     * @param isShow   true show input method.
     */
    public static void setSoftInputVisible(final Context context, final View editView, final boolean isShow) {
        // A null context or view is logged and ignored.
        if (context == null || editView == null) {
            AppLog2.error5("HRWidget_InputMethodUtils", "softManager failed because context or view is null");
            return;
        }
        InputMethodManager softManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (softManager == null) {
            AppLog2.error5("HRWidget_InputMethodUtils", "input method service is null");
            return;
        }

        if (isShow) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            softManager.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
        } else {
            // The token comes from the view's window. A detached view has no token, and nothing is
            // hidden.
            softManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
        }
    }

    /**
     * displayInputMethod
     * to show SoftInput
     *
     * @param context  context of page.
     * @param editView editView.
     */
    public static void displayInputMethod(final Context context, @NonNull final View editView) {
        // @NonNull is only an annotation. A null view still reaches the check above and is logged.
        setSoftInputVisible(context, editView, true);
    }

    /**
     * hideInputMethod
     * to hide SoftInput
     *
     * @param context  context of page.
     * @param editView editView.
     */
    public static void hideInputMethod(final Context context, @NonNull final View editView) {
        // Hiding uses the same null checks as showing.
        setSoftInputVisible(context, editView, false);
    }
}
