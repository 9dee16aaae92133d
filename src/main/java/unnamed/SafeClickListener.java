/*
 * Click listener that ignores clicks that ClickUtils.isQuickClick flags, logging a warning for
 * them, and passes the rest to onSafeClick.
 */
package unnamed;

import android.view.View;

@Deprecated
public abstract class SafeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (ClickUtils.isQuickClick(v)) {

            AppLog2.w("ReaderUtils_SafeClickListener", "onClick too quickly!");

            return;
        }

        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
