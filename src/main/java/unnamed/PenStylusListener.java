/*
 * Receives stylus engine callbacks for a view and acts only on onLoaded; the other callbacks do
 * nothing. When loading finishes, a BookView with a LayoutCore set notifies the PenLoadedCallback,
 * and a PenDrawView is redrawn.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;

import com.huawei.featurelayer.sharedfeature.stylus.custom.IHwStylusToolListener;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.read.ui.BookView;
import com.torbedor.iReader.read.ui.PenDrawView;
import com.torbedor.iReader.tools.LOG;

public class PenStylusListener implements IHwStylusToolListener {
    public static String TAG = "PenViewListener";
    public PenLoadedCallback listener;
    public View view;
    public LayoutCore core;

    public PenStylusListener(View view) {
        this.view = view;
    }

    @Override
    public void onEngineInit() {
        LOG.D(TAG, "PenViewListener onEngineInit");
    }

    @Override
    public void onLoaded() {
        LOG.D(TAG, "PenViewListener onLoaded");
        // listener is not null-checked here, so setListener must be called before the engine loads
        // whenever a BookView has a core.
        if (core != null && view instanceof  BookView ) {
            LOG.D(TAG, "view instanceof BookView)");
            listener.onPenLoaded();
        } else if (view instanceof PenDrawView) {
            LOG.D(TAG, "view instanceof PenDrawView");
            view.invalidate();
        }
    }

    @Override
    public void onOperationDone(int i) {

    }

    @Override
    public void onRefreshWindow() {

    }

    @Override
    public void onRefreshWindow(RectF rectF) {

    }

    @Override
    public void onStepChanged(int i) {

    }

    public void setCore(LayoutCore core) {
        this.core = core;
    }

    public void setListener(PenLoadedCallback listener) {
        this.listener = listener;
    }

    public void setView(View view) {
        this.view = view;
    }

    public interface PenLoadedCallback {
        void onPenLoaded();
    }
}
