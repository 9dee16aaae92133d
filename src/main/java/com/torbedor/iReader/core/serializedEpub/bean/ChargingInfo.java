/*
 * Holds a charging response whose capitalised JSON keys, such as FeeType, Price and OrderUrl, are
 * mapped by fastjson onto lower-case fields, while res, msg and status bind by their own names. It
 * is a Parcelable whose constructor reads fields back in the order writeToParcel writes them.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Charging 实体类
 */
public class ChargingInfo implements Parcelable {

    @JSONField(name = "FeeType")
    public int feeType;
    @JSONField(name = "NextCacheMaxNum")
    public int nextCacheMaxNum = -1;
    @JSONField(name = "Price")
    public float price;
    @JSONField(name = "OrderUrl")
    public String orderUrl;
    @JSONField(name = "DiscountInfo")
    public String discountInfo;
    public String res;
    public String msg;
    public int status;

    public ChargingInfo() {
    }

    protected ChargingInfo(Parcel in) {
        feeType = in.readInt();
        nextCacheMaxNum = in.readInt();
        price = in.readFloat();
        orderUrl = in.readString();
        res = in.readString();
        msg = in.readString();
        status = in.readInt();
    }

    public static final Creator<ChargingInfo> CREATOR = new Creator<ChargingInfo>() {
        @Override
        public ChargingInfo createFromParcel(Parcel in) {
            return new ChargingInfo(in);
        }

        @Override
        public ChargingInfo[] newArray(int size) {
            return new ChargingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence is int, int, float, three strings, then int; the Parcel constructor mirrors it
     * field for field, and changing one side alone misreads every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feeType);
        dest.writeInt(nextCacheMaxNum);
        dest.writeFloat(price);
        dest.writeString(orderUrl);
        dest.writeString(res);
        dest.writeString(msg);
        dest.writeInt(status);
    }

    @Override
    public String toString() {
        return "ChargingInfo{" +
                "feeType=" + feeType +
                ", nextCacheMaxNum=" + nextCacheMaxNum +
                ", price=" + price +
                ", orderUrl='" + orderUrl + '\'' +
                ", res='" + res + '\'' +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                '}';
    }
}
