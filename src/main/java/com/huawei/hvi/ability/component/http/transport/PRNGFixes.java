package com.huawei.hvi.ability.component.http.transport;

import android.os.Build;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CharsetUtils;
import unnamed.CloseUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 *
 * 配置HTTPS加解密参数类
 *
 */
public final class PRNGFixes {
    /** log tag */
    public static final String TAG = "PRNGFixes";

    /**
     * 18 is Build.VERSION_CODES.JELLY_BEAN_MR2.
     */
    public static final int VERSION_CODE_JELLY_BEAN_MR2 = 18;

    /** Build.foreprint和device serial */
    public static final byte[] BUILD_FINGERPRINT_AND_DEVICE_SERIAL = getBuildFingerprintAndDeviceSerial();

    /** 补丁可用标志位 */
    public static boolean supportPRNGFix = true;

    /**
     * 应用HTTPS补丁
     */
    public static void apply() {
        // Does nothing once removeUnSupportProvider has cleared supportPRNGFix. Failures of either
        // step reach here as SecurityException and are only logged.
        try {
            Logger.i(TAG, "support to apply fix: " + supportPRNGFix);
            // OpenSSL seeding runs first; if it throws, the provider install below is skipped for
            // this call.
            if (supportPRNGFix) {
                applyOpenSSLFix();
                installLinuxPRNGSecureRandom();
            }
        } catch (SecurityException e) {
            Logger.e(TAG, "apply error.", e);
        }
    }

    /**
     * Applies the fix for OpenSSL PRNG having low entropy. Does nothing if the fix is not needed.
     *
     */
    public static void applyOpenSSLFix() {
        // Both fixes apply only on API 18 and below; newer releases return here.
        if (Build.VERSION.SDK_INT > VERSION_CODE_JELLY_BEAN_MR2) {
            /* No need to apply the fix */
            return;
        }
        try {
            /* Mix in the device- and invocation-specific seed */
            ReflectionUtils
                .invoke(ReflectionUtils.getMethod("org.apache.harmony.xnet.provider.jsse.NativeCrypto", "RAND_seed",
                        new Class[] {byte[].class}), null, new Object[] {generateSeed()});
            /* Mix output of Linux PRNG into OpenSSL's PRNG */
            final Object outputSize =
                ReflectionUtils.invoke(ReflectionUtils.getMethod(
                    "org.apache.harmony.xnet.provider.jsse.NativeCrypto", "RAND_load_file", new Class[] {
                        String.class, long.class}), null, new Object[] {"/dev/urandom", 1024});
            // Only an Integer result other than 1024 counts as a failure; a non-Integer result,
            // including null, passes this check.
            if (outputSize instanceof Integer && (Integer) outputSize != 1024) {
                throw new IOException("Unexpected number of bytes read from Linux PRNG: " + outputSize);
            }
        } catch (IOException e) {
            // Rethrown as SecurityException so apply() catches it with its single handler.
            throw new SecurityException("Failed to seed OpenSSL PRNG IOException", e);
        }
    }

    /**
     * Generate a seed for the PRNG. If an IOException occurs while generating the seed, the bytes of
     * the build fingerprint and device serial are used instead.
     * The seed is produced by getting the info of current time, fingerPrint, device serialNo and uid and pid.
     *
     * @return seed for the PRNG
     */
    public static byte[] generateSeed() {
        // Seed layout: 8 bytes wall time, 8 bytes nanoTime, 4 bytes pid, 4 bytes uid, then the
        // fingerprint and serial bytes, so 24 bytes plus that tail.
        ByteArrayOutputStream seedBuffer = null;
        DataOutputStream seedBufferOut = null;
        try {
            seedBuffer = new ByteArrayOutputStream();
            seedBufferOut = new DataOutputStream(seedBuffer);
            seedBufferOut.writeLong(System.currentTimeMillis());
            seedBufferOut.writeLong(System.nanoTime());
            seedBufferOut.writeInt(android.os.Process.myPid());
            seedBufferOut.writeInt(android.os.Process.myUid());
            seedBufferOut.write(BUILD_FINGERPRINT_AND_DEVICE_SERIAL);
            seedBufferOut.close();
            return seedBuffer.toByteArray();
        } catch (IOException e) {
            // The fallback also disables the fix and removes the provider, not just returns a
            // weaker seed.
            Logger.e(TAG, "Failed to generate seed", e);
            /* fall back to the build fingerprint and device serial */
            removeUnSupportProvider();
            return getBuildFingerprintAndDeviceSerial();
        } finally {
            // The bytes were already copied by toByteArray, so closing in finally cannot lose
            // them.
            CloseUtils.close(seedBuffer);
            CloseUtils.close(seedBufferOut);
        }
    }

    /**
     * Gets the bytes of the build fingerprint followed by the hardware serial number of this device.
     *
     * @return bytes of fingerprint and serial number
     */
    public static byte[] getBuildFingerprintAndDeviceSerial() {
        final StringBuilder result = new StringBuilder();
        final String fingerprint = Build.FINGERPRINT;
        if (fingerprint != null) {
            result.append(fingerprint);
        }
        final String serial = getDeviceSerialNumber();
        if (serial != null) {
            result.append(serial);
        }
        return CharsetUtils.stringAsBytes(result.toString());
    }

    /**
     * Gets the hardware serial number of this device.<br>
     * Returns an empty string on versions above N_MR1.
     *
     * @return serial number or null if unavailable.
     */
    public static String getDeviceSerialNumber() {
        // Above API 25 the serial is not read and "" is used, so the seed tail is the build
        // fingerprint alone.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
            // 高版本系统直接返回空串
            return "";
        }
        // The serial is read by reflection; a null result is skipped by the caller.
        return ReflectionUtils.getFieldValue(Build.class, "SERIAL", null, String.class);
    }

    /**
     * Installs a Linux PRNG-based SecureRandom implementation as the default. Does nothing if the
     * implementation is already the default or if there is not need to install the implementation.
     *
     */
    public static void installLinuxPRNGSecureRandom() {
        if (Build.VERSION.SDK_INT > VERSION_CODE_JELLY_BEAN_MR2) {
            /* No need to apply the fix */
            return;
        }

        /*
         * Insert the Linux PRNG-based SecureRandom implementation as the highest-priority provider.
         */
        Provider[] secureRandomProviders = Security.getProviders("SecureRandom.SHA1PRNG");
        // Position 1 is the highest priority. Security.insertProviderAt does not add a provider
        // whose name is already installed, so repeated calls do not stack copies.
        if (CollectionUtils.isEmpty(secureRandomProviders)
            || !(secureRandomProviders[0] instanceof LinuxPRNGSecureRandomProvider)) {
            Security.insertProviderAt(new LinuxPRNGSecureRandomProvider(), 1);
        }

        /* Assert that new SecureRandom() and SecureRandom.getInstance("SHA1PRNG") return a
         * SecureRandom backed by the Linux PRNG-based SecureRandom implementation.
         */
        SecureRandom rand = new SecureRandom();
        // Both new SecureRandom() and getInstance("SHA1PRNG") must resolve to the new provider;
        // any mismatch disables the fix and removes it.
        if (!(rand.getProvider() instanceof LinuxPRNGSecureRandomProvider)) {
            Logger.e(TAG, "new SecureRandom() backed by wrong Provider: " + rand.getProvider().getClass());
            removeUnSupportProvider();
        }

        SecureRandom sha1Rand = null;
        try {
            sha1Rand = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            /* Should never happen since we install the Linux PRNG-based SecureRandom implementation */
            Logger.e(TAG, "SHA1PRNG not available", e);
            removeUnSupportProvider();
        }
        if (sha1Rand != null && !(sha1Rand.getProvider() instanceof LinuxPRNGSecureRandomProvider)) {
            Logger.e(TAG, "SecureRandom.getInstance(\"SHA1PRNG\") backed by wrong"
                + " Provider: " + sha1Rand.getProvider().getClass());
            removeUnSupportProvider();
        }
    }

    /**
     * remove the unsupported secure random provider
     *
     */
    public static void removeUnSupportProvider() {
        // The flag is cleared first so apply() does not reinstall. Removal is tried by class name
        // and by provider name; removing a name that is not installed has no effect.
        supportPRNGFix = false;
        String secureRandomName = LinuxPRNGSecureRandom.class.getName();
        Security.removeProvider(secureRandomName);
        // LinuxPRNG is same as the name of value in LinuxPRNGSecureRandomProvider
        Security.removeProvider("LinuxPRNG");
    }

    /**
     * {@code Provider} of {@code SecureRandom} engines which pass through all requests to the Linux
     * PRNG.
     */
    public static class LinuxPRNGSecureRandomProvider extends Provider {
        /**
         * serial version id
         */
        public static final long serialVersionUID = 4002651812548279891L;

        /**
         * the construction method of LinuxPRNGSecureRandomProvider
         */
        public LinuxPRNGSecureRandomProvider() {
            // The name "LinuxPRNG" must match the name removed in removeUnSupportProvider.
            super("LinuxPRNG", 1.0, "A Linux-specific random number provider that uses"
                    + " /dev/urandom");
            // Map SHA1PRNG requests to the Linux PRNG-based implementation
            put("SecureRandom.SHA1PRNG", LinuxPRNGSecureRandom.class.getName());
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    /** LinuxPRNG SecureRandom instance */
    public static class LinuxPRNGSecureRandom extends SecureRandomSpi {
        /**
         * Serial version UID.
         */
        public static final long serialVersionUID = 7944799535730275601L;

        /** 随机数参考File */
        public static final File URANDOM_FILE = new File("/dev/urandom");

        /** 锁对象 */
        public static final Object S_LOCK = new Object();

        /** input stream for reading from Linux PRNG or {@code null} if not yet opened. */
        public static DataInputStream sUrandomIn;

        /** output stream for writing to Linux PRNG or {@code null} if not yet opened. */
        public static OutputStream sUrandomOut;

        /**
         * Whether this engine instance has been seeded. This is needed because each instance needs to
         * seed itself if the client does not explicitly seed it.
         */
        public boolean mSeeded;

        /**
         * 获取/dev/urandom的输入流
         *
         * @return DataInputStream
         */
        private DataInputStream getUrandomInputStream() {
            // The shared stream is opened lazily under S_LOCK; if opening fails this returns null
            // and the fix is disabled.
            synchronized (S_LOCK) {
                if (sUrandomIn == null) {
                    try {
                        sUrandomIn = new DataInputStream(new FileInputStream(URANDOM_FILE));
                    } catch (IOException e) {
                        Logger.e(TAG, "Failed to open " + URANDOM_FILE + " for reading", e);
                        removeUnSupportProvider();
                    }
                }
                return sUrandomIn;
            }
        }

        /**
         * 获取/dev/urandom的输出流
         *
         * @return OutputStream
         * @throws IOException
         *             write stream error
         */
        private OutputStream getUrandomOutputStream() throws IOException {
            synchronized (S_LOCK) {
                if (sUrandomOut == null) {
                    sUrandomOut = new FileOutputStream(URANDOM_FILE);
                }
                return sUrandomOut;
            }
        }

        /**
         * generate a sequence number used as a random number
         *
         * @param numBytes
         *            the size of sequence
         * @return random number bytes
         */
        @Override
        public byte[] engineGenerateSeed(final int numBytes) {
            // A seed is just bytes read from /dev/urandom; a negative numBytes throws
            // NegativeArraySizeException.
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }

        /**
         * 获取随机字节
         *
         * @param bytes 字节数
         */
        @Override
        public void engineNextBytes(final byte[] bytes) {
            // An instance the caller never seeded seeds itself once before its first read; mSeeded
            // is set even if that seed write fails, so it is not retried.
            if (!mSeeded) {
                // Mix in the device- and invocation-specific seed.
                engineSetSeed(generateSeed());
            }

            DataInputStream in = null;
            try {
                synchronized (S_LOCK) {
                    in = getUrandomInputStream();
                    sUrandomIn = null;
                }
                synchronized (in) {
                    // readFully fills the whole array or throws an IOException, which disables the
                    // provider.
                    in.readFully(bytes);
                }
            } catch (IOException e) {
                Logger.e(TAG, "Failed to read from " + URANDOM_FILE, e);
                Logger.e(TAG, "Failed to read from provider, begin to remove unsupported provider");
                removeUnSupportProvider();
                throw new SecurityException("Failed to read from " + URANDOM_FILE, e);
            } finally {
                /* do not need to handle the exception */
                CloseUtils.close(in);
                // the closed stream must be reopened on the next call
                synchronized (S_LOCK) {
                    // The stream is closed after every read and the static reference cleared, so
                    // each call reopens /dev/urandom.
                    sUrandomIn = null;
                }
            }
        }

        /**
         * 将种子写入/dev/urandom
         *
         * @param seed
         *            random number
         */
        @Override
        public void engineSetSeed(final byte[] seed) {
            OutputStream out = null;
            try {
                synchronized (S_LOCK) {
                    out = getUrandomOutputStream();
                }
                // Writing to /dev/urandom mixes the bytes into the kernel pool; a failed write is
                // only logged.
                out.write(seed);
                out.flush();
            } catch (IOException e) {
                Logger.w(TAG, "Failed to mix seed into " + URANDOM_FILE);
            } finally {
                // Set in finally so a failed write still counts as seeded.
                mSeeded = true;
                /* do not need to handle the exception */
                CloseUtils.close(out);
                synchronized (S_LOCK) {
                    // As with reads, the output stream is closed and cleared after each call, so
                    // the next call reopens it.
                    sUrandomOut = null;
                }
            }
        }
    }
}
