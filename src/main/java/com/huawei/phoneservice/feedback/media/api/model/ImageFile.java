/*
 * Media file made by MediaFile.create for image MIME types, adding EXIF text and a location, both
 * starting as empty strings.
 */
package com.huawei.phoneservice.feedback.media.api.model;

public class ImageFile extends MediaFile {

    public String exifInfo = "";
    public String location = "";

    public ImageFile() {
        super();
    }

    @Override
    public void reset() {
        super.reset();
        exifInfo = "";
    }
}
