/*
 * Builds a bit-histogram perturber from a string configuration array and forwards all work to
 * LocalBitsHist. Callers use addNoise to randomize each value, then pass its result to
 * generateDpReport, which joins the randomized strings into one binary or hex report.
 */
package com.huawei.diffprivacy.bitshistogram;

import android.util.Log;

public class BitsHistogram {
    private final static String LOG_TAG = "BitsHistogram";

    // indexes into the decode mode string array
    private static final int EPSILON_ORDER = 8;
    private static final int MODE_ORDER = 9;
    private static final int BIT_NUM_ORDER = 10;
    private static final int HEX_ORDER = 11;

    private int bitsNumber;
    private int mode;
    private double epsilon;
    private boolean decodeHex;

    private LocalBitsHist localbitshist;

    public BitsHistogram(final String[] decodeMode) {
        try {
            // Indexes 8 to 11 hold epsilon, mode, bit count and the hex flag, and only the exact
            // value 1 selects hex. A parse failure is logged, and the fields keep their zero
            // defaults.
            bitsNumber = Integer.parseInt(decodeMode[BIT_NUM_ORDER]);
            mode = Integer.parseInt(decodeMode[MODE_ORDER]);
            epsilon = Double.parseDouble(decodeMode[EPSILON_ORDER]);
            decodeHex = (1 == Integer.parseInt(decodeMode[HEX_ORDER]));
        } catch (NumberFormatException exception) {
            Log.e(LOG_TAG, exception.getMessage());
        }

        localbitshist = new LocalBitsHist(bitsNumber, mode, epsilon, decodeHex);
    }

    /*
     * @param primeData need to do report
     * @return localIrr report
     */
    public String[] addNoise(final int[] primeData) {
        return localbitshist.addNoise(primeData);
    }

    public String generateDpReport(final String[] localIrr) {
        return localbitshist.generateDpReport(localIrr);
    }
}
