/*
 * Represents a span of reader text from a start Positon to an end Positon, each made of a chapter
 * index, a stream block index and an offset. Most comparisons use Positon.getPositionLong as a
 * single ordering key, while isInReaderPosition compares the three fields one by one. setPosition
 * copies field values into the range's own start and end objects instead of keeping the passed
 * Positon, so later changes to the source do not affect the range.
 */
package unnamed;

import com.torbedor.iReader.JNI.parser.Positon;
import com.torbedor.iReader.tools.LOG;

public class ReaderRange {

    public Positon start;
    /**
     * Both ends count as inside for the containment checks below.
     */
    public Positon end;

    public ReaderRange() {
        start = new Positon();
        end = new Positon();
    }

    public static ReaderRange createFromStr(String pos) {
        ReaderRange ret = new ReaderRange();
        return ret;
    }

    // 如果两个Range相交，返回这个相交地方的一个新的Range
    public static ReaderRange intersect(ReaderRange leftRange, ReaderRange rightRange) {
        Positon leftStart = leftRange.getPosition(true);
        Positon leftEnd = leftRange.getPosition(false);
        Positon rightStart = rightRange.getPosition(true);
        Positon rightEnd = rightRange.getPosition(false);
        // Ranges that only touch give null: left 10..20 and right 20..30 fail because rightStart
        // 20 >= leftEnd 20.
        if (leftStart.getPositionLong() >= rightEnd.getPositionLong() || rightStart.getPositionLong() >= leftEnd.getPositionLong()) {
            return null;
        } else {
            ReaderRange ret = new ReaderRange();
            // The result starts at the later of the two starts and ends at the earlier of the two
            // ends; left 10..25 with right 20..30 gives 20..25.
            if (leftStart.getPositionLong() < rightStart.getPositionLong()) {
                ret.setPosition(true, rightStart);
            } else {
                ret.setPosition(true, leftStart);
            }
            if (leftEnd.getPositionLong() > rightEnd.getPositionLong()) {
                ret.setPosition(false, rightEnd);
            } else {
                ret.setPosition(false, leftEnd);
            }
            return ret;
        }
    }

    @Override
    public boolean equals(Object object) {
        ReaderRange range = (ReaderRange) object;
        return (this.start.equals(range.start) && this.end.equals(range.end));
    }

    public int getChapIndex(boolean isStart) {
        return getPosition(isStart).mChapIndex;
    }

    public int getOffset(boolean isStart) {
        return getPosition(isStart).mOffset;
    }

    /**
     * true selects start and false selects end; the live object is returned, so changing it
     * changes this range.
     */
    public Positon getPosition(boolean isStart) {
        if (isStart) {
            return start;
        } else {
            return end;
        }
    }

    public String getPositionStr(boolean isStart) {
        if (isStart) {
            return start.getPositionString();
        } else {
            return end.getPositionString();
        }
    }

    public int getStreamBlockIndex(boolean isStart) {
        return getPosition(isStart).mStreamBlockIndex;
    }

    public boolean isInReaderPosition(Positon posInReader) {
        // Compares the chapter first, then the stream block, then the offset, and moves on to the
        // next field only on a tie; a position equal to either end counts as inside.
        if (start.mChapIndex > posInReader.mChapIndex) {
            return false;
        }
        if (end.mChapIndex < posInReader.mChapIndex) {
            return false;
        }
        if (start.mChapIndex == posInReader.mChapIndex) {
            if (start.mStreamBlockIndex > posInReader.mStreamBlockIndex) {
                return false;
            }
            if (start.mStreamBlockIndex == posInReader.mStreamBlockIndex && start.mOffset > posInReader.mOffset) {
                return false;
            }
        }
        if (end.mChapIndex == posInReader.mChapIndex) {
            if (end.mStreamBlockIndex < posInReader.mStreamBlockIndex) {
                return false;
            }
            if (end.mStreamBlockIndex == posInReader.mStreamBlockIndex && end.mOffset < posInReader.mOffset) {
                return false;
            }
        }
        return true;
    }

    public boolean isPosAftReaderPosition(Positon posInReader) {
        // Strictly after: a position equal to end returns false.
        if (posInReader.getPositionLong() > end.getPositionLong()) {
            return true;
        }
        return false;
    }

    public boolean isPosBefReaderPosition(Positon posInReader) {
        // Strictly before: a position equal to start returns false.
        if (posInReader.getPositionLong() < start.getPositionLong()) {
            return true;
        }
        return false;
    }

    // 判断position是否在区域内
    public boolean isPosInReaderPosition(Positon posInReader) {
        // Same inclusive test as isInReaderPosition, but done on the combined long values.
        long pos = posInReader.getPositionLong();
        long posStart = start.getPositionLong();
        long posEnd = end.getPositionLong();
        if (pos < posStart || pos > posEnd) {
            return false;
        }
        return true;
    }

    public void printPosition() {
        LOG.E("LOG", "Position: Start[" + start.mChapIndex + "," + start.mStreamBlockIndex + "," + start.mOffset + "]->End[" + end.mChapIndex + "," + end.mStreamBlockIndex + "," + end.mOffset + "]");
    }

    public void setChapIndex(boolean isStart, int index) {
        // Changes one field of one end without checking order, so start can end up after end.
        if (isStart) {
            start.mChapIndex = index;
        } else {
            end.mChapIndex = index;
        }
    }

    public void setOffset(boolean isStart, int offset) {
        if (isStart) {
            start.mOffset = offset;
        } else {
            end.mOffset = offset;
        }
    }

    public void setPosition(boolean isStart, Positon postion) {
        if (isStart) {
            start.mChapIndex = postion.mChapIndex;
            start.mStreamBlockIndex = postion.mStreamBlockIndex;
            start.mOffset = postion.mOffset;
        } else {
            end.mChapIndex = postion.mChapIndex;
            end.mStreamBlockIndex = postion.mStreamBlockIndex;
            end.mOffset = postion.mOffset;
        }
    }

    public void setStreamBlockIndex(boolean isStart, int index) {
        if (isStart) {
            start.mStreamBlockIndex = index;
        } else {
            end.mStreamBlockIndex = index;
        }
    }

}
