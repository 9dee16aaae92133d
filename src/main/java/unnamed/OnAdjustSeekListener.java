/*
 * Seek callbacks carrying text size plus either item position and ad sequence, or picture size.
 */
package unnamed;

public interface OnAdjustSeekListener {

    void onAliquot_Seek(int itemPosition,int textSize, int adSequence);

    void onAdjustSeek(int textSize, int pictureWidth, int pictureHeight);
}
