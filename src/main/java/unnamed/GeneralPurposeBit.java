package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * This class encapsulates the General Purpose Bit of an archive entry.
 */
public final class GeneralPurposeBit implements Cloneable {

    /**
     * Defaults to false when no flags have been parsed.
     */
    public boolean dataDescriptor = false;

    /**
     * Parses the General Purpose Bit from the given array,
     * starting at the given offset.
     * @param data the array holding the flags
     * @param offset the offset to start parsing from.
     * @return The General Purpose Bits defined by the given array
     */
    public static GeneralPurposeBit parse(byte[] data, int offset) {
        // Reads the flag field starting at offset in data.
        final int generalPurposeFlag = ByteArrayUtils.getValue(data, offset);
        final GeneralPurposeBit b = new GeneralPurposeBit();
        // Only bit 3 (mask 8), the data descriptor flag, is kept. Every other bit of the field is
        // dropped.
        b.useDataDescriptor((generalPurposeFlag & 8) != 0);
        return b;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy is enough because the only state is one boolean. The null return can
            // only happen in the catch.
            return super.clone();
        } catch (CloneNotSupportedException cnfe) {
            // impossible
            Logger.e("ReaderUtils_Store_GeneralPurposeBit","clone GeneralPurposeBit error");
            return null;
        }
    }

    /**
     * Sets whether the current entry uses a data descriptor.
     * @param b Whether the current entry use a data descriptor
     */
    public void useDataDescriptor(final boolean b) {
        dataDescriptor = b;
    }

    /**
     * Tells whether the current entry has a data descriptor.
     * @return true if the entry has a data descriptor
     */
    public boolean usesDataDescriptor() {
        return dataDescriptor;
    }
}
