/*
 * Pairs a name with a bitmap and counts as valid whenever the bitmap is non-null, whatever the
 * name holds.
 */
package unnamed;

import android.graphics.Bitmap;

public class NamedBitmap extends DefaultValidator {
    public String name;
    public Bitmap bitmap;

    public NamedBitmap(String name, Bitmap bm) {
        this.name = name;
        this.bitmap = bm;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isValid() {
        return bitmap != null;
    }
}
