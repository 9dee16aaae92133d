package unnamed;

import com.torbedor.iReader.Platform.Share.ShareEnum;

/**
 * Told by the share card dialog when the user shares the card: the channel, the text to share
 * and the path of the card's picture.
 */
public interface ShareEditListener {
    /**
     * @param shareChannel the channel picked
     * @param text         the text to share (empty when only the picture is shared)
     * @param imagePath    path of the captured card picture
     */
    void onEdit(ShareEnum shareChannel, String text, String imagePath);
}
