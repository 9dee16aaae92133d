package unnamed;

/**
 * An adapter whose items a drag across the shelf grid selects or unselects one by one.
 */
public interface IDragSelectAdapter {

    int getItemCount();

    boolean isIndexSelectable(int position);

    boolean isIndexSelected(int position);

    void setSelected(int position, boolean isSelected);
}
