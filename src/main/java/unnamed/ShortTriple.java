package unnamed;

import java.io.DataInput;
import java.io.IOException;

public final class ShortTriple {

    public int first;
    public int second;
    public int third;

    public void read(DataInput input) throws IOException {
        // readShort sign-extends, and the mask clears only the top bit. So -1 becomes 2147483647,
        // not 65535.
        first = input.readShort() & 0x7fffffff;
        second = input.readShort() & 0x7fffffff;
        third = input.readShort() & 0x7fffffff;
    }
}
