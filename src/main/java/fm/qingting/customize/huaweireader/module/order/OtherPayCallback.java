/*
 * Carries a single int result code across a Parcel; writeToParcel writes that one int and the
 * constructor reads it back, so both sides must keep the same field order.
 */
package fm.qingting.customize.huaweireader.module.order;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.OtherPayCallbackCreator;

public class OtherPayCallback implements Parcelable {

    public static final Parcelable.Creator<OtherPayCallback> CREATOR = new OtherPayCallbackCreator();
    public int resultCode;
    
    public OtherPayCallback(Parcel in) {
        readFromParcel(in);
    }    
     
    public void readFromParcel(Parcel in) {    
       resultCode = in.readInt();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
