/*
 * Parcelable bean for a quoted passage: book and chapter numbers, chapter name, summary text and a
 * creation time kept as a string. ExtendInfo carries one of these as its note.
 */
package com.torbedor.iReader.idea.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Quotation implements Parcelable {
	public int chapter;
	public int book;
	public String chapterName;
	public String summary;
	public String makeTime;

	public Quotation() {}

	public int getBook() {
		return book;
	}

	public String getChapterName() {
		return chapterName;
	}

	public int getChapter() {
		return chapter;
	}

	public String getMakeTime() {
		return makeTime;
	}

	public String getSummary() {
		return summary;
	}

	public void setBook(int book) {
		this.book = book;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Quotation(Parcel in) {
		// Chapter is read before book; both are ints, so a mismatch with writeToParcel would
		// silently exchange them.
		chapter = in.readInt();
		book = in.readInt();
		chapterName = in.readString();
		summary = in.readString();
		makeTime = in.readString();
	}

	public static final Creator<Quotation> CREATOR = new Creator<Quotation>() {
		@Override
		public Quotation createFromParcel(Parcel source) {
			return new Quotation(source);
		}

		@Override
		public Quotation[] newArray(int size) {
			return new Quotation[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mirrors the Parcel constructor's order; change both together.
		dest.writeInt(this.chapter);
		dest.writeInt(this.book);
		dest.writeString(this.chapterName);
		dest.writeString(this.summary);
		dest.writeString(this.makeTime);
	}
}
