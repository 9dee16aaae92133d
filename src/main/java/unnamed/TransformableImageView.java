/*
 * Declares how an image view supplies Glide bitmap transformations and a load transition.
 */
package unnamed;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

public interface TransformableImageView
{
    List<BitmapTransformation> transform();

    TransitionOptions transition();
}
