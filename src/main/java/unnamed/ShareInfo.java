/*
 * Holds the data for one share action: title, description, links, image path or URL, content ids
 * and the share kind values. It is Serializable. The bitmap and activity are transient, so they
 * are not written and are null after deserialization. Most getters return the field as stored;
 * getTitle and getDescription return "" in place of null.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ShareInfo implements Serializable {
    /**
     * Fixed so that serialized instances do not depend on a default id computed from the class
     * shape.
     */
    public static final long serialVersionUID = 2896637796159244742L;

    /**
     * 分享的缩略图（本地文件路径）
     */
    public String imagePath;

    /**
     * 分享的缩略图（链接）
     */
    public String imageUrl;

    /**
     * 分享已经点击过
     */
    public boolean isClicked;

    /**
     * 分享的作者
     */
    public String authors;

    /**
     * 分享链接
     */
    public String url;

    /**
     * 分享的内容
     */
    public String description;

    public int type;

    /**
     * 分享的标题
     */
    public String title;

    public String originalTitle;

    public String shareContentId;

    /**
     * 分享内容的名称
     */
    public String shareContentName;

    public String shareDeepLink;

    public ShareBookType shareBookType;

    public int bookFileType;

    public ShareContentType shareContentType;

    /**
     * Not serialized; a restored instance has no bitmap until setBitmap is called again.
     */
    public transient Bitmap bitmap;

    /**
     * Not serialized; after deserialization this is null until setActivity supplies one.
     */
    public transient Activity activity;

    public String startTime;

    public ShareWay shareWay;

    /**
     * Uses only default deserialization, so the transient bitmap and activity stay null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

    /**
     * Writes only the non-transient fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getBookFileType() {
        return bookFileType;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }

    public String getDescription() {
        // A null description is returned as "", so callers can use the result without a null
        // check.
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public ShareBookType getShareBookType() {
        return shareBookType;
    }

    public void setShareBookType(ShareBookType shareBookType) {
        this.shareBookType = shareBookType;
    }

    public String getShareContentId() {
        return shareContentId;
    }

    public void setShareContentId(String shareContentId) {
        this.shareContentId = shareContentId;
    }

    public String getShareContentName() {
        return shareContentName;
    }

    public void setShareContentName(String shareContentName) {
        this.shareContentName = shareContentName;
    }

    public ShareContentType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(ShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getShareDeepLink() {
        return shareDeepLink;
    }

    public void setShareDeepLink(String shareDeepLink) {
        this.shareDeepLink = shareDeepLink;
    }

    public ShareWay getShareWay() {
        return shareWay;
    }

    public void setShareWay(ShareWay shareWay) {
        this.shareWay = shareWay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        // A null title is returned as "", the same rule getDescription follows.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
