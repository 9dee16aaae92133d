package unnamed;

import android.graphics.Bitmap;

/**
 * Told when the new-user gift has been fetched: its info and cover image (null info when there is
 * no gift to show).
 */
public interface FetchCallback {
    void onUserGiftFetched(GiftInfo giftInfo, Bitmap cover);
}
