/*
 * Forwards every click on its view to ClickTarget.handleClick with the owner given at
 * construction, whichever view was clicked.
 */
package unnamed;

import android.view.View;

public class OwnerClickListener implements View.OnClickListener {
    public final ClickTarget owner;

    public OwnerClickListener(ClickTarget owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        ClickTarget.handleClick(owner);
    }
}
