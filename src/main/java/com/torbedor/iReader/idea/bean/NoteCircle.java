/*
 * Parcelable bean for the circle a note belongs to: code, description, name, type and image, all
 * stored as strings with no checks, so any of them may be null and writeString/readString carry
 * null through unchanged.
 */
package com.torbedor.iReader.idea.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoteCircle implements Parcelable {
	public String circle_code;
	public String circle_desc;
	public String circle_name;
	public String circle_type;
	public String image;

	public NoteCircle() {}

	public String getCircleCode() {
		return circle_code;
	}

	public String getCircleDesc() {
		return circle_desc;
	}

	public String getCircleName() {
		return circle_name;
	}

	public String getCircleType() {
		return circle_type;
	}

	public String getImage() {
		return image;
	}

	public void setCircleCode(String circle_code) {
		this.circle_code = circle_code;
	}

	public void setCircleDesc(String circle_desc) {
		this.circle_desc = circle_desc;
	}

	public void setCircleName(String circle_name) {
		this.circle_name = circle_name;
	}

	public void setCircleType(String circle_type) {
		this.circle_type = circle_type;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public NoteCircle(Parcel in) {
		// Read order is image, type, description, name, code, which differs from declaration order
		// and must match writeToParcel exactly, or the strings shift into the wrong fields.
		this.image = in.readString();
		this.circle_type = in.readString();
		this.circle_desc = in.readString();
		this.circle_name = in.readString();
		this.circle_code = in.readString();
	}

	public static final Creator<NoteCircle> CREATOR = new Creator<NoteCircle>() {
		@Override
		public NoteCircle createFromParcel(Parcel source) {
			return new NoteCircle(source);
		}

		@Override
		public NoteCircle[] newArray(int size) {
			return new NoteCircle[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mirrors the Parcel constructor's order; change both together.
		dest.writeString(this.image);
		dest.writeString(this.circle_type);
		dest.writeString(this.circle_desc);
		dest.writeString(this.circle_name);
		dest.writeString(this.circle_code);
	}
}
