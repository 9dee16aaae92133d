/*
 * Swaps a host's icon for a message. It pins the content layout to its measured height at full
 * width, hides the icon while keeping its space, and shows the message layout filled with the
 * given string resource.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

public class ShowMessageRunnable implements Runnable {
    public final ClickTarget host;
    public final int messageResId;


    public ShowMessageRunnable(ClickTarget host, int messageResId) {
        this.host = host;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        // Uses the measured height, so it must run after the content layout has been measured.
        int measuredHeight = this.host.contentLayout.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, measuredHeight);
        this.host.iconView.setVisibility(View.INVISIBLE);
        this.host.contentLayout.setLayoutParams(layoutParams);
        this.host.messageLayout.setVisibility(View.VISIBLE);
        this.host.messageText.setText(this.host.context.getResources().getString(this.messageResId));
    }
}
