/*
 * Describes one cached slice of a byte stream: where it starts, its full length and how many bytes
 * are cached so far. The end position comes from the cached amount, not from the full length.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CacheSliceInfo implements BookOpenSource {
    public long startPos;//起始字节位置
    public long length;//总长度
    public long currentLength;//当前已经缓存的长度

    public CacheSliceInfo() {
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getEndPos(){
        // Inclusive end of the cached bytes: startPos 100 with currentLength 50 gives 149, and
        // with nothing cached the result is startPos minus 1.
        return startPos + currentLength - 1;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CacheSliceInfo{");
        sb.append("startPos=").append(startPos);
        sb.append(", endPos=").append(getEndPos());
        sb.append(", length=").append(length);
        sb.append('}');
        return sb.toString();
    }
}
