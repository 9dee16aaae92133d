package unnamed;

import java.io.DataInput;
import java.io.IOException;

public final class ShortTriple {

    public int first;
    public int second;
    public int third;

    public void read(DataInput input) throws IOException {
        // readShort sign-extends, and the mask keeps only the low 16 bits, so -1 becomes 65535.
        first = input.readShort() & 0xffff;
        second = input.readShort() & 0xffff;
        third = input.readShort() & 0xffff;
    }
}
