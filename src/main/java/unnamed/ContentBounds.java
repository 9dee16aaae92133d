/*
 * Adds the four content edges to selection listening.
 */
package unnamed;

public interface ContentBounds extends SelectionListener {
    int getContentBottom();

    int getContentLeft();

    int getContentRight();

    int getContentTop();
}
