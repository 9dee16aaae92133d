/*
 * Holds one book-library channel: its id, name, url, tag, picture, ext text and flags for editing,
 * new-badge, sort order, preference and native status. The string constants name those fields as
 * keys. A channel can be written to a Parcel and rebuilt from one through CREATOR. When fastjson
 * serialises it, the attached fragment client is skipped.
 */
package com.torbedor.iReader.bookLibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.ChannelFragmentClient;

public class Channel implements Parcelable, Cloneable {

    public static final String PREFERENCE = "preferenceKey";

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String LABEL = "tag";
    public static final String EXT = "ext";
    public static final String IS_EDIT = "isEdit";
    public static final String SHOW_NEW_ICON = "showNewIcon";
    public static final String SORT_INDEX = "sortIndex";
    public static final String PIC = "pic";
    public static final String ISNATIVE = "isNative";

    public String id;
    public String name;
    public String url;
    public String tag;
    public String pic;
    public String ext;
    public boolean isEditable;
    public boolean showNewIcon;
    public int sortIndex;
    public int preference;
    public boolean isNative;

    /**
     * Not part of the JSON output and not written to the Parcel, so a channel rebuilt from a
     * Parcel has this null.
     */
    @JSONField(serialize = false)
    public ChannelFragmentClient mFragmentClient;

    public Channel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field must
     * change both, or later values are read from the wrong bytes. isNative is read as an int while
     * the other two flags are bytes, matching the writer.
     */
    public Channel(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        isEditable = in.readByte() != 0;
        showNewIcon = in.readByte() != 0;
        sortIndex = in.readInt();
        preference = in.readInt();
        isNative = in.readInt() == 1;
        pic = in.readString();
        ext = in.readString();
        tag = in.readString();
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the copy shares the fragment client and the string
        // references with the original.
        return (Channel) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(url);
        parcel.writeByte((byte) (isEditable ? 1 : 0));
        parcel.writeByte((byte) (showNewIcon ? 1 : 0));
        parcel.writeInt(sortIndex);
        parcel.writeInt(preference);
        parcel.writeInt(isNative ? 1 : 0);
        parcel.writeString(pic);
        parcel.writeString(ext);
        parcel.writeString(tag);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Channel) {
            // Equality rests on id alone, so two channels with the same id but different names are
            // equal.
            return ((Channel) o).id.equals(id);
        }
        return false;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
