/*
 * Snaps sensor rotation degrees to 0, 90, 180 or 270 in orientation and reports that value as
 * "portrait" or "landscape".
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {
    public int orientation;

    public OrientationDetector(Context context, int rate) {
        super(context, rate);
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // -1 is OrientationEventListener's unknown value (for example, the device lies flat), so
        // the last orientation is kept.
        if (rotation == -1) {
            return;
        }
        // The exact boundaries 45, 135, 225 and 315 match no branch and keep the previous value:
        // 100 gives 90, while 135 changes nothing.
        if (rotation < 45 || rotation > 315) {
            orientation = 0;
        } else if (rotation > 45 && rotation < 135) {
            orientation = 90;
        } else if (rotation > 135 && rotation < 225) {
            orientation = 180;
        } else if (rotation > 225 && rotation < 315) {
            orientation = 270;
        }
    }

    public String getOrientation() {
        // orientation starts at 0, so this reports portrait before any event. The default covers
        // any other value in the public field.
        switch (orientation) {
            case 0:
            case 180:
                return "portrait";
            case 90:
            case 270:
                return "landscape";
            default:
                return null;
        }
    }
}
