/*
 * Serializable description of one media item, built by the static create factory, which picks
 * ImageFile, AudioFile, VideoFile or a plain MediaFile from the MIME type and then copies the
 * shared attributes onto it. Subclasses add their own fields, override setDuration when they keep
 * a duration, and override reset to clear their extra state. getMediaType derives the top-level
 * type from the stored MIME type on each call, so it follows the latest setMimeType.
 */
package com.huawei.phoneservice.feedback.media.api.model;

import com.huawei.phoneservice.feedback.media.impl.configs.MediaTypes;

import java.io.Serializable;

/**
 * 基础文件内容类型
 */
public class MediaFile implements Serializable {

    /**
     * Declared explicitly so Java serialization does not compute a UID from the class shape;
     * changing this value makes previously serialized instances unreadable.
     */
    public static final long serialVersionUID = 427422692102374304L;
    public long id;
    public String path;
    public String thumbnail;
    public String title;
    public String displayName;
    public String mimeType;
    public int width;
    public int height;
    public long size;
    public long dateTaken;
    public long dateAdded;
    public long dateModified;
    public long bucketId;
    public String bucketName;
    public String uri;

    public MediaFile() {

    }

    /**
     * 重置对象属性，不重建对象实例，由子类覆盖清空各自属性
     */
    public void reset() {
    }

    /**
     * 对外创建文件对象方法
     */
    public static MediaFile create(long id, String path, String thumbnail, String title, String displayName, long duration, String mimeType, int width, int height, long size, long dateAdded, long dateModified, long dateTaken) {
        // The MIME checks run in the order image, audio, video, so a type passing more than one
        // test takes the first matching branch; anything unmatched becomes a plain MediaFile.
        MediaFile instance;
        if (MediaTypes.isImageMime(mimeType)) {
            instance = new ImageFile();
        } else if (MediaTypes.isAudioMime(mimeType)) {
            AudioFile audioInstance = new AudioFile();
            audioInstance.setDuration(duration);
            instance = audioInstance;
        } else if (MediaTypes.isVideoMime(mimeType)) {
            VideoFile videoFile = new VideoFile();
            videoFile.setDuration(duration);
            instance = videoFile;
        } else {
            instance = new MediaFile();
        }
        // The shared attributes are set on whichever subtype was chosen; bucketId, bucketName and
        // uri are not among the parameters, so they stay null or 0 until their setters are called.
        instance.setId(id);
        instance.setPath(path);
        instance.setThumbnail(thumbnail);
        instance.setTitle(title);
        instance.setDisplayName(displayName);
        instance.setMimeType(mimeType);
        instance.setWidth(width);
        instance.setHeight(height);
        instance.setSize(size);
        instance.setDateAdded(dateAdded);
        instance.setDateModified(dateModified);
        instance.setDateTaken(dateTaken);
        return instance;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return this.path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getHeight() {
        return this.height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public int getWidth() {
        return this.width;
    }

    public long getId() {
        return this.id;
    }

    public long getDateModified() {
        return this.dateModified;
    }

    public long getSize() {
        return this.size;
    }

    /**
     * Only audio and video files keep a duration (see create); a plain file or image drops it.
     */
    public void setDuration(long duration) {
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The top-level type of the MIME type ("image", "video", "audio"...), null when there is none.
     */
    public String getMediaType() {
        if (mimeType == null) {
            return null;
        }
        // For "video/mp4" the slash is at index 5 and "video" is returned; a value without a
        // slash, such as "image", is returned whole.
        int slash = mimeType.indexOf('/');
        return slash < 0 ? mimeType : mimeType.substring(0, slash);
    }
}
