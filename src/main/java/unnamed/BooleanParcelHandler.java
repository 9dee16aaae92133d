/*
 * Encodes a Boolean field as a field header plus a 4-byte int, 1 for true and 0 for false. On
 * reading, any non-zero int becomes true.
 */
package unnamed;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

public class BooleanParcelHandler implements ParcelableFieldCodec<Boolean> {
    private boolean readBoolean(Parcel in, int pos) {
        // The recorded size must be 4 bytes before the int is consumed.
        ParcelReader.checkFieldSize(in, pos, 4);
        return in.readInt() != 0;
    }
    
    @Override
    public void writeField(Parcel out, Field field, int pos,
        Boolean obj, int flag, boolean isNull) {
        // A null value writes nothing, not even the header, so the field is absent from the
        // parcel.
        if (obj == null) {
            return;
        }
        
        ParcelWriter.writeFieldHeader(out, pos, 4);
        out.writeInt(obj ? 1 : 0);
    }
    
    @Override
    public void readField(AutoParcelable object, Field field, Parcel in,
        int pos, Map<String, String> attrs) throws IllegalAccessException {
        field.set(object, readBoolean(in, pos));
    }
}
