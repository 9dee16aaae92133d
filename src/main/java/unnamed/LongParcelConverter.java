/*
 * Writes and reads a Long field of an auto-parcelable object to and from a Parcel, storing each
 * value under a field header sized for 8 bytes.
 */
package unnamed;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

public class LongParcelConverter implements ParcelableFieldCodec<Long> {

    private long readLong(Parcel parcel, int header) {
        // Checks that the field under header holds 8 bytes before reading the long.
        ParcelReader.checkSize(parcel, header, 8);
        return parcel.readLong();
    }

    @Override
    public void writeField(Parcel parcel, Field field, int fieldId, Long value, int flags, boolean flag) {
        // A null value writes nothing, not even a header, so the field is absent from the parcel.
        if (value != null) {
            ParcelWriter.writeHeader(parcel, fieldId, 8);
            parcel.writeLong(value);
        }
    }

    @Override
    public void readField(AutoParcelable autoParcelable, Field field, Parcel parcel, int header, Map<String, String> map) throws IllegalAccessException {
        // Reads the long once its 8-byte size is checked and assigns it to the field by
        // reflection. Access failures propagate as IllegalAccessException.
        field.set(autoParcelable, readLong(parcel, header));
    }
}
