/*
 * Describes one downloadable file or chapter returned by the server: fastjson maps capitalised
 * keys onto fields of different names, for example FileId to bookId and FileName to bookName. The
 * object passes between Android components as a Parcelable, with the constructor reading values in
 * the order writeToParcel writes them.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * DownloadInfo 实体类
 */
public class DownloadInfo implements Parcelable {

    @JSONField(name = "ChapterId")
    public int chapterId;

    /**
     * 1 :期刊
     * 2 : 多期
     * 3 : 全书（未做销售拆分）
     * 4 : 限时免费
     */
    @JSONField(name = "FeeUnit")
    public int feeUnit;
    @JSONField(name = "Type")
    public int type;
    @JSONField(name = "FileId")
    public int bookId;
    @JSONField(name = "FileName")
    public String bookName;
    @JSONField(name = "FileSize")
    public int fileSize;
    @JSONField(name = "DownloadUrl")
    public String downloadUrl;
    @JSONField(name = "Ebk3DownloadUrl")
    public String ebk3DownloadUrl;
    @JSONField(name = "Version")
    public int version;
    /**
     * Without an annotation, fastjson binds this field from a key named source.
     */
    public int source;
    @JSONField(name = "chapterPreReadUrl")
    public String chapterPreReadUrl;
    public boolean skipDrm;

    public DownloadInfo() {
    }

    /**
     * Reads chapterId first and skipDrm last, so a parcel made by writeToParcel restores each
     * written field in place.
     */
    protected DownloadInfo(Parcel in) {
        chapterId = in.readInt();
        feeUnit = in.readInt();
        type = in.readInt();
        bookId = in.readInt();
        bookName = in.readString();
        fileSize = in.readInt();
        downloadUrl = in.readString();
        ebk3DownloadUrl = in.readString();
        version = in.readInt();
        chapterPreReadUrl = in.readString();
        // Any non-zero byte reads back as true; writeToParcel writes only 1 or 0.
        skipDrm = in.readByte() != 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Ints and strings are interleaved exactly as listed, ending with skipDrm as one byte; a field
     * inserted here but not at the same position in the constructor corrupts all values after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chapterId);
        dest.writeInt(feeUnit);
        dest.writeInt(type);
        dest.writeInt(bookId);
        dest.writeString(bookName);
        dest.writeInt(fileSize);
        dest.writeString(downloadUrl);
        dest.writeString(ebk3DownloadUrl);
        dest.writeInt(version);
        dest.writeString(chapterPreReadUrl);
        dest.writeByte((byte) (skipDrm ? 1 : 0));
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "chapterId=" + chapterId +
                ", feeUnit=" + feeUnit +
                ", type=" + type +
                ", bookId=" + bookId +
                ", bookName='" + bookName + '\'' +
                ", fileSize=" + fileSize +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", ebk3DownloadUrl='" + ebk3DownloadUrl + '\'' +
                ", version=" + version +
                ", chapterPreReadUrl=" + chapterPreReadUrl +
                ", skipDrm=" + skipDrm +
                ", source=" + source +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
