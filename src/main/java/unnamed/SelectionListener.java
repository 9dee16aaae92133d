/*
 * Callbacks for a card in a tab being selected or deselected, and for its progress while being
 * entered or left, with the swipe direction.
 */
package unnamed;

public interface SelectionListener {

    public void onSelected(int tabIndex, int cardIndex);

    public void onDeselected(int tabIndex, int cardIndex);

    public void onEnter(int tabIndex, int cardIndex, float progress, boolean leftToRight);

    public void onLeave(int tabIndex, int cardIndex, float progress, boolean leftToRight);
    
}
