package unnamed;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Peeker for nine-patch images.
 */
public class NinePatchChunk {


	public Rect padding = new Rect();

	public int[] xDivs;
	public int[] yDivs;
	public int[] colors;

	/**
	 * Read 9 patch data. Results are placed in the Chunk member fields.
	 *
	 * @throws RuntimeException if the buffer is not a valid 9-patch.
	 */
	public static NinePatchChunk deserialize(byte[] data) {
		// Multi-byte fields are read in the device's native byte order.
		ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());

		byte was_deserialized = byteBuffer.get();//  {0 is false, 1 is true}
		// A zero first byte returns null rather than throwing.
		if (was_deserialized == 0) {
			return null;
		}

		NinePatchChunk chunk = new NinePatchChunk();

		// Counts are signed bytes, so a stored value above 127 becomes negative.
		int numXDivs = byteBuffer.get();
		int numYDivs = byteBuffer.get();
		int numColors = byteBuffer.get();

		// Arrays are allocated before checkDivCount runs, so a negative count fails here first.
		chunk.xDivs = new int[numXDivs];
		chunk.yDivs = new int[numYDivs];
		chunk.colors = new int[numColors];

		//We want to ensure that the divs are not zero-sized, and we want to ensure that they are even.

		checkDivCount(numXDivs);
		// Both div counts must be even and nonzero; the color count is not checked.
		checkDivCount(numYDivs);

		// skip two unused ints
		byteBuffer.getInt();
		byteBuffer.getInt();

		chunk.padding.left = byteBuffer.getInt();
		chunk.padding.right = byteBuffer.getInt();
		chunk.padding.top = byteBuffer.getInt();
		chunk.padding.bottom = byteBuffer.getInt();

		// skip one unused int
		byteBuffer.getInt();

		// The arrays follow the fixed header in x, y, color order. A short buffer throws
		// BufferUnderflowException.
		readInts(chunk.xDivs, byteBuffer);
		readInts(chunk.yDivs, byteBuffer);
		readInts(chunk.colors, byteBuffer);

		return chunk;
	}

	public static void checkDivCount(int length) {
		if ((length == 0) || ((length & 0x01) != 0)) {
			throw new RuntimeException("invalid nine-patch: " + length);
		}
	}


	public static void readInts(int[] dest, ByteBuffer byteBuffer) {
		for (int idx = 0, last = dest.length; idx != last; ++idx) {
			dest[idx] = byteBuffer.getInt();
		}
	}
}
