/*
 * Online reading order parsed from JSON by fastjson. It groups the order action with charging,
 * download, catalog and chapter-pack fee parts, plus the fee prompt taken from "tplInfo". As a
 * Parcelable it carries only action, chargingInfo, downloadInfo, bookCatalog and mChapPackInfo.
 * mFeePreInfo, mPreReadValue, mRequestBookId, startBookShelfWhenClosed, urlParams and downloadOnly
 * come back at their defaults after unparceling.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 解析在线阅读订单对象
 * <p>
 * action 阅读订单状态
 * chargingInfo 收费提示参数类
 * downloadInfo 下载参数类
 * bookCatalog 书籍目录类
 */
public class ReadOrder implements Parcelable {

    @JSONField(name = "Action")
    public String action;
    @JSONField(name = "Charging")
    public ChargingInfo chargingInfo;
    @JSONField(name = "DownloadInfo")
    public DownloadInfo downloadInfo;
    public BookCatalog bookCatalog;
    public ChapPackFeeInfo mChapPackInfo;


    @JSONField(name = "tplInfo")
    public FeePreInfo mFeePreInfo;

    public String mPreReadValue;
    public int mRequestBookId;

    public boolean startBookShelfWhenClosed = false;
    public String urlParams = "";
    /*是否仅用于下载*/
    public boolean downloadOnly = false;


    public ReadOrder() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; each nested part is found through
     * its own class's loader.
     */
    public ReadOrder(Parcel in) {
        action = in.readString();
        chargingInfo = in.readParcelable(ChargingInfo.class.getClassLoader());
        downloadInfo = in.readParcelable(DownloadInfo.class.getClassLoader());
        bookCatalog = in.readParcelable(BookCatalog.class.getClassLoader());
        mChapPackInfo = in.readParcelable(ChapPackFeeInfo.class.getClassLoader());
    }

    public static final Creator<ReadOrder> CREATOR = new Creator<ReadOrder>() {
        @Override
        public ReadOrder createFromParcel(Parcel in) {
            return new ReadOrder(in);
        }

        @Override
        public ReadOrder[] newArray(int size) {
            return new ReadOrder[size];
        }
    };

    @Override
    public String toString() {
        return "ReadOrder{" +
                "action='" + action + '\'' +
                ", chargingInfo=" + chargingInfo +
                ", downloadInfo=" + downloadInfo +
                ", bookCatalog=" + bookCatalog +
                ", mChapPackInfo=" + mChapPackInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order the Parcel constructor reads. A null nested part is written as
        // null and read back as null.
        dest.writeString(action);
        dest.writeParcelable(chargingInfo, flags);
        dest.writeParcelable(downloadInfo, flags);
        dest.writeParcelable(bookCatalog, flags);
        dest.writeParcelable(mChapPackInfo, flags);
    }
}
