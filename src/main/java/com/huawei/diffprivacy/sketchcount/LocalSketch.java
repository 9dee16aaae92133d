/*
 * Perturbs one string value on the device for a sketch-based frequency count, in one of two modes,
 * then encodes the result as a text report. The constructor clamps the hash count and bucket
 * count, and in Hadamard mode rounds the bucket count down to a power of two. It also turns
 * epsilon into an exponential weight and draws one random hash index that every later call reuses.
 * In median mode, addNoise hashes the value to a bucket, randomises a ±1 bit for every bucket and
 * adds that vector into sketchCounts. In Hadamard mode it stores a single triple instead.
 * generateReport reflects a value only after addNoise has run, and it reads either sketchCounts or
 * the stored triple, depending on the current mode.
 */
package com.huawei.diffprivacy.sketchcount;

import android.util.Log;

import unnamed.BitParity;
import unnamed.BucketHasher;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class LocalSketch {
    private static final int HASH_NUM_MIN = 4;
    private static final int HASH_NUM_MAX = 2 << 15;         //65536     //2¹⁶
    private static final int BUCKET_SIZE_MIN = 64;
    private static final int BUCKET_SIZE_MAX = 2 << 15;       //65536
    private static final int MODE_MEDIAN = 0;
    private static final int MODE_HADMARD = 1;
    private static final String LOG_TAG = "LocalSketch";
    private int ghashNum;
    private double gExpEpsilon;
    private int gbucketSize;
    /**
     * Running per-bucket totals. After one median insertion every entry is -1 or 1, and repeated
     * insertions sum.
     */
    private int[] sketchCounts;
    private int gMode;
    /**
     * Holds the latest Hadamard triple: hash index, random row and signed value.
     */
    private int[] ghadmardValue;
    private SecureRandom srnd;
    private int ghashIndex;//表示用哪一个哈希函数对k进行哈希
    private boolean isHex;

    public LocalSketch(int hashNum, int bucketSize, double epsilon, int mode, boolean isHex) {
        this.isHex = isHex;

        if (hashNum < HASH_NUM_MIN) {
            this.ghashNum = HASH_NUM_MIN;
        } else if (hashNum > HASH_NUM_MAX) {
            this.ghashNum = HASH_NUM_MAX;
        } else {
            this.ghashNum = hashNum;
        }

        setMode(mode);

        if (bucketSize < BUCKET_SIZE_MIN) {
            this.gbucketSize = BUCKET_SIZE_MIN;
        } else if (bucketSize > BUCKET_SIZE_MAX) {
            this.gbucketSize = BUCKET_SIZE_MAX;
        } else {
            this.gbucketSize = bucketSize;
        }

        if (mode == MODE_HADMARD) {
            // Rounds down to a power of two by truncating log2. For example, 100 gives log2 ≈
            // 6.64, which truncates to 6, so the bucket count becomes 64.
            this.gbucketSize = (int) Math.pow(2, (int) (Math.log(this.gbucketSize) / Math.log(2)));
            ghadmardValue = new int[3];
        }

        setPrivacyParameter(epsilon, mode);

        sketchCounts = new int[this.gbucketSize];

        initSecureRnd();//初始化随机数生成器

        // Chosen once per instance, so every value noised by this sketch uses the same hash index.
        ghashIndex = srnd.nextInt(this.ghashNum);

    }

    /**
     * Stores e^epsilon in Hadamard mode and e^(epsilon/2) otherwise. With epsilon 2, median mode
     * gives e^1 ≈ 2.718, and the noising methods then flip with probability 1/3.718 ≈ 0.269;
     * Hadamard mode gives e^2 ≈ 7.389, for a flip probability ≈ 0.119. A negative epsilon throws.
     */
    public void setPrivacyParameter(double epsilon, int mode) {
        if (epsilon < 0) {
            throw new IllegalArgumentException("epsilon must be positive");
        }

        if (MODE_HADMARD == mode) {
            gExpEpsilon = Math.exp(epsilon);
        } else {
            gExpEpsilon = Math.exp(epsilon / 2.0);
        }
    }

    public void setMode(int mode) {
        // Any mode other than the two known constants falls back to median.
        if (mode == MODE_MEDIAN) {
            gMode = MODE_MEDIAN;
        } else if (MODE_HADMARD == mode) {
            gMode = MODE_HADMARD;
            if (ghadmardValue == null) {
                ghadmardValue = new int[3];
            }
        } else {
            gMode = MODE_MEDIAN;
        }
    }


    private void initSecureRnd() {
        srnd = new SecureRandom();
        byte[] seeds;
        long sed = 0;
        seeds = srnd.generateSeed(8);//返回最终种子,长度为8
        for (int i = 0; i < seeds.length; i++) {
            // Packs the eight seed bytes little-endian into one long. Masking with 0xFF stops sign
            // extension of negative bytes.
            sed |= ((long) (seeds[i] & 0x00FF)) << (8 * i);
        }
        srnd.setSeed(sed);//一旦生成了seed,就用它来初始化随机数化
    }

    // 得到随机生成的,长度为hashnum的一个数
    public int getHashIndex() {
        return ghashIndex;
    }

    // 加噪
    public int[] addNoise(String k) throws UnsupportedEncodingException {
        if (gMode == MODE_MEDIAN) {
            return addNoiseMedian(k);
        } else if (gMode == MODE_HADMARD) {
            return addNoiseHadmard(k);
        } else {
            return addNoiseMedian(k);
        }
    }

    /**
     * Returns an empty array if the hasher cannot be created or the insertion fails. Otherwise it
     * returns the noised ±1 vector, which has also been added to sketchCounts.
     */
    public int[] addNoiseMedian(String k) throws UnsupportedEncodingException {
        BucketHasher hash_util;
        try {
            hash_util = new BucketHasher();
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, e.getMessage());
            return new int[0];
        }
        double fp = 1.0 / (gExpEpsilon + 1);//反转概率，即fp = 1/(gExpEpsilon+1)
        int[] noisedata = new int[gbucketSize];//数组大小为bucketsize

        // 表示第一个哈希下标为true
        int fasthash_index = hash_util.fastHash(ghashNum, ghashIndex, 0, k, gbucketSize);//返回的是在bucket_size中的第几个，数组中的下标

        noisedata[fasthash_index] = 1;

        for (int i = 0; i < gbucketSize; i++) {
            double tossCoin = srnd.nextDouble();
            int bitvalue = -1;
            // Each bucket is decided independently. With probability fp its true bit is inverted,
            // so the hashed bucket ends up 1 with probability 1-fp and every other bucket with
            // probability fp.
            if (tossCoin < fp) {
                if (i != fasthash_index) {
                    // 扭转后
                    bitvalue = 1;
                }
            } else {
                if (i == fasthash_index) {  // 扭转后
                    bitvalue = 1;
                }
            }

            noisedata[i] = bitvalue;  // -1代表false即没有，1代表true即有
        }
        // Runs only after the whole vector is built, so the sketch receives a full
        // gbucketSize-length row.
        int retcode = insertValueToSketch(noisedata);//-1表示数组长度和bucket_size不一样，0表示加入草图成功
        if (retcode == 0) {
            return noisedata;
        } else {
            return new int[0];
        }
    }

    // 加噪
    public int[] addNoiseHadmard(String k) throws UnsupportedEncodingException {
        // Unlike median mode, this does not touch sketchCounts; its only state change is
        // overwriting ghadmardValue.
        BucketHasher hash_util;
        try {
            hash_util = new BucketHasher();
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOG_TAG, e.getMessage());
            return new int[0];
        }

        double fp = 1.0 / (gExpEpsilon + 1);
        int hash_value = hash_util.fastHash(ghashNum, ghashIndex, 0, k, gbucketSize);
        // Picks a uniformly random row in [0, gbucketSize).
        int indexinm = srnd.nextInt(gbucketSize);
        int[] ret_array = new int[3];
        int hm_hash_value = BitParity.getValue(indexinm, hash_value);
        ret_array[0] = ghashIndex;
        ret_array[1] = indexinm;

        double tossCoin = srnd.nextDouble();
        if (tossCoin < fp) {
            // With probability fp the reported value is negated.
            ret_array[2] = hm_hash_value * -1;
        } else {
            ret_array[2] = hm_hash_value;
        }
        ghadmardValue[0] = ret_array[0];
        ghadmardValue[1] = ret_array[1];
        ghadmardValue[2] = ret_array[2];
        return ret_array;
    }

    // 将计数插入到草图中
    private int insertValueToSketch(int[] noisedata) {
        // The length check keeps the loop below from indexing past either array.
        if (noisedata.length != gbucketSize) {  // 两个数组的长度必须一样，而且大小为bucketsize
            return -1;
        }
        for (int i = 0; i < gbucketSize; i++) {
            addSketchCount(i, noisedata[i]);//将加噪后的数据加入到草图中
        }
        return 0;
    }

    // 根据模式进行编码，生成hex或者binary模式的字符串
    public String generateReport() {
        // Output depends on gMode at call time, not on which mode produced the last noise.
        String retstr = "";
        if (gMode == MODE_MEDIAN) {
            if (isHex) {
                retstr = generateHexReport(sketchCounts);
            } else {
                retstr = generateBinaryReport(sketchCounts);
            }
        } else {
            retstr = generateHadmardReport();//将生成的数转为字符串
            if (retstr == null || retstr.equals("")) {
                Log.e(LOG_TAG, "Generate hadmard report failed!");
            }
        }
        return retstr;
    }

    // 生成16进制hex模式的report
    private String generateHexReport(int[] sketchCounts) {
        // One character per four buckets, rounded up, so 64 buckets give 16 characters.
        int chcount = (int) Math.ceil(sketchCounts.length / 4.0);
        char[] specialChar = new char[chcount];
        for (int i = 0; i < chcount; i++) {
            int charval = 0;
            for (int j = 0; j < 4; j++) {
                int index = i * 4 + j;
                if (index < sketchCounts.length) {
                    int tbval = (sketchCounts[index] == 1) ? 1 : 0;
                    // Only entries exactly equal to 1 set a bit, most significant first. For
                    // example, [1,-1,1,1] gives binary 1011 = 11.
                    charval |= tbval << (3 - j);//将该位放到对应的二进制位上
                }
            }
            // Maps 0–9 to the digits '0'–'9' and 10–15 to 'A'–'F', so 11 becomes 'B'.
            if (charval < 10) {
                specialChar[i] = (char) (48 + charval);
            } else {
                specialChar[i] = (char) (65 + charval - 10);
            }
        }
        return new String(specialChar);
    }


    // 生成二进制的report
    private String generateBinaryReport(int[] sketchCounts) {
        char[] specialChar = new char[sketchCounts.length];
        for (int i = 0; i < sketchCounts.length; i++) {
            // Only -1 becomes '0'; any other total, including sums from repeated insertions,
            // becomes '1'.
            if (sketchCounts[i] == -1) {
                specialChar[i] = '0';
            } else {
                specialChar[i] = '1';
            }
        }
        return new String(specialChar);
    }


    //generate hadmard report
    private String generateHadmardReport() {
        // ghadmardValue is only allocated once Hadamard mode has been set, so otherwise
        // the report is null.
        if (ghadmardValue == null) {
            return null;
        }
        // The same radix is used for all three fields.
        int radix = (isHex) ? 16 : 10;

        String retstr = Integer.toString(ghadmardValue[0], radix);//按radix进制转换为字符串
        for (int i = 1; i < ghadmardValue.length; i++) {
            int val = 0;
            // For example, the triple [3,10,-1] in hex gives "3,a,0".
            if (i == ghadmardValue.length - 1) {
                val = (ghadmardValue[i] == -1) ? 0 : ghadmardValue[i];  // 最后一个值，把-1转换成0
            } else {
                val = ghadmardValue[i];
            }
            retstr = retstr.concat(",").concat(Integer.toString(val, radix));
        }
        return retstr;
    }

    // 计数volume加入草图
    public void addSketchCount (int bucketIndex, int volume) {//count只有一个数值volume
        // Bounds are checked against sketchCounts, whose length is the clamped, and possibly
        // rounded, bucket count.
        if (bucketIndex < 0 || bucketIndex >= sketchCounts.length) {
            throw new IllegalArgumentException("invalid bucket index");
        }
        // Adding rather than assigning lets several noised vectors accumulate in the same sketch.
        sketchCounts[bucketIndex] += volume;//对应位置的计数+volume
    }
}
