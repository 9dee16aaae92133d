/*
 * Reads a font header as six unsigned 16-bit big-endian values, in order, rejecting some versions.
 */
package unnamed;

import com.torbedor.iReader.read.Font.FontException;

import java.io.DataInput;
import java.io.IOException;

public final class FontHeader {
    public int majorVersion;

    public int minorVersion;

    public int tableCount;

    public int searchRange;

    public int entrySelector;

    public int rangeShift;

    public void read(DataInput dataInput) throws IOException, FontException {
        // Masking turns the signed short into 0..65535, e.g. a raw -1 becomes 65535.
        majorVersion = dataInput.readShort() & 0xffff;
        minorVersion = dataInput.readShort() & 0xffff;
        // Throws only when major is not 1 and minor is not 0 together; the code packs both, e.g. 2
        // and 1 give 131073.
        if (majorVersion != 1 && minorVersion != 0)
            throw new FontException(FontException.ERR_VERSION_NOT_SUPPORT, majorVersion << 16 | minorVersion);
        tableCount = dataInput.readShort() & 0xffff;
        searchRange = dataInput.readShort() & 0xffff;
        entrySelector = dataInput.readShort() & 0xffff;
        rangeShift = dataInput.readShort() & 0xffff;
    }

}
