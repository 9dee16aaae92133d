/*
 * Encodes and decodes a List<String> field for the auto-parcelable scheme. writeField brackets the
 * list with an object header that carries the field tag, and readField decodes the list and stores
 * it into the target field by reflection.
 */
package unnamed;
import com.huawei.hvi.ability.component.log.Logger;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StringListParcelProcess implements ParcelableFieldCodec<List<String>> {

    /**
     * After a read with a nonzero size, the position jumps to the recorded start plus the size
     * from readSize. The next field is then read from the right place even if parsing threw or
     * stopped early. A size of zero skips the parse and returns null.
     */
    private ArrayList<String> readStringList(Parcel parcel, int length) {
        ArrayList<String> header = null;
        int dataLength = ParcelReader.readSize(parcel, length);
        int dataBeginPosition = parcel.dataPosition();
        if (dataLength != 0) {
            try {
                header = parcel.createStringArrayList();
            } catch (Exception e) {
                // A parse failure is only logged; the method returns null and the position is
                // still advanced past the field.
                Logger.e("StringListProcess", "error readStringList:" + e.getMessage());
            }
            parcel.setDataPosition(dataBeginPosition + dataLength);
        }
        return header;
    }

    @Override
    public void writeField(Parcel parcel, Field field, int tag, List<String> value, int flag,
            boolean append) {
        if (value == null) {
            // A null list writes an empty header only when append is set; otherwise the field is
            // left out of the parcel.
            if (append) {
                ParcelWriter.writeHeader(parcel, tag, 0);
            }
            return;
        }
        // The position returned here must be passed to finishObjectHeader once the list has been
        // written.
        int startPosition = ParcelWriter.beginObjectHeader(parcel, tag);
        parcel.writeStringList(value);
        ParcelWriter.finishObjectHeader(parcel, startPosition);
    }

    @Override
    public void readField(AutoParcelable obj, Field field, Parcel parcel,
            int tag, Map<String, String> ctx) throws IllegalAccessException {
        field.set(obj, readStringList(parcel, tag));
    }

}
