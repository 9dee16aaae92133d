/*
 * One-method callback whose implementers receive a View to handle.
 */
package unnamed;

import android.view.View;

public interface ShadowClickListener {
    void onClickShadowArea(View view);
}
