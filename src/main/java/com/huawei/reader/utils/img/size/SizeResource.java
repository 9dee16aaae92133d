package com.huawei.reader.utils.img.size;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * Glide resource holding only an image's pixel size, decoded from its header.
 */
public class SizeResource implements Resource<SizeResource.Size> {
    private final Size size;

    public SizeResource(int width, int height) {
        this.size = new Size(width, height);
    }

    @NonNull
    @Override
    public Class<Size> getResourceClass() {
        return Size.class;
    }

    @NonNull
    @Override
    public Size get() {
        return size;
    }

    /**
     * Two ints; nothing else is held.
     */
    @Override
    public int getSize() {
        return 2 * Integer.SIZE / Byte.SIZE;
    }

    @Override
    public void recycle() {
    }

    /**
     * Width and height of an image in pixels; -1 when the header could not be read.
     */
    public static class Size {
        private final int width;

        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
