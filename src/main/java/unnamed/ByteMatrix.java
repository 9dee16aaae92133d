package unnamed;

import java.util.Arrays;

/**
 * Stored row by row as array[y][x]: height rows of width bytes each, so x picks the column and y
 * picks the row.
 */
public final class ByteMatrix {

    private final byte[][] array;
    private final int width;
    private final int height;

    /**
     * Creates an empty ByteMatrix.
     *
     * @param width  The width.
     * @param height The height.
     */
    public ByteMatrix(int width, int height) {
        array = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the element of the matrix at a specific <i>(x, y)</i><br/>
     * position.
     *
     * @param x The horizontal index.
     * @param y The vertical index.
     * @return The value of the element of the matrix at the <i>(x, y)</i><br/>
     * position.
     */
    public byte get(int x, int y) {
        return array[y][x];
    }

    /**
     * Returns the underlying array of the matrix.
     *
     * @return The underlying array of the matrix.
     */
    public byte[][] getArray() {
        // Returns the live backing array, so writes through it change this matrix.
        return array;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the width of the matrix.
     *
     * @return The width of the matrix.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets the element at the <i>(x, y)</i> position to the given value.
     *
     * @param x     The horizontal index.
     * @param y     The vertical index.
     * @param value The new value of the element.
     */
    public void set(int x, int y, byte value) {
        array[y][x] = value;
    }

    /**
     * Sets the element at the <i>(x, y)</i> position to the given value.
     *
     * @param x     The horizontal index.
     * @param y     The vertical index.
     * @param value The new value of the element.
     */
    public void set(int x, int y, int value) {
        // The int is narrowed to a byte, so only its low 8 bits are kept. For example, 257 is
        // stored as 1.
        array[y][x] = (byte) value;
    }

    /**
     * Sets the element at the <i>(x, y)</i> position to the given value.
     *
     * @param x     The horizontal index.
     * @param y     The vertical index.
     * @param value The new value of the element.
     */
    public void set(int x, int y, boolean value) {
        // true is stored as 1 and false as 0, the two values toString prints as digits.
        array[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public String toString() {
        // Each cell adds two characters. The capacity is only a starting size, and the builder
        // grows for the newline after every row.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] myY = array[y];
            for (int x = 0; x < width; ++x) {
                int c = myY[x];
                // Any value other than 0 or 1, for example -1, prints as two spaces, so the
                // columns stay aligned.
                switch (c) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

    /**
     * Clears the matrix (initializes it with the given <code>value</code>).
     *
     * @param value The initialization value.
     */
    public void clear(byte value) {
        // Every row is filled with the value; the width and height stay the same.
        for (byte[] aByte : this.array) {
            Arrays.fill(aByte, value);
        }
    }

}
