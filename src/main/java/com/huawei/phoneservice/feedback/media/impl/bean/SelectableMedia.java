/*
 * Wraps a MediaFile with selection state for a picker. wrap stores the file in media, the
 * overridden setters and getters forward to it, and index, selected, selectable and selectedIndex
 * live on the wrapper itself. Equality and hash code use only the wrapped file's id, so two
 * wrappers of the same file count as equal in lists such as SelectedMediaList.
 */
package com.huawei.phoneservice.feedback.media.impl.bean;

import com.huawei.phoneservice.feedback.media.api.model.MediaFile;

import java.util.Objects;

/**
 * 可以被选择的媒体文件
 *
 */
public class SelectableMedia extends MediaFile {
    public static final long serialVersionUID = 593090257367881695L;
    /**
     * Position within SelectedMediaList, starting at 1; that list sets it on reindexing and resets
     * it to 0 when the item is removed.
     */
    public int index;
    /**
     * Defaults to true and changes only through setSelectable or direct assignment.
     */
    public boolean selectable = true;
    /**
     * SelectedMediaList sets this to true for every element each time it reindexes, and back to
     * false on removal.
     */
    public boolean selected = false;
    /**
     * The wrapped file; a bare new instance has null here, so the forwarding methods need an
     * object made by wrap.
     */
    public MediaFile media;
    /**
     * Unlike index, SelectedMediaList does not touch this.
     */
    public int selectedIndex;



    /**
     * 封装MediaFile类， 添加可被选中，可被点击等判断参数
     * @param file mediaFile
     * @return Selectable media
     */
    public static SelectableMedia wrap(MediaFile file) {
        // A fresh wrapper starts selectable and unselected, with index and selectedIndex at 0.
        SelectableMedia selectableMedia = new SelectableMedia();
        file.getMediaType();
        // Keeps the caller's object, not a copy, so changes made through the wrapper's setters
        // also show on file.
        selectableMedia.media = file;
        return selectableMedia;
    }

    @Override
    public void setWidth(int width) {
        media.setWidth(width);
    }

    @Override
    public void setSize(long size) {
        media.setSize(size);
    }

    /**
     * 设置可被选中的标识
     *
     * @param selectable 可被选中的标识
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void setHeight(int height) {
        media.setHeight(height);
    }

    /**
     * 设置插入表的主键id
     *
     * @param id 插入表的主键id
     */
    @Override
    public void setId(long id) {
        media.setId(id);
    }

    /**
     * 设置被选中或未被选中的标识
     *
     * @param selected 选中的标识
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void setDuration(long duration) {
        media.setDuration(duration);
    }

    /**
     * 设置选中的索引
     *
     * @param selectedIndex 选中的索引
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 获取主键插入涉及id
     *
     * @return id
     */
    @Override
    public long getId() {
       // Reads the wrapped file's id, which equals and hashCode rely on.
       return media.getId();
    }

    @Override
    public void setBucketId(long bucketId) {
        media.setBucketId(bucketId);
    }

    @Override
    public void setDateAdded(long dateAdded) {
        media.setDateAdded(dateAdded);
    }

    /**
     * 判断SelectableMedia是否公用相同的id,从用于区分是否为同一个媒体文件
     *
     * @param o 媒体文件
     * @return 媒体文件是否相同
     */
    @Override
    public boolean equals(Object o) {
        // 判断是否为同一个对象
        if (this == o) {
            return true;
        }
        // 判断对象是否为空
        if (null == o) {
            return false;
        }
        // 判断类型是否相同
        if (SelectableMedia.class != o.getClass()) {
            return false;
        }
        SelectableMedia that = (SelectableMedia) o;
        // 判断id是否相同
        if (media.getId() != that.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public int getHeight() {
        return media.getHeight();
    }

    @Override
    public long getSize() {
        return media.getSize();
    }

    /**
     * 获取媒体文件
     *
     * @return 媒体文件
     */
    public MediaFile getMedia() {
        return media;
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal wrappers land in the same hash bucket.
        return Objects.hash(media.getId());
    }


    @Override
    public void setPath(String path) {
        media.setPath(path);
    }

    @Override
    public void setMimeType(String mimeType) {
        media.setMimeType(mimeType);
    }

    @Override
    public void setDisplayName(String displayName) {
        media.setDisplayName(displayName);
    }

    @Override
    public void setBucketName(String bucketName) {
        media.setBucketName(bucketName);
    }

    @Override
    public void setUri(String uri) {
        media.setUri(uri);
    }

    @Override
    public String getMimeType() {
        return media.getMimeType();
    }

    @Override
    public String getPath() {
        return media.getPath();
    }

    @Override
    public int getWidth() {
        return media.getWidth();
    }

    /**
     * 获取选中的索引
     *
     * @return 选中的索引
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 获取索引
     *
     * @return 索引
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置索引值
     *
     * @param index 索引值
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 判断该媒体文件是否可被选中的标识
     *
     * @return 该媒体文件是否可被选中的标识
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * 判断该媒体文件是否被选中
     *
     * @return 该媒体文件是否被选中
     */
    public boolean isSelected() {
        return selected;
    }
}
