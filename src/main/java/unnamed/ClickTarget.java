package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * An icon area that can give its place to a message (ShowMessageRunnable); a click (OwnerClickListener) puts
 * the icon back.
 */
public class ClickTarget {
    public final Context context;
    public final View contentLayout;
    public final View iconView;
    public final View messageLayout;
    public final TextView messageText;

    public ClickTarget(Context context, View contentLayout, View iconView, View messageLayout, TextView messageText) {
        this.context = context;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.messageLayout = messageLayout;
        this.messageText = messageText;
    }

    public static void handleClick(ClickTarget owner) {
        owner.messageLayout.setVisibility(View.GONE);
        owner.iconView.setVisibility(View.VISIBLE);
    }
}
