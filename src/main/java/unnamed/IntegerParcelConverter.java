/*
 * Writes and reads Integer fields of an AutoParcelable as a header followed by a four-byte int.
 */
package unnamed;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * IntegerParcelConverter
 */
public class IntegerParcelConverter implements ParcelableFieldCodec<Integer> {

    private int readIntField(Parcel in, int length) {
        // Checks the field's recorded length against four bytes before reading.
        ParcelReader.ensureSize(in, length, 4);
        return in.readInt();
    }

    @Override
    public void writeField(Parcel out, Field field, int initPos, Integer value, int flags,
        boolean convertFlag) {
        // A null value writes nothing, not even a header.
        if (value == null) {
            return;
        }

        ParcelWriter.writeHeader(out, initPos, 4);
        out.writeInt(value);
    }

    @Override
    public void readField(AutoParcelable target, Field field, Parcel in, int varLength,
        Map<String, String> extra) throws IllegalAccessException {
        // The int read here is assigned to the field by reflection.
        field.set(target, readIntField(in, varLength));
    }
}
