/*
 * Applies local randomized response to integer values. Each value is bucketed and one-hot encoded
 * over gBitsNum bits, and every bit is flipped independently with probability 1/(e^epsilon + 1);
 * with one bit, the value itself is flipped. addNoise yields one string per value, and
 * generateDpReport either concatenates those strings as binary or packs them into uppercase hex.
 * Both steps depend on gBitsNum and isHex, which are fixed in the constructor, and the random
 * source is also seeded once there.
 */
package com.huawei.diffprivacy.bitshistogram;

import com.huawei.diffprivacy.common.Generalization;

import java.security.SecureRandom;

public class LocalBitsHist {
    public static final int MODE_HISTOGRAM_NORMAL = 0;
    public static final int MODE_HISTOGRAM_LOG2 = 1;
    public static final int MODE_HISTOGRAM_LOG10 = 2;
    public static final int MODE_HISTOGRAM_DIVIDE10 = 3;
    public static final int MODE_HISTOGRAM_CUSTOM = 4;

    private SecureRandom srnd;

    private double gNoiseProbability;
    private double gExpEpsilon; // exp epsilon
    int[] gCustomValue = {0, 10, 20};

    private int gBitsNum;
    private int gMode;
    private boolean isHex;

    // constructor
    public LocalBitsHist(final int paramBitsNum, final int paramMode, final double paramEpsilon,
            final boolean paramIsHex) throws IllegalArgumentException {

        // Bit counts outside 1 to 128 and a non-positive epsilon are rejected before any field is
        // set.
        if (paramBitsNum > 128 || paramBitsNum < 1) {
            throw new IllegalArgumentException("bits number must be positive and no more than 128.");
        }
        if (paramEpsilon <= 0) {
            throw new IllegalArgumentException("epsilon must be positive.");
        }

        isHex = paramIsHex;

        gBitsNum = paramBitsNum;
        // Modes above DIVIDE10 fall back to NORMAL, where values are used without bucketing.
        if (MODE_HISTOGRAM_DIVIDE10 < paramMode) {
            gMode = MODE_HISTOGRAM_NORMAL;
        } else {
            gMode = paramMode;
        }

        setPrivacyParameter(paramEpsilon);
        initSecureRnd();
    }

    private void setPrivacyParameter(final double paramEpsilon) {
        if (paramEpsilon < 0.0) {
            throw new IllegalArgumentException("epsilon must be positive");
        }

        // Example: epsilon = ln 3 gives gExpEpsilon 3 and a flip probability of 1/4.
        gExpEpsilon = Math.exp(paramEpsilon);
        gNoiseProbability = 1 / (gExpEpsilon + 1);
    }

    private void initSecureRnd() {
        srnd = new SecureRandom();
        // The 64 bytes from generateSeed are added to the generator's state, because setSeed
        // supplements the existing seeding rather than replacing it.
        byte[] randomseed = srnd.generateSeed(64);
        srnd.setSeed(randomseed);
    }

    /**
     * Generate perturbation data.
     *
     * @param primeData
     * @return
     */
    public String[] addNoise(final int[] primeData) {
        String[] localIrr = new String[primeData.length];
        // With a single bit, the raw value is randomized directly, without bucketing or clamping.
        if (gBitsNum == 1) { // handle data booleanly
            for (int indexOuter = 0; indexOuter < primeData.length; indexOuter++) {
                localIrr[indexOuter] = getNoiseBoolResultStr(primeData[indexOuter]);
            }
        } else { // handle with every bit
            for (int indexOuter = 0; indexOuter < primeData.length; indexOuter++) {
                localIrr[indexOuter] = addNoiseForBits(dataPreprocess(primeData[indexOuter]));
            }
        }
        return localIrr;
    }

    private int dataPreprocess(int data) {
        // operate data to be labeled
        if (gMode == MODE_HISTOGRAM_LOG2) {
            data = Generalization.label(data, MODE_HISTOGRAM_LOG2);
        } else if (gMode == MODE_HISTOGRAM_LOG10) {
            data = Generalization.label(data, MODE_HISTOGRAM_LOG10);
        } else if (gMode == MODE_HISTOGRAM_DIVIDE10) {
            data = Generalization.label(data, MODE_HISTOGRAM_DIVIDE10);
        } else if (gMode == MODE_HISTOGRAM_CUSTOM) {
            data = Generalization.labelCustom(data, gCustomValue);
        }

        // if data is too big, take the max label to represent the data
        if (gBitsNum <= data && gBitsNum > 0) {
            data = gBitsNum - 1;
        }

        return data;
    }

    public String addNoiseForBits(int dataInt) {
        String send = ""; // noise data to send

        for (int bitsIndex = 0; bitsIndex < gBitsNum; bitsIndex++) { // from every bit
            // One-hot encoding: only the position equal to dataInt starts as 1, so the value 1
            // with 4 bits gives 0,1,0,0 before noise.
            int dataBool = (dataInt == bitsIndex) ? 1 : 0;

            // true or false with noise probability
            dataBool = getNoiseBoolResultInt(dataBool);

            if (dataBool == 1) {
                send = send + "1";
            } else {
                send = send + "0";
            }
        }

        // reverse string
        send = new StringBuilder(send).reverse().toString();
        return send;
    }

    /**
     * Translate data in boolean type into output format with noise.
     *
     * @param data data in boolean type
     *
     * @return data with noise in integer type
     */
    private int getNoiseBoolResultInt(int data) {
        double noise = srnd.nextDouble();
        // nextDouble is uniform in [0,1), so the bit flips with probability gNoiseProbability.
        if (noise < gNoiseProbability) { // change data to the opposite
            data = (data == 0) ? 1 : 0;
        }
        return data;
    }

    private String getNoiseBoolResultStr(int data) {
        double noise = srnd.nextDouble();
        if (noise < gNoiseProbability) { // change data to the opposite
            data = (data == 0) ? 1 : 0;
            return (data == 0) ? "0" : "1";
        }
        return String.valueOf(data);
    }

    public String generateDpReport(final String[] localIrr) {
        if (isHex) { // sending hex for 1-bit and multi-bits
            return generateDpReportHex(localIrr);
        } else { // sending binary for 1-bit and multi-bits
            return generateDpReportBinary(localIrr);
        }
    }

    private String generateDpReportHex(final String[] localIrr) {
        if (gBitsNum == 1) { // 1-bit
            return generateDpReportHexForOneBit(localIrr);
        } else { // multi-bits
            return generateDpReportHexForMultiBits(localIrr);
        }
    }

    private String generateDpReportHexForMultiBits(final String[] localIrr) {
        String send = ""; // noise data to send

        for (int indexOuter = 0; indexOuter < localIrr.length; indexOuter++) {
            // Each string becomes hex digits and is upper-cased, because Integer.toString emits
            // lower case.
            send += ConvertIRRtoHex(localIrr[indexOuter], gBitsNum).toUpperCase();
        }
        return send;
    }

    public String ConvertIRRtoHex(final String irr, final int num) {
        String result = "";
        // Each full group of four bits gives one hex digit, and any remainder gives a final digit
        // of its own. For num = 10, the string 1011001110 yields b, 3 and 2, so b32. Four bits or
        // fewer yield a single digit.
        if (num > 4) {
            int leftBits = num % 4;
            int comBitsLen = (int) Math.floor(num / 4.0);

            for (int i = 0; i < comBitsLen; i++) {
                int tmp = Integer.parseInt(irr.substring(i * 4, (i + 1) * 4), 2);
                result = result + Integer.toString(tmp, 16);
            }

            if (leftBits > 0) {
                int tmp = Integer.parseInt(irr.substring(comBitsLen * 4, num), 2);
                result = result + Integer.toString(tmp, 16);
            }
        } else {
            int tmp = Integer.parseInt(irr, 2);
            result = Integer.toString(tmp, 16);
        }
        return result;
    }

    private String generateDpReportHexForOneBit(final String[] localIrr) {
        // Four one-bit results are packed into each hex digit, with the first in the most
        // significant position. A short final group is zero-padded on the right, so 1,0,1,1,1
        // gives B8.
        int oneBitHexLen = (int) Math.ceil(localIrr.length / 4.0);
        char[] oneBitHexArr = new char[oneBitHexLen];
        int integerLabel;

        for (int hexIndex = 0; hexIndex < oneBitHexLen; hexIndex++) {
            integerLabel = 0;
            for (int localIrrIndex = 0; localIrrIndex < 4; localIrrIndex++) {
                int bitIndex = hexIndex * 4 + localIrrIndex;
                if (bitIndex < localIrr.length) {
                    integerLabel |= (Integer.parseInt(localIrr[bitIndex]) & (~0)) << (3 - localIrrIndex);
                }
            }

            // Values 10 to 15 map to uppercase A to F.
            if (integerLabel < 10) {
                oneBitHexArr[hexIndex] = (char) (integerLabel + '0');
            } else {
                oneBitHexArr[hexIndex] = (char) (integerLabel + 'A' - 10);
            }
        }
        return new String(oneBitHexArr);
    }

    private String generateDpReportBinary(final String[] localIrr) {
        String send = ""; // noise data to send

        for (int indexOuter = 0; indexOuter < localIrr.length; indexOuter++) {
            // Binary output is plain concatenation, with no separators.
            send += localIrr[indexOuter];
        }
        return send;
    }

}
