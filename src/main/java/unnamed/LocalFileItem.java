/*
 * Adds a local file path to a share request; fileType, title and author are left for callers to
 * set, and getImage returns the parent's image unchanged. hasFile is true only when the path is
 * non-empty and the file exists.
 */
package unnamed;

import android.graphics.Bitmap;

import com.torbedor.iReader.tools.FILE;

public class LocalFileItem extends ShareImageRequest {
    public String filePath;
    public int fileType;
    public String title;
    public String author;

    public LocalFileItem(String shareType, String shareTitle, String content, String url, String imageUrl, String imagePath, String extra, String filePath) {
        super(shareType, shareTitle, content, url, imageUrl, imagePath, extra);
        this.filePath = filePath;
    }

    @Override
    public Bitmap getImage() {
        return super.getImage();
    }

    public boolean hasFile() {
        return !StringUtil.isEmptyNull(this.filePath) && FILE.isExist(this.filePath);
    }
}
