package fm.qingting.customize.huaweireader.common.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * What the share page shares: the album (channel) and programme ids, the texts and the pictures.
 * Parcelable, so that it travels in the page's intent.
 */
@Keep
public class ShareActivityParam implements Parcelable {
    public static final Creator<ShareActivityParam> CREATOR = new Creator<ShareActivityParam>() {
        @Override
        public ShareActivityParam createFromParcel(Parcel in) {
            return new ShareActivityParam(in);
        }

        @Override
        public ShareActivityParam[] newArray(int size) {
            return new ShareActivityParam[size];
        }
    };

    public int channel_id;

    public int program_id;

    public String title;

    public String showTitle;

    public String despriction;

    public String author;

    public String thumb;

    public String largeSthumb;

    public ShareActivityParam() {
    }

    protected ShareActivityParam(Parcel in) {
        channel_id = in.readInt();
        program_id = in.readInt();
        title = in.readString();
        showTitle = in.readString();
        despriction = in.readString();
        author = in.readString();
        thumb = in.readString();
        largeSthumb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channel_id);
        dest.writeInt(program_id);
        dest.writeString(title);
        dest.writeString(showTitle);
        dest.writeString(despriction);
        dest.writeString(author);
        dest.writeString(thumb);
        dest.writeString(largeSthumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channelId) {
        this.channel_id = channelId;
    }

    public int getProgram_id() {
        return program_id;
    }

    public void setProgram_id(int programId) {
        this.program_id = programId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getDespriction() {
        return despriction;
    }

    public void setDespriction(String despriction) {
        this.despriction = despriction;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLargeSthumb() {
        return largeSthumb;
    }

    public void setLargeSthumb(String largeSthumb) {
        this.largeSthumb = largeSthumb;
    }
}
