/*
 * Wraps Bundle reads so that a null bundle, a null key or an exception from the read gives a
 * fallback instead of propagating. Scalar getters return the caller's default, array getters a new
 * empty array and object getters null. On success the Bundle's own result is returned unchanged,
 * so a missing key still gives the Bundle's default, which is null for arrays and objects.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public final class SafeBundleUtils {
    /**
     * Only the bundle is checked for null; a null key goes on to the Bundle, and any exception
     * reads as false.
     */
    public static boolean containsKey(Bundle bundle, String key) {
        if (bundle == null) {
            return false;
        }
        try {
            return bundle.containsKey(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the untyped stored value; the caller casts it, outside this try.
     */
    public static Object get(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        try {
            return bundle.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A value stored under the key with another type also gives the default, since Bundle's typed
     * getters return it on a mismatch.
     */
    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The empty array covers only null inputs and exceptions; a missing key gives null from the
     * Bundle, so callers still need a null check.
     */
    public static boolean[] getBooleanArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new boolean[0];
        }
        try {
            return bundle.getBooleanArray(key);
        } catch (Exception e) {
            return new boolean[0];
        }
    }

    public static Bundle getBundle(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        try {
            return bundle.getBundle(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte getByte(Bundle bundle, String key, byte defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            return bundle.getByte(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Each fallback allocates a new zero-length array, so results can't be compared by identity.
     */
    public static byte[] getByteArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new byte[0];
        }
        try {
            return bundle.getByteArray(key);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static char getChar(Bundle bundle, String key, char defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            return bundle.getChar(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static char[] getCharArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new char[0];
        }
        try {
            return bundle.getCharArray(key);
        } catch (Exception e) {
            return new char[0];
        }
    }

    /**
     * Null here may mean null inputs, a missing key, a mismatched type or a caught exception; the
     * caller can't tell which.
     */
    public static CharSequence getCharSequence(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        try {
            return bundle.getCharSequence(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static CharSequence[] getCharSequenceArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new CharSequence[0];
        }
        try {
            return bundle.getCharSequenceArray(key);
        } catch (Exception e) {
            return new CharSequence[0];
        }
    }

    public static double getDouble(Bundle bundle, String key, double defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            return bundle.getDouble(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double[] getDoubleArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new double[0];
        }
        try {
            return bundle.getDoubleArray(key);
        } catch (Exception e) {
            return new double[0];
        }
    }

    public static float getFloat(Bundle bundle, String key, float defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            return bundle.getFloat(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float[] getFloatArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new float[0];
        }
        try {
            return bundle.getFloatArray(key);
        } catch (Exception e) {
            return new float[0];
        }
    }

    /**
     * A key holding a long is not narrowed: the Bundle returns the default instead.
     */
    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            return bundle.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int[] getIntArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new int[0];
        }
        try {
            return bundle.getIntArray(key);
        } catch (Exception e) {
            return new int[0];
        }
    }

    /**
     * An int stored under the key is not widened to long; the default comes back.
     */
    public static long getLong(Bundle bundle, String key, long defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            return bundle.getLong(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long[] getLongArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new long[0];
        }
        try {
            return bundle.getLongArray(key);
        } catch (Exception e) {
            return new long[0];
        }
    }

    /**
     * The element type is inferred at the call site, so a stored Parcelable of another class
     * throws ClassCastException at the caller's assignment, outside this try.
     */
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        try {
            return bundle.getParcelable(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result is a plain Parcelable[] and not an array of any subclass, so it cannot be cast to
     * one; callers cast each element.
     */
    public static Parcelable[] getParcelableArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new Parcelable[0];
        }
        try {
            return bundle.getParcelableArray(key);
        } catch (Exception e) {
            return new Parcelable[0];
        }
    }

    /**
     * Returns Serializable; the narrowing cast is the caller's and is not covered by the catch.
     */
    public static Serializable getSerializable(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        try {
            return bundle.getSerializable(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static short getShort(Bundle bundle, String key, short defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            return bundle.getShort(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static short[] getShortArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new short[0];
        }
        try {
            return bundle.getShortArray(key);
        } catch (Exception e) {
            return new short[0];
        }
    }

    /**
     * Bundle's two-argument getString also returns the default when the key is missing or maps to
     * null, so null comes back only if the default is null.
     */
    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            return bundle.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * As with the other array getters, a missing key still yields null rather than an empty array.
     */
    public static String[] getStringArray(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new String[0];
        }
        try {
            return bundle.getStringArray(key);
        } catch (Exception e) {
            return new String[0];
        }
    }
}
