/*
 * Callback that reports a custom color chosen for a given position.
 */
package unnamed;

public interface ColorCustomListener {
    void onColorCustom(int position, int color);
}
