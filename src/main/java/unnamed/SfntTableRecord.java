/*
 * Holds one table record: a four-byte tag plus checksum, offset and length, read from a DataInput
 * whose readInt is big-endian. Each of the three numbers is masked to its low 31 bits. read must
 * run before checkSum, which reads the table's ints from the current stream position.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public final class SfntTableRecord {
    public byte[] tag;
    public long checksum;
    public long offset;
    public long length;

    public SfntTableRecord() {
        this.tag = new byte[4];
    }

    public final boolean checkSum(DataInput dataInput) throws IOException {
        long sum = 0;
        // The length is rounded up to a whole number of 4-byte ints. Example: a length of 5
        // becomes (5+3)&~3 = 8 bytes, so 2 ints are read.
        int nlongs = (int) ((length + 3) & ~3L) / 4;
        for (int k = 0; k < nlongs; ++k)
            sum = (long)(sum + (dataInput.readInt() & 0x7fffffff));
        return (sum & 0x7fffffff) == checksum;
    }

    public void read(DataInput dataInput) throws IOException {
        dataInput.readFully(this.tag);
        checksum = dataInput.readInt() & 0x7fffffff;
        offset = dataInput.readInt() & 0x7fffffff;
        length = dataInput.readInt() & 0x7fffffff;
    }
}
