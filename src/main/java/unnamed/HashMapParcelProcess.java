/*
 * Writes and reads a HashMap field of an AutoParcelable as a sized block in a Parcel, using the
 * map methods of Parcel.
 */
package unnamed;
import com.huawei.hvi.ability.component.log.Logger;

import android.os.Parcel;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * HashMap<?,?> 类型字段的解析
 */
public class HashMapParcelProcess implements ParcelableFieldCodec<HashMap> {
    @Override
    public void writeField(Parcel dest, Field field, int fieldIndex, HashMap object, int objectId, boolean writeNullValue) {
        // A null map writes a zero-size header only when writeNullValue is set; otherwise nothing
        // is written for the field.
        if (object == null) {
            if (writeNullValue) {
                ParcelWriter.writeHeader(dest, fieldIndex, 0);
            }
        } else {
            // The map bytes are wrapped between beginHeader and endHeader, so the reader can get
            // the block size back from readSize.
            int headerIndex = ParcelWriter.beginHeader(dest, fieldIndex);
            dest.writeMap(object);
            ParcelWriter.endHeader(dest, headerIndex);
        }

    }

    @Override
    public void readField(final AutoParcelable result, final Field field, Parcel parcel, int fieldSize,
            final Map<String, String> classTable) throws IllegalAccessException {
        field.set(result, readHashMap(parcel, fieldSize, result.getClass().getClassLoader()));
    }

    private HashMap readHashMap(Parcel parcel, int fieldSize, ClassLoader classLoader) {
        int size = ParcelReader.readSize(parcel, fieldSize);
        int position = parcel.dataPosition();
        // A size of zero, which is what a null map writes, reads back as null.
        if (0 == size) {
            return null;
        }
        HashMap map = null;
        // If reading fails, the map stays null, but the position still moves to the end of the
        // block. For example, a start of 100 and a size of 48 leave the parcel at 148.
        try {
            map = parcel.readHashMap(classLoader);
        } catch (Exception e) {
            Logger.e("HashMapTypeProcess", "can not read map");
        }
        //读取之后，这里设置一个位置正好跳过所有字节，达到安全的目的，避免少读和多读
        parcel.setDataPosition(size + position);
        return map;
    }
}
