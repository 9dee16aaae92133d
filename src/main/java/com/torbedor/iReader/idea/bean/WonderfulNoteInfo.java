/*
 * Parcelable page of notes: the note list, paging info, a rel string and a note count. The list
 * goes through writeList, so each Note is written as a Parcelable element. Fields are parcelled in
 * the order list, rel, noteCount, pageInfo, and the Parcel constructor reads them back in that
 * same order.
 */
package com.torbedor.iReader.idea.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

public class WonderfulNoteInfo implements Parcelable {
	public LinkedList<Note> list;
	public NotePageInfo pageInfo;
	public String rel;
	/**
	 * Stored on its own; nothing here keeps it equal to list.size().
	 */
	public int noteCount;

	public WonderfulNoteInfo() {}

	public LinkedList<Note> getList() {
		return list;
	}

	public int getNoteCount() {
		return noteCount;
	}

	public NotePageInfo getPageInfo() {
		return pageInfo;
	}

	public String getRel() {
		return rel;
	}

	public void setList(LinkedList<Note> list) {
		this.list = list;
	}

	public void setNoteCount(int noteCount) {
		this.noteCount = noteCount;
	}

	public void setPageInfo(NotePageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public WonderfulNoteInfo(Parcel in) {
		// The list is created before readList fills it, so a rebuilt object has a non-null list
		// even when the one that was written was null.
		this.list = new LinkedList<>();
		// Note's class loader is used to resolve each list element.
		in.readList(this.list, Note.class.getClassLoader());
		this.rel = in.readString();
		this.noteCount = in.readInt();
		this.pageInfo = in.readParcelable(NotePageInfo.class.getClassLoader());
	}

	public static final Creator<WonderfulNoteInfo> CREATOR = new Creator<WonderfulNoteInfo>() {
		@Override
		public WonderfulNoteInfo createFromParcel(Parcel source) {
			return new WonderfulNoteInfo(source);
		}

		@Override
		public WonderfulNoteInfo[] newArray(int size) {
			return new WonderfulNoteInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this.list);
		dest.writeString(this.rel);
		dest.writeInt(this.noteCount);
		dest.writeParcelable(this.pageInfo, flags);
	}
}
