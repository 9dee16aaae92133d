// Stand-in for the differential-privacy SDK's SketchCount: the count-sketch algorithm of DiffPrivacyMain, which reads
// its settings from the task's parameter list (5 bucket count, 6 hash functions, 8 epsilon, 9 mode, 11 hex) and
// reports through LocalSketch.
package com.huawei.diffprivacy.sketchcount;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class SketchCount {
    private static final String LOG_TAG = "SketchCount";
    private static final int BUCKET_SIZE_ORDER = 5;
    private static final int HASH_NUM_ORDER = 6;
    private static final int EPSILON_ORDER = 8;
    private static final int MODE_ORDER = 9;
    private static final int HEX_ORDER = 11;

    private final LocalSketch localSketch;

    public SketchCount(final String[] params) {
        int bucketSize = 0;
        int hashNum = 0;
        double epsilon = 0;
        int mode = 0;
        boolean isHex = false;
        try {
            bucketSize = Integer.parseInt(params[BUCKET_SIZE_ORDER]);
            hashNum = Integer.parseInt(params[HASH_NUM_ORDER]);
            epsilon = Double.parseDouble(params[EPSILON_ORDER]);
            mode = Integer.parseInt(params[MODE_ORDER]);
            isHex = 1 == Integer.parseInt(params[HEX_ORDER]);
        } catch (NumberFormatException exception) {
            Log.e(LOG_TAG, exception.getMessage());
        }
        localSketch = new LocalSketch(hashNum, bucketSize, epsilon, mode, isHex);
    }

    public int[] addNoise(String value) throws UnsupportedEncodingException {
        return localSketch.addNoise(value);
    }

    /** The report's JSON members: the hash function used and the noised sketch. */
    public String generateDpReport() {
        return "\"HashIndex\":\"" + localSketch.getHashIndex() + "\",\"Value\":\"" + localSketch.generateReport() + "\"";
    }
}
