/*
 * Holds one entry of the picture picker, either an album or a single photo, with mImageType
 * telling which. Each constructor fills a different subset of fields and leaves the rest at their
 * defaults. Equality and hashing rest on mAlbumId alone. writeToParcel and CREATOR carry the same
 * nine fields in the same order.
 */
package com.torbedor.iReader.uploadicon;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.torbedor.iReader.app.DeviceInfor;

public class Album implements Parcelable{
	public final static String Object = "Album";
	/**
	 * The two values of mImageType; isPhoto, getmWidth and getmHeight test against them.
	 */
	public static final int SHOW_ALUME_STYLE = 0;
    public static final int SHOW_PHOTO_STYLE = 1;
	public String mId;
	/** 相册编号 */
	public int mAlbumId;
	/** 相册名 */
	public String mAlbumName;
	public int mPhotoWidth;
	public int mPhotoHeight;
	public String mNamePic; 
	/** 扫描到的SD卡相册或单一图片路径 */
	public String mCoverUrl;
	public String mMimeType; // image/png image/jpg
	
	/** 当该相册下图片被选中的张数 */
	public int mNum = 1;
	public int mOrientation = 0;
	public int mWidth;
	public int mHeight;
	public Uri uri;
	public Uri uri_Thum;
	public boolean hasThum;
	public int mImageType = 0; // 区分相册与相片
	
	public int mPosition = 0;

	public Album() {
		
	}

	/** 相册；equals 与 hashCode 只比较相册编号 */
	public Album(String id , int albumId, String name, String coverUrl, int imageType) {
		mId = id;
		mAlbumId = albumId;
		mAlbumName = name;
		mCoverUrl = coverUrl;
		mImageType = imageType;
	}

	/** 单张图片 */
	public Album(String id, String coverUrl, String coverPath, String photoPath , int imageType) {
		mId = id;
		mCoverUrl = coverUrl;
		mAlbumName = coverPath;
		mNamePic = photoPath;		
		mImageType = imageType;
	}
	
	/**
	 * Photo with its pixel size and MIME type; the path goes into mCoverUrl, which getUri parses.
	 */
	public Album(String id, String photoPath, String albumName, String namePic, int imageType , int width , int height,String mimeType) {
		mId = id;
		mCoverUrl = photoPath;
		mAlbumName = albumName;
		mNamePic = namePic;
		mImageType = imageType;
		mPhotoWidth = width;
		mPhotoHeight = height;
		mMimeType = mimeType;
	}
	/**
	 * Leaves mImageType at 0, that is SHOW_ALUME_STYLE, and mAlbumId at 0.
	 */
	public Album(String contentPath, String mimeType, String namePic) {
		mCoverUrl = contentPath;
		mMimeType = mimeType;
		mNamePic = namePic;
	}

	@Override
	public boolean equals(Object o) {
		// Any two instances whose mAlbumId was never set share the value 0 and so compare equal.
		if (!(o instanceof Album))
			return false;
		Album al = (Album) o;
		if (mAlbumId == al.mAlbumId) // 不比较相对路径
			return true;
		else 
			return false;
	}

	@Override
	public int hashCode() {
		return mAlbumId;
	}
	
	public static Uri setUri(Album a , Uri b){
		a.uri = b;
		return a.uri;
	}
	public Uri getUri() {
		// Parses mCoverUrl on every call and overwrites the uri field, replacing any value given
		// through setUri.
		uri = Uri.parse(mCoverUrl);
		return uri;
	}
	public static Uri setThumUri(Album a , Uri b){
		a.uri_Thum = b;
		return a.uri_Thum;
	}
	public Uri getUriThum() {
		return uri_Thum;
	}
	public void setUriThum(Uri uri) {
		uri_Thum= uri;
	}
	
	public boolean isPhoto(){
		return mImageType == SHOW_PHOTO_STYLE;
	}
	
	public int getmWidth() {
		// For a 1080-pixel display, an album cell is 1080 / 3 = 360 and a photo cell is 1080 * 6 /
		// 26 = 249 after truncation.
		return mImageType== SHOW_ALUME_STYLE ?   (int)(DeviceInfor.DisplayWidth() / 3) : (int)(DeviceInfor.DisplayWidth() * 6 / 26);
	}

	public int getmHeight() {
		// Reads the mWidth field, which callers set; with mWidth 360 an album gets 360 * 3 / 4 =
		// 270 and a photo stays square at 360.
		return mImageType== SHOW_ALUME_STYLE ? (int)(mWidth *3/4) : mWidth;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in createFromParcel.
		dest.writeString(mId) ;
		dest.writeString(mAlbumName) ;
		dest.writeString(mNamePic) ;
		dest.writeString(mCoverUrl) ;
		dest.writeInt(mNum) ;
		dest.writeInt(mImageType) ;
		dest.writeValue(hasThum);
		dest.writeValue(uri);
		dest.writeValue(uri_Thum);
	}
	
	public static final Creator<Album> CREATOR = new Creator<Album>() {  
        @Override  
        public Album createFromParcel(Parcel source) {  
            Album product = new Album();  
            product.mId = source.readString();
            product.mAlbumName = source.readString();  
            product.mNamePic = source.readString();  
            product.mCoverUrl = source.readString();
            product.mNum = source.readInt();  
            product.mImageType = source.readInt();  
            // Values written with writeValue come back boxed; the class loader of this anonymous
            // Creator resolves them, and the Boolean is unboxed into hasThum.
            product.hasThum = (Boolean) source.readValue(getClass().getClassLoader());
            product.uri = (Uri)source.readValue(getClass().getClassLoader());
            product.uri_Thum = (Uri)source.readValue(getClass().getClassLoader());
            return product;  
        }  
        @Override  
        public Album[] newArray(int size) {  
            return new Album[size];  
        }
    };

}
