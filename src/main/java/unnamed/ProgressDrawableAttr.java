package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.ProgressBar;

import com.torbedor.iReader.theme.loader.ThemeManager;

/**
 * Re-applies a themed progress drawable to a ProgressBar (a SeekBar too); other views are ignored.
 */
public class ProgressDrawableAttr extends ResourceAttr {

    @Override
    public void apply(View view, boolean forceApply) {
        if (view instanceof ProgressBar && "drawable".equals(resourceName)) {
            ProgressBar progressBar = (ProgressBar) view;
            // setProgressDrawable drops the bounds of the old drawable, so they are carried over.
            Rect bounds = progressBar.getProgressDrawable() == null ? null
                    : progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(ThemeManager.getInstance().getDrawable(attrId));
            if (bounds != null && progressBar.getProgressDrawable() != null) {
                progressBar.getProgressDrawable().setBounds(bounds);
            }
        }
    }
}
