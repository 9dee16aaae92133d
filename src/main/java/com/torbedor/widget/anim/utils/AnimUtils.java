/*
 * Loads animated images into an ImageView and checks image headers. initAnimatedView reads the
 * android src and background attributes. getResourceId keeps only raw, drawable or mipmap
 * references and passes them to setResource, which wraps the resource in an AnimDrawable and
 * installs it as the image or the background. isGif and isWebp compare leading bytes with the
 * single-letter byte constants, and the stream form looks at those bytes without consuming them.
 * gZip and zip compress a byte array in memory, and getInputStream opens a file path; all three
 * report failure by returning null.
 */
package com.torbedor.widget.anim.utils;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torbedor.widget.anim.AnimDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AnimUtils {

    public static final String TAG = "AnimUtils";

    /**
     * Namespace under which getResourceId looks up the src and background attributes.
     */
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Resource types that may hold an animated image.
     */
    public static final List<String> SUPPORTED_RESOURCE_TYPE_NAMES = Arrays.asList("raw", "drawable", "mipmap");
    public static final byte B = (byte) 0x42;
    public static final byte E = (byte) 0x45;
    public static final byte F = (byte) 0x46;
    public static final byte G = (byte) 0x47;
    public static final byte I = (byte) 0x49;
    public static final byte P = (byte) 0x50;
    public static final byte R = (byte) 0x52;
    public static final byte W = (byte) 0x57;
    /**
     * These lengths are the exact array sizes that isWebp and isGif accept; an array of any other
     * length yields false.
     */
    public static final int WEBP_HEAD_LENGTH = 12;
    public static final int GIF_HEAD_LENGTH = 3;
    public static final String SRC = "src";
    public static final String BACKGROUND = "background";
    public static final String DRAWABLE = "drawable";
    public static final String MIPMAP = "mipmap";
    public static final String RAW = "raw";
	/**
	 * Frame delay that AnimWebp substitutes when the native info reports a duration below 1.
	 */
	public static final int WEBP_DEFAULT_DURATION = 24;

    /**
     * 使用gzip进行压缩
     */
    public static byte[] gZip(byte[] data) {
        // Stays null if any step throws, so callers get null rather than an exception.
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // finish writes the remaining compressed data and the gzip trailer into bos before the
            // bytes are copied out.
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
        }
        return b;
    }

    public static InputStream getInputStream(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File upfile = new File(filePath);
                // Returns null for a null or empty path, a missing path or a directory, and also
                // when opening the file fails.
                if (upfile.exists() && upfile.isFile()) {
                    return new FileInputStream(filePath);
                }
            }
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    public static int getResourceId(ImageView view, AttributeSet attributeSet,
            boolean isSrc) {
        // The default of 0 covers an attribute that is absent or is not a resource reference, and
        // the positive check below then skips it.
        int resourceId = attributeSet.getAttributeResourceValue(ANDROID_NS,
                isSrc ? SRC : BACKGROUND, 0);
        if (resourceId > 0) {
            String typeName = view.getResources()
                    .getResourceTypeName(resourceId);
            if (SUPPORTED_RESOURCE_TYPE_NAMES.contains(typeName)) {
                // Returns 0 once the AnimDrawable is installed, and returns the id itself when
                // construction threw. For example, a drawable id that AnimDrawable accepts gives
                // 0, while a mipmap that raises IOException gives the id back.
                return setResource(view, isSrc, resourceId) ? 0 : resourceId;
            }
        }
        return 0;
    }

    public static ResourceIds initAnimatedView(ImageView animatingImageView,
            AttributeSet attributeSet) {
        // Attributes are ignored in the layout editor and when none are given; both cases yield a
        // ResourceIds of two zeros.
        if (attributeSet != null && !animatingImageView.isInEditMode()) {
            int srcId = getResourceId(animatingImageView, attributeSet, true);
            int backgroundId = getResourceId(animatingImageView, attributeSet,
                    false);
            return new ResourceIds(srcId, backgroundId);
        }
        return new ResourceIds(0, 0);
    }

    public static boolean isGif(byte[] bytes) {
        if (bytes == null || bytes.length != GIF_HEAD_LENGTH) {
            return false;
        }
        return bytes[0] == G && bytes[1] == I && bytes[2] == F;
    }

    public static boolean isWebp(byte[] bytes) {
        if (bytes == null || bytes.length != WEBP_HEAD_LENGTH) {
            return false;
        }
        // Indices 4 to 7 are not compared; only the first four and the last four of the twelve
        // bytes are matched.
        return bytes[0] == R && bytes[1] == I && bytes[2] == F
                && bytes[3] == F && bytes[8] == W
                && bytes[9] == E && bytes[10] == B
                && bytes[11] == P;
    }

    public static boolean isWebp(InputStream inputStream, boolean shouldClose)
            throws IOException {
        try {
            byte[] heads = new byte[WEBP_HEAD_LENGTH];
            // mark and reset return the stream to its earlier position, so the caller can still
            // decode from there after the check.
            inputStream.mark(WEBP_HEAD_LENGTH);
            inputStream.read(heads);
            inputStream.reset();
            return isWebp(heads);
        } finally {
            if (shouldClose && inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
        }
    }
    public static boolean setGifImageUri(ImageView view, Uri uri) {
        if (uri != null) {
			try {
                AnimDrawable drawable = new AnimDrawable(view.getContext().getContentResolver(), uri);
				view.setImageDrawable(drawable);
				return true;
			} catch (IOException ignored) {
			}
		}
        return false;
    }

    public static boolean setResource(ImageView view, boolean isSrc,
            int resourceId) {
        Resources resources = view.getResources();
        if (resources != null) {
            try {
                AnimDrawable drawable = new AnimDrawable(resources, resourceId);
                if (isSrc) {
                    view.setImageDrawable(drawable);
                } else {
                    // setBackground exists from API 16; older releases take the same drawable
                    // through setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(drawable);
                    } else {
                        view.setBackgroundDrawable(drawable);
                    }
                }
                return true;
            } catch (IOException | Resources.NotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * use zip to convert
     */
    public static byte[] zip(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bos);
            // The archive holds a single entry named zip, whose declared size is the input length.
            ZipEntry entry = new ZipEntry("zip");
            entry.setSize(data.length);
            zip.putNextEntry(entry);
            zip.write(data);
            zip.closeEntry();
            zip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
        }
        return b;
    }

    /**
     * Ids that getResourceId reports back; 0 means there was no usable reference, or that the
     * drawable was already set.
     */
    public static class ResourceIds {
        public final int srcResId;
        public final int backgroundResId;

        public ResourceIds(int srcResId, int backgroundResId) {
            this.srcResId = srcResId;
            this.backgroundResId = backgroundResId;
        }
    }
}
