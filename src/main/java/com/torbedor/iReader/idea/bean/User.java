package com.torbedor.iReader.idea.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The writer of an idea (comment on a paragraph): name, nickname, avatar and its frame, level and
 * VIP state.
 */
public class User implements Parcelable {
    private String mName;
    private String mNick;
    private String mAvatar;
    private String mAvatarFrame;
    private int mLevel;
    private boolean mIsVip;

    public User() {
    }

    protected User(Parcel in) {
        mName = in.readString();
        mNick = in.readString();
        mAvatar = in.readString();
        mAvatarFrame = in.readString();
        mLevel = in.readInt();
        mIsVip = in.readInt() != 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mNick);
        dest.writeString(mAvatar);
        dest.writeString(mAvatarFrame);
        dest.writeInt(mLevel);
        dest.writeInt(mIsVip ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNick() {
        return mNick;
    }

    public void setNick(String nick) {
        mNick = nick;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getAvatarFrame() {
        return mAvatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        mAvatarFrame = avatarFrame;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void setIsVip(boolean isVip) {
        mIsVip = isVip;
    }
}
