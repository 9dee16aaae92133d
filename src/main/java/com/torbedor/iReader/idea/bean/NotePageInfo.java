/*
 * Parcelable bean of paging counters for a note list: current page, page size, total pages and
 * total records. Values are stored as given with no range checks, so keeping them consistent, such
 * as total_page against total_record and page_size, is up to whoever fills them.
 */
package com.torbedor.iReader.idea.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NotePageInfo implements Parcelable {
	public int current_page;
	public int page_size;
	public int total_page;
	public int total_record;

	public NotePageInfo() {}

	public int getCurrentPage() {
		return current_page;
	}

	public int getPageSize() {
		return page_size;
	}

	public int getTotalPage() {
		return total_page;
	}

	public int getTotalRecord() {
		return total_record;
	}

	public void setCurrentPage(int current_page) {
		this.current_page = current_page;
	}

	public void setPageSize(int page_size) {
		this.page_size = page_size;
	}

	public void setTotalPage(int total_page) {
		this.total_page = total_page;
	}

	public void setTotalRecord(int total_record) {
		this.total_record = total_record;
	}

	public NotePageInfo(Parcel in) {
		// All four fields are ints, so reordering either this method or writeToParcel would
		// silently swap values instead of failing.
		this.current_page = in.readInt();
		this.page_size = in.readInt();
		this.total_page = in.readInt();
		this.total_record = in.readInt();
	}

	public static final Creator<NotePageInfo> CREATOR = new Creator<NotePageInfo>() {
		@Override
		public NotePageInfo createFromParcel(Parcel source) {
			return new NotePageInfo(source);
		}

		@Override
		public NotePageInfo[] newArray(int size) {
			return new NotePageInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.current_page);
		dest.writeInt(this.page_size);
		dest.writeInt(this.total_page);
		dest.writeInt(this.total_record);
	}
}
