/*
 * Immutable pair of a flag and bytes; an empty or null array is replaced by
 * ArrayUtils.createEmpty(), and getData hands out a copy.
 */
package unnamed;

import com.huawei.reader.utils.base.CollectionUtils;

public class ByteBlob {

    public final boolean flag;
    /**
     * Stored without copying, and public, so this field exposes the caller's array itself.
     */
    public final byte[] data;


    public ByteBlob(final boolean flag, final byte[] data) {
        this.flag = flag;
        this.data = CollectionUtils.isEmpty(data) ? ArrayUtils.createEmpty() : data;
    }


    public byte[] getData() {
        return this.data.clone();
    }


    public boolean getFlag() {
        return this.flag;
    }
}
