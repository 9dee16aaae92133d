/*
 * Reads and writes Parcelable fields of an AutoParcelable as size-framed blocks. writeField wraps
 * writeToParcel between writeStart and writeEnd. readField reads the block back through a Creator
 * looked up from the field and depMap, then assigns the result to the field by reflection.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.hvi.ability.component.log.Logger;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Parcelable types codec
 */
public class ParcelableTypeProcessor implements ParcelableFieldCodec<Parcelable> {

    private <T extends Parcelable> T readParcelable(Parcel parcel, int header, Field field, Map<String, String> depMap) {
        int size = ParcelReader.readFieldSize(parcel, header);
        int start = parcel.dataPosition();

        // A size of 0 matches the header written for a null value when writeNull is set.
        if (size == 0) {
            return null;
        } else {
            Parcelable obj = null;
            try {
                Parcelable.Creator creator =
                    com.huawei.appgallery.coreservice.internal.support.parcelable.a.m.b(field, depMap);
                // With no creator, obj stays null, and the skip below still moves past the block.
                if (creator != null) {
                    obj = (Parcelable) creator.createFromParcel(parcel);
                }
            } catch (Exception ex) {
                Logger.w("ParcelableTypeProcess", "readParcelable failed: " + ex.getMessage());
            }
            // Jumps to the end of the block whatever the creator read, or if it threw, so the next
            // field starts in the right place.
            parcel.setDataPosition(start + size);
            return (T) obj;
        }
    }

    @Override
    public void writeField(Parcel parcel, Field field, int fieldIndex, Parcelable value, int flags, boolean writeNull) {
        // A null value is written as an empty header only when writeNull is set; otherwise the
        // field is left out entirely.
        if (value == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, fieldIndex, 0);
            }
        } else {
            int pos = ParcelWriter.writeStart(parcel, fieldIndex);
            value.writeToParcel(parcel, flags);
            ParcelWriter.writeEnd(parcel, pos);
        }
    }

    @Override
    public void readField(AutoParcelable parcelable, Field field, Parcel parcel, int header,
        Map<String, String> depMap) throws IllegalAccessException {
        // Throws IllegalAccessException if the field is not accessible.
        field.set(parcelable, readParcelable(parcel, header, field, depMap));
    }
}
