package unnamed;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * @Description: Class for writing, handling and reading Double type fields when processing parcelable
 *              that uses custom AutoParcelable
 */
public class DoubleParcelHandler implements ParcelableFieldCodec<Double> {

    /**
     * Read a Double type field from the parcel
     * @return The read field
     */
    private double readDouble(Parcel parcel, int header) {
        // The header must declare exactly 8 bytes, the width of a double.
        ParcelReader.checkSize(parcel, header, 8);
        return parcel.readDouble();
    }

    @Override
    public void writeField(Parcel parcel, Field field, int fieldId, Double value, int flags,
            boolean flag) {
        // A null Double writes nothing, not even a header, so the field is absent from the parcel.
        if (value == null) {
            return;
        }
        ParcelWriter.writeHeader(parcel, fieldId, 8);
        parcel.writeDouble(value);
    }

    @Override
    public void readField(AutoParcelable autoParcelable, Field field, Parcel parcel, int header,
            Map<String, String> map) throws IllegalAccessException {
        double value = readDouble(parcel, header);
        // The primitive is boxed on set; an inaccessible field throws IllegalAccessException.
        field.set(autoParcelable, value);
    }
}
