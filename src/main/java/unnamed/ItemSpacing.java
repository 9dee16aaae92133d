/*
 * Grid item base extended with item width and start/end margins.
 */
package unnamed;

public interface ItemSpacing extends GridStyleItemBase {
    int getItemWidth();

    int getMarginEnd();

    int getMarginStart();
}
