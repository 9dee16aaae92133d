package unnamed;

import android.os.IInterface;

/**
 * The binder callback that IAppGalleryService.dispatch hands to the service with the request's DataHolder.
 */
public interface DataHolderHelper extends IInterface {
}
