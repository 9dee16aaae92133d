package com.torbedor.iReader.JNI.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a gallery in the book, each with its main title and subtitle (same index).
 */
public class JNIGalleryImageInfo {
    public List<String> galleryImages = new ArrayList<>();
    public List<String> galleryMainTitles = new ArrayList<>();
    public List<String> gallerySubTitles = new ArrayList<>();

    public List<String> getGalleryImages() {
        return galleryImages;
    }

    public List<String> getGalleryMainTitles() {
        return galleryMainTitles;
    }

    public List<String> getGallerySubTitles() {
        return gallerySubTitles;
    }
}
