/*
 * Holds one downloaded album's metadata as a mutable bean that Android can pass between components
 * as a Parcelable. Most members are plain accessors. A few derived checks (isExpired,
 * isSingleEpub, isWholeEPub, isComics, isSquare) interpret the stored type codes, and the
 * list-selection fields inEditMode, checked and position sit beside the stored data. Parcelling
 * goes through writeToParcel and the Parcel constructor, which must keep the same field order.
 * Nulls are written as fixed defaults, so some values do not come back as they went in.
 */
package com.huawei.reader.user.impl.download.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.huawei.reader.http.event.GetPlayInfoEvent;

import unnamed.ExpireStatusHolder;
import unnamed.PicInfo;
import unnamed.TimeUtils5;

@Keep
public class DownLoadAlbum implements Parcelable {
    /**
     * Android finds this static CREATOR by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<DownLoadAlbum> CREATOR = new Parcelable.Creator<DownLoadAlbum>() {
        @Override
        public DownLoadAlbum createFromParcel(Parcel parcel) {
            return new DownLoadAlbum(parcel);
        }

        @Override
        public DownLoadAlbum[] newArray(int size) {
            return new DownLoadAlbum[size];
        }
    };

    /**
     * Boxed, so null means unset; after a parcel round trip, a null id arrives as 0.
     */
    public Long id;
    public String albumId;
    public String albumName;
    public String albumImgUri;
    public String albumLecturer;
    public String albumAuthor;
    public Long albumTotalSet;
    public Long albumTotalSize;
    /**
     * isExpired compares this with ExpireStatusHolder.ExpireType codes, and a null value counts as
     * not expired.
     */
    public Integer expireType;
    public long updateTime;
    public int childrenLock;
    public String bookType;
    /**
     * Tested as raw codes: 1 in isEPubFileType and 5 in isComics.
     */
    public int bookFileType;
    public String coverUrl;
    public String bookInfoStr;
    public String translator;
    /**
     * isSingleEpub compares this with the EPUB_SINGLE_CHAPTER download URL type.
     */
    public Integer singleEpub;
    public String expireTime;
    /**
     * None of inEditMode, checked, position, totalServerSetSize, pictureShape or expireTime is
     * written to a Parcel. A rebuilt copy has them at their defaults: false, 0 or null.
     */
    public boolean inEditMode;
    public boolean checked;
    public int position;
    public int totalServerSetSize;
    /**
     * Holds a PicInfo.Shape ordinal, since isSquare compares it with SQUARE.ordinal().
     */
    public Integer pictureShape;

    /**
     * Zero declares that the parcelled form carries no special objects such as file descriptors.
     */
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

    /**
     * Callers get an empty string in place of null.
     */
    public String getBookInfoStr() {
        String bookInfo = this.bookInfoStr;
        return bookInfo == null ? "" : bookInfo;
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
     * True only when expireType is set, equals the LIMIT_EXPIRE or VIP_FREE_EXPIRE code, and
     * TimeUtils5.isNotExpire(expireTime) returns false. Any other code reports false without
     * looking at expireTime.
     */
    public boolean isExpired() {
        Integer type = this.expireType;
        if (type == null || ((type.intValue() != ExpireStatusHolder.ExpireType.LIMIT_EXPIRE.getExpireType() && this.expireType.intValue() != ExpireStatusHolder.ExpireType.VIP_FREE_EXPIRE.getExpireType()) || TimeUtils5.isNotExpire(this.expireTime))) {
            return false;
        }
        return true;
    }

    public boolean isInEditMode() {
        return this.inEditMode;
    }

    /**
     * A null singleEpub reports false.
     */
    public boolean isSingleEpub() {
        Integer singleEpubValue = this.singleEpub;
        if (singleEpubValue != null && singleEpubValue.intValue() == GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER.getDownloadUrlType()) {
            return true;
        }
        return false;
    }

    /**
     * A null pictureShape reports false; otherwise the stored ordinal must equal SQUARE's.
     */
    public boolean isSquare() {
        return this.pictureShape != null && this.pictureShape.intValue() == PicInfo.Shape.SQUARE.ordinal();
    }

    /**
     * An EPub file type (code 1) counts as a whole book when singleEpub is anything but the
     * single-chapter code, including null.
     */
    public boolean isWholeEPub() {
        return isEPubFileType() && !isSingleEpub();
    }

    public void setAlbumAuthor(String albumAuthor) {
        this.albumAuthor = albumAuthor;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumImgUri(String albumImgUri) {
        this.albumImgUri = albumImgUri;
    }

    public void setAlbumLecturer(String albumLecturer) {
        this.albumLecturer = albumLecturer;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumTotalSet(Long albumTotalSet) {
        this.albumTotalSet = albumTotalSet;
    }

    public void setAlbumTotalSize(Long albumTotalSize) {
        this.albumTotalSize = albumTotalSize;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }

    public void setBookInfoStr(String bookInfoStr) {
        this.bookInfoStr = bookInfoStr;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExpireType(Integer expireType) {
        this.expireType = expireType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    public void setPictureShape(Integer pictureShape) {
        this.pictureShape = pictureShape;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSingleEpub(Integer singleEpub) {
        this.singleEpub = singleEpub;
    }

    public void setTotalServerSetSize(int totalServerSetSize) {
        this.totalServerSetSize = totalServerSetSize;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Every field other than id keeps its Java default.
     */
    public DownLoadAlbum(Long id) {
        this.id = id;
    }

    public DownLoadAlbum() {
    }

    /**
     * expireType and pictureShape are boxed from int, so instances built here never have them
     * null. bookFileType, coverUrl, bookInfoStr, translator, singleEpub and expireTime stay at
     * their defaults until their setters are called.
     */
    public DownLoadAlbum(Long id, String albumId, String albumName, String albumImgUri, String albumLecturer, Long albumTotalSet, Long albumTotalSize, String albumAuthor, int expireType, int totalServerSetSize, long updateTime, int pictureShape, int childrenLock, String bookType) {
        this.id = id;
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumImgUri = albumImgUri;
        this.albumLecturer = albumLecturer;
        this.albumTotalSet = albumTotalSet;
        this.albumTotalSize = albumTotalSize;
        this.albumAuthor = albumAuthor;
        this.expireType = Integer.valueOf(expireType);
        this.totalServerSetSize = totalServerSetSize;
        this.updateTime = updateTime;
        this.pictureShape = Integer.valueOf(pictureShape);
        this.childrenLock = childrenLock;
        this.bookType = bookType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing either side
     * alone shifts every later value. Boxed fields come back non-null; for example, a null
     * singleEpub was written as 0 and reads back as Integer 0.
     */
    public DownLoadAlbum(Parcel parcel) {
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

    /**
     * Writes the 17 persisted fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Long idValue = this.id;
        // writeLong takes a primitive, so a null Long is written as 0. A null id and an id of 0
        // therefore look the same on the receiving side.
        parcel.writeLong(idValue == null ? 0 : idValue.longValue());
        parcel.writeString(this.albumId);
        parcel.writeString(this.albumName);
        parcel.writeString(this.albumImgUri);
        parcel.writeString(this.albumLecturer);
        parcel.writeString(this.albumAuthor);
        Long totalSet = this.albumTotalSet;
        parcel.writeLong(totalSet == null ? 0 : totalSet.longValue());
        Long totalSize = this.albumTotalSize;
        parcel.writeLong(totalSize == null ? 0 : totalSize.longValue());
        Integer type = this.expireType;
        // A null expireType is written as the BOOK_VALID code, so the copy reports that type
        // instead of null.
        parcel.writeInt(type == null ? ExpireStatusHolder.ExpireType.BOOK_VALID.getExpireType() : type.intValue());
        parcel.writeLong(this.updateTime);
        parcel.writeInt(this.childrenLock);
        parcel.writeString(this.bookType);
        parcel.writeInt(this.bookFileType);
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.bookInfoStr);
        parcel.writeString(this.translator);
        Integer singleEpubValue = this.singleEpub;
        // Null becomes 0 here, and isSingleEpub on the copy then compares 0 with the
        // single-chapter code.
        parcel.writeInt(singleEpubValue == null ? 0 : singleEpubValue.intValue());
    }
}
