package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.bookshelf.model.MessageItem;

/**
 * A panel with a link and a "don't show again" button (HideButtonClickListener, LinkSpan): the button hides
 * itself and shows the hint that replaces it; a link click is told to the callback before the browser opens.
 */
public class ReaderPanel {
    /**
     * Told when a link of the panel is clicked.
     */
    public interface LinkCallback {
        void onLinkClick();
    }

    public final Context context;
    public final View hideButton;
    public final View hiddenHintView;
    public LinkCallback callback;
    public boolean hideFlag;

    /**
     * The popup the panel shows, and the reading position that closing it may save (when shouldSave is set).
     */
    public PopupWindow popup;
    public boolean shouldSave;
    public String bookId;
    public String chapterId;
    public int position;
    public String extra;

    /**
     * The item that MessageHandler hands to the ability manager, how long it was shown and its extra info.
     */
    public MessageItem item;
    public long duration;
    public String extraInfo;

    public ReaderPanel(Context context, View hideButton, View hiddenHintView) {
        this.context = context;
        this.hideButton = hideButton;
        this.hiddenHintView = hiddenHintView;
    }

    public static void setHideFlag(ReaderPanel panel, boolean hide) {
        panel.hideFlag = hide;
    }

    /**
     * Lays the panel out again after its button and hint changed visibility.
     */
    public void updateLayout() {
        View parent = hideButton.getParent() instanceof View ? (View) hideButton.getParent() : hideButton;
        parent.requestLayout();
        parent.invalidate();
    }

    public long getDuration() {
        return duration;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
