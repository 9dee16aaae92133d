/*
 * Glide decoder that turns any image file into just its pixel dimensions by reading the header
 * without allocating a bitmap; handles accepts every file.
 */
package unnamed;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class BitmapFileDecoder implements ResourceDecoder<File, SizedResource.Dimensions> {

    @Nullable
    @Override
    public Resource<SizedResource.Dimensions> decode(@NonNull  File source, int width, int height,  @NonNull Options options) {
        // Read sizes from file but do not load the bitmap.
        BitmapFactory.Options optionsSize = new BitmapFactory.Options();
        // With bounds-only decoding, decodeFile returns null and fills only outWidth and
        // outHeight; on a decode error outWidth is -1, which is passed on unchanged.
        optionsSize.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FileUtils8.getCanonicalPath(source), optionsSize);
        // The requested width and height are ignored; a 1200x800 file yields 1200 and 800.
        return new SizedResource(optionsSize.outWidth,optionsSize.outHeight);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }
}
