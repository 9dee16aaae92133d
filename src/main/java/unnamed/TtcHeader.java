/*
 * Reads and validates a TrueType Collection header from a DataInput: the tag, a supported version,
 * the font count, one offset per font and, for version 2, the DSIG fields. read fills the public
 * fields and throws FontException on a bad tag, an unsupported version or a negative count.
 */
package unnamed;

import com.torbedor.iReader.read.Font.FontException;

import java.io.DataInput;
import java.io.IOException;
import java.util.Arrays;

/**
 * This class reads the ttc header
 */
public final class TtcHeader {

    public byte[] tag = new byte[4];         //ttc
    public int version;                        //版本号
    public int numFonts;                       //ttc包含的字体数量
    public long[] tableOffsets;          //偏移量
    public long dsigTag;
    public long dsigLength;
    public long dsigOffset;

    public final boolean isTTC() throws IOException {

        // The tag is matched letter by letter without regard to case.
        return ((tag[0] == 't' || tag[0] == 'T') &&
                (tag[1] == 't' || tag[1] == 'T') &&
                (tag[2] == 'c' || tag[2] == 'C') &&
                (tag[3] == 'f' || tag[3] == 'F'));
    }

    public boolean read(DataInput input) throws IOException, FontException {

        tag[0] = 0;
        input.readFully(tag);
        if (!isTTC())
            throw new FontException(FontException.ERR_TTC_TAG_EXCEPTION, 0);

        //读取版本号
        version = input.readInt();
        // Only the 16.16 fixed-point versions 1.0 and 2.0 are accepted.
        if (version != 0x00010000 && version != 0x00020000) {
            throw new FontException(FontException.ERR_VERSION_NOT_SUPPORT, version);
        }

        //读取字体数量
        numFonts = input.readInt();
        if (numFonts < 0) {
            throw new FontException(FontException.ERR_TTC_TAG_EXCEPTION, numFonts);
        }

        //读偏移量
        long[] offsets = tableOffsets;
        // An existing array is reused when it is large enough, so entries beyond numFonts may hold
        // offsets from an earlier read; otherwise at most 16 slots are allocated up front.
        if (offsets == null || offsets.length < numFonts) {
            offsets = new long[Math.min(numFonts, 16)];
        }

        for (int i = 0; i < numFonts; i++) {
            // The array doubles as it fills, capped at numFonts; for 40 fonts it grows 16, 32,
            // then 40.
            if (i == offsets.length) {
                offsets = Arrays.copyOf(offsets, (int) Math.min((long) numFonts, 2L * i));
            }
            // The top bit is masked off so each offset is non-negative.
            offsets[i] = input.readInt() & 0x7FFFFFFF;
        }
        tableOffsets = offsets;

        if (version == 0x00020000) {
            dsigTag = input.readInt() & 0x7FFFFFFF;
            dsigLength = input.readInt() & 0x7FFFFFFF;
            dsigOffset = input.readInt() & 0x7FFFFFFF;
        }
        return true;
    }
}
