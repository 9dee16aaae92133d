/*
 * Exposes a natively decoded GIF through the GifDecoder interface. One of the static open methods
 * yields an instance that holds a native handle together with the width, height and frame count.
 * Every instance method forwards to a static native call with that handle, except the three size
 * getters, which read the cached fields. recycle frees the handle and sets it to zero, which is
 * what isRecycled checks. After recycle, any forwarding call would pass zero as the handle.
 */
package com.torbedor.widget.anim.utils;

import android.graphics.Bitmap;

import com.torbedor.widget.anim.GifIOException;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.GifDecoder;
import unnamed.NativeLoader;

public class AnimGif implements GifDecoder {

	public static final String GIF_FORMAT = "gif";

	/**
	 * Native handle passed to every native call; zero means released. It is volatile so that a
	 * recycle on one thread is seen by isRecycled on another.
	 */
	public volatile long nativePtr;

	public int width;

	public int height;

	public int frameCount;


	static {
		// Runs once when the class is initialised, before any native method of this class can be
		// called, and loads the library under the name held in GIF_FORMAT.
		NativeLoader.loadLibrary(GIF_FORMAT);
	}

	/**
	 * The open methods build the instance on the native side from a stream, a file descriptor at
	 * an offset, a path, a direct buffer or a byte array, and they report failure with
	 * GifIOException.
	 */
	public native static AnimGif openStream(InputStream fd, boolean justBounds)
			throws GifIOException;

	public native static AnimGif openFd(FileDescriptor fd, long offset,
			boolean justBounds) throws GifIOException;

	public native static AnimGif openFile(String filePath, boolean justBounds)
			throws GifIOException;
	
    public native static AnimGif openDirectByteBuffer(ByteBuffer storage, boolean justBounds)
			throws GifIOException;

	public native static AnimGif openByteArray(byte[] storage,
			boolean justBounds) throws GifIOException;

	public native static void free(long nativeInfo);

	public native static void reset(long gifInfo);

	public native static void setSpeedFactor(long gifInfo, float factor);

	public native static long renderFrame(Bitmap bitmap, long gifInfo);

	public native static String getComment(long gifInfo);

	public native static int getLoopCount(long gifInfo);

	public native static int getDuration(long gifInfo);

	public native static int getCurrentPosition(long gifInfo);

	public native static void seekToTime(long gifInfo, int desiredPosition,
			Bitmap bitmap);

	public native static void seekToFrame(long gifInfo, int desiredFrame,
			Bitmap bitmap);

	public native static void saveRemainder(long gifInfo);

	public native static void restoreRemainder(long gifInfo);

	public native static long getAllocationByteCount(long gifInfo);

	public native static int getNativeErrorCode(long gifInfo);

	public AnimGif(long nativePtr, int width, int height, int frameCount) {
		this.nativePtr = nativePtr;
		this.width = width;
		this.height = height;
		this.frameCount = frameCount;
	}

	@Override
	public long getAllocationByteCount() {
		return getAllocationByteCount(nativePtr);
	}

	@Override
	public String getComment() {
		return getComment(nativePtr);
	}

	@Override
	public int getCurrentPosition() {
		return getCurrentPosition(nativePtr);
	}

	@Override
	public int getDuration() {
		return getDuration(nativePtr);
	}

	@Override
	public int getErrorCode() {
		return getNativeErrorCode(nativePtr);
	}

	/**
	 * Frame count, width and height return the values captured at construction and need no native
	 * call.
	 */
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
		return getLoopCount(nativePtr);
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
		// The handle is freed before it is zeroed, so free receives the live handle; a second
		// recycle passes zero to free.
		free(nativePtr);
		nativePtr = 0;
	}

	@Override
	public long renderFrame(Bitmap bitmap) {
		return renderFrame(bitmap, nativePtr);
	}

	@Override
	public void reset() {
		reset(nativePtr);
	}

	@Override
	public void saveRemainder() {
		saveRemainder(nativePtr);
	}

	@Override
	public void restoreRemainder() {
		restoreRemainder(nativePtr);
	}

	@Override
	public void seekToFrame(int desiredFrame, Bitmap bitmap) {
		seekToFrame(nativePtr, desiredFrame, bitmap);
	}

	@Override
	public void seekToTime(int desiredPosition, Bitmap bitmap) {
		seekToTime(nativePtr, desiredPosition, bitmap);
	}

	@Override
	public void setSpeedFactor(float factor) {
		setSpeedFactor(nativePtr, factor);
	}

	@Override
	public String toString() {
		return "AnimHanlder{" + "mAnimPtr=" + nativePtr + ", mWidth=" + width + ", mHeight=" + height
				+ ", mImageCount=" + frameCount
				+ ", mLoopCount=" + getLoopCount()
				+ ", mDuration=" + getDuration()
				+ ", mIsWebp=true}";
	}
}
