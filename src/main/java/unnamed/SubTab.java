package unnamed;

import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

/**
 * One tab of an HwSubTabWidget: its text, the listener that hears its selection, a tag for the
 * caller's data, and its position in the widget (-1 until the widget adds it).
 */
public class SubTab {
    private final HwSubTabWidget subTabWidget;

    private CharSequence text;

    private SubTabListener callback;

    private Object tag;

    private int position = -1;

    public SubTab(HwSubTabWidget subTabWidget, CharSequence text) {
        this.subTabWidget = subTabWidget;
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Sets the text; a tab that the widget holds shows it at once.
     */
    public SubTab setText(CharSequence text) {
        this.text = text;
        if (position >= 0 && subTabWidget != null) {
            subTabWidget.updateSubTab(position);
        }
        return this;
    }

    public SubTabListener getCallback() {
        return callback;
    }

    public SubTab setSubTabListener(SubTabListener callback) {
        this.callback = callback;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public SubTab setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Set by the widget when it numbers its tabs.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
