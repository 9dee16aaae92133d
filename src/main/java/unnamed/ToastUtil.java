/*
 * Shows short toasts that use a custom themed layout, centred and offset 136 dp vertically.
 * makeToast builds the toast with the inflated R.layout.toast view. The Toast overloads read that
 * view back, take its first child as the TextView, apply the theme background and text colour, set
 * the text and show it. show chooses between that path and ToastCompat on the current activity,
 * based on push state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class ToastUtil {

    public static void Toast(String msg) {
        // One fixed message is dropped without showing; a null message still goes on and shows
        // with empty text.
        if(msg != null && msg.equals("\u7edf\u4e00\u9274\u6743\u5931\u8d25")){
            return;
        }
        try {
            Toast toast = makeToast();
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            // Needs the layout root to be a LinearLayout whose first child is a TextView;
            // otherwise the cast throws and the error is logged.
            TextView mTextView = (TextView) linearLayout.getChildAt(0);
            linearLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.shape_toast_bg));
            mTextView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_toast_text_hm));
            mTextView.setText(msg);
            toast.show();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    @SuppressLint("ShowToast")
    public static Toast makeToast() {
        // The text is empty because setView below replaces the default view.
        Toast toast = Toast.makeText(APP.getAppContext(), "", Toast.LENGTH_SHORT);
        ToastCompat2.capture(toast);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, Util.dipToPixel(APP.getResources(), 136));
        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) APP.getAppContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast, null);
        toast.setView(linearLayout);
        return toast;
    }

    /**
     * Same steps as the String version, but with color_toast_text instead of color_toast_text_hm,
     * no message filter, and failures dropped without logging.
     */
    public static void Toast(Spanned text) {
        try {
            Toast toast = makeToast();
            LinearLayout linearLayout = (LinearLayout) toast.getView();
            TextView mTextView = (TextView) linearLayout.getChildAt(0);
            linearLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.shape_toast_bg));
            mTextView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_toast_text));
            mTextView.setText(text);
            toast.show();
        } catch (Throwable e) {
        }
    }

    public static void Toast(int resId) {
        // Resolves the string resource, then takes the String path, including its filter.
        Toast(APP.getString(resId));
    }
    
    public static void show(CharSequence msg) {
        try {
            // When checkPushState is true the custom toast is used; otherwise ToastCompat is used
            // on the current activity, and nothing shows if there is none. A null msg throws in
            // toString and is swallowed.
            if (PushNotificationUtils.checkPushState()) {
                Toast(msg.toString());
            } else if (APP.getCurrActivity() != null) {
                ToastCompat.makeText(APP.getCurrActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            
        }
    }
}
