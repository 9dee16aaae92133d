/*
 * Wraps a width and height as a Glide Resource, so image dimensions can pass through Glide's
 * resource pipeline.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

public class SizedResource implements Resource<SizedResource.Dimensions> {

    public Dimensions size;

    public SizedResource(int width, int height) {
        this.size = new Dimensions(width, height);
    }

    @NonNull
    @Override
    public Class<Dimensions> getResourceClass() {
        return Dimensions.class;
    }

    @NonNull
    @Override
    public Dimensions get() {
        // Returns the live Dimensions object, so setters on it change this resource.
        return size;
    }

    @Override
    public int getSize() {
        // Reports zero bytes, so it adds nothing to Glide's memory accounting; recycle has nothing
        // to free.
        return 0;
    }

    @Override
    public void recycle() {
    }

    public static class Dimensions {

        public int width;
        public int height;

        public Dimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public float getRatio() {
            // A zero height yields 0 instead of dividing; otherwise 300 by 200 gives 1.5.
            if (height == 0) {
                return 0;
            }
            return (float) width / height;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
