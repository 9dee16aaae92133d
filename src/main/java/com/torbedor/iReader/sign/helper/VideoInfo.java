/*
 * Holds one recommended video and its linked book, and is passed between components as a
 * Parcelable. isValid() accepts only a positive id with a non-empty online URL. Freshness is
 * judged by comparing the current time against expireTimestamp, which updateExpireTimestamp()
 * sets.
 */
package com.torbedor.iReader.sign.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.tools.DATE;

import unnamed.StringUtil;

public class VideoInfo implements Parcelable {

    public int videoId;
    public String videoTitle;
    public String videoCoverUrl;
    public String videoOnlineUrl;

    public int videoTime;
    public int videoSize;
    public String videoHeadPic;

    public int bookId;
    public String jumpUrl;
    public String bookName;
    public String bookCover;
    public String bookAuthor;

    /**
     * Milliseconds since the epoch. Left at 0, isExpire() returns true for any current time.
     */
    public long expireTimestamp;

    /**
     * Excluded from JSON serialization so the derived flag is not written as a field.
     */
    @JSONField(serialize = false)
    public boolean isExpire() {
        return System.currentTimeMillis() > expireTimestamp;
    }

    @JSONField(serialize = false)
    public boolean isValid() {
        return this.videoId > 0 && !StringUtil.isEmptyNull(this.videoOnlineUrl);
    }

    /**
     * Expires at the end of the day before the one three days from now.
     */
    @JSONField(serialize = false)
    public void updateExpireTimestamp() {
        // 259200000 ms is three days. Subtracting 1 ms from the start of that day gives the last
        // millisecond of the previous day.
        this.expireTimestamp = DATE.getDayBegin(System.currentTimeMillis()
                + 259200000L) - 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and the Parcel constructor must read them back in
        // exactly this order with matching types. Adding or reordering a field means changing
        // both.
        dest.writeInt(this.videoId);
        dest.writeString(this.videoTitle);
        dest.writeString(this.videoCoverUrl);
        dest.writeString(this.videoOnlineUrl);
        dest.writeInt(this.videoTime);
        dest.writeInt(this.videoSize);
        dest.writeString(this.videoHeadPic);
        dest.writeInt(this.bookId);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.bookName);
        dest.writeString(this.bookCover);
        dest.writeString(this.bookAuthor);
        dest.writeLong(this.expireTimestamp);
    }

    public VideoInfo() {
    }

    public VideoInfo(Parcel in) {
        this.videoId = in.readInt();
        this.videoTitle = in.readString();
        this.videoCoverUrl = in.readString();
        this.videoOnlineUrl = in.readString();
        this.videoTime = in.readInt();
        this.videoSize = in.readInt();
        this.videoHeadPic = in.readString();
        this.bookId = in.readInt();
        this.jumpUrl = in.readString();
        this.bookName = in.readString();
        this.bookCover = in.readString();
        this.bookAuthor = in.readString();
        this.expireTimestamp = in.readLong();
    }

    /**
     * Required by the Parcelable contract so that the framework can rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
