/*
 * Contract for a share target: install and readiness checks, an icon, its ShareWay, and
 * registration against an activity with a matching unregister.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public interface ShareChannel {
    
    boolean isShareModeInstalled();
    
    Drawable getIcon();
    
    boolean isPrepared();
    
    ShareWay getShareWay();

    boolean register(Activity activity);

    void unregister();

}
