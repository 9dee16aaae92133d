/*
 * Holds one DRM record per book chapter (book and chapter ids, key and license identifiers,
 * play-source type and version) and lets it pass between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the nine fields in exactly the same order.
 * CREATOR is what the framework calls to rebuild an instance from a Parcel. DrmInfoDao stores the
 * same fields as table columns and builds rows through the nine-argument constructor.
 */
package com.huawei.reader.common.drm.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DRM实体类
 */
public class DrmInfo implements Parcelable {
    /**
     * DRM类型
     */
    public static final int DRM_TYPE = 1;

    /**
     * 此标识为自增字段
     */
    public Long id;

    /**
     * 专辑ID
     */
    public String bookId;

    /**
     * 章节ID
     */
    public String chapterId;

    /**
     * DRM标记
     */
    public int drmFlag;

    /**
     * 密钥ID
     */
    public String keyId;

    /**
     * 播放源类型
     */
    public int playSourceType;

    /**
     * 播放源版本
     */
    public long playSourceVer;

    /**
     * 密钥名称
     */
    public String keyName;

    /**
     * Stored in the LICENSE_ID column and written last in the Parcel; null is allowed both in the
     * table and in the Parcel.
     */
    public String licenseId;

    /**
     * Leaves id and every string null and the numeric fields 0, so callers fill the record through
     * the setters.
     */
    public DrmInfo() {
    }

    /**
     * DrmInfo的构造方法
     *
     * @param in 内存序列化上的一个优化，写到Parcel中，再从Parcel中恢复数据集合
     */
    public DrmInfo(Parcel in) {
        // The read order must match writeToParcel exactly. Swapping two reads of the same type
        // would put values into the wrong fields without failing.
        id = in.readLong();
        bookId = in.readString();
        chapterId = in.readString();
        drmFlag = in.readInt();
        keyId = in.readString();
        playSourceType = in.readInt();
        playSourceVer = in.readLong();
        keyName = in.readString();
        licenseId = in.readString();
    }

    /**
     * The primitive argument is boxed into the Long id; all other fields keep their defaults.
     */
    public DrmInfo(long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, which DrmInfoDao.readEntity relies on when
     * it passes cursor columns 0 to 8 by position.
     */
    public DrmInfo(Long id, String bookId, String chapterId, int drmFlag, String keyId, int playSourceType, long playSourceVer, String keyName, String licenseId) {
        this.id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.drmFlag = drmFlag;
        this.keyId = keyId;
        this.playSourceType = playSourceType;
        this.playSourceVer = playSourceVer;
        this.keyName = keyName;
        this.licenseId = licenseId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getDrmFlag() {
        return drmFlag;
    }

    public void setDrmFlag(int drmFlag) {
        this.drmFlag = drmFlag;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public int getPlaySourceType() {
        return playSourceType;
    }

    public void setPlaySourceType(int playSourceType) {
        this.playSourceType = playSourceType;
    }

    public long getPlaySourceVer() {
        return playSourceVer;
    }

    public void setPlaySourceVer(long playSourceVer) {
        this.playSourceVer = playSourceVer;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no nullable long, so a null id is written as 0; the copy rebuilt by the
        // Parcel constructor then has id 0 rather than null.
        dest.writeLong(id == null ? 0 : id);
        dest.writeString(bookId);
        dest.writeString(chapterId);
        dest.writeInt(drmFlag);
        dest.writeString(keyId);
        dest.writeInt(playSourceType);
        dest.writeLong(playSourceVer);
        dest.writeString(keyName);
        dest.writeString(licenseId);
    }

    /**
     * Parcelable创建器
     */
    public static final Parcelable.Creator<DrmInfo> CREATOR = new Parcelable.Creator<DrmInfo>() {
        @Override
        public DrmInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new DrmInfo(in);
        }

        @Override
        public DrmInfo[] newArray(int size) {
            return new DrmInfo[size];
        }
    };
}
