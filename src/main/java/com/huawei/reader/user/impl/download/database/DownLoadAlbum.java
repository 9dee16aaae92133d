package com.huawei.reader.user.impl.download.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.huawei.reader.http.event.GetPlayInfoEvent;

import unnamed.ExpireStatusHolder;
import unnamed.PicInfo;
import unnamed.TimeUtils5;

/**
 * Parcelable album record. The read order in the Parcel constructor must match the write order in
 * writeToParcel exactly.
 */
@Keep
public class DownLoadAlbum implements Parcelable {
    public static final Parcelable.Creator<DownLoadAlbum> CREATOR = new Parcelable.Creator<DownLoadAlbum>() {
        @Override
        public DownLoadAlbum createFromParcel(Parcel parcel) {
            return new DownLoadAlbum(parcel);
        }

        @Override
        public DownLoadAlbum[] newArray(int i) {
            return new DownLoadAlbum[i];
        }
    };

    public Long id;
    public String albumId;
    public String albumName;
    public String albumImgUri;
    public String albumLecturer;
    public String albumAuthor;
    public Long albumTotalSet;
    public Long albumTotalSize;
    public Integer expireType;
    public long updateTime;
    public int childrenLock;
    public String bookType;
    public int bookFileType;
    public String coverUrl;
    public String bookInfoStr;
    public String translator;
    public Integer singleEpub;
    public String expireTime;
    public boolean inEditMode;
    public boolean checked;
    /**
     * inEditMode, checked, position, totalServerSetSize, pictureShape and expireTime are not
     * parcelled. After a round trip they hold their defaults, and expireTime becomes null.
     */
    public int position;
    public int totalServerSetSize;
    public Integer pictureShape;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlbumAuthor() {
        return this.albumAuthor;
    }

    public String getAlbumId() {
        return this.albumId;
    }

    public String getAlbumImgUri() {
        return this.albumImgUri;
    }

    public String getAlbumLecturer() {
        return this.albumLecturer;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public Long getAlbumTotalSet() {
        return this.albumTotalSet;
    }

    public Long getAlbumTotalSize() {
        return this.albumTotalSize;
    }

    public int getBookFileType() {
        return this.bookFileType;
    }

    public String getBookInfoStr() {
        // Never returns null. A missing value is returned as "".
        String str = this.bookInfoStr;
        return str == null ? "" : str;
    }

    public String getBookType() {
        return this.bookType;
    }

    public int getChildrenLock() {
        return this.childrenLock;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public Integer getExpireType() {
        return this.expireType;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getPictureShape() {
        return this.pictureShape;
    }

    public int getPosition() {
        return this.position;
    }

    public Integer getSingleEpub() {
        return this.singleEpub;
    }

    public int getTotalServerSetSize() {
        return this.totalServerSetSize;
    }

    public String getTranslator() {
        return this.translator;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isComics() {
        return this.bookFileType == 5;
    }

    public boolean isEPubFileType() {
        return this.bookFileType == 1;
    }

    /**
     * Only the LIMIT_EXPIRE and VIP_FREE_EXPIRE types can expire. A null type or any other type is
     * never expired, whatever expireTime holds.
     */
    public boolean isExpired() {
        Integer num = this.expireType;
        if (num == null || ((num.intValue() != ExpireStatusHolder.ExpireType.LIMIT_EXPIRE.getExpireType() && this.expireType.intValue() != ExpireStatusHolder.ExpireType.VIP_FREE_EXPIRE.getExpireType()) || TimeUtils5.isNotExpire(this.expireTime))) {
            return false;
        }
        return true;
    }

    public boolean isInEditMode() {
        return this.inEditMode;
    }

    public boolean isSingleEpub() {
        Integer num = this.singleEpub;
        // A null value counts as not a single-chapter EPUB.
        if (num != null && num.intValue() == GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER.getDownloadUrlType()) {
            return true;
        }
        return false;
    }

    public boolean isSquare() {
        // The shape is stored as an enum ordinal, so reordering PicInfo.Shape changes which stored
        // values count as square.
        return this.pictureShape != null && this.pictureShape.intValue() == PicInfo.Shape.SQUARE.ordinal();
    }

    /**
     * True only for an EPUB file type that is not a single-chapter download.
     */
    public boolean isWholeEPub() {
        return isEPubFileType() && !isSingleEpub();
    }

    public void setAlbumAuthor(String str) {
        this.albumAuthor = str;
    }

    public void setAlbumId(String str) {
        this.albumId = str;
    }

    public void setAlbumImgUri(String str) {
        this.albumImgUri = str;
    }

    public void setAlbumLecturer(String str) {
        this.albumLecturer = str;
    }

    public void setAlbumName(String str) {
        this.albumName = str;
    }

    public void setAlbumTotalSet(Long l) {
        this.albumTotalSet = l;
    }

    public void setAlbumTotalSize(Long l) {
        this.albumTotalSize = l;
    }

    public void setBookFileType(int i) {
        this.bookFileType = i;
    }

    public void setBookInfoStr(String str) {
        this.bookInfoStr = str;
    }

    public void setBookType(String str) {
        this.bookType = str;
    }

    public void setChecked(boolean z) {
        this.checked = z;
    }

    public void setChildrenLock(int i) {
        this.childrenLock = i;
    }

    public void setCoverUrl(String str) {
        this.coverUrl = str;
    }

    public void setExpireTime(String str) {
        this.expireTime = str;
    }

    public void setExpireType(Integer num) {
        this.expireType = num;
    }

    public void setId(Long l) {
        this.id = l;
    }

    public void setInEditMode(boolean z) {
        this.inEditMode = z;
    }

    public void setPictureShape(Integer num) {
        this.pictureShape = num;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public void setSingleEpub(Integer num) {
        this.singleEpub = num;
    }

    public void setTotalServerSetSize(int i) {
        this.totalServerSetSize = i;
    }

    public void setTranslator(String str) {
        this.translator = str;
    }

    public void setUpdateTime(long j) {
        this.updateTime = j;
    }

    public DownLoadAlbum(Long l) {
        this.id = l;
    }

    public DownLoadAlbum() {
    }

    /**
     * expireType and pictureShape are boxed from ints, so they are never null here. bookFileType,
     * coverUrl, bookInfoStr, translator, singleEpub and expireTime keep their defaults.
     */
    public DownLoadAlbum(Long l, String str, String str2, String str3, String str4, Long l2, Long l3, String str5, int i, int i2, long j, int i3, int i4, String str6) {
        this.id = l;
        this.albumId = str;
        this.albumName = str2;
        this.albumImgUri = str3;
        this.albumLecturer = str4;
        this.albumTotalSet = l2;
        this.albumTotalSize = l3;
        this.albumAuthor = str5;
        this.expireType = Integer.valueOf(i);
        this.totalServerSetSize = i2;
        this.updateTime = j;
        this.pictureShape = Integer.valueOf(i3);
        this.childrenLock = i4;
        this.bookType = str6;
    }

    public DownLoadAlbum(Parcel parcel) {
        // Boxed fields always come back non-null. Nulls were written as 0, or as the BOOK_VALID
        // type for expireType, so a null id is read back as 0L.
        this.id = Long.valueOf(parcel.readLong());
        this.albumId = parcel.readString();
        this.albumName = parcel.readString();
        this.albumImgUri = parcel.readString();
        this.albumLecturer = parcel.readString();
        this.albumAuthor = parcel.readString();
        this.albumTotalSet = Long.valueOf(parcel.readLong());
        this.albumTotalSize = Long.valueOf(parcel.readLong());
        this.expireType = Integer.valueOf(parcel.readInt());
        this.updateTime = parcel.readLong();
        this.childrenLock = parcel.readInt();
        this.bookType = parcel.readString();
        this.bookFileType = parcel.readInt();
        this.coverUrl = parcel.readString();
        this.bookInfoStr = parcel.readString();
        this.translator = parcel.readString();
        this.singleEpub = Integer.valueOf(parcel.readInt());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Long l = this.id;
        parcel.writeLong(l == null ? 0 : l.longValue());
        parcel.writeString(this.albumId);
        parcel.writeString(this.albumName);
        parcel.writeString(this.albumImgUri);
        parcel.writeString(this.albumLecturer);
        parcel.writeString(this.albumAuthor);
        Long l2 = this.albumTotalSet;
        parcel.writeLong(l2 == null ? 0 : l2.longValue());
        Long l3 = this.albumTotalSize;
        parcel.writeLong(l3 == null ? 0 : l3.longValue());
        Integer num = this.expireType;
        // A null expireType is written as BOOK_VALID. After reading, the album therefore reports
        // not expired rather than a null type.
        parcel.writeInt(num == null ? ExpireStatusHolder.ExpireType.BOOK_VALID.getExpireType() : num.intValue());
        parcel.writeLong(this.updateTime);
        parcel.writeInt(this.childrenLock);
        parcel.writeString(this.bookType);
        parcel.writeInt(this.bookFileType);
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.bookInfoStr);
        parcel.writeString(this.translator);
        Integer num2 = this.singleEpub;
        parcel.writeInt(num2 == null ? 0 : num2.intValue());
    }
}
