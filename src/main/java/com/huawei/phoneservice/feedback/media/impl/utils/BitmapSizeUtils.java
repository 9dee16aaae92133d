/*
 * Chooses a divisor for decoding an image from its pixel size. computeSampleDimensions takes a
 * starting divisor from calculateInSampleSize and a cap from getMemoryBudget. It then doubles the
 * divisor until a bitmap at 4 bytes per pixel fits under that cap.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

/**
 * 计算圖片大小
 */
public class BitmapSizeUtils {

    /**
     * 计算缩放比例
     *
     * @param outWidth  寬
     * @param outHeight 高
     */
    public static int calculateInSampleSize(int outWidth, int outHeight) {

        //避免奇数宽高
        if ((outWidth % 2) == 1) {
            outWidth += 1;
        }

        if ((outHeight % 2) == 1) {
            outHeight += 1;
        }

        int largestSide = Math.max(outWidth, outHeight);
        int smallestSide = Math.min(outWidth, outHeight);
        float ratio = (float) smallestSide / largestSide;
        // Ratios between 16:9 and square. For example, 4000x3000 gives a ratio of 0.75 and a
        // largest side of 4000, which is under 4990, so the result is 2.
        if (ratio <= 1 && ratio > 0.5625) {
            //16:9比例查分
            if (largestSide < 1664) {
                return 1;
            } else if (largestSide < 4990) {
                return 2;
            } else if (largestSide > 4990 && largestSide < 10240) {
                return 4;
            } else {
                return largestSide / 1280;
            }
        } else if (ratio <= 0.5625 && ratio > 0.5) {
            // Ratios from 16:9 to 2:1 divide the largest side by 1280. For example, 1080x1920
            // (exactly 0.5625) gives 1, and a result of 0 is raised to 1.
            int size = largestSide / 1280;
            return (size == 0) ? 1 : size;
        } else {
            // largestSide / (1280 / ratio) equals the smallest side over 1280, rounded up. For
            // example, 3000x9000 gives ceil(2.34) = 3.
            return Math.max(1, (int) Math.ceil(largestSide / (1280.0 / ratio)));
        }
    }
    /**
     *
     * @return 可用内存
     */
    public static long getMemoryBudget() {
        // Capped at 100 MiB (104,857,600 bytes). Below that, the budget is the heap the runtime
        // has currently allocated, not its maximum.
        long budget = Runtime.getRuntime().totalMemory();
        if (budget > 100 * 1024 * 1024){
            return 100 * 1024 * 1024;
        }

        return budget;
    }

    /**
     *
     * @param outWidth       宽
     * @param outHeight      高
     * @return 采样后的宽高
     */
    public static int[] computeSampleDimensions(int outWidth, int outHeight){

        if (outWidth ==0 && outHeight == 0){
            return new int[]{-1, -1};
        }

        int sampleSize = calculateInSampleSize(outWidth, outHeight);

        long memoryBudget = getMemoryBudget();
        boolean isSizeSufficient = false;
        int samplingWidth = -1;
        int samplingHeight = -1;
        // If memory usage exceeds the budget, downSample image and calculate again until it does not.
        while (!isSizeSufficient){
            //循环判断当前分辨率所占内存是否超限制
            samplingWidth = outWidth / sampleSize;
            samplingHeight = outHeight / sampleSize;
            // Assuming we will config the bitmap with its default ARGB_8888
            long MemoryUsage = samplingWidth * samplingHeight * 4;
            if (MemoryUsage > memoryBudget){
                // For example, 8000x6000 starts at divisor 4, which gives 2000x1500 = 12,000,000
                // bytes and passes on the first check.
                sampleSize *= 2;
            }else {
                isSizeSufficient = true;
            }
        }
        return new int[]{samplingWidth, samplingHeight};
    }

}
