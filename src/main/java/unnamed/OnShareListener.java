/*
 * Single callback asking for a share of the given ShareEnum type.
 */
package unnamed;

import com.torbedor.iReader.Platform.Share.ShareEnum;

public interface OnShareListener {
    void onUIShare(ShareEnum shareType);
}
