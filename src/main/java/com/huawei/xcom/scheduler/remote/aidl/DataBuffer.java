package com.huawei.xcom.scheduler.remote.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data to be transferred: a header bundle and a body bundle.
 */
public class DataBuffer implements Parcelable {

    public Bundle header;

    public Bundle body;

    /**
     * 通过参数构建一个DataBuffer
     *
     * @param headerIn headerIn
     * @param bodyIn   bodyIn
     * @return DataBuffer
     */
    public static DataBuffer build(Bundle headerIn, Bundle bodyIn) {
        // Both bundles are stored as given. A null argument leaves that field null, and Parcel
        // writes and reads a null Bundle as null.
        DataBuffer message = new DataBuffer();
        message.setBody(bodyIn);
        message.setHeader(headerIn);
        return message;
    }

    /**
     * 构建一个Default DataBuffer
     *
     * @return DataBuffer
     */
    public static DataBuffer buildDefault() {
        DataBuffer message = new DataBuffer();
        Bundle bodyIn = new Bundle();
        Bundle headerIn = new Bundle();
        message.setBody(bodyIn);
        message.setHeader(headerIn);
        return message;
    }

    /**
     * 构建一个包含远程错误信息的DataBuffer
     *
     * @param statusCode statusCode
     * @return DataBuffer
     */
    public static DataBuffer buildRemoteError(int statusCode) {
        DataBuffer message = new DataBuffer();
        Bundle bodyIn = new Bundle();
        Bundle headerIn = new Bundle();
        // An error buffer has an empty header, and its body holds only the "statusCode" int.
        bodyIn.putInt("statusCode", statusCode);
        message.setBody(bodyIn);
        message.setHeader(headerIn);
        return message;
    }

    /**
     * getter
     *
     * @return Bundle
     */
    public Bundle getBody() {
        return body;
    }

    /**
     * getter
     *
     * @return Bundle
     */
    public Bundle getHeader() {
        return header;
    }

    /**
     * setter
     *
     * @param bodyInfo bodyInfo
     */
    public void setBody(Bundle bodyInfo) {
        this.body = bodyInfo;
    }

    /**
     * setter
     *
     * @param headerInfo headerInfo
     */
    public void setHeader(Bundle headerInfo) {
        this.header = headerInfo;
    }

    /**
     * describeContents
     *
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeToParcel
     *
     * @param des    des
     * @param offset parcelable write flags
     */
    @Override
    public void writeToParcel(Parcel des, int offset) {
        // Header is written before body, and the Parcel constructor reads them back in the same
        // order. Change both or neither, or header and body swap on the other side.
        des.writeBundle(header);
        des.writeBundle(body);
    }

    /**
     * Android uses CREATOR to rebuild a DataBuffer from a Parcel on the receiving side.
     */
    public static final Parcelable.Creator<DataBuffer> CREATOR = new Parcelable.Creator<DataBuffer>() {

        @Override
        public DataBuffer createFromParcel(Parcel in) {
            return new DataBuffer(in);
        }

        @Override
        public DataBuffer[] newArray(int size) {
            return new DataBuffer[size];
        }
    };

    public DataBuffer(Parcel src) {
        header = src.readBundle();
        body = src.readBundle();
    }

    public DataBuffer() {
    }

}
