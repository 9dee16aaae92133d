/*
 * Writes and reads Bundle fields of an auto-parcelled object as a size-prefixed block, so a reader
 * can always skip the block by its length. writeField emits the size header through ParcelWriter.
 * readField picks a class loader from the field's EnableAutoParcel annotation and hands it to
 * readBundle, which restores the Parcel position from the recorded size.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;
import com.huawei.hvi.ability.component.log.Logger;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * parcelable of Bundle field processor.
 */
public class BundleTypeProcess implements ParcelableFieldCodec<Bundle> {

    /**
     * A recorded size of 0 is what writeField stores for a null bundle, so it reads back as null.
     */
    private Bundle readBundle(Parcel parcel, int objstart, ClassLoader classLoader) {
        int objsize = ParcelReader.readSize(parcel, objstart);
        int first = parcel.dataPosition();
        if (objsize == 0) {
            return null;
        }
        Bundle bundle = null;
        // A failing readBundle is logged and yields null rather than throwing.
        try {
            bundle = parcel.readBundle(classLoader);
        } catch (Exception e) {
            Logger.e("BundleTypeProcess", "error readBundle:" + e.getMessage());
        }
        // Jumps to the end of the block by its recorded size, so the next field starts at the
        // right offset even when readBundle consumed a different amount or threw.
        parcel.setDataPosition(first + objsize);
        return bundle;
    }

    @Override
    public void writeField(Parcel parcel, Field field, int valueSizeIndex, Bundle bundle, int flag,
            boolean defaultWriteSize) {
        // For null, a zero-size header is written only when defaultWriteSize is set; otherwise
        // nothing is written.
        if (bundle == null) {
            if (defaultWriteSize) {
                ParcelWriter.writeHeader(parcel, valueSizeIndex, 0);
            }
            return;
        }
        // finishObjectHeader fills in the header's size slot once the bundle bytes are written.
        int coverSizeIndex = ParcelWriter.beginObjectHeader(parcel, valueSizeIndex);
        parcel.writeBundle(bundle);
        ParcelWriter.finishObjectHeader(parcel, coverSizeIndex);
    }

    @Override
    public void readField(AutoParcelable target, Field field, Parcel parcel, int dataSize,
            Map<String, String> useLowerVersionMethod) throws IllegalAccessException {
        EnableAutoParcel EnableAutoParcel = field.getAnnotation(EnableAutoParcel.class);
        ClassLoader classLoader;
        Class value = EnableAutoParcel.subClass();
        // The subclass's loader is used only when it is a Parcelable type and useClassLoader is
        // false. Otherwise the loader of the class that declares the field is used.
        if (value != null && Parcelable.class.isAssignableFrom(value) && !EnableAutoParcel.useClassLoader()) {
            classLoader = ClassLoaderProvider.getClassLoader(value);
        } else {
            classLoader = ClassLoaderProvider.getClassLoader(field.getDeclaringClass());
        }
        field.set(target, readBundle(parcel, dataSize, classLoader));
    }
}
