package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import fm.qingting.customize.huaweireader.module.order.OtherPayCallback;

/**
 * Parcelable creator of OtherPayCallback.
 */
public class OtherPayCallbackCreator implements Parcelable.Creator<OtherPayCallback> {

    @Override
    public OtherPayCallback createFromParcel(Parcel in) {
        return new OtherPayCallback(in);
    }

    @Override
    public OtherPayCallback[] newArray(int size) {
        return new OtherPayCallback[size];
    }
}
