/*
 * Wraps a natively decoded animated WebP behind the GifDecoder interface. openWebpInputStream
 * buffers a whole stream into a byte array for openWithByteArray. That method queries the native
 * side for size, loop count, frame count and delay through one-element out arrays, validates the
 * results and creates the native animation handle. renderFrame then draws one frame per call into
 * a bitmap and advances a 1-based frame counter that wraps after the last frame. Seek, speed and
 * reset calls do nothing, so playback moves forward only through repeated renderFrame calls.
 */
package com.torbedor.widget.anim.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.GifDecoder;
import unnamed.NativeLoader;

public class AnimWebp implements GifDecoder {
	public static final String TAG = "AnimWebp";
    public volatile long nativePtr;
	public final long byteSize;
	/**
	 * One-element copies of width and height, passed as the w and h arrays of webPRenderFrame.
	 */
	public final int[] widthArray;
	public final int[] heightArray;
	public final byte[] data;
	public final int width;
	public final int height;
	public final int loopCount;
	public final int duration;
	/**
	 * As built by openWithByteArray, this is the array filled by webPGetInfoAnim, with a single
	 * element: the one delay used for every frame.
	 */
	public final int[] durations;
	/**
	 * 1-based index of the next frame that renderFrame draws; getCurrentPosition returns this
	 * index, not a time position.
	 */
	public volatile int currentFrame = 1;

	public final int frameCount;

	static {
		NativeLoader.loadLibrary("UiControl");
	}

	public AnimWebp(long nativePtr, int width, int height, int frames,
			long size, int loopCount, int durationMs, int[] durations, byte[] data) {
		this.data = data;
		this.nativePtr = nativePtr;
		this.width = width;
		this.height = height;
		this.widthArray = new int[] { width };
		this.heightArray = new int[] { height };
		this.frameCount = frames;
		this.byteSize = size;
		this.duration = durationMs;
		this.durations = durations;
		this.loopCount = loopCount;
	}

	public static void free(long nativePtr) {
		webPFree(nativePtr);
	}

	public static AnimWebp openWebpInputStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Reads in 100-byte chunks until the end of the stream; the input stream is closed in
		// finally whether or not decoding succeeds.
		byte[] bytes = new byte[100];
		int length;
		try {
			while ((length = inputStream.read(bytes, 0, bytes.length)) != -1) {
                outputStream.write(bytes, 0, length);
            }
			return openWithByteArray(outputStream.toByteArray());
		} finally {
            try {
                if (inputStream != null) {
					inputStream.close();
				}
                outputStream.close();
            } catch (IOException ignore) {
            }
        }
	}

	public static AnimWebp openWithByteArray(byte[] bytes) {
		if (bytes == null || bytes.length < 1) {
			throw new NullPointerException(
					"bytes can not be empty and length must be > 0");
		}
		long length = bytes.length;
		int piWidth[] = new int[] { 0 };
		int piHeight[] = new int[] { 0 };
		int piLoopCount[] = new int[] { 0 };
		int piFrameCount[] = new int[] { 0 };
		int piDurations[] = new int[] { 0 };
		webPGetInfoAnim(bytes, length, piWidth, piHeight, piLoopCount,
				piFrameCount, piDurations);
		// A missing or non-positive delay becomes AnimUtils.WEBP_DEFAULT_DURATION, so 0 becomes
		// 24, before the size checks run.
		if (piDurations[0] < 1) {
			piDurations[0] = AnimUtils.WEBP_DEFAULT_DURATION;
		}
		// This check runs before webpCreateAnim, so invalid data throws without allocating a
		// native handle.
		if (piWidth[0] < 1 || piHeight[0] < 1 || piFrameCount[0] < 1) {
			throw new IllegalArgumentException(
					"width and height and frameCount must be > 0");
		}
		long animPtr = webpCreateAnim(bytes, length);
		return new AnimWebp(animPtr, piWidth[0], piHeight[0], piFrameCount[0],
				length, piLoopCount[0], piDurations[0], piDurations, bytes);
	}

	public static long webpCreateAnim(byte[] bytes, long length) {
		return webPCreateAnim(bytes, length);
	}
	@Override
	public long getAllocationByteCount() {
		return 0;
	}
	@Override
	public String getComment() {
		return "This is a webp format image";
	}
	@Override
	public int getCurrentPosition() {
		return currentFrame;
	}
	@Override
	public int getDuration() {
		return durations[0];
	}
	@Override
	public int getErrorCode() {
		return -1;
	}
	@Override
	public int getFrameCount() {
		return frameCount;
	}
	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getLoopCount() {
		return loopCount;
	}
	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public boolean isRecycled() {
		return nativePtr == 0;
	}

	@Override
	public void recycle() {
		free(nativePtr);
		nativePtr = 0;
	}

	@Override
	public long renderFrame(Bitmap bitmap) {
		// The wrap check comes before drawing, so with frameCount 3 successive calls draw frames
		// 1, 2, 3, 1, 2 and so on.
		if (currentFrame > frameCount) {
			currentFrame = 1;
		}
		webPRenderFrame(nativePtr, currentFrame, widthArray, heightArray,
				bitmap);
		currentFrame += 1;
		// The returned delay is the same single value for every frame.
		return durations[0];
	}

	@Override
	public void reset() {
		//nothing
	}

	@Override
	public void saveRemainder() {
		//nothing
	}

	@Override
	public void restoreRemainder() {
		//nothing
	}

	@Override
	public void seekToFrame(int desiredFrame, Bitmap bitmap) {
		//nothing
	}

	@Override
	public void seekToTime(int desiredPosition, Bitmap bitmap) {
		//nothing
	}

	@Override
	public void setSpeedFactor(float factor) {
		//nothing
	}

	@Override
	public String toString() {
		return "AnimHanlder{" + "mAnimPtr=" + nativePtr + ", mCount=" + currentFrame+ ", mWidth=" + width + ", mHeight=" + height
				+ ", mImageCount=" + frameCount
				+ ", mSize=" + byteSize
				+ ", mLoopCount=" + loopCount
				+ ", mDuration=" + duration
				+ ", mIsWebp=true}";
	}

	/**
	 * open webp image and get a pointer to animation controller.
	 *
	 * @param data : the webp data.
	 * @param size : the data length.
	 * @return the animation controller pointer.
	 */
	public static final native long webPCreateAnim(byte[] data,
			long size);

	/**
	 * release the animation controller.
	 *
	 * @param animPtr : animation controller.
	 */
	public static final native boolean webPFree(long animPtr);

	public static final native boolean webPGetInfoAnim(byte[] data,
			long size, int[] w, int[] h, int[] loopCount, int[] frameCount,
			int[] durations);

	/**
	 * Declared static synchronized, so renders from all instances are serialised on the class
	 * lock.
	 */
	public static final synchronized native boolean webPRenderFrame(
			long animPtr, int frame, int[] w, int[] h, Bitmap bitmap);
}
