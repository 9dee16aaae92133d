/*
 * Holds one note item for a list: like and reply counts, an author flag, poster, circle, extension
 * info, a rel string and HTML content, plus a Spanned form of that content for display. It
 * implements ListItem to report its view type and Parcelable so it can be passed between
 * components. The parcel constructor and writeToParcel must list the fields in the same order.
 * remarkFormat is derived state: only setContent rebuilds it, and it is never parcelled.
 */
package com.torbedor.iReader.idea.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;

import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import unnamed.ListItem;
import unnamed.StringUtil;

public class Note implements ListItem, Parcelable {

	/**
	 * Values for type; a new Note starts as NOTE_TYPE_NORMAL.
	 */
	public static final int NOTE_TYPE_FIRST = 1;
	public static final int NOTE_TYPE_NORMAL = 0;

	public int id;
	public boolean liked;
	public int reply_num;
	public int like_num;
	/**
	 * Kept as an int; isAuthor treats only the value 1 as true.
	 */
	public int is_author;
	public String name;
	public String ts;
	public String content;
	public NoteCircle circle;
	public User user;
	public ExtendInfo ext;
	public String rel;
	public int type = NOTE_TYPE_NORMAL;

	/**
	 * Not written to the parcel, so a Note rebuilt from a Parcel has it null until setContent is
	 * called.
	 */
	public Spanned remarkFormat;

	public Note() {}

	@Override
	public int getUIType() {
		// Fixed view type that the list uses to choose this item's layout.
		return 5;
	}

	public NoteCircle getCircle() {
		return circle;
	}

	public String getContent() {
		return content;
	}

	public ExtendInfo getExt() {
		return ext;
	}

	public int getId() {
		return id;
	}

	public int getLikeNum() {
		return like_num;
	}

	public String getName() {
		return name;
	}

	public String getRel() {
		return rel;
	}

	public int getReplyNum() {
		return reply_num;
	}

	public String getTs() {
		return ts;
	}

	public int getType() {
		return type;
	}

	public User getUser() {
		return user;
	}

	public boolean isAuthor() {
		return is_author == 1;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setCircle(NoteCircle circle) {
		this.circle = circle;
	}

	public void setContent(String content) {
		this.content = content;
		// When StringUtil.isEmptyNull reports the content empty, the Spanned is cleared to null
		// instead of being parsed.
		remarkFormat = StringUtil.isEmptyNull(content) ? null : ZyEditorHelper.fromHtml(content);
	}

	public void setExt(ExtendInfo ext) {
		this.ext = ext;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsAuthor(int is_author) {
		this.is_author = is_author;
	}

	public void setLikeNum(int like_num) {
		this.like_num = like_num;
	}

	public void setLiked(boolean isLiked) {
		liked = isLiked;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public void setReplyNum(int reply_num) {
		this.reply_num = reply_num;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Note(Parcel in) {
		this.id = in.readInt();
		// liked travels as a byte: 1 for true, 0 for false.
		this.liked = in.readByte() != 0;
		this.reply_num = in.readInt();
		this.like_num = in.readInt();
		this.is_author = in.readInt();
		this.name = in.readString();
		this.ts = in.readString();
		// Assigned directly rather than through setContent, so remarkFormat stays null here.
		this.content = in.readString();
		this.circle = in.readParcelable(NoteCircle.class.getClassLoader());
		this.user = in.readParcelable(User.class.getClassLoader());
		this.ext = in.readParcelable(ExtendInfo.class.getClassLoader());
		this.rel = in.readString();
		this.type = in.readInt();
	}

	public static final Creator<Note> CREATOR = new Creator<Note>() {
		@Override
		public Note createFromParcel(Parcel source) {
			return new Note(source);
		}

		@Override
		public Note[] newArray(int size) {
			return new Note[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the Parcel constructor field for field; a shift would put, for example,
		// like_num into reply_num without any error.
		dest.writeInt(this.id);
		dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
		dest.writeInt(this.reply_num);
		dest.writeInt(this.like_num);
		dest.writeInt(this.is_author);
		dest.writeString(this.name);
		dest.writeString(this.ts);
		dest.writeString(this.content);
		dest.writeParcelable(this.circle, flags);
		dest.writeParcelable(this.user, flags);
		dest.writeParcelable(this.ext, flags);
		dest.writeString(this.rel);
		dest.writeInt(this.type);
	}
}
