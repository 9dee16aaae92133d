package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;

import java.util.List;

/**
 * Implemented by an image view that tells {@link ReaderImageLoader} how to transform the loaded
 * bitmap and which transition to show it with.
 */
public interface ImageTransformConfig {

    List<? extends Transformation<Bitmap>> transform();

    /**
     * The transition to show the image with; by default none ({@link TransitionDefaults}).
     */
    default TransitionOptions transition() {
        return TransitionDefaults.defaultTransition(this);
    }
}
